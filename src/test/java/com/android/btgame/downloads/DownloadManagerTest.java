/*
 * Drives the download manager screen, a TittleFragmentActivity opened with the download_fragment
 * tag, over records seeded straight into AppInfoDaoHelper. The section counts asserted below show
 * status 2 landing under 下载中, 4 under 待安装 and 5 under 下载历史. The tall screen qualifier lets the
 * rows be laid out so they can be found by name. Rows and labels are looked up afresh after each
 * change, because a deleted row is expected to read as null.
 */
package com.android.btgame.downloads;

import static com.android.btgame.downloads.GameButtonTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.activity.TittleFragmentActivity;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.stub.ApiServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The download manager: TittleFragmentActivity with the tag "download_fragment". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class DownloadManagerTest {
    private ApiServer server;
    private AppInfoDaoHelper dao;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        // Each test's new Application needs the download service bound again and its old task
        // records cleared.
        TestEnv.startDownloadService();
        dao = AppInfoDaoHelper.getInstance();
    }

    private View manager() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TittleFragmentActivity.class)
                .putExtra("title", "下载管理").putExtra("tag", "download_fragment");
        Activity a = Robolectric.buildActivity(TittleFragmentActivity.class, i).setup().get();
        View list = a.findViewById(R.id.rv_game);
        TestEnv.waitFor(() -> ((XRecyclerView) list).getChildCount() > 1, 10000);
        return list;
    }

    private static View row(View list, String name) {
        return GameButtonTest.row(list, R.id.swipe, name);
    }

    private static String button(View row) {
        // Reads the private field text of the row's rank_ip_bar by reflection.
        return ReflectionHelpers.getField(row.findViewById(R.id.rank_ip_bar), "text");
    }

    @Test
    public void sectionsDeleteOneDeleteSeveralAndPullReloads() throws Exception {
        seed("102", "方块消消乐", "com.stub.xiaoxiaole", 2);
        AppInfo first = seed("101", "星际突围", "com.stub.xingjituwei", 4);
        seed("103", "龙骑远征", "com.stub.longqi", 4);
        seed("104", "农场物语", "com.stub.nongchang", 5);
        // Marks the package installed, so its row's button reads 启动 instead of 安装.
        GameButtonTest.install("com.stub.nongchang", 1);
        // The detail page for 101 stays open to check that deleting from the manager reaches it
        // too: 安装 before, 下载 after.
        SoftDetailActivity detail = GameButtonTest.detail("101");
        assertEquals("安装", GameButtonTest.text(detail));
        View list = manager();
        List<String> texts = TestEnv.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("下载中(1)", "待安装(2)", "下载历史(1)")));
        assertEquals("下载", button(row(list, "方块消消乐")));
        assertEquals("启动", button(row(list, "农场物语")));

        File apk = new File(dao.getApp(first).getSavePath());
        assertTrue(apk.exists());
        // A long click and a confirm delete one app: its row disappears, its saved apk is removed,
        // its dao record is gone and the 待安装 count drops from 2 to 1.
        row(list, "星际突围").findViewById(R.id.soft_item_layout).performLongClick();
        GameButtonTest.confirm();
        TestEnv.waitFor(() -> row(list, "星际突围") == null, 10000);
        assertFalse(apk.exists());
        assertNull(dao.getApp(first));
        assertEquals("下载", GameButtonTest.text(detail));
        assertTrue(TestEnv.texts(list).contains("待安装(1)"));

        // Checking two rows shows the delete bar; deleting the selection removes both, leaving the
        // one status-5 record and nothing in the download list.
        row(list, "方块消消乐").findViewById(R.id.fl_check).performClick();
        row(list, "龙骑远征").findViewById(R.id.fl_check).performClick();
        assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.ll_delete_control).getVisibility());
        list.getRootView().findViewById(R.id.tv_delete_selected).performClick();
        TestEnv.waitFor(() -> row(list, "方块消消乐") == null && row(list, "龙骑远征") == null, 10000);
        assertEquals(1, dao.getAppByStatus(5).size());
        assertNull(dao.getDownloadListApp());

        // A record saved after the screen opened appears once refresh() reloads the list.
        seed("105", "青锋剑影", "com.stub.qingfeng", 4);
        ((XRecyclerView) list).refresh();
        TestEnv.waitFor(() -> row(list, "青锋剑影") != null, 10000);
    }

    @Test
    public void aRowsButtonReadsThePercentageWhileItDownloads() throws Exception {
        seed("102", "方块消消乐", "com.stub.xiaoxiaole", 2);
        View list = manager();
        // 800 ms per chunk keeps the download running long enough to see a bare percentage label;
        // removing the delay lets it finish at 安装.
        server.setChunkDelay(800);
        row(list, "方块消消乐").findViewById(R.id.rank_ip_bar).performClick();
        TestEnv.waitFor(() -> button(row(list, "方块消消乐")).matches("\\d+%"), 15000);
        server.setChunkDelay(0);
        TestEnv.waitFor(() -> "安装".equals(button(row(list, "方块消消乐"))), 20000);
    }

    @Test
    public void aMissingFileFailsAndATapRetries() throws Exception {
        AppInfo info = seed("105", "青锋剑影", "com.stub.qingfeng", 2);
        // The url points at a file the server does not have, so the download ends with the 失败
        // label.
        info.setDownurl(server.baseUrl() + "/files/nope.apk");
        dao.saveApp(info);
        View list = manager();
        row(list, "青锋剑影").findViewById(R.id.rank_ip_bar).performClick();
        TestEnv.waitFor(() -> "失败".equals(button(row(list, "青锋剑影"))), 15000);
        // The request count before the second tap; a higher count afterwards shows the tap sent a
        // new request rather than only changing the label.
        int tries = server.requests("/files/nope.apk");
        row(list, "青锋剑影").findViewById(R.id.rank_ip_bar).performClick();
        TestEnv.waitFor(() -> server.requests("/files/nope.apk") > tries, 15000);
    }

    @Test
    public void theBadgeCountsUnfinishedDownloadsAndASecondSaveUpdates() throws Exception {
        AppInfo info = seed("101", "星际突围", "com.stub.xingjituwei", 3);
        // Saving an existing record again must update it, not add a copy: with statuses 3 and 4
        // the badge counts one, and after 101 switches to 5 the badge reads 0 and two apps count
        // as complete.
        dao.saveApp(info);
        seed("102", "方块消消乐", "com.stub.xiaoxiaole", 4);
        assertEquals(1, dao.getDownloadRedNum());
        info.setAppStatus(5);
        dao.saveApp(info);
        assertEquals(0, dao.getDownloadRedNum());
        assertEquals(2, dao.getCompleteApp().size());
        assertNull(dao.getCompleteEmuApp());
    }
}
