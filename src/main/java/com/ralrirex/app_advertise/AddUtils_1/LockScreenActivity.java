/*
 * Shows a full-screen screen with no title bar, whose WebView loads an address chosen by the
 * server. On create it checks the first lock entry in All_Banner_Data and, if that entry is
 * enabled, requests that view id from the API. It parses each returned post and its app list into
 * View_Parceble objects. It then loads a URL for each post flagged is_native_intertial. The back
 * key does nothing on this screen.
 */
package com.ralrirex.app_advertise.AddUtils_1;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrirex.app_advertise.Banners.Rest.ApiClient;
import com.ralrirex.app_advertise.Banners.Rest.ApiInterface;
import com.ralrirex.app_advertise.Banners.modelclass.S_Apps;
import com.ralrirex.app_advertise.Banners.modelclass.View_Parceble;
import com.ralrirex.app_advertise.Intertial.constant.Utils;
import com.ralrirex.app_advertise.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockScreenActivity extends AppCompatActivity {

    WebView webview_lock;

    String view_id, shown_app_id;
    private String view, is_intertial, is_banner, is_native_banner, is_native_intertial, is_medium_rectangle;
    List<View_Parceble> viewParcebleList;
    String appid;
    private String inputurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the platform throws, so
        // these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_lock);

        webview_lock = findViewById(R.id.webview_lock);

        webview_lock.getSettings().setJavaScriptEnabled(true);
        webview_lock.getSettings().setBuiltInZoomControls(true);

        // A null or empty list, or a first entry that is not enabled, leaves the WebView blank and
        // makes no request.
        if (All_Banner_Data.lock_add_list != null && All_Banner_Data.lock_add_list.size() != 0) {
            if (All_Banner_Data.lock_add_list.get(0).getEnabled().equalsIgnoreCase("true")) {
                getallDataofView(this, All_Banner_Data.lock_add_list.get(0).getView_id());
            }
        }
    }

    /**
     * The empty body replaces the default behaviour, so pressing back neither finishes this
     * activity nor leaves it.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The request is sent with enqueue, so its results arrive in the callback after onCreate has
     * returned. Retrofit runs Android callbacks on the main thread, which the WebView calls inside
     * need.
     */
    private void getallDataofView(final AppCompatActivity activity,
                                  String view_idd) {
        // The list is rebuilt on each call, so posts from an earlier response do not remain.
        viewParcebleList = new ArrayList<>();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.getviewbyid(view_idd);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response that is not successful gets no handling and leaves the screen blank.
                if (response.isSuccessful()) {
                    try {
                        // The body is read as one string. A missing key or malformed JSON throws,
                        // which sends control to the catch below.
                        JSONObject jsonrootObject = new JSONObject(response.body().string());
                        // Only a status string equal to "1" is processed; any other status is
                        // ignored.
                        if (jsonrootObject.getString("status").equals("1")) {
                            JSONArray jsonArray = jsonrootObject.getJSONArray("view_posts");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // These activity fields are overwritten for each post, so after
                                // the loop they hold the last post's values.
                                view_id = jsonObject.getString("view_id");
                                view = jsonObject.getString("view");
                                shown_app_id = jsonObject.getString("shown_app_id");
                                is_intertial = jsonObject.getString("is_intertial");
                                is_banner = jsonObject.getString("is_banner");
                                is_native_banner = jsonObject.getString("is_native_banner");
                                is_native_intertial = jsonObject.getString("is_native_intertial");
                                is_medium_rectangle = jsonObject.getString("is_medium_rectangle");

                                // Each post gets its own new S_Apps list, which is passed into its
                                // View_Parceble.
                                JSONArray getSapps = jsonObject.getJSONArray("s_apps");
                                List<S_Apps> s_appsList = new ArrayList<>();
                                for (int j = 0; j < getSapps.length(); j++) {
                                    JSONObject getSappsObject = getSapps.getJSONObject(j);
                                    String app_id = getSappsObject.getString("app_id");
                                    String app_name = getSappsObject.getString("app_name");
                                    String app_logo = getSappsObject.getString("app_logo");
                                    String app_rate = getSappsObject.getString("app_rate");
                                    String app_banner = getSappsObject.getString("app_banner");
                                    String app_link = getSappsObject.getString("app_link");
                                    String app_short_desc = getSappsObject.getString("app_short_desc");
                                    String app_fb_ads = getSappsObject.getString("app_fb_ads");
                                    String app_admob_ads = getSappsObject.getString("app_admob_ads");
                                    String app_startup_ads = getSappsObject.getString("app_startup_ads");
                                    String app_live = getSappsObject.getString("app_live");
                                    String app_account_name = getSappsObject.getString("app_account_name");
                                    String app_update_date = getSappsObject.getString("app_update_date");

                                    s_appsList.add(new S_Apps(app_id, app_name, app_logo, app_rate, app_banner, app_link, app_short_desc, app_fb_ads,
                                            app_admob_ads, app_startup_ads, app_live, app_account_name, app_update_date));

                                }
                                viewParcebleList.add(new View_Parceble(view_id, view, shown_app_id, is_intertial, is_native_intertial, is_banner,
                                        is_native_banner, is_medium_rectangle, s_appsList));
                            }

                            // Each view flagged is_native_intertial loads its own shown_app_id.
                            for (int i = 0; i < viewParcebleList.size(); i++) {
                                List<S_Apps> s_appsList = viewParcebleList.get(i).getS_appsList();
                                String shown_app_id = viewParcebleList.get(i).getShown_app_id();

                                // When several posts are flagged, each one calls loadUrl in turn,
                                // so the page that finally shows belongs to the last flagged post.
                                if (viewParcebleList.get(i).getIs_native_intertial().equalsIgnoreCase("true")) {
                                    // A shown_app_id that Utils.urlValidator accepts is loaded
                                    // exactly as given.
                                    if (Utils.urlValidator(shown_app_id)) {
                                        inputurl = shown_app_id;
                                        webview_lock.loadUrl(inputurl);
                                    } else {
                                        if (shown_app_id.contains("market://")) {
                                            String[] split = shown_app_id.split("id=");
                                            String package_id = split.length > 1 ? split[1] : null;
                                            inputurl = package_id != null ? "https://play.google.com/store/apps/details?id=" + package_id
                                                    : shown_app_id.replace("market://", "https://play.google.com/store/");
                                            webview_lock.loadUrl(inputurl);
                                        } else {
                                            inputurl = "http://" + shown_app_id;
                                            webview_lock.loadUrl(inputurl);
                                        }
                                    }
                                }
                            }

                        }

                    } catch (JSONException e) {
                        // Parse and read errors are only printed. Posts added before the error
                        // stay in viewParcebleList, but no URL is loaded, because loading happens
                        // only after all posts are parsed.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network failure is ignored, so the WebView stays blank.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }
}
