/*
 * Robolectric tests for the home screen's 'my games' page and its list adapter. The first test
 * starts empty, seeds two Android games, an emulator game with its rom folder and an H5 game, then
 * checks the tab counts, opening a row and long-press deletion. The second test calls
 * TingWanMyGameAdapter directly with a header set, to check how adapter positions map to list
 * indexes.
 */
package com.android.btgame.downloads;

import static com.android.btgame.downloads.GameButtonTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.MainActivity;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.adapter.TingWanMyGameAdapter;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My games: page 3 of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MyGameTest {

    @Before
    public void setUp() throws Exception {
        // Started so the seeded games can resolve against the stub API.
        TestEnv.startServer();
    }

    @Test
    public void tabsWithCountsOpenDeleteAndEmpty() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = home.findViewById(R.id.main_vp);
        home.findViewById(R.id.ll_tab_mine).performClick();
        // Tapping the mine tab with no records shows the empty view ll_empt. Its button
        // btn_grab_moppet returns the pager to page 0.
        TestEnv.idle(300);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_empt).getVisibility());
        home.findViewById(R.id.btn_grab_moppet).performClick();
        assertEquals(0, pages.getCurrentItem());

        AppInfo first = seed("101", "星际突围", "com.stub.xingjituwei", 4);
        seed("103", "龙骑远征", "com.stub.longqi", 4);
        AppInfo emu = new AppInfo();
        emu.setId("201");
        emu.setName("拳霸街头");
        emu.setSourceurl("quanba");
        emu.setDownurl("x/quanba.zip");
        emu.setIsEmu(true);
        emu.setMoniqileixing("fba");
        // Status 5 plus an existing OEM_fba_game/fba/quanba folder make this emulator game count
        // on the page even with no apk.
        emu.setAppStatus(5);
        new File(Environment.getExternalStorageDirectory(), "OEM_fba_game/fba/quanba").mkdirs();
        AppInfo h5 = new AppInfo();
        h5.setId("301");
        h5.setName("跳跳球");
        h5.setIsh5(true);
        AppInfoDaoHelper.getInstance().saveApp(emu);
        AppInfoDaoHelper.getInstance().saveApp(h5);
        // Tapping the tab again reloads the page from the database. The tabs appear once games
        // exist.
        home.findViewById(R.id.ll_tab_mine).performClick();
        View tabs = home.findViewById(R.id.my_game_tab);
        View games = home.findViewById(R.id.my_game_viewpager);
        TestEnv.waitFor(() -> tabs.getVisibility() == View.VISIBLE, 5000);
        // Each tab title is followed by its count: two Android games from seed, one emulator game,
        // one H5 game.
        assertEquals(List.of("安卓游戏", "2", "模拟器游戏", "1", "H5游戏", "1"), TestEnv.texts(tabs));

        GameButtonTest.row(games, R.id.soft_item_layout, "星际突围").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SoftDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("appid"));

        // A long press asks for confirmation. Confirming removes the record, drops the Android
        // count to 1 and removes the row.
        GameButtonTest.row(games, R.id.soft_item_layout, "星际突围").performLongClick();
        GameButtonTest.confirm();
        TestEnv.waitFor(() -> TestEnv.texts(tabs).get(1).equals("1"), 5000);
        assertNull(AppInfoDaoHelper.getInstance().getApp(first));
        assertNull(GameButtonTest.row(games, R.id.soft_item_layout, "星际突围"));
    }

    @Test
    public void withAHeaderTheLastRowShowsTheLastGameAndReportsItsIndex() {
        AppInfo a = new AppInfo(), b = new AppInfo();
        a.setName("甲");
        b.setName("乙");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TingWanMyGameAdapter adapter = new TingWanMyGameAdapter(new ArrayList<>(List.of(a, b)), host);
        // With a header in slot 0, adapter position 2 is the second game.
        adapter.setHeaderView(new View(host));
        int[] clicked = {-1};
        adapter.setOnItemActionListener(new TingWanMyGameAdapter.OnItemActionListener() {
            public void onItemClick(View view, int position) {
                clicked[0] = position;
            }

            public void onItemLongClick(View view, int position) {
            }
        });
        // The parent is a bare FrameLayout, because only the item view's contents are checked.
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(host), TingWanMyGameAdapter.TYPE_ITEM);
        adapter.onBindViewHolder(h, 2);
        // tv_rank shows 2, the 1-based place of game 乙.
        assertEquals(List.of("2", "乙"), List.of(((TextView) h.itemView.findViewById(R.id.tv_rank)).getText().toString(),
                ((TextView) h.itemView.findViewById(R.id.tv_item_app_name)).getText().toString()));
        h.itemView.findViewById(R.id.soft_item_layout).performClick();
        // The click reports index 1 in the game list, not adapter position 2.
        assertEquals(1, clicked[0]);
    }
}
