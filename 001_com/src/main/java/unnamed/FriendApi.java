/*
 * Sends a friend request to a mobile number, with a message; true means the server answered OK.
 */
package unnamed;

/**
 * 好友请求
 */
public final class FriendApi {

	//按手机号向用户发好友请求，附留言
	public static boolean sendRequest(String mobile, String message) {
		return DataCenter.call("request", "uid=" + DataCenter.user.id + "&mobile=" + DataCenter.encode(mobile) + "&msg="
				+ DataCenter.encode(message)) != null;
	}
}
