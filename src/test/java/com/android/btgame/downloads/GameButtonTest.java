/*
 * Robolectric tests walk the detail screen's progress button through download, pause, resume,
 * install and launch, then through the emulator path, where a plugin is fetched and a rom archive
 * is unzipped. They also cover an outdated plugin and a broken archive. setUp starts the stub API
 * server and the download service before every test. The static helpers open a detail screen for
 * an id, read the button's label, tap it, and poll until the label matches or an activity with a
 * given action has started. seed writes a game record, and install registers a fake installed
 * package. MyGameTest reuses seed, row and confirm.
 */
package com.android.btgame.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.MainActivity;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.common.Constants;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.stub.ApiServer;
import com.android.btgame.util.ApkInstallUtils;
import com.android.btgame.util.AppActionHelper;
import com.android.btgame.util.AppUtils;
import com.android.btgame.view.PluginInstallDialog;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The progress button of the detail screen, which AppActionHelper drives. */
@RunWith(RobolectricTestRunner.class)
public class GameButtonTest {
    /**
     * Stub server from TestEnv. Tests use it to slow down file chunks and to count requests per
     * path.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // TestEnv.startServer() also points the app back at the stub, which pointAtClosedPort in
        // HomeTabsTest relies on.
        server = TestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
        TestEnv.startDownloadService();
    }

    /**
     * Builds the screen through setup() with the id in the "appid" extra, then waits up to 15 s
     * for the name to appear, so the first tap is not lost.
     */
    static SoftDetailActivity detail(String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SoftDetailActivity.class).putExtra("appid", id);
        SoftDetailActivity a = Robolectric.buildActivity(SoftDetailActivity.class, i).setup().get();
        // The button takes taps once the game is loaded, as its name shows.
        TestEnv.waitFor(() -> ((TextView) a.findViewById(R.id.soft_name)).length() > 0, 15000);
        return a;
    }

    static String text(Activity a) {
        // The label is read from the button's private field "text" by reflection, because the bar
        // is not a TextView.
        return ReflectionHelpers.getField(a.findViewById(R.id.down_progress_bar), "text");
    }

    static void waitText(Activity a, String regex) throws InterruptedException {
        TestEnv.waitFor(() -> text(a).matches(regex), 20000);
    }

    static void tap(Activity a) {
        a.findViewById(R.id.down_progress_bar).performClick();
    }

    /** The next started activity with this action, waiting for it a while, or fails. */
    static Intent started(String action) throws InterruptedException {
        // One-element array, so the lambda can hand the match back out.
        Intent[] found = new Intent[1];
        TestEnv.waitFor(() -> {
            // Takes started activities in order and drops those with other actions. It stops at
            // the first match, so later intents stay queued for the next call. Without a match
            // within 20 s, waitFor fails the test.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = action.equals(i.getAction()) ? i : null;
            }
            return found[0] != null;
        }, 20000);
        return found[0];
    }

    @Test
    public void aZeroTotalGivesZeroPercent() {
        // 50 of 200 gives 25, so the first argument is the total and the second is the part done.
        // A total of 0 must give 0.
        assertEquals(25f, AppActionHelper.calcPercent(200, 50), 0f);
        assertEquals(0f, AppActionHelper.calcPercent(0, 50), 0f);
    }

    /** An Android game's record as a download leaves it; with status 4 its apk is on disk. */
    static AppInfo seed(String id, String name, String pkg, int status) throws Exception {
        AppInfo info = new AppInfo();
        info.setId(id);
        info.setName(name);
        // sourceurl carries the package name, and downurl points at the stub's /files/<pkg>.apk,
        // the path that server.requests counts.
        info.setSourceurl(pkg);
        info.setDownurl(Constants.URL_BASE_HOST + "/files/" + pkg + ".apk");
        info.setAppStatus(status);
        AppInfoDaoHelper.getInstance().saveApp(info);
        if (status == 4) {
            // The apk is named after the game's name, not its package, under OEM_fba_game/apk.
            // createNewFile is asserted, so a file already left there fails the seed.
            File apk = new File(AppUtils.getPublicFilePath("OEM_fba_game/apk", name + ".apk"));
            apk.getParentFile().mkdirs();
            assertTrue(apk.createNewFile());
        }
        return info;
    }

    /** The row of a list under root that shows this name. */
    static View row(View root, int rowId, String name) {
        // Depth-first search that returns the first view with rowId whose texts include name. It
        // returns null when no row matches, as MyGameTest asserts after a delete.
        if (root.getId() == rowId && TestEnv.texts(root).contains(name)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), rowId, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void confirm() {
        // Clicks the confirm button of the most recently shown SweetAlert dialog.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Installs a package with a launcher screen on the host. */
    static void install(String pkg, int version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // versionCode matters, since the plugin tests register version 1 or 3 to get different
        // behaviour.
        info.versionCode = version;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        // A MAIN/LAUNCHER resolve limited to this package, with activity pkg + ".Main", lets the
        // app build a launch intent for it.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    @Test
    public void androidGameDownloadsPausesResumesInstallsAndLaunches() throws Exception {
        // Home is built first so the download badge v_point exists and can be checked while the
        // detail screen downloads.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = home.findViewById(R.id.v_point);
        SoftDetailActivity a = detail("101");
        assertEquals("下载", text(a));
        // An 800 ms delay per chunk keeps the download running long enough to see progress and
        // pause it.
        server.setChunkDelay(800);
        tap(a);
        waitText(a, ".*/s +\\d+%");
        // The badge shows "[1]" while one download runs.
        assertEquals("[1]", TestEnv.texts(badge).toString());
        // A tap during the download pauses it, and the label becomes 继续.
        tap(a);
        waitText(a, "继续");
        // Without the delay, the resumed download finishes quickly and the label turns to 安装.
        server.setChunkDelay(0);
        tap(a);
        waitText(a, "安装");
        assertEquals(View.GONE, badge.getVisibility());

        tap(a);
        // A tap on 安装 starts ACTION_VIEW with the apk MIME type and a file-provider URI under
        // oem_fba_game/apk.
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.oem.a_zshbwwdyb_3146792_game.fileprovider/oem_fba_game/apk/星际突围.apk",
                install.getData().getAuthority() + install.getData().getPath());

        // Once the package is registered, a fresh detail screen for the same game reads 启动, and a
        // tap launches that package.
        install("com.stub.xingjituwei", 1);
        SoftDetailActivity again = detail("101");
        assertEquals("启动", text(again));
        tap(again);
        assertEquals("com.stub.xingjituwei", started(Intent.ACTION_MAIN).getComponent().getPackageName());
    }

    @Test
    public void emulatorGameGetsItsPluginUnzipsAndStartsOnTheRom() throws Exception {
        SoftDetailActivity a = detail("201");
        tap(a);
        // For emulator game 201, the first tap opens PluginInstallDialog instead of a download.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PluginInstallDialog);
        dialog.findViewById(R.id.plugin_confirm).performClick();
        // Confirming closes the dialog, and the installer is started for the plugin apk
        // fbamnqcj.apk.
        TestEnv.waitFor(() -> !dialog.isShowing(), 20000);
        assertTrue(started(Intent.ACTION_VIEW).getData().getPath().endsWith("/fbamnqcj.apk"));

        waitText(a, "安装");
        // The plugin is installed once: no second installer.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
        }
        tap(a);
        // The tap unzips the rom: 解压中 shows at once, then 启动 when done.
        assertEquals("解压中", text(a));
        waitText(a, "启动");

        install("com.stub.fbaplugin", 3);
        tap(a);
        Intent plugin = started(Intent.ACTION_MAIN);
        assertEquals("com.stub.fbaplugin", plugin.getComponent().getPackageName());
        // The launch intent goes to the plugin's package and carries romPath, which must name an
        // existing file.
        assertTrue(new File(plugin.getStringExtra("romPath")).isFile());
    }

    @Test
    public void anOlderPluginIsOfferedTheNewOne() throws Exception {
        install("com.stub.fbaplugin", 1);
        SoftDetailActivity a = detail("202");
        // Counted before the tap, so the wait below sees a new download of the plugin.
        int before = server.requests("/files/fba_plugin.apk");
        tap(a);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(TestEnv.texts(prompt.getWindow().getDecorView()).contains("是否安装最新版fba插件"));
        confirm();
        TestEnv.waitFor(() -> server.requests("/files/fba_plugin.apk") > before, 20000);
        assertTrue(started(Intent.ACTION_VIEW).getData().getPath().endsWith("/fbamnqcj.apk"));
    }

    @Test
    public void aBrokenArchiveGoesBackToInstall() throws Exception {
        File zip = new File(app.getCacheDir(), "quanba.zip");
        // Three bytes are not a valid zip, so unzipping must fail.
        java.nio.file.Files.write(zip.toPath(), new byte[]{1, 2, 3});
        AppInfo info = new AppInfo();
        info.setSourceurl("quanba");
        // The record's status goes back to 4 (install), a toast reports the failure, and the
        // archive is kept on disk.
        ApkInstallUtils.downloadAndInstall(app, zip.getPath(), info);
        TestEnv.waitFor(() -> info.getAppStatus() == 4, 5000);
        TestEnv.waitFor(() -> "解压失败，请检查！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(zip.exists());
    }
}
