/*
 * Static holder for the values sent with every community request. init and setScreenSize should
 * run before any request; until then the numbers go out as 0 and the null strings encode as empty.
 */
package unnamed;

/**
 * 社区服务器的设置：游戏编号、渠道、应用密钥、屏幕尺寸；服务器地址取自套件属性 Community-URL
 */
public final class NetConfig {

	private static int gameId;
	private static String channelId;
	private static String appKey;
	private static int screenWidth;
	private static int screenHeight;

	public static void init(int game, String channel, String key) {
		gameId = game;
		channelId = channel;
		appKey = key;
	}

	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * The URL is read from the Community-URL application property on every call, and call appends
	 * the action name directly to it.
	 */
	public static String getUrl() {
		return GameConfig.getInstance().getMidlet().getAppProperty("Community-URL");
	}

	//每个请求都带上的参数
	public static String getQuery() {
		return "game=" + gameId + "&channel=" + DataCenter.encode(channelId) + "&key=" + DataCenter.encode(appKey)
				+ "&w=" + screenWidth + "&h=" + screenHeight;
	}
}
