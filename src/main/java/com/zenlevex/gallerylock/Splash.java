/*
 * Decides where the app goes after launch: Start or the ad library's LockScreenActivity. onCreate
 * first makes sure all four runtime permissions are granted. When they are and the device is
 * online, RetrieveFeedTask resolves the ad host off the main thread, and on success get_ad_data
 * fetches the ad configuration with Volley and parses it into the static All_Banner_Data lists and
 * PrefManager_data. check_for_ad then runs splashDelayRunnable, which after a delay opens
 * LockScreenActivity only if the parsed lock list has an entry enabled as "true", and Start
 * otherwise. Every failure and offline branch falls back to navigateRunnable, which opens Start
 * and finishes the splash.
 */
package com.zenlevex.gallerylock;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.ConnectionDetector;
import com.ralrirex.app_advertise.AddUtils_1.Intertial_44;
import com.ralrirex.app_advertise.AddUtils_1.LockScreenActivity;
import com.ralrirex.app_advertise.AddUtils_1.Parcebles_ads.Ad_UnitId_ads;
import com.ralrirex.app_advertise.AddUtils_1.Parcebles_ads.Exit_ads;
import com.ralrirex.app_advertise.AddUtils_1.PrefManager_data;
import com.ralrirex.app_advertise.Intertial.constant.Utils;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launch screen. It asks for permissions, optionally downloads ad configuration, and then goes to
 * Start or to LockScreenActivity.
 */
public class Splash extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    Runnable navigateRunnable, splashDelayRunnable;
    /**
     * Delay in milliseconds for the splash waits; splashDelayRunnable waits this long again after
     * being posted with it, so the online lock-ad path takes about six seconds after parsing.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    private Handler handler = new Handler();
    ConnectionDetector connectionDetector;
    PrefManager_data pre_data;

    // Permissions requested before the splash continues
    String[] PERMISSIONS = new String[]{
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
            CAMERA,
            READ_PHONE_STATE,
    };

    static boolean is_custom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        pre_data = new PrefManager_data(this);
        connectionDetector = new ConnectionDetector(this);
        // Final step of every fallback path: posts a new runnable that opens Start and finishes
        // this activity, so back does not return to the splash.
        navigateRunnable = new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    public void run() {
                        Splash.this.startActivity(new Intent(Splash.this, Start.class));
                        Splash.this.finish();
                    }
                });
            }
        };
        // Runs the delayed routing decision: after a further SPLASH_DISPLAY_LENGTH wait it
        // rechecks connectivity, then picks LockScreenActivity or Start.
        splashDelayRunnable = new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (connectionDetector.isConnectingToInternet()) {
                            // advertise_size is the size of the lock list that get_ad_data parsed.
                            if (advertise_size==0){
                                // Zero also results when get_ad_data never ran, since the static
                                // field starts at 0 and is set only on a status "1" response.
                                new Handler().post(navigateRunnable);
                            }else {
                                if (All_Banner_Data.lock_add_list.size() > 0) {
                                    // The first entry whose enabled text equals "true" in any
                                    // letter case opens LockScreenActivity and returns, so Start
                                    // opens only when no entry matches; with values "false" and
                                    // "TRUE" the lock screen opens at the second entry.
                                    for (int i = 0; i < All_Banner_Data.lock_add_list.size(); i++) {
                                        if (All_Banner_Data.lock_add_list.get(i).getEnabled().equalsIgnoreCase("true")) {
                                            Splash.this.startActivity(new Intent(Splash.this, LockScreenActivity.class));
                                            Splash.this.finish();
                                            return;
                                        }
                                    }
                                }
                                Splash.this.startActivity(new Intent(Splash.this, Start.class));
                                Splash.this.finish();
                            }
                        } else {
                            new Handler().post(navigateRunnable);
                        }
                    }
                }, SPLASH_DISPLAY_LENGTH);
            }
        };

        // Without all permissions the flow pauses here and continues in onRequestPermissionsResult
        // with request code 200.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 200);
        } else {
            if (connectionDetector.isConnectingToInternet()) {
                new RetrieveFeedTask().execute();
            } else {
                // Offline: makes sure a folder named after the app exists at the root of external
                // storage; mkdir creates only that single level.
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                // An offline start reaches Start after two SPLASH_DISPLAY_LENGTH waits: this post,
                // then the inner wait in splashDelayRunnable, which finds no connection.
                new Handler().postDelayed(splashDelayRunnable, SPLASH_DISPLAY_LENGTH);
            }
        }
    }

    /**
     * Returns false at the first permission not granted; a null context or a null array is treated
     * as granted and returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                for (int i = 0; i < grantResults.length; i++) {
                }
                // Only the first result, for read storage, decides whether to go on: online goes
                // to RetrieveFeedTask, offline goes straight to Start without the folder step or
                // delay.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (connectionDetector.isConnectingToInternet()) {
                        new RetrieveFeedTask().execute();
                    } else {
                        new Handler().post(navigateRunnable);
                    }
                } else {
                    // A denial shows a long toast and posts no navigation from this branch.
                    Toast.makeText(Splash.this, "PERMISSIONS Denied", Toast.LENGTH_LONG).show();
                    hasPermissions(this, PERMISSIONS);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Count of lock_ads entries from the last status "1" response; being static, it starts at 0
     * and outlives this activity.
     */
    public static int advertise_size;

    /**
     * Probes the ad host on a background thread before any Volley request is made.
     */
    class RetrieveFeedTask extends AsyncTask<Void, Void, Boolean> {

        private Exception exception;

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Succeeds whenever the host resolves; the reachability result itself is not used
                InetAddress ipAddress = InetAddress.getByName(Utils.host);
                ipAddress.isReachable(3000);
                return true;
            } catch (Exception ignored) {
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isreachable) {
            // onPostExecute runs on the main thread; if the host did not resolve, the folder is
            // ensured and Start opens after one SPLASH_DISPLAY_LENGTH delay.
            if (isreachable) {
                get_ad_data();
            } else {
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                new Handler().postDelayed(navigateRunnable, SPLASH_DISPLAY_LENGTH);
            }
        }
    }

    public void get_ad_data() {
        // GETs the ad configuration from Utils.main_api_adver; a parse error, a status other than
        // "1" or a network error each lead to Start after 1.5 s.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Utils.main_api_adver, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response is saved before parsing, so it is stored even when the JSON
                // turns out to be invalid.
                pre_data.setJsonData(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // inter_ad_count is read and stored before the status check, so a missing key
                    // throws into the catch and falls back to Start.
                    pre_data.setInter_ad_count(jsonObject.getString("inter_ad_count"));
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        // exit_ads, lock_ads and ad_unit_id must all be arrays holding every
                        // listed field, or getJSONArray or getString throws and the catch routes
                        // to Start before check_for_ad runs.
                        JSONArray exit_ads = jsonObject.getJSONArray("exit_ads");
                        List<Exit_ads> list = new ArrayList<>();
                        for (int j = 0; j < exit_ads.length(); j++) {
                            JSONObject exit_adsJSONObject = exit_ads.getJSONObject(j);
                            String exit_id = exit_adsJSONObject.getString("exit_id");
                            String view_id = exit_adsJSONObject.getString("view_id");
                            String enabled = exit_adsJSONObject.getString("enabled");
                            String app_id = exit_adsJSONObject.getString("app_id");
                            list.add(new Exit_ads(exit_id, view_id, enabled, app_id));
                        }
                        All_Banner_Data.exit_add_list = new ArrayList<>();
                        All_Banner_Data.exit_add_list = list;

                        JSONArray lock_ads = jsonObject.getJSONArray("lock_ads");
                        List<Exit_ads> lock_list = new ArrayList<>();
                        for (int j = 0; j < lock_ads.length(); j++) {
                            JSONObject lock_adsJSONObject = lock_ads.getJSONObject(j);
                            // Lock entries reuse Exit_ads, with lock_id stored in the exit_id
                            // slot.
                            String exit_id = lock_adsJSONObject.getString("lock_id");
                            String view_id = lock_adsJSONObject.getString("view_id");
                            String enabled = lock_adsJSONObject.getString("enabled");
                            String app_id = lock_adsJSONObject.getString("app_id");
                            lock_list.add(new Exit_ads(exit_id, view_id, enabled, app_id));
                        }
                        All_Banner_Data.lock_add_list = new ArrayList<>();
                        All_Banner_Data.lock_add_list = lock_list;
                        advertise_size = lock_list.size();

                        JSONArray ad_unit_id = jsonObject.getJSONArray("ad_unit_id");
                        List<Ad_UnitId_ads> unit_adsList = new ArrayList<>();
                        for (int j = 0; j < ad_unit_id.length(); j++) {
                            JSONObject ad_ids = ad_unit_id.getJSONObject(j);
                            String inter_app_key = ad_ids.getString("inter_app_key");
                            String banner_app_key = ad_ids.getString("banner_app_key");
                            String native_app_key = ad_ids.getString("native_app_key");
                            String medium_app_key = ad_ids.getString("medium_app_key");
                            String reward_app_key = ad_ids.getString("reward_app_key");
                            // The key setters run once per ad_unit_id entry, in array order.
                            pre_data.setInter_app_key(inter_app_key);
                            pre_data.setBanner_app_key(banner_app_key);
                            pre_data.setNative_app_key(native_app_key);
                            pre_data.setMedium_app_key(medium_app_key);
                            pre_data.setReward_app_key(reward_app_key);

                            unit_adsList.add(new Ad_UnitId_ads(inter_app_key, banner_app_key, native_app_key, medium_app_key, reward_app_key));
                        }
                        All_Banner_Data.ad_unitId_adsList = new ArrayList<>();
                        All_Banner_Data.ad_unitId_adsList = unit_adsList;
                        // Reached only after all three arrays have parsed; hands the timing on to
                        // check_for_ad.
                        check_for_ad();

                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                new Handler().post(navigateRunnable);
                            }
                        }, 1500);
                    }
                } catch (Exception e) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new Handler().post(navigateRunnable);
                        }
                    }, 1500);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new Handler().post(navigateRunnable);
                    }
                }, 1500);
            }
        });
        // Timeout of 60000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Preloads the interstitial when at least one ad unit entry was parsed, and hands on to
     * splashDelayRunnable either way.
     */
    public void check_for_ad() {
        // The preload uses the interstitial key saved during parsing, not the list entry itself.
        if (All_Banner_Data.ad_unitId_adsList.size() > 0) {
            Intertial_44.loadAppodeal_ads(this, pre_data.getInter_app_key());
        }
        new Handler().postDelayed(splashDelayRunnable, (SPLASH_DISPLAY_LENGTH));
    }
}
