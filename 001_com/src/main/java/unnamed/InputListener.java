/*
 * Callback interface that receives one string of entered text.
 */
package unnamed;

/**
 * 接收输入的文字
 */
public interface InputListener {

	void onInput(String text);
}
