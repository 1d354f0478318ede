/*
 * Sends three JSON POST requests through ApiClient (an event report, an ad-config query and a user
 * record) and reports each one's progress to the attached AppDataView. Every method follows the
 * same sequence: build the body, call the view with state 1 and no data, then, from the network
 * callback, call it again with state 2 and the result or state 3 and a message from ErrorMessages.
 * Unlike the Retrofit presenters, these calls pass through no lifecycle binding. mView, inherited
 * from BasePresenter, must be attached before any method runs.
 */
package app.wallpaper.presenter;

import com.google.gson.reflect.TypeToken;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BasePresenter;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.AdBean;
import com.jalridor.wallpaper.bean.GpReferrerBean;
import com.jalridor.wallpaper.bean.UserStoreBean;

import app.network.ApiClient;
import app.network.ErrorMessages;
import app.util.Logger;
import app.util.Prefs;
import app.util.StringUtils;
import app.wallpaper.view.AppDataView;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDataPresenter extends BasePresenter<AppDataView> implements BaseContract.BasePresenter {

    /**
     * Posts reportJson unchanged, and on success hands the view the raw reply text rather than a
     * parsed object.
     */
    public void reportData(String reportJson) {
        // State 1 is sent before the request starts, so the view can show progress even if the
        // request fails at once.
        mView.showReportResult(null, 1, "");

        ApiClient.postJson("https://service.example/api/common/reportData", reportJson, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Exceptions thrown by the view while it handles a failure are swallowed so they
                // cannot escape the callback.
                try {
                    mView.showReportResult(null, 3, ErrorMessages.getErrorMessage(e));
                } catch (Throwable throwable) {
                    // ignore
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that cannot be read ends the call as a failure (3).
                    String retStr = response.body().string();
                    mView.showReportResult(retStr, 2, "");
                } catch (Throwable throwable) {
                    // Any throwable in this block, including one thrown by the view's state-2
                    // handler, is wrapped and passed to onFailure, so the view then also gets
                    // state 3 with a message.
                    onFailure(call, new IOException(throwable));
                }
            }
        });
    }

    /**
     * The two version strings go in as version_code and version_name; a null argument leaves its
     * key out, since JSONObject.put removes the mapping for a null value.
     */
    public void fetchAdConfig(String versionCode, String appVersion) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("version_code", versionCode);
            jsonObj.put("version_name", appVersion);
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever keys were
            // added before it.
            e.printStackTrace();
        }
        String json_str = jsonObj.toString();

        mView.showAdConfig(null, 1, "");

        ApiClient.postJson("https://service.example/api/master/getAdConfigNew", json_str, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    mView.showAdConfig(null, 3, ErrorMessages.getErrorMessage(e));
                } catch (Throwable throwable) {
                    // ignore
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String retStr = response.body().string();
                    // The TypeToken subclass keeps the generic argument, so Gson builds AdBean
                    // objects inside the response instead of plain maps.
                    Type type = new TypeToken<BaseSingleResponse<AdBean>>() {}.getType();
                    // A reply that fails to parse ends the call as a failure (3), below.
                    BaseSingleResponse<AdBean> res = MyApp.getGson().fromJson(retStr, type);
                    mView.showAdConfig(res, 2, "");
                } catch (Throwable throwable) {
                    onFailure(call, new IOException(throwable));
                }
            }
        });
    }

    /**
     * Collects device, locale and install details into one body; gaid is read from MyApp rather
     * than taken from the parameters.
     */
    public void storeUser(String uuidStr, String mobileName, String appVersion, String sysName, String sysVer,
                          String langCode, String countryCode, String country, String kochavaId, String deviceModel,
                          String installReferrerStr) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uuid", uuidStr);
            jsonObj.put("mobile_name", mobileName);
            jsonObj.put("app_version", appVersion);
            jsonObj.put("system_name", sysName);
            jsonObj.put("system_version", sysVer);
            jsonObj.put("lang_code", langCode);
            jsonObj.put("country_code", countryCode);
            jsonObj.put("country", country);
            jsonObj.put("kochava_id", kochavaId);
            jsonObj.put("device_model", deviceModel);
            jsonObj.put("gaid", MyApp.gaid);
            // The stored referrer record is used only when the caller passes no referrer or the
            // literal apk_default; any other value is sent as install_referrer as it is.
            if (StringUtils.isEmpty(installReferrerStr) || "apk_default".equals(installReferrerStr)) {
                // Fall back to the stored Play install referrer details
                String referrer_json = (String) Prefs.get(MyApp.getAppContext(), "gp_referrer", "");
                Logger.put("gp_referrer", referrer_json);
                try {
                    // If the stored text is empty or not valid JSON, parsing or the first field
                    // read throws and the throwable is dropped, so the body goes out without these
                    // referrer fields; any fields put before a later failure stay.
                    GpReferrerBean gpReferrerBean = MyApp.getGson().fromJson(referrer_json, GpReferrerBean.class);
                    // The boolean is sent as 1 or 0, not as true or false.
                    jsonObj.put("google_play_instant", gpReferrerBean.google_play_instant ? 1 : 0);
                    jsonObj.put("install_referrer", gpReferrerBean.install_referrer);
                    jsonObj.put("referrer_click_timestamp_seconds", gpReferrerBean.referrer_click_timestamp_seconds);
                    jsonObj.put("install_begin_timestamp_seconds", gpReferrerBean.install_begin_timestamp_seconds);
                    jsonObj.put("referrer_click_timestamp_server_seconds", gpReferrerBean.referrer_click_timestamp_server_seconds);
                    jsonObj.put("install_begin_timestamp_server_seconds", gpReferrerBean.install_begin_timestamp_server_seconds);
                    jsonObj.put("install_version", gpReferrerBean.install_version);
                } catch (Throwable ignored) {
                }
            } else {
                jsonObj.put("install_referrer", installReferrerStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json_str = jsonObj.toString();

        // As in the other methods, the view gets state 1 before the request is queued.
        mView.showUserStored(null, 1, "");

        ApiClient.postJson("https://service.example/api/user/storeUser", json_str, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    mView.showUserStored(null, 3, ErrorMessages.getErrorMessage(e));
                } catch (Throwable throwable) {
                    // ignore
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String retStr = response.body().string();
                    // Parsed the same way as in fetchAdConfig; a parse failure or a throwing view
                    // handler ends as state 3 through onFailure.
                    Type type = new TypeToken<BaseSingleResponse<UserStoreBean>>() {}.getType();
                    BaseSingleResponse<UserStoreBean> res = MyApp.getGson().fromJson(retStr, type);
                    mView.showUserStored(res, 2, "");
                } catch (Throwable throwable) {
                    onFailure(call, new IOException(throwable));
                }
            }
        });
    }
}
