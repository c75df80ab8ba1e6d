/*
 * Confirmation item tied to a FriendListScreen. press deletes FriendListScreen.selectedFriend on
 * the server, then shows the loading box and starts FriendRemoveThread for the owner.
 */
package unnamed;

/**
 * 删除好友的确认框：确定后从服务器删除选中的好友并刷新列表
 */
class DeleteFriendDialog extends TextItem {

	protected FriendListScreen owner;

	DeleteFriendDialog(FriendListScreen owner) {
		this.owner = owner;
	}

	public final void setMessage(String message) {
		this.text = message;
	}

	public void press() {
		DataCenter.deleteFriend(FriendListScreen.selectedFriend.id);
		DataCenter.showLoading();
		new FriendRemoveThread(owner).start();
	}
}
