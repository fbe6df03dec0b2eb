/*
 * Turns an EditText into a field with a clear button drawn as its right compound drawable. The
 * icon shows only while the field has focus and holds text; the focus and text-change callbacks
 * this view registers on itself keep it in step, and a touch released over the icon empties the
 * field.
 */
package com.android.btgame.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.oem.a_zshbwwdyb_3146792_game.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable clearIcon;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 of the compound drawables is the right one, so an icon set in the layout wins
		// over the default resource.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {

			clearIcon = getResources().getDrawable(R.drawable.icon_dialog_close);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
		// the icon would not appear.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A null right drawable means the icon is hidden, so taps in that area are left alone.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The hit area is the icon-wide strip just inside the right padding; e.g. width
				// 400, padding 20 and icon 40 count an x between 340 and 380.
				boolean touched = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
						&& (event.getX() < (getWidth() - getPaddingRight()));
				if (touched) {
					setText("");
				}
			}
		}
		// Reached on every path, so cursor placement and focus handling still run after a clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(hasFocus() && s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public void shake() {
		setAnimation(createShakeAnimation(5));
	}

	/**
	 * The view slides between -10 and +10 px along x; with cycle 5 over 1000 ms each full swing
	 * takes 200 ms.
	 */
	public static Animation createShakeAnimation(final int cycle) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(cycle));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
