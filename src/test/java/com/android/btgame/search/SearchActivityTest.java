package com.android.btgame.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.btgame.TestEnv;
import com.android.btgame.activity.MainActivity;
import com.android.btgame.activity.SearchActivity;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.common.AppCache;
import com.android.btgame.stub.ApiServer;
import com.oem.a_zshbwwdyb_3146792_game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ApiServer server;
    private Application app;
    private SearchActivity activity;
    private RecyclerView recom;
    private RecyclerView results;
    private TextView title;
    private TextView noData;
    private EditText box;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
        AppCache.saveSearchHistory(app, "[\"龙骑\"]");
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        recom = activity.findViewById(R.id.rv_search_recom);
        results = activity.findViewById(android.R.id.list);
        title = activity.findViewById(R.id.search_title);
        noData = activity.findViewById(R.id.no_data);
        box = activity.findViewById(R.id.gift_search_et);
    }

    private void openPlain() throws Exception {
        open(new Intent(app, SearchActivity.class));
        TestEnv.waitFor(() -> hotGames().getAdapter() != null && recom.getAdapter().getItemCount() == 4, 10000);
    }

    private RecyclerView hotGames() {
        return activity.findViewById(R.id.search_detail_recyclerview);
    }

    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void search(String keyword, String expectedTitle) throws Exception {
        box.setText(keyword);
        activity.findViewById(R.id.iv_go_search).performClick();
        TestEnv.waitFor(() -> expectedTitle.equals(title.getText().toString()), 10000);
    }

    @Test
    public void homeSearchBarOpensRecommendationsWithHistoryAndAHotGameOpensItsDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.head_search_rl).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        open(started);
        TestEnv.waitFor(() -> hotGames().getAdapter() != null && recom.getAdapter().getItemCount() == 4, 10000);
        TestEnv.idle(100);
        // Hot games by downloads; hot words in two columns (7 words: 4 rows, row n pairs word n and n+4).
        assertEquals(5, hotGames().getAdapter().getItemCount());
        assertEquals("[拳霸街头]", TestEnv.texts(row(hotGames(), 1)).toString());
        RecyclerView words = activity.findViewById(R.id.rv_hot_search);
        assertEquals("[星际, 5, 角色扮演]", TestEnv.texts(row(words, 0)).toString());
        assertEquals("[4, 格斗]", TestEnv.texts(row(words, 3)).toString());
        assertEquals("[龙骑]", TestEnv.texts(row(recom, 2)).toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_clear_record).getVisibility());

        row(hotGames(), 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("appid"));
    }

    @Test
    public void tappingAHotWordOrAHistoryEntryFillsTheBoxAndSearchesIt() throws Exception {
        openPlain();
        TestEnv.idle(100);
        RecyclerView words = activity.findViewById(R.id.rv_hot_search);
        row(words, 0).findViewById(R.id.rl_hot_search).performClick();
        TestEnv.waitFor(() -> "搜索结果(1)".equals(title.getText().toString()), 10000);
        assertEquals("星际", box.getText().toString());
        assertTrue(TestEnv.texts(results).contains("星际突围"));

        box.setText("");
        TestEnv.idle(100);
        assertEquals("[星际]", TestEnv.texts(row(recom, 2)).toString());
        assertEquals("[龙骑]", TestEnv.texts(row(recom, 3)).toString());
        row(recom, 3).performClick();
        TestEnv.waitFor(() -> "搜索结果(1)".equals(title.getText().toString()), 10000);
        assertEquals("龙骑", box.getText().toString());
        assertTrue(TestEnv.texts(results).contains("龙骑远征"));
    }
}
