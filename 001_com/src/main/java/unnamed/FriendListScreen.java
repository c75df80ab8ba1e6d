/*
 * Community friends screen with an add button, two tabs, and one list below them showing either
 * friends or pending requests. update moves focus between button, tabs and the active list;
 * onEvent opens add-friend, chat or profile screens, raises delete or ignore popups through
 * DataCenter.popups, accepts requests, and changes pages. Reloads run on worker threads behind the
 * loading indicator, using the static helpers at the end to reach private state. Only one of the
 * two lists is kept in components at a time, and requestList stays null until the request tab is
 * first opened.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class FriendListScreen extends FormScreen {
	/**
	 * loadFriends overwrites pageNo with the page index the server returned, so paging starts from
	 * the page actually shown.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private int pageCount;
	private int pageIndex;
	private int requestPageNo = 1;
	private int requestPageSize = 10;
	private int requestPageCount;
	private int requestPageIndex;
	public ListControl friendList;
	/**
	 * Static; holds the friend or request chosen most recently in either list.
	 */
	public static UserInfo selectedFriend = null;
	public Vector friends;
	public ListControl requestList;
	private Vector requests;
	private TextButton addButton;
	private ListControl tabs;
	/**
	 * Running y position for layout; after the constructor it equals areaY + 2 + 21 + 2 + 25 =
	 * areaY + 50, where both lists begin.
	 */
	private int contentY;

	public FriendListScreen() {
		super.title = "好友";
		super.softKeyMode = 2;
		loadFriends();
		this.font = Fonts.defaultFont;
		contentY = areaY;
		contentY += 2;
		addButton = new TextButton("添加好友", Fonts.buttonFont, Fonts.buttonFont
				.stringWidth("添加好友"));
		addButton.x = areaX + (areaWidth - addButton.width) / 2;
		addButton.y = contentY;
		addButton.height = 21;
		addButton.focused = false;
		addButton.style = 1;
		addButton.font = Fonts.buttonFont;
		super.addComponent(addButton);
		contentY += addButton.height;
		contentY += 2;
		// The tabs are 25 px high, matching the increment to contentY below.
		tabs = this.createTabs("好友列表", "好友请求", areaX, contentY, areaWidth, 25, 6);
		tabs.focused = true;
		tabs.requestFocus();
		contentY += 25;
		// Only the friend list is built here; requests are not loaded yet.
		buildFriendList();
		super.addComponent(friendList);
		friendList.focused = false;
	}

	private void loadFriends() {
		friends = DataCenter.getFriends(pageNo, pageSize);
		pageCount = DataCenter.pageCount;
		pageIndex = DataCenter.pageIndex;
		pageNo = pageIndex;
	}

	public final void update() {
		super.update();
		// The add button reacts to keyPressed, while the tabs and lists react to keyReleased.
		if (addButton.focused) {
			// Down moves focus to the tabs and fire activates the add button.
			switch (KeyInput.current.keyPressed) {
			case Canvas.DOWN:
				addButton.focused = false;
				tabs.focused = true;
				break;
			case Canvas.FIRE:
				addButton.press();
				break;
			default:
				break;
			}
			return;
		}
		if (tabs.focused) {
			tabs.update();
			// Up moves focus to the add button; down moves into the list of the selected tab.
			switch (KeyInput.current.keyReleased) {
			case Canvas.UP:
				addButton.focused = true;
				tabs.focused = false;
				break;
			case Canvas.DOWN:
				// Tab 0 moves focus into the friend list and tab 1 into the request list.
				if (tabs.selectedIndex == 0) {
					addButton.focused = false;
					tabs.focused = false;
					friendList.focused = true;
					friendList.requestFocus();
				} else if (tabs.selectedIndex == 1) {
					addButton.focused = false;
					tabs.focused = false;
					requestList.focused = true;
					requestList.requestFocus();
				}
				break;
			default:
				break;
			}
			return;
		}
		// The null check is needed because requestList and friendList can be absent; Up on the
		// first row or on an empty list returns focus to the tabs.
		if ((friendList != null) && friendList.focused) {
			if (KeyInput.current.keyReleased == Canvas.UP
					&& (friendList.selectedIndex == 0 || friendList.items
							.size() == 0)) {
				tabs.focused = true;
				friendList.focused = false;
				((RowItem) friendList.getSelected()).line.focused = false;
				// Clearing the selection and scroll makes the list start from the top when it is
				// entered again.
				friendList.selectedIndex = -1;
				friendList.resetScroll();
			} else {
				friendList.update();
			}
			return;
		}
		if ((requestList != null) && requestList.focused) {
			if (KeyInput.current.keyReleased == Canvas.UP
					&& (requestList.selectedIndex == 0 || requestList.items
							.size() == 0)) {
				tabs.focused = true;
				requestList.focused = false;
				((RowItem) requestList.getSelected()).line.focused = false;
				requestList.selectedIndex = -1;
				requestList.resetScroll();
			} else {
				requestList.update();
			}
			return;
		}
	}

	public final void onEvent(Object sender, int id) {
		super.onEvent(sender, id);
		// Id 52 opens AddFriendForm on the next paint.
		if (sender == addButton)
			DataCenter.controller.screenId = 52;
		else if (sender == tabs) {
			if (tabs.selectedIndex == 0) {
				// Both lists are removed before one is added, so components never holds two lists.
				components.removeElement(requestList);
				components.removeElement(friendList);
				buildFriendList();
				components.addElement(friendList);
				friendList.focused = false;
				if (requestList != null)
					requestList.focused = false;
			} else if (tabs.selectedIndex == 1) {
				// First visit to the request tab: the requests are loaded in the background
				// instead of building a list now.
				if (requestList == null) {
					refreshRequestsInBackground();
					return;
				}
				components.removeElement(friendList);
				components.removeElement(requestList);
				buildRequestList();
				components.addElement(requestList);
				friendList.focused = false;
				requestList.focused = false;
			}
		} else if (sender == friendList) {
			TextItem i = friendList.getSelected();
			// Kind 0 is a person row; kind 1 is a pager row, where the focused item's text decides
			// the direction: previous page decrements and anything else increments.
			switch (i.kind) {
			case 0:
				RowItem rbtn;
				selectedFriend = (UserInfo) friends.elementAt(friendList.selectedIndex);
				// line.selectedIndex indexes the focus items added in buildFriendList: 0 opens
				// chat (screen 9), 1 opens the profile, and 2 raises the delete popup.
				if ((rbtn = (RowItem) friendList.getSelected()).line.selectedIndex == 0) {
					ChatScreen.recipient = (UserInfo) friends
							.elementAt(friendList.selectedIndex);
					DataCenter.controller.screenId = 9;
				} else if (rbtn.line.selectedIndex == 1) {
					System.out
							.println("...............xiang xi ye............");
					ProfileScreen.user = (UserInfo) friends
							.elementAt(friendList.selectedIndex);
					ProfileScreen.title = "好友首页";
					// 111 has no case in BaseScreen.createForm, so it builds a ProfileScreen.
					DataCenter.controller.screenId = 111;
					System.out
							.println("...............xiang xi ye............");
				} else if (rbtn.line.selectedIndex == 2) {
					selectedFriend = (UserInfo) friends
							.elementAt(friendList.selectedIndex);
					DeleteFriendDialog f = new DeleteFriendDialog(
							this);
					f.setMessage("确认删除?");
					// Putting the dialog in popups[1] makes formKey route keys to it and stops
					// form updates.
					DataCenter.popups[1] = f;
				}
				break;
			case 1:
				rbtn = (RowItem) i;
				if (((TextItem) rbtn.line.focusItems.elementAt(rbtn.line.selectedIndex)).text
						.equals("上一页")) {
					System.out.println("...prePage");
					pageNo--;
				} else {
					System.out.println("...nextPage");
					pageNo++;
				}
				refreshFriendsInBackground();
				break;
			}
		} else if (sender == requestList) {
			TextItem i = requestList.getSelected();
			switch (i.kind) {
			case 0:
				RowItem rbtn;
				selectedFriend = (UserInfo) requests
						.elementAt(requestList.selectedIndex);
				if ((rbtn = (RowItem) requestList.getSelected()).line.selectedIndex == 0) {
					// Accepting runs on this thread; only the reload runs in the background.
					DataCenter.acceptFriend(selectedFriend.id);
					// 刷新请求列表
					refreshRequestsInBackground();
				} else if (rbtn.line.selectedIndex == 1) {
					IgnoreRequestDialog f = new IgnoreRequestDialog(
							this);
					f.setMessage("确认忽略?");
					DataCenter.popups[1] = f;
				}
				break;
			case 1:
				rbtn = (RowItem) i;
				if (((TextItem) rbtn.line.focusItems.elementAt(rbtn.line.selectedIndex)).text
						.equals("上一页")) {
					System.out.println("...prePage");
					requestPageNo--;
				} else {
					System.out.println("...nextPage");
					requestPageNo++;
				}
				refreshRequestsInBackground();
				break;
			}
		}
	}

	public final void buildFriendList() {
		friendList = new ScrollList();
		friendList.setWidth(areaWidth);
		friendList.showScrollBar = true;
		friendList.focused = false;
		friendList.listener = this;
		// Each friend row holds the name, the info text, and three focus items.
		for (int i = 0; i < friends.size(); i += 1) {
			UserInfo friended = (UserInfo) friends.elementAt(i);
			RowItem container = new RowItem();
			container.width = friendList.itemWidth;
			LineContainer line = new LineContainer();
			line.leftPadding = 5;
			line.topPadding = 2;
			line.rightPadding = 2;
			line.font = Fonts.defaultFont;
			line.border = false;
			container.setLine(line);
			line.addText(friended.name, 0);
			// Example: screenWidth 240 gives a threshold of 110 px; a longer name has the info
			// text follow it inline, otherwise the info starts at half the row width.
			if (Fonts.defaultFont.stringWidth(friended.name) >= screenWidth / 2 - 10)
				line.addText(String.valueOf(friended.infoPrefix) + friended.infoText, 0);
			else {
				TextItem name = line.addTextItem(String.valueOf(friended.infoPrefix) + friended.infoText, 0);
				name.x = friendList.itemWidth / 2;
			}
			line.focusItems.addElement(line
					.addText("\u53d1\u4fe1\u606f", 5876190));
			TextItem button = new TextItem(
					5876190, "查看", line.font);
			line.addItem(button);
			// Buttons are nudged right by 5 px on screens narrower than 200 px, otherwise by 10.
			if (screenWidth < 200)
				button.x += 5;
			else
				button.x += 10;
			line.focusItems.addElement(line.children.lastElement());

			button = new TextItem(5876190,
					"\u5220\u9664", line.font);
			line.addItem(button);

			if (screenWidth < 200)
				button.x += 5;
			else
				button.x += 10;
			line.focusItems.addElement(line.children.lastElement());

			line.focused = false;
			line.select(0);
			container.setLine(line);
			friendList.addItem(container);
			container.setLine(line);
		}
		if (friends.size() == 0) {
			friendList.addItem(ListHelper.createEmptyItem(friendList.itemWidth,
					(byte) (screenWidth / 40)));
		} else {
			ListHelper.addPager(friendList, screenWidth, pageCount,
					pageIndex);
		}
		// Example: areaY 30 and areaHeight 250 give contentY 80 and a list height of 250 + 25 - 80
		// = 195.
		friendList.setBounds(areaX, contentY, areaWidth, areaHeight + 25
				- contentY);
		friendList.focused = false;
	}

	public final void buildRequestList() {
		requestList = new ScrollList();
		requestList.setWidth(areaWidth);
		requestList.showScrollBar = true;
		requestList.focused = false;
		requestList.listener = this;
		for (int i = 0; i < requests.size(); i += 1) {
			UserInfo friended = (UserInfo) requests.elementAt(i);
			RowItem container = new RowItem();
			// Row widths come from friendList, which the constructor builds, so this method
			// depends on it existing.
			container.width = friendList.itemWidth;
			LineContainer line = new LineContainer();
			line.leftPadding = 5;
			line.topPadding = 2;
			line.rightPadding = 2;
			line.font = Fonts.defaultFont;
			line.border = false;
			container.setLine(line);
			line.addText(friended.name, 0);
			TextItem name = line.addTextItem(String.valueOf(friended.infoPrefix) + friended.infoText, 0);
			name.x = friendList.itemWidth / 2;
			// Two focus items: index 0 accepts and index 1, placed at half width, opens the ignore
			// popup.
			line.focusItems.addElement(line
					.addText("\u6dfb\u52a0", 5876190));
			TextItem button = new TextItem(
					5876190, "拒绝", line.font);
			line.addItem(button);
			button.x = requestList.itemWidth / 2;
			line.focusItems.addElement(line.children.lastElement());
			line.focused = false;
			line.select(0);
			container.setLine(line);
			requestList.addItem(container);
			container.setLine(line);
		}
		if (requests.size() == 0) {
			requestList.addItem(ListHelper.createEmptyItem(requestList.itemWidth,
					(byte) (screenWidth / 40)));
		} else {
			ListHelper.addPager(requestList, screenWidth, requestPageCount,
					requestPageIndex);
		}
		requestList.setBounds(areaX, contentY, areaWidth, areaHeight + 25
				- contentY);
		requestList.focused = false;
	}

	private void refreshFriendsInBackground() {
		// Loading is shown before the thread starts; the worker hides it when done.
		DataCenter.showLoading();
		new FriendRemoveThread(this).start();
	}

	private void refreshRequestsInBackground() {
		DataCenter.showLoading();
		new RequestReloadThread(this).start();
	}

	public final void onBack() {
		DataCenter.controller.screenId = 0;
	}

	/**
	 * Static entry points let the worker threads reach private paging state.
	 */
	static void reloadFriends(FriendListScreen f) {
		f.loadFriends();
	}

	static void loadRequests(FriendListScreen f) {
		f.requests = DataCenter
				.getFriendRequests(f.requestPageNo,
						f.requestPageSize);
		f.requestPageCount = DataCenter.pageCount;
		f.requestPageIndex = DataCenter.pageIndex;
		// Same pattern as loadFriends: the page index comes from DataCenter after the call.
		f.requestPageNo = f.requestPageIndex;
	}

	static void removeRequest(FriendListScreen f, UserInfo request) {
		// The ignore request runs on the calling thread before the background reload.
		DataCenter.ignoreFriend(request.id);
		f.refreshRequestsInBackground();
	}

}
