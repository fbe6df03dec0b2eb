/*
 * Tests the full-screen image browser. They cover opening it from a detail screenshot, the page
 * indicator, swiping, and closing on a tap. They also check how still, missing and GIF images are
 * shown, that closing or recreating it leaves the process alive, and that the default icon
 * drawable paints. Images come from the local API server. page finds the pager page currently in
 * view, so checks follow the page that was swiped to.
 */
package com.android.btgame.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.stub.ApiServer;
import com.android.btgame.util.DefaultIconDrawable;
import com.android.btgame.view.imagebrowse.activity.ImageBrowseActivity;
import com.android.btgame.view.imagebrowse.view.HackyViewPager;
import com.android.btgame.view.imagebrowse.view.TouchImageView;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.time.Duration;

import uk.co.senab.photoview.PhotoView;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the position text, for example 2/3.
     */
    private static String indicator(ImageBrowseActivity a) {
        return ((TextView) a.findViewById(R.id.common_indicator)).getText().toString();
    }

    /** The page in view (pager item = image index + 1). */
    private static TouchImageView page(ImageBrowseActivity a) {
        HackyViewPager pager = a.findViewById(R.id.common_image_browse_viewpage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            // Only the page in view has its left edge at the pager's scroll offset; its neighbours
            // sit off-screen to either side.
            if (v instanceof TouchImageView && v.getLeft() == pager.getScrollX()) return (TouchImageView) v;
        }
        // Fails the test when no child matches, instead of returning null.
        throw new AssertionError("no page shown");
    }

    @Test
    public void tappingSecondScreenshotOpensViewerThereSwipesAndClosesOnTap() throws Exception {
        Intent detail = new Intent(app, SoftDetailActivity.class).putExtra("appid", "101").putExtra("appname", "星际突围");
        SoftDetailActivity d = Robolectric.buildActivity(SoftDetailActivity.class, detail).setup().get();
        RecyclerView shots = d.findViewById(R.id.horizontal_layout);
        // The screenshot list fills from the server, so the test waits until the second
        // screenshot's holder exists.
        TestEnv.waitFor(() -> shots.findViewHolderForAdapterPosition(1) != null, 10000);
        shots.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(d).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), started.getComponent().getClassName());

        ImageBrowseActivity a = Robolectric.buildActivity(ImageBrowseActivity.class, started).setup().get();
        HackyViewPager pager = a.findViewById(R.id.common_image_browse_viewpage);
        // Tapping the second of three screenshots opens the viewer on that image.
        assertEquals("2/3", indicator(a));
        assertEquals(2, pager.getCurrentItem());
        ImageView photo = page(a).findViewById(R.id.common_image);
        TestEnv.waitFor(() -> photo.getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, photo.getVisibility());

        // false skips the smooth scroll, so the page changes as soon as the looper idles.
        pager.setCurrentItem(3, false);
        TestEnv.idleNow();
        assertEquals("3/3", indicator(a));

        // A tap on the still photo goes through PhotoView's gesture detector.
        ImageView shown = page(a).findViewById(R.id.common_image);
        TestEnv.waitFor(() -> shown.getDrawable() != null, 10000);
        // A down and an up 50 apart at the same point make a single tap.
        long t = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // The tap is not handled on the up event itself. It is handled once the looper runs the
        // pending messages, which the one-second idle does.
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void stillImageShowsInPhotoViewMissingOneAsFixedPlaceholderGifInGifView() throws Exception {
        String host = server.baseUrl();
        // Three images: a still one, one the server does not have, and a GIF.
        Intent i = new Intent(app, ImageBrowseActivity.class).putStringArrayListExtra(ImageBrowseActivity.EXTRA_IMAGE_URLS,
                new ArrayList<>(Arrays.asList(host + "/img/placeholder.png", host + "/img/missing.png", host + "/img/placeholder.gif")));
        ImageBrowseActivity a = Robolectric.buildActivity(ImageBrowseActivity.class, i).setup().get();
        HackyViewPager pager = a.findViewById(R.id.common_image_browse_viewpage);
        assertEquals("1/3", indicator(a));
        TouchImageView still = page(a);
        PhotoView photo = still.findViewById(R.id.common_image);
        TestEnv.waitFor(() -> photo.getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // A loaded still image can zoom, and the GIF view stays hidden.
        assertTrue(photo.canZoom());
        assertEquals(View.GONE, still.findViewById(R.id.common_img_gif).getVisibility());

        pager.setCurrentItem(2, false);
        TestEnv.idleNow();
        PhotoView missing = page(a).findViewById(R.id.common_image);
        TestEnv.waitFor(() -> missing.getDrawable() != null, 10000);
        // The missing image ends with a drawable that cannot zoom, and its loading indicator is
        // hidden.
        assertFalse(missing.canZoom());
        assertEquals(View.GONE, page(a).findViewById(R.id.common_img_loading).getVisibility());

        pager.setCurrentItem(3, false);
        TestEnv.idleNow();
        assertEquals("3/3", indicator(a));
        TouchImageView gifPage = page(a);
        ImageView gif = gifPage.findViewById(R.id.common_img_gif);
        // The GIF appears in its own view once loaded, with the still view and loading indicator
        // hidden; a tap on it finishes the viewer.
        TestEnv.waitFor(() -> gif.getVisibility() == View.VISIBLE, 10000);
        assertNotNull(gif.getDrawable());
        assertEquals(View.GONE, gifPage.findViewById(R.id.common_image).getVisibility());
        assertEquals(View.GONE, gifPage.findViewById(R.id.common_img_loading).getVisibility());
        gif.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void closingOrRotatingTheViewerLeavesTheProcessRunning() {
        Intent i = new Intent(app, ImageBrowseActivity.class).putStringArrayListExtra(ImageBrowseActivity.EXTRA_IMAGE_URLS,
                new ArrayList<>(Arrays.asList(server.baseUrl() + "/img/placeholder.png")));
        // recreate mimics a rotation, and destroy closes the viewer afterwards.
        Robolectric.buildActivity(ImageBrowseActivity.class, i).setup().recreate().destroy();
        // Neither step may kill the app's process.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDefaultIconDrawsAtThePlaceholdersBounds() {
        DefaultIconDrawable icon = new DefaultIconDrawable(app);
        icon.setBounds(0, 0, 48, 48);
        Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(b));
        // A visible centre pixel shows the icon drew inside the 48 by 48 bounds.
        assertTrue(Color.alpha(b.getPixel(24, 24)) > 0);
    }
}
