/*
 * Shows a fullscreen exit screen that may display a promotional ad, then ends the whole app when
 * the user closes it. onCreate inflates the layout and binds the ad. If the shared exit ad list in
 * All_Banner_Data is still null, it is first rebuilt from JSON cached by PrefManager_data. The
 * cross button and the back key share one exit path.
 */
package com.ralrirex.app_advertise.AddUtils_1;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrirex.app_advertise.AddUtils_1.Parcebles_ads.Exit_ads;
import com.ralrirex.app_advertise.Banners.NativeAdsClass;
import com.ralrirex.app_advertise.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThankActivity extends AppCompatActivity {
    ImageView img_banner;
    RelativeLayout rl_ad;
    Dialog dialog;
    LinearLayout ll_cross;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_thank);
        initViews();
    }

    private void initViews() {
        ll_cross = findViewById(R.id.ll_cross);
        rl_ad= findViewById(R.id.rl_ad);
        img_banner= findViewById(R.id.img_banner);
        Addbind(rl_ad);
        ll_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Only the first exit ad entry is used, and only when its enabled value is "true" in any
     * letter case.
     */
    private void Addbind(RelativeLayout parent) {
        // The list stays null after a failed or non-"1" parse, so each new screen retries loading
        // it.
        if (All_Banner_Data.exit_add_list == null) {
            get_exit_ad_data();
        }

        if (All_Banner_Data.exit_add_list != null && All_Banner_Data.exit_add_list.size() != 0){
            if(All_Banner_Data.exit_add_list.get(0).getEnabled().equalsIgnoreCase("true")){
                new NativeAdsClass().showDialogThankyou(this, img_banner, parent, All_Banner_Data.exit_add_list.get(0).getView_id());
            }
        }

    }


    @Override
    public void onBackPressed() {
        // The flag is set before the process ends, so it only matters to code that reads it during
        // finishAffinity.
        Datas.is_from_dialog_back = true;
        finishAffinity();
        System.exit(0);
    }

    /**
     * Any JSON error, such as a missing key in one entry, is swallowed and the shared list is left
     * unchanged. The list is assigned only after every entry parses.
     */
    public void get_exit_ad_data() {

        PrefManager_data prefManagerDatastart = new PrefManager_data(this);

        try {
            JSONObject response = new JSONObject(prefManagerDatastart.getJsonData());
            String status = response.getString("status");
            if (status.equals("1")) {

                JSONArray exit_adsArray = response.getJSONArray("exit_ads");
                List<Exit_ads> exit_adsArrayList = new ArrayList<>();
                for (int i = 0; i < exit_adsArray.length(); i++) {
                    JSONObject obj = exit_adsArray.getJSONObject(i);
                    String exit_start_id = obj.getString("exit_id");
                    String exit_start_view_id = obj.getString("view_id");
                    String exit_start_enabled = obj.getString("enabled");
                    String exit_start_app_id = obj.getString("app_id");
                    exit_adsArrayList.add(new Exit_ads(exit_start_id,exit_start_view_id,exit_start_enabled,exit_start_app_id));
                }
                All_Banner_Data.exit_add_list = exit_adsArrayList;
            }
        } catch (Exception e) {
        }
    }
}
