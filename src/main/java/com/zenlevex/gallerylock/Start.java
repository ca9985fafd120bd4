/*
 * Home launcher screen shown after the splash: applies the saved language, shows a native ad and
 * wires the start, rate and share buttons. Start leads to HomeActivity, going through the
 * interstitial helper when online. Back opens DialogActivity instead of leaving, and onResume
 * finishes this screen when Datas flags set by other screens ask for it.
 */
package com.zenlevex.gallerylock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.ConnectionDetector;
import com.ralrirex.app_advertise.AddUtils_1.Datas;
import com.ralrirex.app_advertise.AddUtils_1.DialogActivity;
import com.ralrirex.app_advertise.AddUtils_1.Intertial_44;
import com.ralrirex.app_advertise.AddUtils_1.Native_11;
import com.ralrirex.app_advertise.RateLib.AppRater;
import com.ralrirex.app_advertise.openMenu.AppPrefs;
import com.ralrirex.app_advertise.openMenu.PopUpClick;

public class Start extends AppCompatActivity {

    Activity activity;
    String language;
    AppPrefs prefs;
    ConnectionDetector cd;
    RelativeLayout rl_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPrefs(this);
        language = prefs.getLanguage();
        // Runs before setContentView, so whatever changeLanguage sets is in place when the layout
        // is inflated.
        PopUpClick.changeLanguage(this, language);
        setContentView(R.layout.activity_start);
        Intertial_44.newContext = this;
        cd = new ConnectionDetector(this);
        rl_ad = findViewById(R.id.rl_native_ad);
        ImageView nativeAdImage = findViewById(R.id.img_native);
        All_Banner_Data.ads_count_native++;
        new Native_11(0, Start.this, nativeAdImage, rl_ad, All_Banner_Data.ads_count_native, true);
        findViewById(R.id.btnstart).setOnClickListener(view -> {
            AppRater.goes();
            // The counter is incremented before the call, and its new value goes to AdShowQue
            // along with the intent; the intent is not started here.
            All_Banner_Data.ads_count_Inter++;
            Intent intent = new Intent(this, HomeActivity.class);
            if (cd.isConnectingToInternet()) {
                Intertial_44.AdShowQue(0, this, intent, "", All_Banner_Data.ads_count_Inter);
            } else {
                // Offline, HomeActivity is started only when the intent resolves to an activity.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.btnrate).setOnClickListener(view -> AppRater.rate(this));

        findViewById(R.id.btnshare).setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Gallery : Photo Video Locker");
                intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "com.zenlevex.gallerylock" + "\n\n");
                // Any exception while building or opening the chooser is caught and ignored.
                startActivity(Intent.createChooser(intent, "choose one"));
            } catch (Exception e) {
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back does not call super, so this activity is not finished here; DialogActivity opens on
        // top of it.
        startActivity(new Intent(this, DialogActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each flag is reset before finishing so it acts once; finish() does not return early, so
        // app_launched below still runs.
        if (Datas.is_from_dialog_back) {
            Datas.is_from_dialog_back = false;
            AppRater.dismiss();
            finish();
        }

        if (Datas.is_from_back) {
            Datas.is_from_back = false;
            AppRater.dismiss();
            finish();
        }


        AppRater.app_launched(this, getResources().getDrawable(R.mipmap.ic_launcher), getResources().getString(R.string.app_name));
    }

}
