/*
 * Shows a floating text tip in an activity, configured through the nested builder. build checks
 * the builder and returns a tip. show puts a new FloatingTextView into a wrapper layer over the
 * activity's content and hands it the builder, and display and dismiss act on that view, so show
 * must come before either. The wrapper is created once and reused by later tips.
 */
package com.android.btgame.view.uikit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.btgame.view.uikit.anim.DefaultAnimator;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class FloatingTip {

	private FrameLayout wrapper;

	private FloatingTextView textView;

	private FloatingTipBuilder builder;

	protected FloatingTip(FloatingTipBuilder builder) {
		this.builder = builder;
	}

	/**
	 * 在指定的 view 处显示
	 */
	public void display(View below) {
		// textView is set only by show(), so calling this first throws on a null view.
		textView.show(below);
	}

	public FloatingTextView show() {
		ViewGroup contentView = builder.getActivity().findViewById(android.R.id.content);

		// Looking the wrapper up by its fixed id lets every tip in the activity share one layer
		// instead of adding a new one each time.
		wrapper = builder.getActivity().findViewById(R.id.FloatingText_wrapper);
		if (wrapper == null) {
			wrapper = new FrameLayout(builder.getActivity());
			wrapper.setId(R.id.FloatingText_wrapper);
			contentView.addView(wrapper);
		}

		textView = new FloatingTextView(builder.getActivity());
		// Raising the wrapper keeps tips above views added to the content frame after it was
		// created.
		wrapper.bringToFront();
		wrapper.addView(textView, new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		textView.setFloatingTextBuilder(builder);
		return textView;
	}
	
	/**
	 * Removes only the view from the most recent show(); views left by earlier calls stay in the
	 * wrapper.
	 */
	public void dismiss() {
		if (textView != null && builder != null) {
			wrapper.removeView(textView);
		}
	}

	public static class FloatingTipBuilder {

		private Activity activity;

		private DismissListener dismissListener;

		private FloatingAnimator listener;

		/**
		 * Starts empty so build passes unless setText(null) is called.
		 */
		private String text = "";

		private int offsetX, offsetY;

		private int textColor;
		
		private int duration;

		public FloatingTipBuilder(Activity activity) {
			this.activity = activity;
		}

		public int getTextColor() {
			return textColor;
		}

		/**
		 * 设置字体颜色
		 */
		public FloatingTipBuilder setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		public int getDuration() {
			return duration;
		}

		public FloatingTipBuilder setDuration(int duration) {
			this.duration = duration;
		    return this;
		}

		public Activity getActivity() {
			return activity;
		}

		public int getOffsetX() {
			return offsetX;
		}

		public int getOffsetY() {
			return offsetY;
		}

		public FloatingAnimator getListener() {
			return listener;
		}

		public DismissListener getDismissListener() {
			return dismissListener;
		}

		public String getText() {
			return text;
		}

		/**
		 * x轴偏移量
		 */
		public FloatingTipBuilder setOffsetX(int offsetX) {
			this.offsetX = offsetX;
			return this;
		}

		/**
		 * y轴偏移量
		 */
		public FloatingTipBuilder setOffsetY(int offsetY) {
			this.offsetY = offsetY;
			return this;
		}

		public FloatingTipBuilder setListener(FloatingAnimator listener) {
			this.listener = listener;
			return this;
		}

		public FloatingTipBuilder setText(String text) {
			this.text = text;
			return this;
		}

		public FloatingTipBuilder setDismissListener(DismissListener dismissListener) {
			this.dismissListener = dismissListener;
			return this;
		}

		/**
		 * Activity and text are required, and a missing animator is replaced with DefaultAnimator,
		 * so a freshly built tip always has one.
		 */
		public FloatingTip build() {
			if (activity == null) {
				throw new NullPointerException("activity should not be null");
			}

			if (text == null) {
				throw new NullPointerException("textContent should not be null");
			}

			if (listener == null) {
				listener = new DefaultAnimator();
			}

			return new FloatingTip(this);
		}
	}
}
