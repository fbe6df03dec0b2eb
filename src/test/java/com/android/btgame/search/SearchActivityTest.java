/*
 * Tests the search screen against a local API server. They cover the recommendations shown before
 * a search (hot games, two-column hot words, saved history and its clear row) and searches started
 * from the box, a hot word, a history entry or a tag extra. They also cover results paging, empty
 * and unknown keywords, an unreachable server, and the hot-word row layout. setUp saves one
 * history keyword. open builds the activity and stores its views in fields, and row scrolls a list
 * so the wanted holder exists before it is read. Expected titles and counts follow the server's
 * data.
 */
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
import com.android.btgame.adapter.TingWanHotSearchAdapter;
import com.android.btgame.common.AppCache;
import com.android.btgame.common.Constants;
import com.android.btgame.model.TingwanSearchRecomInfo;
import com.android.btgame.net.ApiClient;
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
    /**
     * These fields are replaced on each open, so after a second openPlain in a test they refer to
     * the newest screen.
     */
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
        // History is stored as a JSON array string; this single entry appears as the first history
        // row of the recommendation list.
        AppCache.saveSearchHistory(app, "[\"龙骑\"]");
    }

    /**
     * Builds and starts the screen without waiting; tests that expect an immediate search, or a
     * failing server, call this directly.
     */
    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        recom = activity.findViewById(R.id.rv_search_recom);
        results = activity.findViewById(android.R.id.list);
        title = activity.findViewById(R.id.search_title);
        noData = activity.findViewById(R.id.no_data);
        box = activity.findViewById(R.id.gift_search_et);
    }

    private void openPlain() throws Exception {
        openAndWait(new Intent(app, SearchActivity.class));
    }

    /** Opens the screen and waits for the recommendations and the saved history. */
    private void openAndWait(Intent intent) throws Exception {
        open(intent);
        // The recommendation list only grows past 3 rows once the saved history entry is listed,
        // so this waits for the history as well as the hot games.
        TestEnv.waitFor(() -> hotGames().getAdapter() != null && recom.getAdapter().getItemCount() > 3, 10000);
    }

    private RecyclerView hotGames() {
        return activity.findViewById(R.id.search_detail_recyclerview);
    }

    /**
     * findViewHolderForAdapterPosition only finds laid-out rows, so the list is scrolled to the
     * position and idled 50 first; an unlaid row would throw here.
     */
    private View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        TestEnv.idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeSearchBarOpensRecommendationsWithHistoryAndAHotGameOpensItsDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the home search bar starts SearchActivity. The captured intent is then used to
        // open it, so any extras it carries are kept.
        main.findViewById(R.id.head_search_rl).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        openAndWait(started);
        // Hot games by downloads; hot words in two columns (a page of 5: 3 rows, row n pairs word n and n+3).
        assertEquals(5, hotGames().getAdapter().getItemCount());
        // Row 1 of the hot games is 拳霸街头; the detail it opens below has id 201.
        assertEquals("[拳霸街头]", TestEnv.texts(row(hotGames(), 1)).toString());
        RecyclerView words = activity.findViewById(R.id.rv_hot_search);
        // With 5 words in 3 rows, row 0 pairs word 0 (星际) with word 3, whose rank label is 4 (格斗).
        // Row 2 pairs word 2 with index 5, which does not exist, so only 消除 shows.
        assertEquals("[星际, 4, 格斗]", TestEnv.texts(row(words, 0)).toString());
        assertEquals("[消除]", TestEnv.texts(row(words, 2)).toString());
        assertEquals("[龙骑]", TestEnv.texts(row(recom, 2)).toString());
        // Row 2 holds the saved history entry, and row 3 holds the clear-history row under it.
        assertEquals(View.VISIBLE, row(recom, 3).getVisibility()); // "clear history" under the history

        row(hotGames(), 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("appid"));
    }

    @Test
    public void tappingAHotWordOrAHistoryEntrySearchesItAndEmptyingTheBoxGoesBack() throws Exception {
        openPlain();
        RecyclerView words = activity.findViewById(R.id.rv_hot_search);
        // The tap goes to the inner rl_hot_search layout of row 0, which is the left-column word
        // 星际.
        row(words, 0).findViewById(R.id.rl_hot_search).performClick();
        // The title carries the result count in brackets; 搜索结果(1) means the search for 星际 found
        // one game.
        TestEnv.waitFor(() -> "搜索结果(1)".equals(title.getText().toString()), 10000);
        assertEquals("星际", box.getText().toString());
        assertTrue(TestEnv.texts(results).contains("星际突围"));

        // Emptying the box switches back to recommendations without a request. The new keyword 星际
        // is now first in the history, above 龙骑.
        box.setText("");
        assertEquals(View.VISIBLE, recom.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals("[星际]", TestEnv.texts(row(recom, 2)).toString());
        assertEquals("[龙骑]", TestEnv.texts(row(recom, 3)).toString());
        // Tapping a history row puts its keyword in the box and searches it.
        row(recom, 3).performClick();
        TestEnv.waitFor(() -> "搜索结果(1)".equals(title.getText().toString()), 10000);
        assertEquals("龙骑", box.getText().toString());
        assertTrue(TestEnv.texts(results).contains("龙骑远征"));
        // A keyword already in the history is not added again.
        assertEquals("[\"星际\",\"龙骑\"]", AppCache.getSearchHistory(app));
    }

    @Test
    public void aTypedKeywordListsCountedResultsPagesOnAndStaysAtTheTopOfTheHistory() throws Exception {
        openPlain();
        box.setText("街机");
        activity.findViewById(R.id.iv_go_search).performClick();
        // 街机 matches 5 games, shown in the title count.
        TestEnv.waitFor(() -> "搜索结果(5)".equals(title.getText().toString()), 10000);
        assertTrue(TestEnv.texts(row(results, 1)).contains("拳霸街头"));
        // Result rows carry a visible download button, unlike hot-game rows.
        assertTrue(row(results, 1).findViewById(R.id.rank_ip_bar).isShown()); // its download button
        int sent = server.requests("/api/search");
        // Scrolling far past the end reaches the last row, which triggers a request for page 2.
        results.scrollBy(0, 5000);
        TestEnv.waitFor(() -> server.requests("/api/search") == sent + 1, 10000);
        TestEnv.idle(200);
        // Page 2 is past the end: the list keeps its 5 rows and asks no more.
        assertEquals(7, results.getAdapter().getItemCount());
        results.scrollBy(0, 5000);
        TestEnv.idle(200);
        // A second scroll to the end sends nothing, because the empty page 2 ended paging.
        assertEquals(sent + 1, server.requests("/api/search"));

        openPlain();
        // After reopening, the typed keyword 街机 is the newest history row, above 龙骑.
        assertEquals("[街机]", TestEnv.texts(row(recom, 2)).toString());
        assertEquals("[龙骑]", TestEnv.texts(row(recom, 3)).toString());
    }

    @Test
    public void aNewSearchAfterNoMorePagesOn() throws Exception {
        openPlain();
        box.setText("街机");
        activity.findViewById(R.id.iv_go_search).performClick();
        TestEnv.waitFor(() -> "搜索结果(5)".equals(title.getText().toString()), 10000);
        int sent = server.requests("/api/search");
        results.scrollBy(0, 5000);
        TestEnv.waitFor(() -> server.requests("/api/search") == sent + 1, 10000);
        TestEnv.idle(200);
        // Page 2 was empty: no more. The same search again starts over from page 1, and pages on.
        activity.findViewById(R.id.iv_go_search).performClick();
        TestEnv.waitFor(() -> server.requests("/api/search") == sent + 2 && results.getAdapter().getItemCount() == 7, 10000);
        // Back to the top first, so the following scroll really reaches the end and asks for page
        // 2 again (sent + 3).
        results.scrollToPosition(0);
        TestEnv.idle(100);
        results.scrollBy(0, 5000);
        TestEnv.waitFor(() -> server.requests("/api/search") == sent + 3, 10000);
    }

    @Test
    public void anEmptyBoxOnlyToasts() throws Exception {
        openPlain();
        int sent = server.requests("/api/search");
        // A box of only spaces counts as empty.
        box.setText("  ");
        activity.findViewById(R.id.iv_go_search).performClick();
        TestEnv.idle(200);
        assertEquals("搜索关键词不能为空!", ShadowToast.getTextOfLatestToast());
        // An empty keyword only toasts; the request count must not change.
        assertEquals(sent, server.requests("/api/search"));
    }

    @Test
    public void anUnknownKeywordShowsNoDataAndTappingItRetries() throws Exception {
        openPlain();
        box.setText("不存在");
        activity.findViewById(R.id.iv_go_search).performClick();
        // An unknown keyword shows the no-data view and hides the results list.
        TestEnv.waitFor(() -> noData.isShown(), 10000);
        assertEquals(View.GONE, results.getVisibility());
        int sent = server.requests("/api/search");
        // Tapping the no-data view hides it at once and repeats the search; it shows again when
        // the retry also comes back empty.
        noData.performClick();
        assertEquals(View.GONE, noData.getVisibility());
        TestEnv.waitFor(() -> noData.isShown(), 10000);
        assertEquals(sent + 1, server.requests("/api/search"));
    }

    @Test
    public void clearHistoryEmptiesAndSavesIt() throws Exception {
        openPlain();
        // With one history entry at row 2, row 3 is the clear-history row.
        row(recom, 3).performClick();
        TestEnv.idle(50);
        assertEquals("清理成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", AppCache.getSearchHistory(app));
        // Three rows remain once the history is cleared.
        assertEquals(3, recom.getAdapter().getItemCount());
    }

    @Test
    public void aTagFromADetailScreenIsSearchedAtOnce() throws Exception {
        // A tag extra starts its search as the screen opens, so open is used here rather than
        // openAndWait.
        open(new Intent(app, SearchActivity.class).putExtra("key_soft_tag", "H5"));
        TestEnv.waitFor(() -> "搜索结果(2)".equals(title.getText().toString()), 10000);
        assertTrue(TestEnv.texts(results).containsAll(java.util.Arrays.asList("跳跳球", "贪吃小蛇")));
        // A tag search leaves the saved history unchanged.
        assertEquals("[\"龙骑\"]", AppCache.getSearchHistory(app));
    }

    @Test
    public void anUnreachableServerToastsAndShowsZeroResults() throws Exception {
        // Nothing is expected to listen on loopback port 1, so every request fails; reset drops
        // the client that used the old host.
        Constants.URL_BASE_HOST = "http://127.0.0.1:1";
        ApiClient.reset();
        open(new Intent(app, SearchActivity.class));
        // The recommendation request fails on opening, which shows the no-more-data toast.
        TestEnv.waitFor(() -> app.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()), 10000);
        box.setText("星际");
        activity.findViewById(R.id.iv_go_search).performClick();
        TestEnv.waitFor(() -> noData.isShown(), 10000);
        // A failed search shows a zero count and asks the user to try another word.
        assertEquals("搜索结果(0)", title.getText().toString());
        assertEquals("搜索不到?换个词试试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourHotWordsFillTwoRowsWithTheRightColumnGoingOnWhereTheLeftEnds() {
        // Four words, so the adapter lays them out in 2 rows.
        java.util.List<TingwanSearchRecomInfo.SearcBean> words = new java.util.ArrayList<>();
        for (String w : new String[] {"一", "二", "三", "四"}) {
            words.add(new TingwanSearchRecomInfo.SearcBean());
            words.get(words.size() - 1).setWord(w);
        }
        // Gives the application context the app theme before the adapter inflates rows with it.
        app.setTheme(R.style.AppTheme);
        TingWanHotSearchAdapter adapter = new TingWanHotSearchAdapter(app, words);
        // With 4 words the left column holds words 0 and 1 and the right column holds words 2 and
        // 3. For row 0 that means rank label 3 with word 三, and for row 1 label 4 with word 四.
        for (int row = 0; row < adapter.getItemCount(); row++) {
            // A null parent is passed because the holder is created outside any RecyclerView.
            TingWanHotSearchAdapter.ViewHolder h = adapter.onCreateViewHolder(null, 0);
            adapter.onBindViewHolder(h, row);
            assertEquals(java.util.Arrays.asList(row + 3 + "", words.get(row + 2).getWord()), java.util.Arrays.asList(
                    ((TextView) h.itemView.findViewById(R.id.tv_rank2)).getText().toString(),
                    ((TextView) h.itemView.findViewById(R.id.tv_hot_search_name_right)).getText().toString()));
        }
    }
}
