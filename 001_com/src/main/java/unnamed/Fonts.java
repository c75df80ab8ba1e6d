/*
 * Shared small system fonts: plain for text and fields, bold for buttons, titles and soft-key
 * labels.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 社区界面的字体
 */
public final class Fonts {

	public static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static Font buttonFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
}
