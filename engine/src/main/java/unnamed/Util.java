/*
 * Static helpers shared by the engine. Images are loaded once and kept in a cache keyed by
 * resource name until clearCache, so per-frame loadImage calls cost a table lookup. Other helpers
 * fill the configured screen size, draw numbers from a ten-digit strip, test key bits, and read or
 * split resources.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 静态工具：图片缓存、绘制、数字、按键位、随机数、资源读取、字符串切分
 */
public final class Util {

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	private static Hashtable cache = new Hashtable();

	private static Random random = new Random();

	/**
	 * 载入图片，载入过的取缓存
	 */
	public static Image loadImage(String name) {
		Image image = (Image) cache.get(name);
		if (image == null) {
			try {
				image = Image.createImage(name);
			} catch (IOException e) {
				// A missing image becomes an unchecked exception, so callers need not declare it,
				// and nothing is cached for that name.
				throw new IllegalArgumentException("no image " + name);
			}
			cache.put(name, image);
		}
		return image;
	}

	public static void clearCache() {
		cache.clear();
	}

	public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
		g.drawImage(image, x, y, anchor);
	}

	public static void drawRegion(Graphics g, Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		g.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
	}

	/**
	 * 用数字图片（0-9 十帧横排）绘制数值
	 *
	 * @param pad 为 true 时不足两位补 0
	 */
	public static void drawNumber(Graphics g, Image digits, boolean pad, int value, int x, int y, int anchor) {
		String text = String.valueOf(value);
		if (pad && text.length() < 2) {
			text = "0" + text;
		}
		// Each digit is a tenth of the strip's width. The anchor is applied by moving the top-left
		// corner: three digits 8 px wide with HCENTER start 12 px left of x.
		int w = digits.getWidth() / 10;
		int h = digits.getHeight();
		int total = w * text.length();
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= total / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= total;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		for (int i = 0; i < text.length(); i++) {
			int d = text.charAt(i) - '0';
			g.drawRegion(digits, d * w, 0, w, h, 0, x + i * w, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * 整屏背景图
	 */
	public static void drawBackground(Graphics g, String name) {
		g.drawImage(loadImage(name), 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public static void fillColor(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, GameConfig.getInstance().getWidth(), GameConfig.getInstance().getHeight());
	}

	/**
	 * 按键位：数字键 n 为第 n 位，上 1024，下 2048，左 4096，右 8192，确定 16384，左软键 32768，右软键 65536
	 */
	public static boolean hasKey(int keys, int mask) {
		return (keys & mask) != 0;
	}

	/**
	 * min 到 max 之间（含两端）的随机数
	 */
	public static int randomInt(int min, int max) {
		// nextInt(max - min + 1) yields 0 to max - min, so randomInt(3, 5) returns 3, 4 or 5.
		return min + random.nextInt(max - min + 1);
	}

	public static byte[] readResource(String name) {
		InputStream in = Util.class.getResourceAsStream(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[512];
			int n;
			// Reads in 512-byte chunks until read reports the end. On an IOException, the bytes
			// read so far are still returned.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * 按分隔串切分；开头的空串保留，末尾的空串去掉
	 */
	public static String[] split(String text, String separator) {
		Vector parts = new Vector();
		int start = 0;
		int index;
		// Each separator ends a part, so "#a#" first gives "", "a", "". Dropping the trailing
		// empties leaves "", "a". An empty text or one made only of separators gives an empty
		// array.
		while ((index = text.indexOf(separator, start)) >= 0) {
			parts.addElement(text.substring(start, index));
			start = index + separator.length();
		}
		parts.addElement(text.substring(start));
		while (parts.size() > 0 && ((String) parts.lastElement()).length() == 0) {
			parts.removeElementAt(parts.size() - 1);
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
