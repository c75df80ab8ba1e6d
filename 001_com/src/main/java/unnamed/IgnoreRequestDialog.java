/*
 * Reuses the owner and text of the delete dialog, but press hands the selected entry to
 * FriendListScreen.removeRequest instead of deleting it.
 */
package unnamed;

/**
 * 拒绝好友请求的确认框：确定后丢弃选中的请求并刷新列表
 */
final class IgnoreRequestDialog extends DeleteFriendDialog {

	IgnoreRequestDialog(FriendListScreen owner) {
		super(owner);
	}

	public final void press() {
		FriendListScreen.removeRequest(owner, FriendListScreen.selectedFriend);
	}
}
