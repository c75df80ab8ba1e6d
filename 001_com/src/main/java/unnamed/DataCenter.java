/*
 * Static gateway to the community server, plus shared UI state: the current controller, the
 * popups, the loading flag and the last paging info. Every request goes through call, which
 * returns the response lines only when the first line is OK. page adds paging parameters and
 * parses line two, and the list getters turn tab-separated rows into UserInfo objects. login must
 * succeed first, because the other requests read user.id.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * 社区服务器的调用。协议：GET 服务器地址 + 动作 + 参数（URL 编码），回答为 UTF-8 文字，
 * 第一行 OK 或 ERR，分页的第二行为"页数\t页码"，其后每行一条记录，字段以 \t 分隔
 */
public final class DataCenter {

	//显示社区界面的界面，screenId 为当前社区界面
	public static BaseScreen controller;

	//弹出框：1 为确认框
	public static TextItem[] popups = new TextItem[2];

	//最近一次分页调用的页数和页码
	public static int pageCount = 1;
	public static int pageIndex = 1;

	//已登录的用户
	public static UserInfo user = null;

	/**
	 * showLoading sets this before a background thread starts and hideLoading clears it; while it
	 * is set, FormScreen.paint draws the wait box.
	 */
	private static boolean loading = false;

	public static void showLoading() {
		loading = true;
	}

	public static void hideLoading() {
		loading = false;
	}

	public static boolean isLoading() {
		return loading;
	}

	//以套件属性 Community-Mobile 的手机号登录
	public static boolean login() {
		// Login fails when the response has no second line; that line holds the id, then a tab,
		// then the name.
		String[] lines = call("login", "mobile=" + encode(GameConfig.getInstance().getMidlet().getAppProperty("Community-Mobile")));
		if (lines == null || lines.length < 2) return false;
		UserInfo u = new UserInfo();
		String[] f = Util.split(lines[1], "\t");
		u.id = f[0];
		u.name = f[1];
		user = u;
		return true;
	}

	public static boolean submitScore(int score, String arenaId) {
		// Any OK response counts as success; the rest of the body is ignored.
		return call("score", "uid=" + user.id + "&arena=" + encode(arenaId) + "&score=" + score) != null;
	}

	//擂台记录：名次、名字、分数
	public static Vector getArenaRecords(int pageNo, int pageSize, String arenaId) {
		// The first and third fields of each row are parsed as integers, so a non-numeric rank or
		// score throws NumberFormatException out of this method.
		Vector records = page("records", "arena=" + encode(arenaId), pageNo, pageSize);
		for (int i = 0; i < records.size(); i++) {
			String[] f = (String[]) records.elementAt(i);
			UserInfo u = new UserInfo();
			u.rank = Integer.parseInt(f[0]);
			u.name = f[1];
			u.score = Integer.parseInt(f[2]);
			records.setElementAt(u, i);
		}
		return records;
	}

	//好友：编号、名字、手机号
	public static Vector getFriends(int pageNo, int pageSize) {
		// The prefix is stored in each UserInfo.infoPrefix as the label for that row's fourth
		// field.
		return users(page("friends", "uid=" + user.id, pageNo, pageSize), "手机:");
	}

	//发给自己的好友请求：编号、名字、留言
	public static Vector getFriendRequests(int pageNo, int pageSize) {
		return users(page("requests", "uid=" + user.id, pageNo, pageSize), "留言:");
	}

	public static boolean acceptFriend(String id) {
		return call("accept", "uid=" + user.id + "&from=" + encode(id)) != null;
	}

	public static boolean ignoreFriend(String id) {
		return call("ignore", "uid=" + user.id + "&from=" + encode(id)) != null;
	}

	public static boolean deleteFriend(String id) {
		return call("remove", "uid=" + user.id + "&friend=" + encode(id)) != null;
	}

	public static boolean sendMessage(String to, String text) {
		return call("message", "uid=" + user.id + "&to=" + encode(to) + "&text=" + encode(text)) != null;
	}

	/**
	 * Replaces each String[] row in place with a UserInfo. A missing fourth field leaves infoText
	 * empty, while fewer than three fields throws.
	 */
	private static Vector users(Vector records, String prefix) {
		for (int i = 0; i < records.size(); i++) {
			String[] f = (String[]) records.elementAt(i);
			UserInfo u = new UserInfo();
			u.id = f[0];
			u.name = f[1];
			u.mobile = f[2];
			u.infoPrefix = prefix;
			u.infoText = f.length > 3 ? f[3] : "";
			records.setElementAt(u, i);
		}
		return records;
	}

	//分页调用：记下页数和页码，返回各行的字段
	private static Vector page(String action, String query, int pageNo, int pageSize) {
		Vector records = new Vector();
		String[] lines = call(action, query + "&page=" + pageNo + "&size=" + pageSize);
		// These are reset before the response is checked, so a failed request leaves 1/1 rather
		// than the previous page's numbers.
		pageCount = 1;
		pageIndex = 1;
		// A failed request, or a response with no paging line, yields an empty vector.
		if (lines == null || lines.length < 2) return records;
		String[] p = Util.split(lines[1], "\t");
		pageCount = Integer.parseInt(p[0]);
		pageIndex = Integer.parseInt(p[1]);
		// Data rows start at index 2. For example, the lines OK, "3\t2", "a\tb" give pageCount 3,
		// pageIndex 2 and one row {a, b}.
		for (int i = 2; i < lines.length; i++) records.addElement(Util.split(lines[i], "\t"));
		return records;
	}

	//请求服务器；失败时返回 null
	static String[] call(String action, String query) {
		HttpConnection c = null;
		try {
			// The common parameters from NetConfig.getQuery are appended after the action's own
			// query.
			c = (HttpConnection) Connector.open(NetConfig.getUrl() + action + "?" + query + "&" + NetConfig.getQuery());
			InputStream in = c.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) out.write(b);
			in.close();
			String[] lines = Util.split(new String(out.toByteArray(), "UTF-8"), "\n");
			// Any body whose first line is not exactly OK, ERR included, maps to null just like a
			// network error.
			return lines.length > 0 && lines[0].equals("OK") ? lines : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing in finally releases the connection on both the success and the failure path;
			// an exception from close is swallowed.
			try {
				if (c != null) c.close();
			} catch (Exception e) {
			}
		}
	}

	//URL 编码：字母数字以外的 UTF-8 字节写成 %XX
	public static String encode(String s) {
		// A null input encodes as an empty string.
		if (s == null) return "";
		StringBuffer sb = new StringBuffer();
		try {
			byte[] bytes = s.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				int b = bytes[i] & 0xff;
				// Only ASCII letters and digits pass through unchanged. A space is byte 0x20,
				// which becomes %20: high nibble 2, low nibble 0.
				if ((b >= '0' && b <= '9') || (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')) sb.append((char) b);
				else sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
