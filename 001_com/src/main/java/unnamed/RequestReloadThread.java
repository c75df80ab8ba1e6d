package unnamed;

final class RequestReloadThread extends Thread {
	private FriendListScreen owner;

	RequestReloadThread(FriendListScreen f) {
		owner = f;
	}

	/**
	 * Runs off the UI thread: reloads the request page, rebuilds the request list, gives it the
	 * focus, then hides the loading indicator.
	 */
	public final void run() {
		FriendListScreen.loadRequests(owner);
		// Both lists are removed, so of the two only the rebuilt request list remains.
		owner.components.removeElement(owner.friendList);
		owner.components.removeElement(owner.requestList);
		owner.buildRequestList();
		owner.addComponent(owner.requestList);
		owner.requestList.focused = true;
		owner.friendList.focused = false;
		owner.requestList.requestFocus();
		// Hidden last, so the loading box stays up until the new list is in place.
		DataCenter.hideLoading();
	}
}
