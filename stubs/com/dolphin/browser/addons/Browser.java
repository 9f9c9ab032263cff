/*
 * Stand-in for the Dolphin browser's add-on SDK, which can't be had here: the browser's side of a
 * connection. It keeps what the add-on sets on its bar button and the dialog it asks to show.
 */
package com.dolphin.browser.addons;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.RemoteException;

public class Browser extends Binder {

	public final AddonBarAction addonBarAction = new AddonBarAction();
	public final Window window = new Window();

	public class AddonBarAction {
		public Bitmap icon;
		public String title;
		public OnClickListener listener;
		public boolean shown;

		public void setIcon(Bitmap icon) throws RemoteException {
			this.icon = icon;
		}

		public void setTitle(String title) throws RemoteException {
			this.title = title;
		}

		public void setOnClickListener(OnClickListener listener) throws RemoteException {
			this.listener = listener;
		}

		public void show() throws RemoteException {
			shown = true;
		}

		/** The user presses the button. */
		public void press() {
			listener.onClick(Browser.this);
		}
	}

	public class Window {
		/** The dialog that the browser shows now. */
		public AlertDialogBuilder dialog;

		public void showDialog(AlertDialogBuilder dialog) throws RemoteException {
			this.dialog = dialog;
		}
	}
}
