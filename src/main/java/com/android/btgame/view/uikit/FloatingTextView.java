package com.android.btgame.view.uikit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The text of a FloatingTip, drawn above a given view in the tip's wrapper.
 */
public class FloatingTextView extends TextView {

	/**
	 * Set by setFloatingTextBuilder. show reads offsets and the animator from it, so it must be
	 * set first.
	 */
	private FloatingTip.FloatingTipBuilder builder;

	public FloatingTextView(Context context) {
		super(context);
	}

	public void setFloatingTextBuilder(FloatingTip.FloatingTipBuilder builder) {
		this.builder = builder;
		setText(builder.getText());
		setTextColor(builder.getTextColor());
	}

	public FloatingTip.FloatingTipBuilder getFloatingTextBuilder() {
		return builder;
	}

	/**
	 * Places the text centred just above below, moved by the builder's offsets, and starts the
	 * builder's animator.
	 */
	public void show(View below) {
		// Unspecified specs give the text's natural size, which the placement below needs before
		// layout.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int[] belowLocation = new int[2];
		int[] parentLocation = new int[2];
		below.getLocationInWindow(belowLocation);
		((View) getParent()).getLocationInWindow(parentLocation);
		// Example: below at window x 100, parent at 20, below 200 wide, text 80 wide: 80 + 60 +
		// offsetX.
		setTranslationX(belowLocation[0] - parentLocation[0]
				+ (below.getWidth() - getMeasuredWidth()) / 2 + builder.getOffsetX());
		// Puts the text's bottom edge on below's top edge, before offsetY.
		setTranslationY(belowLocation[1] - parentLocation[1] - getMeasuredHeight()
				+ builder.getOffsetY());
		// getListener supplies the FloatingAnimator that runs now.
		builder.getListener().applyFloatingAnimation(this);
	}
}
