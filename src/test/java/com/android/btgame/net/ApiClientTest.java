/*
 * Tests the network client against a local API server: requests made through the app's own
 * screens, typed results parsed from the server's JSON, and failure paths. Each direct request
 * goes through ask, which hands an Answer callback to a client method and waits until one of its
 * three callbacks has fired. The test then reads result, list or error from it. setUp takes the
 * client singleton from the application context. The last test points the base host at a closed
 * port and calls ApiClient.reset, so that getInstance builds a client for the new host.
 */
package com.android.btgame.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.btgame.TestEnv;
import com.android.btgame.activity.MainActivity;
import com.android.btgame.common.Constants;
import com.android.btgame.common.JsonUtil;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.model.AppBrief;
import com.android.btgame.model.AppComment;
import com.android.btgame.model.EmuClassifyInfo;
import com.android.btgame.model.ListResult;
import com.android.btgame.stub.ApiServer;
import com.android.btgame.util.SignUtils;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private ApiServer server;
    private ApiClient client;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        Context context = RuntimeEnvironment.getApplication();
        client = ApiClient.getInstance(context);
    }

    /** What one request handed to its callback. */
    static class Answer<T> extends HttpCallback<T> {
        /**
         * Volatile because waitFor polls it while a callback may set it on another thread. Each
         * callback writes its field before done, so once done reads true, that field is visible
         * too.
         */
        volatile boolean done;
        T result;
        List<T> list;
        String error;

        public void onSuccess(T r) { result = r; done = true; }
        public void onSuccessList(List<T> l) { list = l; done = true; }
        public void onFailure(String e) { error = e; done = true; }
    }

    /**
     * Runs one request with a fresh Answer and waits up to 15000 for any callback, then returns it
     * so the caller can check which of result, list or error was set.
     */
    private static <T> Answer<T> ask(Consumer<HttpCallback<T>> request) throws InterruptedException {
        Answer<T> answer = new Answer<>();
        request.accept(answer);
        TestEnv.waitFor(() -> answer.done, 15000);
        return answer;
    }

    @Test
    public void firstStartSignsInitAndAGameClickIsReported() throws Exception {
        int accepted = server.initAccepted();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Snapshot then wait, so only this launch's accepted init is counted.
        TestEnv.waitFor(() -> server.initAccepted() == accepted + 1, 15000);

        View root = activity.getWindow().getDecorView();
        // The home list fills from the server asynchronously, so the test waits for its first row
        // to exist before clicking it.
        TestEnv.waitFor(() -> root.findViewById(R.id.soft_item_layout) != null, 20000);
        // Reports already stored are skipped below, so only a report sent after this click can
        // match.
        int reports = server.statsReports().size();
        root.findViewById(R.id.soft_item_layout).performClick();
        // The click starts the detail screen; its appid extra is the id the click report must
        // carry.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        String appId = detail.getStringExtra("appid");
        assertNotNull(appId);
        TestEnv.waitFor(() -> server.statsReports().stream().skip(reports)
                .anyMatch(r -> "click".equals(r.get("type")) && appId.equals(r.get("appid"))), 15000);
    }

    @Test
    public void requestsAnswerWhatTheServerComputed() throws Exception {
        // A brief for app 101: list holds one AppInfo as JSON, changshang the vendor's other apps
        // (ids 102 then 104), and commentlist two comments.
        AppBrief brief = ask((HttpCallback<AppBrief> cb) -> client.getAppBrief(cb, "101", null, null)).result;
        assertEquals(1, brief.status);
        assertEquals("星际突围", JsonUtil.fromJson(brief.list, AppInfo.class).getName());
        List<String> sameVendor = new ArrayList<>();
        for (AppInfo app : JsonUtil.fromJsonList(brief.changshang, AppInfo.class)) {
            sameVendor.add(app.getId());
        }
        assertEquals(List.of("102", "104"), sameVendor);
        assertEquals(2, JsonUtil.fromJsonList(brief.commentlist, AppComment.class).size());

        AppInfo emu = JsonUtil.fromJson(ask((HttpCallback<AppBrief> cb) -> client.getAppBrief(cb, "201", null, null)).result.list, AppInfo.class);
        // App 201 is an emulator game, and both emulator accessors must report it.
        assertTrue(emu.isEmu() && emu.isIsEmu());
        // An unknown id still reaches onSuccess, with status 0, rather than onFailure.
        assertEquals(0, ask((HttpCallback<AppBrief> cb) -> client.getAppBrief(cb, "999", null, null)).result.status);

        // Classify lists arrive through onSuccessList, so the test reads list, not result.
        List<EmuClassifyInfo> classes = ask((HttpCallback<EmuClassifyInfo> cb) -> client.getClassifyList(cb, "1")).list;
        assertEquals("街机游戏", classes.get(0).getCatname());
        assertEquals(2, classes.get(0).getChildname().size());
        assertEquals("经典怀旧", classes.get(1).getCatname());
        assertEquals(2, classes.size());

        // searchGames takes keyword, page and a flag; page 1 of the tag search reports 5 matches
        // in count.
        Answer<ListResult> tagged = ask((HttpCallback<ListResult> cb) -> client.searchGames(cb, "街机", 1, true));
        assertEquals(5, tagged.result.count);
        // Page 2 is past the last match: the request ends in a callback that sets neither error
        // nor result.
        Answer<ListResult> pastEnd = ask((HttpCallback<ListResult> cb) -> client.searchGames(cb, "街机", 2, true));
        assertNull(pastEnd.error);
        assertNull(pastEnd.result);
    }

    @Test
    public void badStatusWrongSignAndNoServerEndInFailure() throws Exception {
        // An unknown rank type makes the request fail. The raw cast lets an Object callback pass
        // where fetchRankList wants its own type.
        assertNotNull(ask((HttpCallback<Object> cb) -> client.fetchRankList((HttpCallback) cb, "nope", 1)).error);

        // requestInitInfo answers with a JSON string, and its data field is the payload that
        // submitInitInfo signs.
        String data = JSON.parseObject((String) ask(client::requestInitInfo).result).getString("data");
        int rejected = server.initRejected();
        // The signature covers data + "x" while data is sent, so the server rejects it and adds
        // exactly one to its rejection count.
        Answer<Object> wrong = ask((HttpCallback<Object> cb) -> client.submitInitInfo(cb, SignUtils.sign(data + "x"), data));
        assertNotNull(wrong.error);
        assertEquals(rejected + 1, server.initRejected());

        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so connections to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Constants.URL_BASE_HOST = "http://127.0.0.1:" + port;
        // Without reset, getInstance would keep returning the client created in setUp for the old
        // host.
        ApiClient.reset();
        // With no server listening, the request must end in onFailure and never set a result.
        Answer<Object> none = ask((HttpCallback<Object> cb) -> ApiClient.getInstance(RuntimeEnvironment.getApplication()).fetchTips((HttpCallback) cb));
        assertNotNull(none.error);
        assertNull(none.result);
    }
}
