/*
 * BitmapDrawable that paints the app's default icon, stretched to its own bounds.
 */
package com.android.btgame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.oem.a_zshbwwdyb_3146792_game.R;

/**
 * Draws the default icon in place of a bitmap, at this drawable's bounds.
 */
public class DefaultIconDrawable extends BitmapDrawable {

    protected Drawable defaultIcon;

    public DefaultIconDrawable(Context context) {
        defaultIcon = context.getResources().getDrawable(R.drawable.icon_default);
    }

    @Override
    public void draw(Canvas canvas) {

        if (defaultIcon != null) {
            // The bounds are copied on every draw, so resizing this drawable also resizes the
            // icon.
            defaultIcon.setBounds(getBounds());
            defaultIcon.draw(canvas);
        }
    }
    public Rect getScreenRect (Context context) {
        // context must be an Activity. Height is three quarters of the display width, so a width
        // of 1080 gives 810.
        int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        int height = width * 3 / 4;
        return new Rect(0, 0, width, height);
    }
}
