/*
 * Robolectric tests for the home screen's four pager pages and tab bar, and for the category
 * screens the classify page opens. Each test starts the stub server and then builds MainActivity
 * through start(), because page() looks up fragments on that activity. Failure paths call
 * pointAtClosedPort so requests fail, then TestEnv.startServer() to restore the stub before
 * tapping no_data. Paging is driven by large scrollBy calls followed by TestEnv.idle, and
 * server.requests("/api/hot/down") shows how many page loads were sent. remakeView detaches and
 * reattaches a fragment so its view is rebuilt while the instance stays. The rank tests also read
 * and seed AppCache.
 */
package com.android.btgame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.EmuGameListActivity;
import com.android.btgame.activity.MainActivity;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.activity.TittleFragmentActivity;
import com.android.btgame.adapter.TingWanSubjectAdapter;
import com.android.btgame.common.AppCache;
import com.android.btgame.common.Constants;
import com.android.btgame.fragment.EmuClassifyFragment;
import com.android.btgame.fragment.EmuHotFragment;
import com.android.btgame.fragment.HomeClassifyFragment;
import com.android.btgame.fragment.HomeRankFragment;
import com.android.btgame.fragment.MyGameFragment;
import com.android.btgame.model.HomeSubjectInfo;
import com.android.btgame.net.ApiClient;
import com.android.btgame.stub.ApiServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The home screen's game, classify and rank tabs, the tab bar and the screens the classify tab opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Stub server, reassigned only in setUp. Later startServer calls only restore the URL, and the
     * request counts still come from this field.
     */
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    private void start() {
        // setup() runs the full lifecycle, so the pager's fragments exist once this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first fragment of this type held by the activity, or fails with an
     * AssertionError.
     */
    private Fragment page(Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Points the app at a port where nothing listens; TestEnv.startServer() points it back. */
    private static void pointAtClosedPort() throws Exception {
        // Binds a free port and closes it at once, so nothing listens there by the time requests
        // are sent.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.URL_BASE_HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        // The client is reset, so the next requests are built with the new base URL.
        ApiClient.reset();
    }

    private static String bar(View root, int id) {
        // Reads the progress bar's private "text" field, as GameButtonTest.text does for the
        // detail button.
        return ReflectionHelpers.getField(root.findViewById(id), "text");
    }

    @Test
    public void tabBarShowsEachPageAndLightsItsTab() throws Exception {
        start();
        int[] tabs = {R.id.ll_tab_classify, R.id.ll_tab_rank, R.id.ll_tab_mine, R.id.ll_tab_game};
        // Tab i must select page pages[i], so the order also checks that going back to tab 0
        // works.
        int[] pages = {1, 2, 3, 0};
        Class<?>[] types = {EmuHotFragment.class, HomeClassifyFragment.class, HomeRankFragment.class, MyGameFragment.class};
        ViewGroup tabBar = activity.findViewById(R.id.ll_tab);
        ViewPager pager = activity.findViewById(R.id.main_vp);
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            TestEnv.idle(0);
            assertEquals(pages[i], pager.getCurrentItem());
            for (int p = 0; p < 4; p++) {
                // Only the current page's fragment has a true user-visible hint.
                assertEquals(p == pages[i], page(types[p]).getUserVisibleHint());
                ViewGroup tab = (ViewGroup) tabBar.getChildAt(p);
                // The current tab's icon and label are disabled and the other tabs' are enabled.
                // Disabling is how the tab bar lights the selected tab.
                assertEquals(p != pages[i], tab.getChildAt(0).isEnabled());
                assertEquals(p != pages[i], tab.getChildAt(1).isEnabled());
            }
        }
    }

    @Test
    public void gameTabShowsHeaderAndPagesAndOpensDetail() throws Exception {
        start();
        View hot = page(EmuHotFragment.class).getView();
        XRecyclerView list = hot.findViewById(R.id.rv_game);
        // Header count read once. Item counts below are headers, games, plus one extra row that
        // stays constant.
        int heads = list.getHeaders_includingRefreshCount();
        // Page 1 holds five games.
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == heads + 5 + 1
                && TestEnv.texts(list).contains("钢铁突击队"), 10000);
        // "They are playing" 203, 101, 205; tips 102, 204; the ads.
        assertTrue(TestEnv.texts(list).containsAll(Arrays.asList("疾风战机", "星际突围", "群雄逐鹿", "方块消消乐")));
        // Both ad images are shown once the page loads.
        assertEquals(View.VISIBLE, hot.findViewById(R.id.iv_top_ad).getVisibility());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.iv_bottom_ad).getVisibility());
        int downs = server.requests("/api/hot/down");
        // Page 2 has the other five games, page 3 none: the footer says so and no more is asked.
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 100000);
            TestEnv.idle(300);
        }
        // Three scrolls send only two more requests, so the empty third page ends paging.
        assertEquals(downs + 2, server.requests("/api/hot/down"));
        assertEquals(heads + 10 + 1, list.getAdapter().getItemCount());
        assertTrue(TestEnv.texts(list).contains("没有更多了"));
        // A refresh shows page 1 alone, and paging on repeats no row.
        list.refresh();
        // Refresh sends one request, collapses the refresh header to height 0 and drops the
        // appended page.
        TestEnv.waitFor(() -> server.requests("/api/hot/down") == downs + 3 && list.getChildAt(0).getHeight() == 0
                && list.getAdapter().getItemCount() == heads + 5 + 1, 10000);
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 100000);
            TestEnv.idle(300);
        }
        // Paging after the refresh gives 10 games again. Rows from before the refresh are not kept
        // on top of the new ones.
        assertEquals(heads + 10 + 1, list.getAdapter().getItemCount());
        // Position heads is the first game row: 方块消消乐, id 102.
        list.scrollToPosition(heads);
        TestEnv.idle(100);
        View row = list.findViewHolderForAdapterPosition(heads).itemView;
        assertEquals("方块消消乐", ((TextView) row.findViewById(R.id.soft_name)).getText().toString());
        row.findViewById(R.id.soft_item_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoftDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("appid"));
    }

    @Test
    public void aFingerPullAtTheTopRefreshesTheList() throws Exception {
        start();
        XRecyclerView list = page(EmuHotFragment.class).getView().findViewById(R.id.rv_game);
        int heads = list.getHeaders_includingRefreshCount();
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == heads + 5 + 1, 10000);
        int downs = server.requests("/api/hot/down");
        long t = SystemClock.uptimeMillis();
        // Presses at y=10 and drags in 20 px steps to y=410 at the top of the list. Lifting there
        // should start a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 410; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
        assertTrue(TestEnv.texts(list).contains("正在刷新..."));
        // The pull sends one request, and the refreshing text goes away when it returns.
        TestEnv.waitFor(() -> server.requests("/api/hot/down") == downs + 1 && !TestEnv.texts(list).contains("正在刷新..."), 10000);
    }

    @Test
    public void classifyTabRetriesAfterFailureAndOpensCategoryScreens() throws Exception {
        // Set before start, so the first category load fails and shows no_data.
        pointAtClosedPort();
        start();
        activity.findViewById(R.id.ll_tab_classify).performClick();
        View classify = page(EmuClassifyFragment.class).getView();
        TestEnv.waitFor(() -> classify.findViewById(R.id.no_data).isShown(), 10000);
        TestEnv.startServer();
        // With the stub back, tapping no_data retries the load.
        classify.findViewById(R.id.no_data).performClick();
        ListView list = classify.findViewById(R.id.lv_list);
        // Two category rows.
        TestEnv.waitFor(() -> list.getChildCount() == 2, 10000);
        // The first row shows its name, game count, the "all" link and three games.
        assertEquals(Arrays.asList("街机游戏", "4款", "全部 >", "拳霸街头", "铁拳风云", "疾风战机"), TestEnv.texts(list.getChildAt(0)));
        // The second category has fewer games, so its second game slot is INVISIBLE rather than
        // GONE, which keeps the row layout.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.ll_game_two).getVisibility());

        // One child or none: the category's own list.
        list.getChildAt(1).findViewById(R.id.ll_all_game).performClick();
        Intent games = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmuGameListActivity.class.getName(), games.getComponent().getClassName());
        EmuGameListActivity gameList = Robolectric.buildActivity(EmuGameListActivity.class, games).setup().get();
        TestEnv.waitFor(() -> TestEnv.texts(gameList.findViewById(R.id.rv_game)).contains("群雄逐鹿"), 10000);
        // The list screen's title comes from the category that was tapped.
        assertEquals("经典怀旧", ((TextView) gameList.findViewById(R.id.tv_title)).getText().toString());

        // 10 街机游戏 has two children: a tab for each, each with its games.
        list.getChildAt(0).findViewById(R.id.ll_all_game).performClick();
        Intent tabbed = shadowOf(activity).getNextStartedActivity();
        assertEquals(TittleFragmentActivity.class.getName(), tabbed.getComponent().getClassName());
        TittleFragmentActivity tabs = Robolectric.buildActivity(TittleFragmentActivity.class, tabbed).setup().get();
        assertEquals(Arrays.asList("格斗", "射击"), TestEnv.texts(tabs.findViewById(R.id.bt_tab)));
        ViewPager pager = tabs.findViewById(R.id.bt_viewpager);
        TestEnv.waitFor(() -> TestEnv.texts(pager.getChildAt(0)).containsAll(Arrays.asList("拳霸街头", "铁拳风云")), 10000);
        ((ViewGroup) ((ViewGroup) tabs.findViewById(R.id.bt_tab)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        TestEnv.waitFor(() -> pager.getChildCount() > 1 && TestEnv.texts(pager.getChildAt(1)).contains("钢铁突击队"), 10000);

        // A new view of the tabs page: the same two tabs, the first one's games shown again.
        remakeView(tabs.getSupportFragmentManager(), tabs.getSupportFragmentManager().findFragmentById(R.id.fl_content));
        // Rebuilding the view must not add tabs a second time.
        assertEquals(Arrays.asList("格斗", "射击"), TestEnv.texts(tabs.findViewById(R.id.bt_tab)));
        ViewPager again = tabs.findViewById(R.id.bt_viewpager);
        TestEnv.waitFor(() -> again.getChildCount() > 0 && TestEnv.texts(again).contains("拳霸街头"), 10000);
    }

    private static void remakeView(FragmentManager fm, Fragment f) {
        // commitNow makes both steps take effect before the next line runs.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
    }

    @Test
    public void rankTabShowsColumnsWithTopThreeAndHeaderBarsDownload() throws Exception {
        // Needed because a rank bar below starts a real download.
        TestEnv.startDownloadService();
        start();
        activity.findViewById(R.id.ll_tab_rank).performClick();
        View rank = page(HomeRankFragment.class).getView();
        ViewGroup tabStrip = (ViewGroup) ((ViewGroup) rank.findViewById(R.id.emu_tab)).getChildAt(0);
        TestEnv.waitFor(() -> tabStrip.getChildCount() == 3, 10000);
        assertEquals(Arrays.asList("热门榜", "新游榜", "街机榜"), TestEnv.texts(tabStrip));
        ViewPager pager = rank.findViewById(R.id.emu_viewpager);
        // The first column shows the shipped copy before the server answers, then keeps the answer.
        TestEnv.waitFor(() -> pager.getChildCount() > 0 && pager.getChildAt(0).findViewById(R.id.tv_name_one) != null, 10000);
        View first = pager.getChildAt(0);
        // Rows 1 to 3 are the top-three layout and row 4 is a plain row, with ranks and names in
        // order.
        assertEquals(Arrays.asList("1", "方块消消乐", "2", "拳霸街头", "3", "疾风战机", "4", "钢铁突击队"),
                TestEnv.texts(first).subList(0, 8));
        // Waiting for the saved answer makes sure the tap below uses the answer's data.
        TestEnv.waitFor(() -> AppCache.getRankJson(activity) != null, 10000);
        first.findViewById(R.id.rank_ip_bar_one).performClick();
        String install = activity.getString(R.string.download_install);
        // The bar starts downloading and reads the install label when done. The stub also records
        // the apk request.
        TestEnv.waitFor(() -> install.equals(bar(first, R.id.rank_ip_bar_one)), 15000);
        assertTrue(server.requests("/files/com.stub.xiaoxiaole.apk") > 0);

        tabStrip.getChildAt(1).performClick();
        // Tapping a column tab turns the pager to that column.
        assertEquals(1, pager.getCurrentItem());
        TestEnv.waitFor(() -> pager.getChildCount() > 1
                && TestEnv.texts(pager.getChildAt(1)).containsAll(Arrays.asList("群雄逐鹿", "钢铁突击队", "疾风战机")), 10000);
    }

    @Test
    public void rankAnswerAfterItsViewIsGoneKeepsTheScreenAndNewViewsShowTheColumnsOnce() throws Exception {
        pointAtClosedPort();
        start();
        Fragment rank = page(HomeRankFragment.class);
        View retry = rank.getView().findViewById(R.id.no_data);
        // The first load fails on the closed port, so retry is shown.
        TestEnv.waitFor(() -> retry.getVisibility() == View.VISIBLE, 10000);
        TestEnv.startServer();
        // The fragment is detached before the retry, so the answer arrives while it has no view.
        activity.getSupportFragmentManager().beginTransaction().detach(rank).commitNow();
        retry.performClick();
        TestEnv.waitFor(() -> AppCache.getCache(activity) != null, 10000);
        TestEnv.idle(200);
        // The late answer is saved and the activity keeps running.
        assertFalse(activity.isFinishing());
        activity.getSupportFragmentManager().beginTransaction().attach(rank).commitNow();
        // Pass 0 checks the view made by attach. Pass 1 rebuilds the view, and each pass must show
        // exactly three column tabs.
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                remakeView(activity.getSupportFragmentManager(), rank);
            }
            ViewGroup tabStrip = (ViewGroup) ((ViewGroup) rank.getView().findViewById(R.id.emu_tab)).getChildAt(0);
            assertEquals(Arrays.asList("热门榜", "新游榜", "街机榜"), TestEnv.texts(tabStrip));
            ViewPager pager = rank.getView().findViewById(R.id.emu_viewpager);
            TestEnv.waitFor(() -> pager.getChildCount() > 0 && pager.getChildAt(0).findViewById(R.id.tv_name_one) != null, 10000);
        }
    }

    @Test
    public void rankFirstColumnShowsSavedCacheNotTheAnswer() throws Exception {
        // Three games in a different order from the server's answer, to tell them apart.
        String cached = "{\"list\":[{\"id\":\"105\",\"name\":\"青锋剑影\",\"sourceurl\":\"a\"},"
                + "{\"id\":\"104\",\"name\":\"农场物语\",\"sourceurl\":\"b\"},{\"id\":\"101\",\"name\":\"星际突围\",\"sourceurl\":\"c\"}]}";
        AppCache.saveRankJson(RuntimeEnvironment.getApplication(), cached);
        start();
        View rank = page(HomeRankFragment.class).getView();
        ViewPager pager = rank.findViewById(R.id.emu_viewpager);
        // Waits until the server's answer replaces the saved json.
        TestEnv.waitFor(() -> !cached.equals(AppCache.getRankJson(activity)), 10000);
        TestEnv.idle(200);
        // The first column still shows the cached list loaded at start, not the new answer.
        assertEquals(Arrays.asList("1", "青锋剑影", "2", "农场物语", "3", "星际突围"), TestEnv.texts(pager.getChildAt(0)));
    }

    @Test
    public void failedFirstLoadsRetryOnNoDataAndFailedMoreEndsTheList() throws Exception {
        pointAtClosedPort();
        start();
        View hot = page(EmuHotFragment.class).getView();
        View rank = page(HomeRankFragment.class).getView();
        // Both pages fail their first load on the closed port and show no_data.
        TestEnv.waitFor(() -> hot.findViewById(R.id.no_data).isShown() && rank.findViewById(R.id.no_data).isShown(), 10000);
        TestEnv.startServer();
        hot.findViewById(R.id.no_data).performClick();
        rank.findViewById(R.id.no_data).performClick();
        XRecyclerView list = hot.findViewById(R.id.rv_game);
        int heads = list.getHeaders_includingRefreshCount();
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == heads + 5 + 1
                && TestEnv.texts(rank.findViewById(R.id.emu_tab)).size() == 3, 10000);
        // The header section 大家都在玩 appears once the retry succeeds.
        assertTrue(TestEnv.texts(list).contains("大家都在玩"));
        int downs = server.requests("/api/hot/down");
        // Closing the port again makes the next page load fail.
        pointAtClosedPort();
        TestEnv.waitFor(() -> {
            list.scrollBy(0, 100000);
            return TestEnv.texts(list).contains("没有更多了");
        }, 10000);
        TestEnv.startServer();
        list.scrollBy(0, 100000);
        TestEnv.idle(300);
        // Once the list has ended, scrolling sends no request and adds no rows.
        assertEquals(downs, server.requests("/api/hot/down"));
        assertEquals(heads + 5 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void rankFirstColumnPagesOnFromItsShippedCopyWithoutRepeats() throws Exception {
        start();
        ViewPager pager = page(HomeRankFragment.class).getView().findViewById(R.id.emu_viewpager);
        TestEnv.waitFor(() -> pager.getChildCount() > 0 && AppCache.getRankJson(activity) != null, 10000);
        XRecyclerView list = pager.getChildAt(0).findViewById(R.id.rv_game);
        List<String> names = new ArrayList<>();
        // Pages on until the footer shows, with at most four scrolls.
        for (int i = 0; i < 4 && !TestEnv.texts(list).contains("没有更多了"); i++) {
            list.scrollBy(0, 100000);
            TestEnv.idle(300);
        }
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            TestEnv.idle(0);
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            // Top-three rows hold up to three names, and plain rows hold one in soft_name.
            for (int id : new int[] {R.id.tv_name_one, R.id.tv_name_two, R.id.tv_name_there, R.id.soft_name}) {
                if (row.findViewById(id) != null) {
                    names.add(((TextView) row.findViewById(id)).getText().toString());
                }
            }
        }
        // Ten names, all different. The shipped copy and later pages must not overlap.
        assertEquals(names.toString(), 10, new HashSet<>(names).size());
        assertEquals(10, names.size());
    }

    @Test
    public void aSubjectRowReusedForFewerImagesShowsNoneOfTheOldOnes() {
        HomeSubjectInfo.TuijianBean three = new HomeSubjectInfo.TuijianBean(), one = new HomeSubjectInfo.TuijianBean();
        three.setImages(new String[] {"/a.png", "/b.png", "/c.png"});
        one.setImages(new String[] {"/a.png"});
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TingWanSubjectAdapter adapter = new TingWanSubjectAdapter(a, Arrays.asList(three, one, new HomeSubjectInfo.TuijianBean()));
        // The parent is null here.
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(null, 0);
        // shown[p] is how many of the three image views must have a drawable after binding item p.
        int[] ids = {R.id.iv_soft_logo_one, R.id.iv_soft_logo_two, R.id.iv_soft_logo_three}, shown = {3, 1, 0};
        for (int p = 0; p < 3; p++) {
            adapter.onBindViewHolder(h, p);
            for (int i = 0; i < 3; i++) {
                // Image views beyond the item's image count must have no drawable left from the
                // earlier bind.
                assertEquals(i < shown[p], ((ImageView) h.itemView.findViewById(ids[i])).getDrawable() != null);
            }
        }
    }
}
