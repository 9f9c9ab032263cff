/*
 * Stand-in for the Dolphin browser's add-on SDK, which can't be had here: a dialog that the add-on
 * asks the browser to show.
 */
package com.dolphin.browser.addons;

import android.os.Message;

public class AlertDialogBuilder {
	public String title;
	public String message;
	public String positiveButtonText;
	public Message positiveButtonMessage;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPositiveButton(String text, Message message) {
		positiveButtonText = text;
		positiveButtonMessage = message;
	}

	/** The user presses the positive button: its message is delivered. */
	public void pressPositiveButton() {
		positiveButtonMessage.getTarget().dispatchMessage(positiveButtonMessage);
	}
}
