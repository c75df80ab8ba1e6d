/*
 * Worker thread that sends a friend request from the form's trimmed mobile and message fields,
 * then switches to the friend list and hides loading.
 */
package unnamed;

final class AddFriendThread extends Thread {
	
	private AddFriendForm form;

	AddFriendThread(AddFriendForm form) {
		this.form = form;
	}

	public final void run() {
		String mobile = null;
		mobile = (form.mobileField.text != null) ? form.mobileField.text.trim() : "";
		if (mobile == null) mobile = "";
		String message = null;
		message = (form.messageField.text != null) ? form.messageField.text.trim() : "";
		FriendApi.sendRequest(mobile, message);
		DataCenter.controller.screenId = 53;
		DataCenter.hideLoading();
	}

}
