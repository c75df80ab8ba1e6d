/*
 * Draws a button: the bt.png frame centred on a point, with a label centred on it. The label is
 * one of ten equal-height strips of bu.png, chosen by selectorID.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Util;

/**
 * 按钮图标绘制
 */
public final class SelectBar {
	
	/**
	 * 绘制选择框
	 *
	 * @param g 画笔
	 * @param selectorID 图标帧序号，-1 为不绘制
	 */
	public static void drawSelector(Graphics g, byte selectorID, int x, int y) {
		Image labels = Util.loadImage("/bu.png");
		int w = labels.getWidth();
		// Frame n starts at y = n*h; with a 200 pixel image, frame 2 starts at y 40.
		int h = labels.getHeight() / 10;
		
		if (selectorID != -1) {
			Image button = Util.loadImage("/bt.png");
			Util.drawImage(g, button, x, y, Graphics.HCENTER | Graphics.VCENTER);
			
			Util.drawRegion(g, Util.loadImage("/bu.png"), 0, h*selectorID, w, h, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
}
