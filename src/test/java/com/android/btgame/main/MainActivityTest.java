/*
 * Robolectric tests of the main screen against a local API server started before each test. They
 * cover the pager's four pages in tab order, the signed init data sent once on first launch, and
 * exit on a second back press. Each test builds a fresh MainActivity. The init test reads the
 * server's counters before acting, so it measures only its own requests.
 */
package com.android.btgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.MainActivity;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.fragment.EmuHotFragment;
import com.android.btgame.fragment.HomeClassifyFragment;
import com.android.btgame.fragment.HomeRankFragment;
import com.android.btgame.fragment.MyGameFragment;
import com.android.btgame.stub.ApiServer;
import com.android.btgame.view.NoScrollViewPager;
import com.oem.a_zshbwwdyb_3146792_game.R;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Server from TestEnv.startServer, read for its accepted-init and per-path request counters.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @Test
    public void homeOpensWithFourPagesInTabOrder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager vp = activity.findViewById(R.id.main_vp);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) vp.getAdapter();
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof EmuHotFragment);
        assertTrue(adapter.getItem(1) instanceof HomeClassifyFragment);
        assertTrue(adapter.getItem(2) instanceof HomeRankFragment);
        assertTrue(adapter.getItem(3) instanceof MyGameFragment);
        // Tapping the rank tab must select pager item 2, the index where HomeRankFragment sits in
        // the adapter order checked above.
        activity.findViewById(R.id.ll_tab_rank).performClick();
        assertEquals(2, vp.getCurrentItem());
    }

    @Test
    public void firstLaunchSubmitsTheSignedInitDataAndALaunchedAppSendsNone() throws Exception {
        // Snapshot of the accepted count, so waiting for accepted + 1 counts only this launch's
        // init and not earlier ones.
        int accepted = server.initAccepted();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The init submission runs asynchronously, so the test polls the counter with a 10000
        // budget instead of asserting at once.
        TestEnv.waitFor(() -> server.initAccepted() == accepted + 1, 10000);

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SoftDetailActivity.class)
                .putExtra("appid", "101").putExtra("appname", "星际突围");
        // A detail screen is opened before the second launch; after that, the test expects a new
        // MainActivity to send no /api/init request at all.
        Robolectric.buildActivity(SoftDetailActivity.class, detail).setup();
        int inits = server.requests("/api/init");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives any init request 500 of idle time to reach the server, so an unwanted one would
        // show up in the comparison below.
        TestEnv.idle(500);
        assertEquals(inits, server.requests("/api/init"));
    }

    @Test
    public void secondBackPressWithinTheWindowExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press must not finish the activity; it only shows the exit hint as a
        // toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestEnv.idleNow();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.warn_exit_hint), ShadowToast.getTextOfLatestToast());
        // A second press straight after, inside the window, must finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
