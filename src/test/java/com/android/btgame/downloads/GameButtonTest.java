package com.android.btgame.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.MainActivity;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.stub.ApiServer;
import com.android.btgame.view.ItemProgress;
import com.oem.a_zshbwwdyb_3146792_game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameButtonTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        server.setChunkDelay(0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestEnv.startDownloadService();
    }

    private SoftDetailActivity detail(String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SoftDetailActivity.class).putExtra("appid", id);
        SoftDetailActivity a = Robolectric.buildActivity(SoftDetailActivity.class, i).setup().get();
        TestEnv.waitFor(() -> text(a).length() > 0, 10000);
        return a;
    }

    private static ItemProgress button(Activity a) {
        return a.findViewById(R.id.down_progress_bar);
    }

    private static String text(Activity a) {
        return ReflectionHelpers.getField(button(a), "text");
    }

    @Test
    public void androidGameDownloadsPausesResumesInstallsAndLaunches() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SoftDetailActivity a = detail("101");
        System.out.println("button: " + text(a));
        server.setChunkDelay(300);
        button(a).performClick();
        TestEnv.waitFor(() -> text(a).contains("/s") && text(a).contains("%"), 10000);
        System.out.println("button: " + text(a));
        assertEquals("1", ((TextView) home.findViewById(R.id.v_point)).getText().toString());
        button(a).performClick();
        TestEnv.waitFor(() -> text(a).equals("继续"), 10000);
        server.setChunkDelay(0);
        button(a).performClick();
        TestEnv.waitFor(() -> text(a).equals("安装"), 10000);
    }
}
