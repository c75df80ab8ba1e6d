/*
 * A plain record filled by DataCenter; its string fields start empty rather than null.
 */
package unnamed;

/**
 * 用户：好友、好友请求、排行记录
 */
public final class UserInfo {

	public String id = "";

	public String name = "";

	public String mobile = "";

	public int rank = 0;

	public int score = 0;

	//名字后的信息：前缀和内容
	public String infoPrefix = "";

	public String infoText = "";
}
