/*
 * Implementations keep the message and button layout set by showMessage and draw them whenever
 * paint is called.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;

/**
 * 对话框的绘制者：显示一条消息（1 一个按钮，0 两个按钮），绘制当前消息
 */
public interface InterfaceDialog {

	void showMessage(byte showMode, String message);

	void paint(Graphics g);
}
