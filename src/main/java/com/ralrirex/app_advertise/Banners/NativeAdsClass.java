/*
 * Fetches promotional entries for a view id from a REST endpoint and renders one native ad layout
 * per entry into a caller's RelativeLayout. showDialog or showDialogThankyou must run first,
 * because they set the inflater and Glide fields that every layout method reads. They start an
 * asynchronous Retrofit request whose callback parses the JSON into View_Parceble entries with
 * their S_Apps lists, then chooses a layout for each entry from its view code and flags. Layouts 1
 * to 3 show a live app's name and images with an install action that opens its link, while layout
 * 4 loads shown_app_id in a web view. The layout methods share the view fields, so those fields
 * hold whatever was inflated last.
 */
package com.ralrirex.app_advertise.Banners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralrirex.app_advertise.AddUtils_1.TouchyWebView;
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

/**
 * One instance serves any number of calls, but the fields below are shared by all of them, so each
 * response overwrites the per-entry strings and view references left by the previous one.
 */
public class NativeAdsClass {
    /**
     * Root of the most recently inflated layout; each layout method replaces it before adding it
     * to the container.
     */
    View l_view;
    /**
     * The img_banner field is the banner inside the inflated layout. It is distinct from the
     * caller's ImageView of the same name, which the layout methods hide.
     */
    ImageView img_banner, img_icon, imageView;
    TextView txt_app, txt_desc, txt_install, native_rate_txt;
    RatingBar native_rate;
    /**
     * Set by showDialog or showDialogThankyou; the layout methods read it rather than the inflater
     * parameter of the fetch methods.
     */
    LayoutInflater inflater;
    RelativeLayout rl_install;
    TouchyWebView webview_native;
    /**
     * Also set only by the two public entry points, so a layout method run before either of them
     * has no Glide manager to load images with.
     */
    RequestManager glide;
    /**
     * Full image URLs built from the Utils prefixes plus an app's logo or banner name; overwritten
     * for every app a layout loop visits, live or not.
     */
    String logopath, bannerpath;
    private String is_intertial;
    /**
     * Values of the most recently parsed JSON entry. shown_app_id is also the link that both
     * web-view layouts load.
     */
    String view_id, view, shown_app_id, is_banner, is_native_banner, is_native_intertial, is_medium_rectangle, appid;
    List<View_Parceble> viewParcebleList;

    /**
     * Entry point for the standard layouts. It caches the inflater and Glide manager, then starts
     * the fetch and returns before any layout appears; view is the caller's placeholder image,
     * hidden once a layout renders.
     */
    public void showDialog(final AppCompatActivity context, final ImageView view, final RelativeLayout relativeLayout, String viewId) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Glide.with on the application context ties these loads to the application's lifecycle
        // rather than to the activity's.
        glide = Glide.with(context.getApplicationContext());
        getallDataofView(inflater, context, relativeLayout, viewId, view);
    }

    /**
     * Same setup as showDialog, but it runs the thank-you fetch, which differs only in inflating
     * native_intertial_thankyou_4 for web-view entries.
     */
    public void showDialogThankyou(final AppCompatActivity context, final ImageView view, final RelativeLayout relativeLayout, String viewId) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        glide = Glide.with(context.getApplicationContext());
        getallDataofView4thankyou(inflater, context, relativeLayout, viewId, view);
    }

    /**
     * True when the activity is null, finishing, or, on API 17 and later where isDestroyed exists,
     * already destroyed. Because && binds tighter than ||, the SDK check guards only the
     * isDestroyed call; the null test comes first, so the later calls never see null.
     */
    public boolean isDestroyy(AppCompatActivity context){
        return context == null || context.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed();
    }

    /**
     * Fetches the views for viewId, then picks a layout for each entry in order. Every layout call
     * first clears relativeLayout, so the last entry that renders is the one left on screen.
     */
    private void getallDataofView(final LayoutInflater inflater, final AppCompatActivity context, final RelativeLayout relativeLayout, String viewId, final ImageView img_banner) {
        // Each call has its own list, so a second call does not add to the entries of an earlier
        // one, even before the first answers.
        final List<View_Parceble> viewParcebleList = new ArrayList<>();
        // A new Retrofit service is created from the shared client on every call.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> responseBodyCall = apiInterface.getviewbyid(viewId);
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers the
        // callback on the main thread, which lets the layout methods touch views directly.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response is ignored, leaving the container and placeholder as they
                // were.
                if (response.isSuccessful()) {
                    try {
                        // The body stream can be read once; a read failure surfaces as IOException
                        // and is caught below.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String status = jsonObject.getString("status");
                        // Any status other than "1" renders nothing.
                        if (status.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("view_posts");
                            // All entries are parsed before any layout is chosen, so a missing key
                            // in any entry throws JSONException and nothing renders at all.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // These fields are overwritten per entry. The loop below sets
                                // shown_app_id back to each entry's own value, which openlayout4
                                // reads.
                                view_id = jsonObject1.getString("view_id");
                                view = jsonObject1.getString("view");
                                shown_app_id = jsonObject1.getString("shown_app_id");
                                is_intertial = jsonObject1.getString("is_intertial");
                                is_banner = jsonObject1.getString("is_banner");
                                is_native_banner = jsonObject1.getString("is_native_banner");
                                is_native_intertial = jsonObject1.getString("is_native_intertial");
                                is_medium_rectangle = jsonObject1.getString("is_medium_rectangle");
                                // Each entry carries its own app list; getJSONArray throws if the
                                // key is absent or not an array.
                                JSONArray s_apps_Array = jsonObject1.getJSONArray("s_apps");
                                List<S_Apps> s_appsList = new ArrayList<>();
                                for (int j = 0; j < s_apps_Array.length(); j++) {
                                    JSONObject jsonObject2 = s_apps_Array.getJSONObject(j);
                                    String app_id = jsonObject2.getString("app_id");
                                    String app_name = jsonObject2.getString("app_name");
                                    String app_logo = jsonObject2.getString("app_logo");
                                    String app_rate = jsonObject2.getString("app_rate");
                                    String app_banner = jsonObject2.getString("app_banner");
                                    String app_link = jsonObject2.getString("app_link");
                                    String app_short_desc = jsonObject2.getString("app_short_desc");
                                    String app_fb_ads = jsonObject2.getString("app_fb_ads");
                                    String app_admob_ads = jsonObject2.getString("app_admob_ads");
                                    String app_startup_ads = jsonObject2.getString("app_startup_ads");
                                    String app_live = jsonObject2.getString("app_live");
                                    String app_account_name = jsonObject2.getString("app_account_name");
                                    String app_update_date = jsonObject2.getString("app_update_date");
                                    s_appsList.add(new S_Apps(app_id, app_name, app_logo, app_rate, app_banner, app_link, app_short_desc, app_fb_ads, app_admob_ads,
                                            app_startup_ads, app_live, app_account_name, app_update_date));
                                }
                                // The entry keeps its own copies of the flags just read, so the
                                // render loop below does not depend on the shared fields.
                                viewParcebleList.add(new View_Parceble(view_id, view, shown_app_id, is_intertial, is_native_intertial, is_banner, is_native_banner, is_medium_rectangle, s_appsList));
                            }

                            // Entries render in order and each layout call clears the container,
                            // so with entries of view "1" then a non-numeric shown_app_id, the web
                            // view replaces layout 1.
                            for (int m = 0; m < viewParcebleList.size(); m++) {
                                List<S_Apps> s_appsList = viewParcebleList.get(m).getS_appsList();
                                shown_app_id = viewParcebleList.get(m).getShown_app_id();

                                // Layouts 1 to 4 need an exact view code plus is_intertial "false"
                                // and is_native_intertial "true", both compared
                                // case-insensitively. An entry with view "2" but
                                // is_native_intertial "false" falls through to the shown_app_id
                                // tests.
                                if (viewParcebleList.get(m).getView().equals("1") && viewParcebleList.get(m).getIs_intertial().equalsIgnoreCase("false") &&
                                        viewParcebleList.get(m).getIs_native_intertial().equalsIgnoreCase("true")) {
                                    openlayout1(s_appsList, relativeLayout, context, img_banner);
                                } else if (viewParcebleList.get(m).getView().equals("2") && viewParcebleList.get(m).getIs_intertial().equalsIgnoreCase("false") &&
                                        viewParcebleList.get(m).getIs_native_intertial().equalsIgnoreCase("true")) {
                                    openlayout2(s_appsList, relativeLayout, context, img_banner);
                                } else if (viewParcebleList.get(m).getView().equals("3") && viewParcebleList.get(m).getIs_intertial().equalsIgnoreCase("false") &&
                                        viewParcebleList.get(m).getIs_native_intertial().equalsIgnoreCase("true")) {
                                    openlayout3(s_appsList, relativeLayout, context, img_banner);
                                } else if (viewParcebleList.get(m).getView().equals("4") && viewParcebleList.get(m).getIs_intertial().equalsIgnoreCase("false") &&
                                        viewParcebleList.get(m).getIs_native_intertial().equalsIgnoreCase("true")) {
                                    openlayout4(s_appsList, relativeLayout, context, img_banner);
                                } else if (isNumber(viewParcebleList.get(m).getShown_app_id())){
                                    for(int i=0;i<s_appsList.size();i++){
                                        if(s_appsList.get(i).getApp_live().equalsIgnoreCase("true")){
                                            openlayout1(s_appsList, relativeLayout, context, img_banner);
                                        }
                                    }

                                }else if (!isNumber(viewParcebleList.get(m).getShown_app_id())){
                                    openlayout4(s_appsList, relativeLayout, context, img_banner);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Only JSONException and IOException are caught. A NumberFormatException
                        // from a non-numeric app_rate in a layout method is not caught here.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network failure is dropped silently; nothing renders and the placeholder image
            // stays visible.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Mirror of getallDataofView with the same parsing and selection rules. Only the two web-view
     * branches differ, calling openlayout4Thankyou instead of openlayout4.
     */
    private void getallDataofView4thankyou(final LayoutInflater inflater, final AppCompatActivity context, final RelativeLayout relativeLayout, String viewId, final ImageView img_banner) {
        // A list per call, so entries from an earlier thank-you request never mix into this one.
        final List<View_Parceble> viewParcebleList = new ArrayList<>();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> responseBodyCall = apiInterface.getviewbyid(viewId);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("view_posts");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Overwrites the same shared per-entry fields the standard path
                                // uses.
                                view_id = jsonObject1.getString("view_id");
                                view = jsonObject1.getString("view");
                                shown_app_id = jsonObject1.getString("shown_app_id");
                                is_intertial = jsonObject1.getString("is_intertial");
                                is_banner = jsonObject1.getString("is_banner");
                                is_native_banner = jsonObject1.getString("is_native_banner");
                                is_native_intertial = jsonObject1.getString("is_native_intertial");
                                is_medium_rectangle = jsonObject1.getString("is_medium_rectangle");
                                JSONArray s_apps_Array = jsonObject1.getJSONArray("s_apps");
                                List<S_Apps> s_appsList = new ArrayList<>();
                                for (int j = 0; j < s_apps_Array.length(); j++) {
                                    JSONObject jsonObject2 = s_apps_Array.getJSONObject(j);
                                    String app_id = jsonObject2.getString("app_id");
                                    String app_name = jsonObject2.getString("app_name");
                                    String app_logo = jsonObject2.getString("app_logo");
                                    String app_rate = jsonObject2.getString("app_rate");
                                    String app_banner = jsonObject2.getString("app_banner");
                                    String app_link = jsonObject2.getString("app_link");
                                    String app_short_desc = jsonObject2.getString("app_short_desc");
                                    String app_fb_ads = jsonObject2.getString("app_fb_ads");
                                    String app_admob_ads = jsonObject2.getString("app_admob_ads");
                                    String app_startup_ads = jsonObject2.getString("app_startup_ads");
                                    String app_live = jsonObject2.getString("app_live");
                                    String app_account_name = jsonObject2.getString("app_account_name");
                                    String app_update_date = jsonObject2.getString("app_update_date");
                                    s_appsList.add(new S_Apps(app_id, app_name, app_logo, app_rate, app_banner, app_link, app_short_desc, app_fb_ads, app_admob_ads,
                                            app_startup_ads, app_live, app_account_name, app_update_date));
                                }
                                viewParcebleList.add(new View_Parceble(view_id, view, shown_app_id, is_intertial, is_native_intertial, is_banner, is_native_banner, is_medium_rectangle, s_appsList));
                            }

                            for (int m = 0; m < viewParcebleList.size(); m++) {
                                List<S_Apps> s_appsList = viewParcebleList.get(m).getS_appsList();
                                // Reset to this entry's value before dispatch, because
                                // openlayout4Thankyou reads the field, not the list.
                                shown_app_id = viewParcebleList.get(m).getShown_app_id();

                                if (viewParcebleList.get(m).getView().equals("1") && viewParcebleList.get(m).getIs_intertial().equalsIgnoreCase("false") &&
                                        viewParcebleList.get(m).getIs_native_intertial().equalsIgnoreCase("true")) {
                                    openlayout1(s_appsList, relativeLayout, context, img_banner);
                                } else if (viewParcebleList.get(m).getView().equals("2") && viewParcebleList.get(m).getIs_intertial().equalsIgnoreCase("false") &&
                                        viewParcebleList.get(m).getIs_native_intertial().equalsIgnoreCase("true")) {
                                    openlayout2(s_appsList, relativeLayout, context, img_banner);
                                } else if (viewParcebleList.get(m).getView().equals("3") && viewParcebleList.get(m).getIs_intertial().equalsIgnoreCase("false") &&
                                        viewParcebleList.get(m).getIs_native_intertial().equalsIgnoreCase("true")) {
                                    openlayout3(s_appsList, relativeLayout, context, img_banner);
                                } else if (viewParcebleList.get(m).getView().equals("4") && viewParcebleList.get(m).getIs_intertial().equalsIgnoreCase("false") &&
                                        viewParcebleList.get(m).getIs_native_intertial().equalsIgnoreCase("true")) {
                                    // The thank-you web view is chosen for view code "4" with the
                                    // same flag test as the standard path.
                                    openlayout4Thankyou(s_appsList, relativeLayout, context, img_banner);
                                } else if (isNumber(viewParcebleList.get(m).getShown_app_id())){
                                    for(int i=0;i<s_appsList.size();i++){
                                        if(s_appsList.get(i).getApp_live().equalsIgnoreCase("true")){
                                            openlayout1(s_appsList, relativeLayout, context, img_banner);
                                        }
                                    }
                                }else if (!isNumber(viewParcebleList.get(m).getShown_app_id())){
                                    // Non-numeric shown_app_id values load in the thank-you
                                    // web-view layout.
                                    openlayout4Thankyou(s_appsList, relativeLayout, context, img_banner);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * True when every character passes Character.isDigit, which also accepts non-ASCII digits.
     * "123" gives true and "12a" gives false at the third character. An empty string has nothing
     * to fail, so it gives true and takes the openlayout1 branch; a null argument throws
     * NullPointerException.
     */
    static boolean isNumber(String s) {

        for (int i = 0; i < s.length(); i++)
            if (Character.isDigit(s.charAt(i)) == false)
                return false;

        return true;
    }

    /**
     * Full-size web view for a link. It ignores s_apps and loads the field shown_app_id, which is
     * the rendered entry's value.
     */
    private void openlayout4(List<S_Apps> s_apps, RelativeLayout relativeLayout, AppCompatActivity context, ImageView img_banner) {
        // Clearing first leaves only this web view in the container.
        relativeLayout.removeAllViews();
        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // when addView attaches it.
        l_view = inflater.inflate(R.layout.native_intertial_4,null);
        webview_native = l_view.findViewById(R.id.webview_native);
        // Hides the caller's placeholder image, not the field of the same name.
        img_banner.setVisibility(View.GONE);
        webview_native.setHorizontalScrollBarEnabled(true);
        webview_native.setVerticalScrollBarEnabled(true);
        // JavaScript is enabled so that script-driven pages can run inside the ad.
        webview_native.getSettings().setJavaScriptEnabled(true);
        // The wide viewport setting lets pages use their own viewport meta width instead of the
        // view's width.
        webview_native.getSettings().setUseWideViewPort(true);
        webview_native.getSettings().setBuiltInZoomControls(false);
        // shown_app_id holds a URL, a market:// link or a bare host
        String link = shown_app_id;
        // Links that Utils.urlValidator accepts load unchanged.
        if (Utils.urlValidator(link)) {
            webview_native.loadUrl(link);
        } else {
            if (link.contains("market://")) {
                String[] split = link.split("id=");
                webview_native.loadUrl(split.length > 1 ? "https://play.google.com/store/apps/details?id=" + split[1]
                        : link.replace("market://", "https://play.google.com/store/"));
            } else {
                webview_native.loadUrl("http://" + link);
            }
        }
        // The page starts loading even when the activity is gone; only attaching the view is
        // skipped.
        if (isDestroyy(context) == false) {
            relativeLayout.addView(l_view);
        }
    }

    /**
     * Identical to openlayout4 except for the thank-you layout it inflates; both read
     * shown_app_id.
     */
    private void openlayout4Thankyou(List<S_Apps> s_apps, RelativeLayout relativeLayout, AppCompatActivity context, ImageView img_banner) {
        relativeLayout.removeAllViews();
        l_view = inflater.inflate(R.layout.native_intertial_thankyou_4,null);
        webview_native = l_view.findViewById(R.id.webview_native);
        img_banner.setVisibility(View.GONE);
        webview_native.setHorizontalScrollBarEnabled(true);
        webview_native.setVerticalScrollBarEnabled(true);
        webview_native.getSettings().setJavaScriptEnabled(true);
        webview_native.getSettings().setUseWideViewPort(true);
        webview_native.getSettings().setBuiltInZoomControls(false);
        String link = shown_app_id;
        if (Utils.urlValidator(link)) {
            webview_native.loadUrl(link);
        } else {
            if (link.contains("market://")) {
                String[] split = link.split("id=");
                webview_native.loadUrl(split.length > 1 ? "https://play.google.com/store/apps/details?id=" + split[1]
                        : link.replace("market://", "https://play.google.com/store/"));
            } else {
                webview_native.loadUrl("http://" + link);
            }
        }
        // As in openlayout4, the view is attached only while the activity is alive.
        if (isDestroyy(context) == false) {
            relativeLayout.addView(l_view);
        }
    }

    /**
     * Renders each live app in turn into native_intertial_3, clearing the container each time, so
     * the last live app stays visible. If no app is live, the container is neither cleared nor
     * filled and the placeholder stays.
     */
    private void openlayout3(List<S_Apps> s_apps, RelativeLayout relativeLayout, AppCompatActivity context, ImageView img_banner) {
        for (int j = 0; j < s_apps.size(); j++) {
            // Paths are built for every app, so after the loop they describe the last app in the
            // list, even if it is not live.
            logopath = Utils.app_logo_url + s_apps.get(j).getApp_logo();
            bannerpath = Utils.app_banner_url + s_apps.get(j).getApp_banner();
            // Apps whose app_live is not "true", in any case, are skipped.
            if(s_apps.get(j).getApp_live().equalsIgnoreCase("true")){
                relativeLayout.removeAllViews();
                l_view = inflater.inflate(R.layout.native_intertial_3, null);
                img_banner.setVisibility(View.GONE);
                img_icon = l_view.findViewById(R.id.img_icon);
                txt_app = l_view.findViewById(R.id.txt_app);
                native_rate = l_view.findViewById(R.id.native_rate);
                txt_desc = l_view.findViewById(R.id.txt_desc);
                txt_app.setText(s_apps.get(j).getApp_name());
                txt_desc.setText(s_apps.get(j).getApp_short_desc());

                // Repoints the field at this layout's banner; the img_banner parameter still
                // refers to the caller's image.
                this.img_banner = l_view.findViewById(R.id.img_banner);

                rl_install = l_view.findViewById(R.id.rl_install);
                // The click listener needs a final copy of the loop index to know which app's link
                // to open.
                final int finalJ = j;
                rl_install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String app_link = s_apps.get(finalJ).getApp_link();
                        // ACTION_VIEW hands app_link to whatever activity handles it; if none
                        // does, startActivity throws ActivityNotFoundException.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(app_link)));
                    }
                });
                txt_app.setText(s_apps.get(j).getApp_name());
                txt_desc.setText(s_apps.get(j).getApp_short_desc());
                // Float.parseFloat throws NumberFormatException on a non-numeric app_rate, which
                // stops the loop and the callback that called it.
                native_rate.setRating(Float.parseFloat(s_apps.get(j).getApp_rate()));
                // Glide loads asynchronously, so images may appear after the view is attached.
                glide.load(logopath).into(img_icon);
                glide.load(bannerpath).into(this.img_banner);
                if (isDestroyy(context) == false) {
                    relativeLayout.addView(l_view);
                }
            }
        }
    }

    /**
     * Like openlayout3 but with the native_intetial_2 layout: name, description and banner, with
     * no logo or rating. Each live app replaces the previous one.
     */
    private void openlayout2(List<S_Apps> s_apps, RelativeLayout relativeLayout, AppCompatActivity context, ImageView img_banner) {
        for (int j = 0; j < s_apps.size(); j++) {
            logopath = Utils.app_logo_url + s_apps.get(j).getApp_logo();
            bannerpath = Utils.app_banner_url + s_apps.get(j).getApp_banner();
            if(s_apps.get(j).getApp_live().equalsIgnoreCase("true")) {
                relativeLayout.removeAllViews();
                // Inflated without a parent, as in the other layouts.
                l_view = inflater.inflate(R.layout.native_intetial_2, null);
                img_banner.setVisibility(View.GONE);
                txt_app = l_view.findViewById(R.id.txt_app);
                txt_desc = l_view.findViewById(R.id.txt_desc);
                txt_install = l_view.findViewById(R.id.txt_install);
                this.img_banner = l_view.findViewById(R.id.img_banner);
                txt_app.setText(s_apps.get(j).getApp_name());
                txt_desc.setText(s_apps.get(j).getApp_short_desc());
                final int finalJ = j;
                // Here the install text, not a container, opens the app link.
                txt_install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String app_link = s_apps.get(finalJ).getApp_link();
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(app_link)));
                    }
                });
                // Only the banner image is loaded; logopath is still computed above for every app.
                glide.load(bannerpath).into(this.img_banner);
                // Skipped when the activity is finishing or destroyed, leaving the container empty
                // after the clear.
                if (isDestroyy(context) == false) {
                    relativeLayout.addView(l_view);
                }
            }
        }
    }
    /**
     * WebViewClient that keeps navigation inside the web view: page start and load errors fall
     * through to the defaults.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true stops the system from opening
            // links in an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * Like openlayout3 but with the native_intetial_1 layout: logo, banner, name, rating and
     * install row, without a description. Each live app replaces the previous one.
     */
    private void openlayout1(List<S_Apps> s_apps, RelativeLayout relativeLayout, AppCompatActivity context, ImageView img_banner) {
        for (int j = 0; j < s_apps.size(); j++) {
            logopath = Utils.app_logo_url + s_apps.get(j).getApp_logo();
            bannerpath = Utils.app_banner_url + s_apps.get(j).getApp_banner();
            if(s_apps.get(j).getApp_live().equalsIgnoreCase("true")) {
                relativeLayout.removeAllViews();
                l_view = inflater.inflate(R.layout.native_intetial_1, null);
                img_icon = l_view.findViewById(R.id.img_icon);
                img_banner.setVisibility(View.GONE);
                // The caller's image was hidden on the line above; from here on, banner loads go
                // to this layout's own image.
                this.img_banner = l_view.findViewById(R.id.img_banner);
                txt_app = l_view.findViewById(R.id.txt_app);
                native_rate = l_view.findViewById(R.id.native_rate);
                txt_app.setText(s_apps.get(j).getApp_name());
                final int finalJ = j;
                // The whole install row is the click target in this layout.
                rl_install = l_view.findViewById(R.id.rl_install);
                rl_install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String app_link = s_apps.get(finalJ).getApp_link();
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(app_link)));
                    }
                });
                glide.load(logopath).into(img_icon);
                glide.load(bannerpath).into(this.img_banner);
                // The rating is parsed after the Glide loads start, so a bad app_rate throws
                // before this layout is attached.
                native_rate.setRating(Float.parseFloat(s_apps.get(j).getApp_rate()));
                if (isDestroyy(context) == false) {
                    // Only the last live app's layout is left attached, because each earlier one
                    // was removed by the clear at the top of its turn.
                    relativeLayout.addView(l_view);
                }
            }
        }
    }
}
