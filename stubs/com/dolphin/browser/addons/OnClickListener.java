/*
 * Stand-in for the Dolphin browser's add-on SDK, which can't be had here: the browser calls this
 * when the user presses what the add-on gave it.
 */
package com.dolphin.browser.addons;

public interface OnClickListener {
	void onClick(Browser browser);
}
