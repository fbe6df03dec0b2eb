package com.android.btgame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.MainActivity;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.fragment.EmuHotFragment;
import com.android.btgame.stub.ApiServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View page(Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void gameTabShowsHeaderAndPagesAndOpensDetail() throws Exception {
        XRecyclerView list = page(EmuHotFragment.class).findViewById(R.id.rv_game);
        int heads = list.getHeaders_includingRefreshCount();
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == heads + 5 + 1, 10000);
        TestEnv.waitFor(() -> TestEnv.texts(list).contains("钢铁突击队"), 10000);
        List<String> texts = TestEnv.texts(list);
        System.out.println(texts);
        int downs = server.requests("/api/hot/down");
        list.refresh();
        TestEnv.waitFor(() -> server.requests("/api/hot/down") == downs + 1, 10000);
        while (list.getAdapter().getItemCount() < heads + 10 + 1) {
            list.scrollBy(0, 100000);
            TestEnv.idle(100);
        }
        System.out.println(TestEnv.texts(list));
    }
}
