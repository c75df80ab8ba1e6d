package unnamed;

/**
 * 拒绝好友请求的确认框：确定后丢弃选中的请求并刷新列表
 */
final class IgnoreRequestDialog extends TextItem {

	private FriendListScreen owner;

	IgnoreRequestDialog(FriendListScreen owner) {
		this.owner = owner;
	}

	public final void setMessage(String message) {
		this.text = message;
	}

	public final void press() {
		FriendListScreen.removeRequest(owner, FriendListScreen.selectedFriend);
	}
}
