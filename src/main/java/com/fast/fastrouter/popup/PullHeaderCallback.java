/*
 * Hooks PullHeaderLayout calls as the header is attached, slides, opens, is held and is released;
 * canPull returning false stops a pull from starting.
 */
package com.fast.fastrouter.popup;

import android.app.Activity;
import android.view.View;

@SuppressWarnings({"unused", "EmptyMethod"})
public class PullHeaderCallback {

    public void onOpen() {}
	
	public void onAttach(Activity activity, View view) {}
	
	public void onSlide(float factor) {}

	public void onHold() {}

    public void onRelease() {}

	public boolean canPull() {
		return true;
	}
}
