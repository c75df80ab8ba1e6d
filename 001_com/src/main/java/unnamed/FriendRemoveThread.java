/*
 * Worker that reloads the current friend page, replaces the screen's list with a freshly built and
 * focused friend list, then hides loading.
 */
package unnamed;

final class FriendRemoveThread extends Thread {
	private FriendListScreen owner;

	FriendRemoveThread(FriendListScreen f) {
		owner = f;
	}

	public final void run() {
		FriendListScreen.reloadFriends(owner);
		owner.components.removeElement(owner.friendList);
		owner.components.removeElement(owner.requestList);
		owner.buildFriendList();
		owner.addComponent(owner.friendList);
		owner.friendList.focused = true;
		
		if (owner.requestList != null)
			owner.requestList.focused = false;
		owner.friendList.requestFocus();
		DataCenter.hideLoading();
	}
}
