/*
 * Drives SoftDetailActivity through Robolectric against the local ApiServer: header, tabs and
 * badges, the home tab's lists, the H5 path, the no-data retry, tag search, favourite and share,
 * back navigation, desktop shortcuts and downloading, plus a few adapter and AppUtils helpers.
 * setUp writes the server's address into the app's settings for each test's Application. open
 * builds the activity with appid and appname extras and runs it to resumed; loaded then waits
 * until the detail view turns visible, which marks the data as bound.
 */
package com.android.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.MainActivity;
import com.android.btgame.activity.SearchActivity;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.adapter.SoftDetailPagerAdapter;
import com.android.btgame.adapter.StrategyAdapter;
import com.android.btgame.common.AppCache;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.fragment.SoftDetailHomeFragment;
import com.android.btgame.common.Constants;
import com.android.btgame.model.StrategyInfo;
import com.android.btgame.net.ApiClient;
import com.android.btgame.stub.ApiServer;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.AssetUtil;
import com.android.btgame.view.ItemProgress;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoftDetailActivityTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    private SoftDetailActivity open(String id) {
        // The appname extra is only the id behind a fixed prefix, so assertions on the shown name
        // prove it came from the server, not from the intent.
        Intent i = new Intent(app, SoftDetailActivity.class).putExtra("appid", id).putExtra("appname", "名" + id);
        return Robolectric.buildActivity(SoftDetailActivity.class, i).setup().get();
    }

    private SoftDetailActivity loaded(String id) throws Exception {
        SoftDetailActivity a = open(id);
        // Fails with an AssertionError after ten seconds; tests that expect the load to fail use
        // open and wait on no_data instead.
        TestEnv.waitFor(() -> a.findViewById(R.id.soft_detail_view).getVisibility() == View.VISIBLE, 10000);
        return a;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void openingAGameShowsHeaderAndTabsWithBadges() throws Exception {
        SoftDetailActivity a = loaded("101");
        assertEquals("星际突围", text(a.findViewById(R.id.soft_name)));
        RatingBar rating = a.findViewById(R.id.soft_rating_bar);
        // Together these fix the stars at 45 of 50 steps, nine tenths of the bar.
        assertEquals(50, rating.getMax());
        assertEquals(45, rating.getProgress());
        assertEquals("1万+次下载 | 12.5M", text(a.findViewById(R.id.bottom_left)));
        assertEquals(Arrays.asList("射击", "太空"), TestEnv.texts(a.findViewById(R.id.tagView)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_is_gift).getVisibility());
        // TestEnv.texts lists texts in layout order, so each tab label is followed by its badge
        // count when it has one; the home tab has none.
        assertEquals(Arrays.asList(a.getString(R.string.detail_home), a.getString(R.string.detail_comment), "2",
                a.getString(R.string.detail_find), "1", a.getString(R.string.detail_gift), "2",
                a.getString(R.string.detail_strategy), "1", a.getString(R.string.detail_action), "1"),
                TestEnv.texts(a.findViewById(R.id.must_install_tab)));
        // Gives the pager's fragments time for their own requests to post back before their texts
        // are read.
        TestEnv.idle(300);
        assertTrue(TestEnv.texts(a.viewPager).containsAll(Arrays.asList("风行者", "小白", "新赛季开启", "周末礼包", "新手入门", "登录有礼")));
        View bar = a.findViewById(R.id.down_bottom_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The download bar shows on page 0, hides on page 1 and returns on page 0, so it follows
        // the current page rather than being hidden once.
        a.viewPager.setCurrentItem(1);
        assertEquals(View.GONE, bar.getVisibility());
        a.viewPager.setCurrentItem(0);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Game 102 has no gift and only the home tab, so tabs without content are left out rather
        // than shown empty.
        SoftDetailActivity plain = loaded("102");
        assertEquals(View.GONE, plain.findViewById(R.id.iv_is_gift).getVisibility());
        assertEquals(Arrays.asList(a.getString(R.string.detail_home)), TestEnv.texts(plain.findViewById(R.id.must_install_tab)));
    }

    @Test
    public void homeTabShowsSummaryShotsAndRelatedGamesThatOpenTheirDetail() throws Exception {
        SoftDetailActivity a = loaded("101");
        View home = ((ViewPager) a.findViewById(R.id.must_viewpager)).getChildAt(0);
        GridView liked = home.findViewById(R.id.soft_detail_favorite);
        GridView vendor = home.findViewById(R.id.soft_detail_favorite2);
        // The two grids get adapters only once their own requests answer.
        TestEnv.waitFor(() -> liked.getAdapter() != null && vendor.getAdapter() != null, 10000);
        assertTrue(text(home.findViewById(R.id.summary_soft)).contains("驾驶你的战舰"));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.horizontal_layout)).getAdapter().getItemCount());
        TestEnv.idle(300);
        assertEquals(Arrays.asList("星际突围", "龙骑远征", "青锋剑影"), TestEnv.texts(liked));
        assertEquals(Arrays.asList("星际突围", "方块消消乐", "农场物语"), TestEnv.texts(vendor));
        // The second item of the vendor grid is game 102; clicking its logo must start another
        // SoftDetailActivity for that id.
        vendor.getChildAt(1).findViewById(R.id.iv_soft_logo).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SoftDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("appid"));
    }

    @Test
    public void peopleAlsoLikeShowsFourAtATimeAndChangeWrapsAround() throws Exception {
        SoftDetailActivity a = loaded("101");
        SoftDetailHomeFragment home = (SoftDetailHomeFragment) ((SoftDetailPagerAdapter) a.viewPager.getAdapter()).getItem(0);
        View change = home.getView().findViewById(R.id.ll_change);
        GridView liked = home.getView().findViewById(R.id.soft_detail_favorite);
        TestEnv.waitFor(() -> liked.getAdapter() != null, 10000);
        assertEquals(View.GONE, change.getVisibility());
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            AppInfo info = new AppInfo();
            info.setName("g" + i);
            apps.add(info);
        }
        // Called directly on the main thread, replacing what the server sent with g1 to g6; the
        // link was hidden for the server's list and shows for these six.
        home.onRelatedAppsLoaded(apps);
        assertEquals(View.VISIBLE, change.getVisibility());
        // Six apps in pages of four: g1 to g4, then g5 and g6 alone, then g1 to g4 again, so the
        // page after the last wraps to the first. Each pass checks and then clicks, so the last
        // click goes unchecked.
        for (List<String> page : Arrays.asList(Arrays.asList("g1", "g2", "g3", "g4"), Arrays.asList("g5", "g6"),
                Arrays.asList("g1", "g2", "g3", "g4"))) {
            TestEnv.idle(100);
            assertEquals(page, TestEnv.texts(liked));
            change.performClick();
        }
    }

    @Test
    public void anH5GameOpensInsteadOfDownloadingAndItsTagsDoNotSearch() throws Exception {
        // Game 301 is an H5 game: the button carries the open label from the start and its counter
        // line uses its own suffix.
        SoftDetailActivity a = loaded("301");
        ItemProgress button = a.findViewById(R.id.down_progress_bar);
        assertEquals(a.getString(R.string.download_open), label(button));
        assertTrue(text(a.findViewById(R.id.bottom_left)).endsWith("次启动"));
        // Tapping shows a toast instead of starting a download, and tapping a tag starts no
        // activity, unlike tag clicks on game 101.
        button.performClick();
        TestEnv.idle(50);
        assertEquals("H5！", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) a.findViewById(R.id.tagView)).getChildAt(0).performClick();
        TestEnv.idle(50);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noServerShowsNoDataAndTappingRetriesOnceItAnswers() throws Exception {
        // Points the API host at port 9 on loopback, where the test expects no answer;
        // ApiClient.reset makes the client use this host.
        Constants.URL_BASE_HOST = "http://127.0.0.1:9";
        ApiClient.reset();
        SoftDetailActivity a = open("101");
        View noData = a.findViewById(R.id.no_data);
        TestEnv.waitFor(() -> noData.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, a.findViewById(R.id.soft_detail_view).getVisibility());
        TestEnv.startServer();
        noData.performClick();
        // Both checks run before any idling, so the tap swaps no_data for the progress bar
        // synchronously, before the retried request answers.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        TestEnv.waitFor(() -> a.findViewById(R.id.soft_detail_view).getVisibility() == View.VISIBLE, 10000);
        assertEquals("星际突围", text(a.findViewById(R.id.soft_name)));

        // An id the server does not know also ends on no_data, not on an empty detail page.
        SoftDetailActivity unknown = open("999");
        TestEnv.waitFor(() -> unknown.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void tagOpensSearchFavouriteAndShareNeedLoginBackGoesHome() throws Exception {
        SoftDetailActivity a = loaded("101");
        ((ViewGroup) a.findViewById(R.id.tagView)).getChildAt(1).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("太空", search.getStringExtra("key_soft_tag"));
        for (int id : new int[]{R.id.down_favorite, R.id.down_share}) {
            // Cleared each pass so the toast read below comes from this click, not the previous
            // one.
            ShadowToast.reset();
            a.findViewById(id).performClick();
            TestEnv.idle(50);
            assertEquals("未登录！", ShadowToast.getTextOfLatestToast());
        }
        // With no MainActivity built yet, back finishes the detail and starts MainActivity; once
        // one exists, back only finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class).setup();
        SoftDetailActivity b = open("101");
        // Drains every recorded start, so the null check below sees only what onBackPressed
        // starts.
        while (shadowOf(b).getNextStartedActivity() != null) { }
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertEquals(null, shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void createDesktopIconCopiesTheLogoAndPinsAShortcutToThisGame() throws Exception {
        SoftDetailActivity a = loaded("101");
        // Without the storage permission, confirming requests WRITE_EXTERNAL_STORAGE and pins
        // nothing.
        a.findViewById(R.id.detail_create_app).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        TestEnv.waitFor(() -> shadowOf(a).getLastRequestedPermission() != null, 5000);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertTrue(shortcuts.getPinnedShortcuts().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.detail_create_app).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        TestEnv.waitFor(() -> shortcuts.getPinnedShortcuts().size() == 1, 15000);
        File icon = new File(Environment.getExternalStorageDirectory(), "OEM_fba_game/apk/101.png");
        assertTrue(icon.length() > 0);
        // The pinned shortcut's id and intent both carry 101, so the icon reopens this game's
        // detail page.
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("101", pinned.getId());
        assertEquals(SoftDetailActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        assertEquals("101", pinned.getIntent().getStringExtra("appid"));
    }

    @Test
    public void downloadButtonStartsPausesAndResumes() throws Exception {
        SoftDetailActivity a = loaded("101");
        // Binds the download service for this test's Application; 500 ms per chunk then keeps the
        // running state long enough to observe.
        TestEnv.startDownloadService();
        server.setChunkDelay(500);
        ItemProgress button = a.findViewById(R.id.down_progress_bar);
        button.performClick();
        // The running label is a nonzero speed ending in B/s, spaces, then a percentage from 1 to
        // 99; 0% or 100% would not match.
        TestEnv.waitFor(() -> button.getProgress() > 0 && label(button).matches("[1-9].*B/s +[1-9]\\d?%"), 15000);
        button.performClick();
        // A second click pauses: the label becomes 继续 and the progress stays strictly between 0
        // and 100.
        TestEnv.waitFor(() -> label(button).equals("继续"), 15000);
        float paused = button.getProgress();
        assertTrue(paused > 0 && paused < 100);
        // With the delay back at zero the resumed download finishes, ending at the install label
        // with progress 100.
        server.setChunkDelay(0);
        button.performClick();
        TestEnv.waitFor(() -> label(button).equals(a.getString(R.string.download_install)), 15000);
        assertEquals(100f, button.getProgress(), 0.01);
        // A new activity for the same game reads the install label right after loading, so the
        // finished state outlives the activity that downloaded it.
        ItemProgress again = loaded("101").findViewById(R.id.down_progress_bar);
        assertEquals(a.getString(R.string.download_install), label(again));
    }

    @Test
    public void aStrategyRowReusedForAnItemWithNoContentShowsNoOldText() {
        StrategyInfo full = new StrategyInfo();
        full.setContent("<b>攻略</b>");
        app.setTheme(R.style.AppTheme);
        StrategyAdapter adapter = new StrategyAdapter(Arrays.asList(full, new StrategyInfo()), app, true);
        // A null parent is passed, since the holder is bound by hand and never attached to a list.
        StrategyAdapter.ViewHolder h = adapter.onCreateViewHolder(null, 0);
        // The content is HTML: <b>攻略</b> shows as the plain text 攻略.
        adapter.onBindViewHolder(h, 0);
        assertEquals("攻略", text(h.itemView.findViewById(R.id.tv_strategy_content)));
        // Rebinding the same holder to an item whose content was never set must clear the text,
        // not keep the previous item's.
        adapter.onBindViewHolder(h, 1);
        assertEquals("", text(h.itemView.findViewById(R.id.tv_strategy_content)));
    }

    @Test
    public void theDeviceIdStaysTheSameWhicheverCopyIsLeft() {
        String id = AppUtils.resolveDeviceId(app);
        assertTrue(id.matches("[0-9a-f-]{36}"));
        assertEquals(id, AppUtils.resolveDeviceId(app));
        // With the cached copy cleared, the same id still comes back.
        AppCache.saveDeviceId(app, null);
        assertEquals(id, AppUtils.resolveDeviceId(app));
        AppCache.saveDeviceId(app, null);
        // The delete must succeed, so the id file under OEM_fba_game/.libs exists by now; with it
        // and the cached copy both gone the same id is still expected, and asking twice checks
        // that it stays fixed.
        assertTrue(AssetUtil.getFile("OEM_fba_game", ".libs", "lib.bat").delete());
        assertEquals(id, AppUtils.resolveDeviceId(app));
        assertEquals(id, AppUtils.resolveDeviceId(app));
    }

    @Test
    public void currentDateReadsYearMonthDayAndAMissingFileReadsEmpty() {
        Calendar c = Calendar.getInstance();
        // Year modulo 100, 1-based month and day, each padded to two digits, giving six digits.
        assertEquals(String.format("%02d%02d%02d", c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH)), AppUtils.getCurrentDate());
        assertEquals("", AppUtils.readFileString(new File(app.getCacheDir(), "missing")));
    }

    private static String label(ItemProgress p) {
        // Reads ItemProgress's private field text by reflection, so renaming that field breaks
        // every label check.
        return ReflectionHelpers.getField(p, "text");
    }
}
