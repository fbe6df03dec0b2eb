package com.android.btgame.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.btgame.common.Constants;
import com.android.btgame.common.executor.BackgroundExecutor;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.model.AppBrief;
import com.android.btgame.model.BaseInfo;
import com.android.btgame.model.EmuClassifyInfo;
import com.android.btgame.model.EmuHotInfo;
import com.android.btgame.model.EmuRankClassifyInfo;
import com.android.btgame.model.HomeSubjectInfo;
import com.android.btgame.model.ListResult;
import com.android.btgame.model.TingwanSearchRecomInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's server. Each request is a GET to the host that was set when this instance was made,
 * run off the main thread; its callback runs on the main thread.
 */
public class ApiClient {
    /**
     * Made lazily under the class lock; reset() clears it so the next getInstance reads the host
     * again.
     */
    private static ApiClient instance;

    /**
     * Fixed at construction: changing Constants.URL_BASE_HOST later only takes effect after
     * reset().
     */
    private final String host;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ApiClient() {
        host = Constants.URL_BASE_HOST;
    }

    /**
     * The context is not kept, so any Context may be passed.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Drops the instance, so the next one uses the current Constants.URL_BASE_HOST.
     */
    public static synchronized void reset() {
        instance = null;
    }

    /** The answer, a JSON object with a "data" value, is handed over as its raw text. */
    public void requestInitInfo(HttpCallback callback) {
        // No type, so the body is only checked to be JSON and then handed to onSuccess as its
        // text.
        request("/api/init", null, false, callback);
    }

    /** Sends back the init data with its signature; the raw answer text is handed over. */
    public void submitInitInfo(HttpCallback callback, String sign, String data) {
        // A null sign or data is left out of the query rather than sent empty.
        request("/api/init/submit", null, false, callback, "sign", sign, "data", data);
    }

    public void getAppBrief(HttpCallback<AppBrief> callback, String appId, String uniqueId, String token) {
        request("/api/app/brief", AppBrief.class, false, callback, "appid", appId, "uniqueid", uniqueId, "token", token);
    }

    public void getVendorBrief(HttpCallback<AppBrief> callback, String changshang) {
        request("/api/app/vendor", AppBrief.class, false, callback, "changshang", changshang);
    }

    /** The games of a category, through onSuccessList. */
    public void getCategoryApps(HttpCallback<AppInfo> callback, int page, String categoryId) {
        // list is true: the body must be a JSON array, and the answer comes through onSuccessList,
        // never onSuccess.
        request("/api/category/apps", AppInfo.class, true, callback, "catid", categoryId, "page", String.valueOf(page));
    }

    /** A search by keyword, or by tag; the answer is null when nothing matches on that page. */
    public void searchGames(HttpCallback<ListResult> callback, String keyword, int page, boolean isTagSearch) {
        // e.g. keyword "rpg", page 2, no tag gives ?keyword=rpg&page=2&tag=0.
        request("/api/search", ListResult.class, false, callback, "keyword", keyword, "page", String.valueOf(page),
                "tag", isTagSearch ? "1" : "0");
    }

    public void getSearchRecommend(HttpCallback<TingwanSearchRecomInfo> callback, int page) {
        request("/api/search/recommend", TingwanSearchRecomInfo.class, false, callback, "page", String.valueOf(page));
    }

    /** The rank columns. */
    public void fetchClassify(HttpCallback<EmuRankClassifyInfo> callback) {
        request("/api/rank/columns", EmuRankClassifyInfo.class, false, callback);
    }

    public void fetchRankList(HttpCallback<BaseInfo> callback, String requestCode, int page) {
        request("/api/rank/list", BaseInfo.class, false, callback, "code", requestCode, "page", String.valueOf(page));
    }

    /** The games of the category that requestCode names, through onSuccessList. */
    public void fetchAppList(HttpCallback<AppInfo> callback, int page, String requestCode) {
        // Same endpoint as getCategoryApps; requestCode goes out as catid.
        request("/api/category/apps", AppInfo.class, true, callback, "catid", requestCode, "page", String.valueOf(page));
    }

    public void fetchDownloadList(HttpCallback<EmuHotInfo> callback, int page) {
        request("/api/hot/down", EmuHotInfo.class, false, callback, "page", String.valueOf(page));
    }

    public void fetchTips(HttpCallback<EmuHotInfo> callback) {
        request("/api/hot/tips", EmuHotInfo.class, false, callback);
    }

    public void fetchTheyList(HttpCallback<EmuHotInfo> callback) {
        request("/api/hot/they", EmuHotInfo.class, false, callback);
    }

    public void fetchAdvList(HttpCallback<EmuHotInfo> callback) {
        request("/api/hot/adv", EmuHotInfo.class, false, callback);
    }

    public void requestSubjects(HttpCallback<HomeSubjectInfo> callback, int page) {
        request("/api/subjects", HomeSubjectInfo.class, false, callback, "page", String.valueOf(page));
    }

    /** The emulator categories under categoryId, through onSuccessList. */
    public void getClassifyList(HttpCallback<EmuClassifyInfo> callback, String categoryId) {
        request("/api/classify", EmuClassifyInfo.class, true, callback, "catid", categoryId);
    }

    /**
     * GETs path with the given name/value pairs (null values are left out). The body is parsed as
     * one type (null: handed over as text once it is known to be JSON) or as a list of it.
     */
    private <T> void request(String path, final Class<T> type, final boolean list, final HttpCallback<T> callback,
                             String... params) {
        Uri.Builder builder = Uri.parse(host + path).buildUpon();
        // Read in name/value pairs; a trailing name with no value is ignored, e.g. three params
        // give only the first pair.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // A null value drops its pair, so optional parameters can be passed as null.
            if (params[i + 1] != null) {
                builder.appendQueryParameter(params[i], params[i + 1]);
            }
        }
        // Built on the caller's thread; the background task only captures the finished text.
        final String url = builder.build().toString();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String error = null;
                try {
                    String body = get(url);
                    // A blank body counts as a failure, not as a null result.
                    if (body.trim().isEmpty()) {
                        throw new IOException("empty answer");
                    }
                    if (type == null) {
                        // Parsed only to reject text that is not JSON; the parsed value is
                        // dropped.
                        JSON.parse(body);
                        result = body;
                    } else if (list) {
                        result = JSON.parseArray(body, type);
                    } else {
                        result = JSON.parseObject(body, type);
                    }
                } catch (Exception e) {
                    // Network, status and parse errors all end here and become the text passed to
                    // onFailure.
                    error = e.toString();
                }
                // Still on the background thread; deliver hands over to the main thread.
                deliver(callback, list, result, error);
            }
        });
    }

    /**
     * Unchecked casts: with list true result is a List<T>, otherwise a T, or for a null type the
     * body String.
     */
    @SuppressWarnings("unchecked")
    private <T> void deliver(final HttpCallback<T> callback, final boolean list, final Object result,
                             final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // onSuccess and onSuccessList are only called when there was no error.
                if (error != null) {
                    callback.onFailure(error);
                } else if (list) {
                    callback.onSuccessList((java.util.List<T>) result);
                } else {
                    callback.onSuccess((T) result);
                }
            }
        });
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 15 s per read; a stall past either becomes an IOException and
            // onFailure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            // Any status but 200 fails, including other 2xx codes such as 204.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs even when the status check throws.
            conn.disconnect();
        }
    }
}
