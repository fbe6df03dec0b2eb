package com.android.btgame.view.uikit;

/**
 * Told when a tip's animation has ended.
 */
public interface DismissListener {
	/**
	 * Not called when the builder's dismiss listener is null.
	 */
	void onDismiss();
}
