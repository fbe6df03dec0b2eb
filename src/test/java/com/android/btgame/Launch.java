/*
 * Launches the main screen against the local ApiServer, waits until the game list holds more than
 * two entries, then prints every visible non-empty text under the window in layout order and
 * writes the whole window as a PNG. The server starts before the activity, so its first requests
 * already go to the server's address; the download service is bound afterwards.
 */
package com.android.btgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.btgame.activity.MainActivity;
import com.android.btgame.stub.ApiServer;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app on its host, Robolectric, against the stand-in server on 127.0.0.1.
 * Left out of the plain test run; run it with `mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        ApiServer server = TestEnv.startServer();
        System.out.println("API server stand-in at " + server.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.startDownloadService();
        View root = activity.getWindow().getDecorView();
        // Polls for up to twenty seconds; the list or its adapter can still be missing while the
        // first response is on its way, so both are checked before counting.
        TestEnv.waitFor(() -> {
            RecyclerView list = root.findViewById(R.id.rv_game);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 2;
        }, 20000);
        TestEnv.idle(500);
        System.out.println("== On the screen ==");
        for (String text : TestEnv.texts(root)) {
            System.out.println(text);
        }
        // Sized from the decor view, which setup() has already laid out; the file goes under
        // target, relative to the working directory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
        server.stop();
    }
}
