package com.android.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.stub.ApiServer;
import com.oem.a_zshbwwdyb_3146792_game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SoftDetailActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    private ActivityController<SoftDetailActivity> open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SoftDetailActivity.class)
                .putExtra("appid", id).putExtra("appname", "x");
        return Robolectric.buildActivity(SoftDetailActivity.class, i).setup();
    }

    @Test
    public void opensGame() throws Exception {
        SoftDetailActivity a = open("101").get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
        TestEnv.waitFor(() -> a.findViewById(R.id.soft_detail_view).getVisibility() == View.VISIBLE, 10000);
        TestEnv.idle(1000);
        System.out.println(TestEnv.texts(a.getWindow().getDecorView()));
        assertEquals(45, ((RatingBar) a.findViewById(R.id.soft_rating_bar)).getProgress());
    }
}
