package com.android.btgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.btgame.common.AppCache;
import com.android.btgame.common.Constants;
import com.android.btgame.net.ApiClient;
import com.android.btgame.stub.ApiServer;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowStatFs;

/** The host's part for tests and the launcher: the stand-in server, the looper, the download service. */
public final class TestEnv {
    /**
     * Shared by all tests in this JVM and started only once.
     */
    private static ApiServer server;
    /**
     * The Application last prepared. Robolectric gives each test a new one, so a change marks a
     * new test.
     */
    private static Application process;

    private TestEnv() {
    }

    /**
     * Starts the stand-in server once and points the app's host setting at it; for a new Application,
     * the device as a new process finds it: a new event bus, mounted storage holding the public folders.
     */
    public static ApiServer startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        if (app != process) {
            process = app;
            // A test may have slowed the server. Every new test starts with no delay.
            server.setChunkDelay(0);
            // EventBus.getDefault creates its instance lazily from this field. Nulling it drops
            // subscribers of earlier tests' activities.
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            // Downloads and icon copies write to external storage, which must read as mounted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            // That directory is new per test, so FileProvider reads its roots again.
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
            // No download of an earlier test's process is still running in this one.
            ((List<?>) ReflectionHelpers.getField(FileDownloadList.getImpl(), "mList")).clear();
        }
        // Runs on every call, not only for a new Application. A test that pointed the app
        // elsewhere gets the server back; ApiClient.reset then uses the new base.
        AppCache.saveAppHost(app, server.baseUrl());
        AppCache.saveDataHost(app, server.baseUrl());
        Constants.URL_BASE_HOST = server.baseUrl();
        Constants.DATA_BASE_HOST = server.baseUrl();
        ApiClient.reset();
        return server;
    }

    /** Idles the main looper until the condition holds, or fails after the timeout. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The timeout is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Advances the looper clock as real time passes, so delayed posts (FileDownloader's too) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked at least once, even when the timeout is zero.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            // Real sleep lets network and download threads make progress between looper steps.
            Thread.sleep(20);
        }
    }

    /** Runs what is posted to the main looper now. */
    public static void idleNow() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper for a while, letting background work post back. */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Runs at least one 20 ms step even when ms is 0.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Creates FileDownloader's service, which Robolectric records but does not run, on a device with free space. */
    public static void startDownloadService() {
        // Registers 1 << 20 = 1,048,576 blocks for the total, free and available counts of "/".
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // Status messages go straight to the main thread, not through a batch that an earlier
        // test's cleared looper may have left pending.
        FileDownloader.setGlobalPost2UIInterval(0);
        Application app = RuntimeEnvironment.getApplication();
        // bindService only records the start intent. The service is created by hand below.
        FileDownloader.getImpl().bindService();
        Intent started = shadowOf(app).getNextStartedService();
        // Null when no start was recorded. Then no service is created here.
        if (started != null) {
            // Start flags 0, start id 1.
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started)
                    .create().startCommand(0, 1);
        }
        // The downloader's records outlive a test's Application in this JVM: a new process starts with none.
        FileDownloader.getImpl().clearAllTaskData();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree from the result.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels do not appear in the lists tests compare.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
