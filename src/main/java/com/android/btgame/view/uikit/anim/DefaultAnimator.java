package com.android.btgame.view.uikit.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.btgame.view.uikit.DismissListener;
import com.android.btgame.view.uikit.FloatingAnimator;
import com.android.btgame.view.uikit.FloatingTextView;

/**
 * Floats the text up by its own height while fading it out over the builder's duration, then
 * tells the builder's dismiss listener.
 */
public class DefaultAnimator implements FloatingAnimator {

	@Override
	public void applyFloatingAnimation(FloatingTextView view) {
		// Read once at start, so the end callback uses the listener set when the animation began.
		final DismissListener dismissListener = view.getFloatingTextBuilder().getDismissListener();
		// translationYBy adds to the translation set in show. The text rises one text-height from
		// where it was placed.
		view.animate()
				.translationYBy(-view.getMeasuredHeight())
				.alpha(0f)
				.setDuration(view.getFloatingTextBuilder().getDuration())
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The builder may hold no dismiss listener. Then the end is silent.
						if (dismissListener != null) {
							dismissListener.onDismiss();
						}
					}
				});
	}
}
