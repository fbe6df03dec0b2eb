/*
 * Checks a floating text tip shown over a button. Built through its builder, it is attached to the
 * window above the button and centred on it, with the given text and colour. It fades from opaque
 * to transparent while rising by its own height, tells its dismiss listener when the animation
 * ends, and is detached by dismiss. The test runs layout and the animation by idling the main
 * looper by hand.
 */
package com.android.btgame.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.btgame.view.uikit.FloatingTextView;
import com.android.btgame.view.uikit.FloatingTip;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FloatingTipTest {

    @Test
    public void tipShowsAboveButtonWithItsTextFloatsAwayAndIsGoneAfterDismiss() {
        // The activity is only created, so the content view is set before start, resume and
        // visible.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).create();
        Activity a = c.get();
        FrameLayout root = new FrameLayout(a);
        Button button = new Button(a);
        button.setText("下载");
        // Fixed size and margins place the button 300 below the top, leaving room for the tip
        // above it.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(200, 80);
        p.leftMargin = 60;
        p.topMargin = 300;
        root.addView(button, p);
        a.setContentView(root);
        c.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element array, because the lambda cannot assign a captured local.
        boolean[] told = {false};
        FloatingTip tip = new FloatingTip.FloatingTipBuilder(a).setText("+1").setTextColor(Color.RED)
                .setDuration(500).setDismissListener(() -> told[0] = true).build();
        // show returns the tip's text view, and display then positions it relative to the button.
        FloatingTextView text = tip.show();
        tip.display(button);
        assertTrue(text.isAttachedToWindow());
        assertEquals("+1", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        int h = text.getMeasuredHeight();
        int[] t = new int[2], b = new int[2];
        text.getLocationInWindow(t);
        button.getLocationInWindow(b);
        // The tip's bottom edge (top + measured height) meets the button's top.
        assertEquals(b[1], t[1] + h);
        // Centres are compared with a tolerance of 1, since halving odd widths rounds down.
        assertEquals(b[0] + button.getWidth() / 2, t[0] + text.getMeasuredWidth() / 2, 1);
        assertEquals(1f, text.getAlpha(), 0f);

        // 600 of looper time passes the 500 duration, so the animation has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(told[0]);
        assertEquals(0f, text.getAlpha(), 0f);
        text.getLocationInWindow(t);
        // Its top rose by one more height: from b[1] - h to b[1] - 2h.
        assertEquals(b[1] - 2 * h, t[1]);

        tip.dismiss();
        assertNull(text.getParent());
    }
}
