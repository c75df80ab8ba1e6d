/*
 * Holds one static mode value, which each DelayedAction reads when it is created.
 */
package unnamed;

/**
 * 平台模式：1 时排行榜直接打开擂台列表，其他模式先等待片刻
 */
public final class Platform {

	private static int mode = 0;

	public static void setMode(int m) {
		mode = m;
	}

	public static int getMode() {
		return mode;
	}
}
