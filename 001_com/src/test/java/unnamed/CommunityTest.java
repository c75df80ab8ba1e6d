/*
 * Drives GameScreen's online features end to end against a CommunityServer run in the same
 * process, checking both what the screens show and what the server stored. A class-wide setup
 * starts the server once and records its base URL. Before each test, setUp hands that URL and a
 * fresh mobile number to the emulator properties, starts a GameMidlet, clears the shared
 * DataCenter user and second popup, and builds a new screen. The static helpers call and login act
 * as a second client talking to the server directly, while settle and connect let background
 * network work finish by polling with a bounded wait.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;
import com.valroto.move.GameMidlet;
import com.valroto.move.GameScreen;

import community.CommunityServer;

public class CommunityTest extends SceneDriver<GameScreen> {
	static HttpServer server;
	static String url;
	/**
	 * Incremented in setUp before each test, so the numbers and names derived from it differ from
	 * test to test within one run.
	 */
	static int phones = 0;

	String mobile;

	public CommunityTest() {
		super(3);
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Given 0, the bound port is not known beforehand, so it is read back from the server's
		// address to build a base URL ending in a slash, to which query paths are appended.
		server = CommunityServer.start(0);
		url = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void setUp() throws Exception {
		// a new phone for each test
		mobile = "1390000" + (1000 + ++phones);
		// With phones pre-incremented, the first test uses 1000 + 1 = 1001, giving 13900001001;
		// both properties are written before the MIDlet starts and the screen is built.
		Emulator.properties.setProperty("Community-URL", url);
		Emulator.properties.setProperty("Community-Mobile", mobile);
		GameMidlet midlet = new GameMidlet();
		MIDletBridge.setCurrentMIDlet(midlet);
		midlet.startApp();
		// These DataCenter fields are static and would otherwise carry the previous test's
		// logged-in user and open popup into this one.
		DataCenter.user = null;
		DataCenter.popups[1] = null;
		screen = new GameScreen();
	}

	/** Another user's call to the stand-in: the answer's lines after OK. */
	static String[] call(String query) throws Exception {
		InputStream in = new URL(url + query).openStream();
		// The \A delimiter makes next() return the entire response as one token.
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// An answer that does not start with OK fails the test, with the answer text as the
		// message.
		assertTrue(text, text.startsWith("OK"));
		// Element 0 is the OK line, so callers read data from element 1 on.
		return text.split("\n");
	}

	static String login(String mobile) throws Exception {
		// Takes the first tab-separated field of the line after OK, which the tests then pass as
		// uid in later queries.
		return call("login?mobile=" + mobile)[1].split("\t")[0];
	}

	FormScreen form() throws Exception {
		// Reads the screen's form field reflectively; it is null when no form is open, as the
		// tests assert after closing one.
		return (FormScreen) Emulator.get(screen, "form");
	}

	/** Waits for the background call, drawing frames meanwhile. */
	void settle() throws Exception {
		// Runs at most 100 rounds of 20 ms, about two seconds, while a load runs or the submission
		// is still pending (state 2). It draws a frame each round so the screen can react to the
		// answer, and two more afterwards.
		for (int i = 0; i < 100 && (DataCenter.isLoading() || screen.getSubmitState() == 2); i++) {
			Thread.sleep(20);
			frames(1);
		}
		frames(2);
	}

	void connect() throws Exception {
		screen.setNetAction(0);
		screen.connect();
		// Polls for about two seconds at most, and the assert below fails the test if the
		// connection never came up.
		for (int i = 0; i < 100 && !screen.isConnected(); i++) {
			Thread.sleep(20);
		}
		assertTrue(screen.isConnected());
	}

	@Test
	public void theRankingPromptConnectsAndGoesOn() throws Exception {
		screen.showRanking();
		// 95 is the dialog id of the ranking prompt; its left soft key connects, and once screenId
		// reaches 3 the arena list is the form.
		assertEquals(95, screen.getDialogId());
		key(LEFT_SOFT);
		for (int i = 0; i < 100 && screen.screenId != 3; i++) {
			Thread.sleep(20);
		}
		assertTrue(screen.isConnected());
		frames(1);
		assertTrue(form() instanceof ArenaListScreen);
		key(RIGHT_SOFT);
		frames(1);
		assertNull(form());
	}

	@Test
	public void submittingAScoreStoresItUnderTheLevelsArena() throws Exception {
		screen.submitScore(123, screen.levelIds[4]);
		// Right after the call the submission is pending (state 2); after settle it is 0 on
		// success, while the failing-server test expects 1.
		assertEquals(2, screen.getSubmitState());
		settle();
		assertEquals(0, screen.getSubmitState());
		String[] records = call("records?arena=" + screen.levelIds[4] + "&page=1&size=10");
		boolean found = false;
		// Rows start at index 2, after the OK line and the line that follows it; a match is any
		// row ending in a tab and the score.
		for (int i = 2; i < records.length; i++) {
			found |= records[i].endsWith("\t123");
		}
		assertTrue(found);
	}

	@Test
	public void aServerThatIsDownFailsTheSubmission() throws Exception {
		connect();
		// The user connects against the running server first; only then is the URL moved to port
		// 1, which this server is not bound to, so the submission itself fails.
		Emulator.properties.setProperty("Community-URL", "http://localhost:1/");
		screen.submitScore(50, screen.levelIds[0]);
		settle();
		assertEquals(1, screen.getSubmitState());
	}

	@Test
	public void arenaRecordsComeTenAPageWithAPager() throws Exception {
		// With phones at 4, the twelve numbers end in 1080 to 1091 and score 100 to 111 in arena4,
		// so no other test's data mixes in.
		String arena = "arena" + phones;
		for (int i = 0; i < 12; i++) {
			String id = login("1370000" + (1000 + phones * 20 + i));
			call("score?uid=" + id + "&arena=" + arena + "&score=" + (100 + i));
		}
		connect();
		BattleStatusScreen.dataSource = new ArenaInfo(arena);
		screen.screenId = 4;
		frames(1);
		ListControl list = (ListControl) form().components.elementAt(0);
		// Ten record rows plus one pager row: twelve scores at ten a page give pageCount 2.
		assertEquals(11, list.items.size());
		RowItem first = (RowItem) list.items.elementAt(0);
		// The best score, 111, belongs to the twelfth login, and its row shows the last four
		// digits of that number.
		String top = "1370000" + (1000 + phones * 20 + 11);
		assertEquals("1. 玩家" + top.substring(top.length() - 4), ((TextItem) first.line.children.elementAt(0)).text);
		assertEquals("分数:111", ((TextItem) first.line.children.elementAt(1)).text);
		assertEquals(2, DataCenter.pageCount);
		RowItem pager = (RowItem) list.items.elementAt(10);
		assertEquals(1, pager.kind);
		assertEquals("下一页", ((TextItem) pager.line.focusItems.elementAt(0)).text);
		// Fetching the next page returns the two remaining records and moves pageIndex to 2.
		assertEquals(2, DataCenter.getArenaRecords(5, 10, arena).size());
		assertEquals(2, DataCenter.pageIndex);
		key(RIGHT_SOFT);
		assertEquals(3, screen.screenId);
		// An arena nobody scored in shows a text item of kind 2 first instead of rows, the same
		// kind the empty friend list shows.
		BattleStatusScreen.dataSource = new ArenaInfo("none");
		screen.screenId = 4;
		frames(1);
		list = (ListControl) form().components.elementAt(0);
		assertEquals(2, ((TextItem) list.items.elementAt(0)).kind);
	}

	@Test
	public void theOnlineMenuOpensFriendsAndRankingAndBackReturnsToTheGame() throws Exception {
		connect();
		screen.showOnlineMenu();
		frames(1);
		assertTrue(form() instanceof OnlineMenuScreen);
		key(FIRE);
		assertTrue(form() instanceof FriendListScreen);
		key(RIGHT_SOFT, DOWN, FIRE);
		for (int i = 0; i < 100 && screen.screenId != 3; i++) {
			Thread.sleep(20);
		}
		frames(1);
		assertTrue(form() instanceof ArenaListScreen);
		key(RIGHT_SOFT);
		assertTrue(form() instanceof OnlineMenuScreen);
		key(RIGHT_SOFT);
		assertEquals(-1, screen.screenId);
		assertNull(form());
	}

	@Test
	public void requestsAreAcceptedOrIgnoredAndFriendsDeleted() throws Exception {
		connect();
		// me is the id of the user that connect logged in; a and b are other users whose requests
		// go to this test's mobile.
		String me = DataCenter.user.id;
		String a = login("1360000" + (1000 + phones));
		String b = login("1350000" + (1000 + phones));
		// a request with an empty message
		call("request?uid=" + a + "&mobile=" + mobile + "&msg=");
		call("request?uid=" + b + "&mobile=" + mobile + "&msg=hello");
		// Screen id 53 opens the friend list, which starts empty, showing a text item of kind 2.
		screen.screenId = 53;
		frames(1);
		FriendListScreen friends = (FriendListScreen) form();
		assertEquals(2, ((TextItem) friends.friendList.items.elementAt(0)).kind);
		// tabs: the request list
		key(RIGHT);
		settle();
		assertEquals(2, friends.requestList.items.size());
		RowItem row = (RowItem) friends.requestList.items.elementAt(0);
		// The first row's second child is the bare label, matching the request sent with an empty
		// message.
		assertEquals("留言:", ((TextItem) row.line.children.elementAt(1)).text);
		key(DOWN, FIRE);
		settle();
		// Accepting leaves one friend row: the answer's length minus the two leading lines.
		assertEquals(1, call("friends?uid=" + me + "&page=1&size=10").length - 2);
		// 拒绝 the other one
		key(DOWN, RIGHT, FIRE);
		assertEquals("确认忽略?", DataCenter.popups[1].text);
		key(FIRE);
		settle();
		// After confirming the ignore, only the two leading lines remain, so no request is left.
		assertEquals(2, call("requests?uid=" + me + "&page=1&size=10").length);
		// the friend list again: 删除
		key(RIGHT_SOFT, FIRE);
		friends = (FriendListScreen) form();
		key(DOWN, DOWN, LEFT, FIRE);
		assertEquals("确认删除?", DataCenter.popups[1].text);
		key(FIRE);
		settle();
		// Deleting the one friend empties both the server's list and the screen's list.
		assertEquals(2, call("friends?uid=" + me + "&page=1&size=10").length);
		assertEquals(2, ((TextItem) friends.friendList.items.elementAt(0)).kind);
	}

	@Test
	public void addFriendChatAndProfile() throws Exception {
		connect();
		String me = DataCenter.user.id;
		String other = "1340000" + (1000 + phones);
		String id = login(other);
		// Screen id 52 is the add-friend form; its fields are filled directly, DOWN twice then
		// FIRE submits it, and the screen moves on to the friend list, 53.
		screen.screenId = 52;
		frames(1);
		AddFriendForm form = (AddFriendForm) form();
		form.mobileField.text = other;
		form.messageField.text = "来玩";
		key(DOWN, DOWN, FIRE);
		settle();
		assertEquals(53, screen.screenId);
		// The other user's pending request, at index 2, ends with the message typed in the form.
		String[] requests = call("requests?uid=" + id + "&page=1&size=10");
		assertTrue(requests[2].endsWith("\t来玩"));
		// The other side accepts through the server, so the friend appears when the list is
		// reopened.
		call("accept?uid=" + id + "&from=" + me);
		key(RIGHT_SOFT, FIRE, DOWN, DOWN, FIRE);
		ChatScreen chat = (ChatScreen) form();
		chat.messageField.text = "你好";
		key(DOWN, FIRE);
		// The inbox line is the sender's id, a tab, then the text sent from the chat form.
		assertEquals(me + "\t你好", call("inbox?uid=" + id)[1]);
		key(RIGHT_SOFT, DOWN, DOWN, RIGHT, FIRE);
		assertTrue(form() instanceof ProfileScreen);
		assertEquals("好友首页", form().title);
		assertEquals(other, ProfileScreen.user.mobile);
	}
}
