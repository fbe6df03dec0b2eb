package com.android.btgame.view.uikit;

/**
 * Animates a shown FloatingTextView.
 */
public interface FloatingAnimator {
	/**
	 * Called by FloatingTextView.show once the view is measured and placed.
	 */
	void applyFloatingAnimation(FloatingTextView view);
}
