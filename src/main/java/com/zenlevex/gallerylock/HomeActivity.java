/*
 * Hosts the app's main screen. onCreate builds the drawer layout, exposes the toolbar widgets, the
 * context and the activity through static fields, places a Home fragment into flContent and makes
 * this activity the drawer's item listener. onNavigationItemSelected handles each drawer entry.
 * Home swaps the fragment back through startFargment. The screen-opening entries raise
 * All_Banner_Data.ads_count_Inter and pass their intent to Intertial_44.AdShowQue when
 * ConnectionDetector reports a connection, and otherwise start it directly. The "isLockStatus"
 * value in Preferenc decides whether the password entry opens SecurityQuestion (value 0) or
 * ChangePassword (any other value).
 */
package com.zenlevex.gallerylock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.zenlevex.gallerylock.fragment.Home;
import com.zenlevex.gallerylock.utils.CustomTypefaceSpan;
import com.zenlevex.gallerylock.utils.Preferenc;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.ConnectionDetector;
import com.ralrirex.app_advertise.AddUtils_1.Intertial_44;
import com.ralrirex.app_advertise.openMenu.AboutActivity;
import com.ralrirex.app_advertise.openMenu.AppPrefs;
import com.ralrirex.app_advertise.openMenu.DisclaimerActivity;
import com.ralrirex.app_advertise.openMenu.PopUpClick;
import com.ralrirex.app_advertise.openMenu.PrivacyPolicyActivity;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * These static fields are reassigned on every onCreate, so they always refer to the most
     * recently created HomeActivity and its toolbar views.
     */
    public static Toolbar toolbar;
    public static TextView tootbatTitle;
    public static Context context;
    public static ImageView addAlbum;
    public static Activity activity;
    /**
     * Set to true by the home and change-password drawer entries; nothing in this class sets it
     * back to false.
     */
    public static boolean fb_home_show;
    public static ImageView btnSelectAll;
    public static ImageView btnSort;
    ConnectionDetector cd;
    Fragment fragment;
    DrawerLayout drawer;
    ImageView opendrawer;
    AppPrefs prefs;
    private Preferenc preferenc;
    private ProgressDialog progressDialog;

    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Registers this activity with Intertial_44 before any drawer entry passes
        // HomeActivity.this to AdShowQue.
        Intertial_44.newContext = HomeActivity.this;

        prefs = new AppPrefs(this);
        cd = new ConnectionDetector(this);

        // The dialog is made non-cancelable, so once shown the back key cannot dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.recover_file));
        activity = this;
        progressDialog.setCancelable(false);

        // This font is loaded once for the toolbar title; applyFontToMenuItem loads its own copy
        // for each menu item.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");

        // The static context holds the application context, which outlives this activity.
        context = getApplicationContext();
        preferenc = new Preferenc(getApplicationContext());
        toolbar = findViewById(R.id.drawerToolbar);
        setSupportActionBar(toolbar);

        // Any nonzero stored status is rewritten as 1, so later checks only need to tell 0 from 1.
        // A missing key reads as 0 and is left unwritten.
        if (preferenc.getInt("isLockStatus", 0) != 0) {
            preferenc.putInt("isLockStatus", 1);
        }

        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);

        tootbatTitle = findViewById(R.id.tootbatTitle);
        tootbatTitle.setText(getString(R.string.gallery));
        tootbatTitle.setTypeface(typeface);

        // These buttons live inside the toolbar layout, so they are looked up on the toolbar
        // rather than the whole window.
        opendrawer = toolbar.findViewById(R.id.opendrawer);
        addAlbum = toolbar.findViewById(R.id.btnAddAlbum);
        btnSort = toolbar.findViewById(R.id.btnSortAlbum);
        btnSelectAll = toolbar.findViewById(R.id.btnSelectAll);
        // The field is null on every onCreate, including a recreation after a configuration
        // change. So a fresh Home replaces whatever fragment the manager restored into flContent.
        if (fragment == null) {
            fragment = null;
            try {
                fragment = Home.class.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.flContent, fragment)
                    .commit();
        }

        drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Restyles the drawer titles before the user can open the drawer.
        applyFontToMenuItem(navigationView.getMenu());

        opendrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });

    }

    /**
     * Wraps each item's entire title in a CustomTypefaceSpan. menu.size() and getItem() cover only
     * top-level items, so titles inside submenus keep the default font.
     */
    private void applyFontToMenuItem(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");
            SpannableString spannableString = new SpannableString(mi.getTitle());
            spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), 12);
            mi.setTitle(spannableString);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press with the drawer open only closes it. Only a press with the drawer
        // already closed reaches the normal back handling.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_sort is consumed without doing anything; every other id goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_sort) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch below matches one drawer item id. The method returns true for every item, so
        // the tapped entry is shown as selected.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            fb_home_show = true;
            tootbatTitle.setText(this.getString(R.string.gallery));
            startFargment(null, Home.class);
        } else if (id == R.id.nav_changepassword) {
            Intent intent;
            fb_home_show = true;
            // A status of 0 means no PIN has been completed yet, so the user is sent to
            // SecurityQuestion first. Any other value goes straight to ChangePassword.
            if (preferenc.getInt("isLockStatus", 0) == 0) {

                // The shared counter is raised before the call, so AdShowQue receives the new
                // count. For example, two taps starting from a count of 4 pass 5 and then 6.
                All_Banner_Data.ads_count_Inter++;

                intent = new Intent(HomeActivity.this, SecurityQuestion.class);

                // When offline, the intent is started only if resolveActivity finds a handler,
                // which avoids an ActivityNotFoundException.
                if (cd.isConnectingToInternet()) {
                    Intertial_44.AdShowQue(0, HomeActivity.this, intent, "", All_Banner_Data.ads_count_Inter);
                } else if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }

            } else {

                All_Banner_Data.ads_count_Inter++;

                intent = new Intent(HomeActivity.this, ChangePassword.class);
                if (cd.isConnectingToInternet()) {
                    Intertial_44.AdShowQue(0, HomeActivity.this, intent, "", All_Banner_Data.ads_count_Inter);
                } else if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
            // Runs after either path, so the drawer closes whether or not the target screen was
            // started directly.
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.about) {

            All_Banner_Data.ads_count_Inter++;

            Intent intent = new Intent(HomeActivity.this, AboutActivity.class);
            if (cd.isConnectingToInternet()) {
                Intertial_44.AdShowQue(0, HomeActivity.this, intent, "", All_Banner_Data.ads_count_Inter);
            } else if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.btn_privacy) {

            Intent intent = new Intent(HomeActivity.this, PrivacyPolicyActivity.class);

            All_Banner_Data.ads_count_Inter++;

            if (cd.isConnectingToInternet()) {
                Intertial_44.AdShowQue(0, HomeActivity.this, intent, "", All_Banner_Data.ads_count_Inter);
            } else if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.text_share) {

            // Sharing and the language popup leave the drawer open, unlike the screen-opening
            // entries.
            PopUpClick.shareApp(HomeActivity.this, getString(R.string.app_name));

        } else if (id == R.id.btn_changelanguage) {

            // Hands over the shared AppPrefs and the intent that launched this activity.
            PopUpClick.popupchangelang(HomeActivity.this, prefs, getIntent());

        } else if (id == R.id.text_rate) {

            // Tries the market: scheme first. NO_HISTORY keeps the store page off the back stack,
            // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task. If no app handles
            // market:, the catch falls back to the same details page over http.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivityForResult(goToMarket, 444);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        } else if (id == R.id.text_disclaim) {

            // Same counter and AdShowQue flow as the other screen entries; the offline branch here
            // starts the intent without a resolveActivity check.
            All_Banner_Data.ads_count_Inter++;

            Intent intent = new Intent(HomeActivity.this, DisclaimerActivity.class);

            if (cd.isConnectingToInternet()) {
                Intertial_44.AdShowQue(0, HomeActivity.this, intent, "", All_Banner_Data.ads_count_Inter);
            } else {
                startActivity(intent);
            }
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }


    @Override
    public void onClick(View view) {
    }

    /**
     * The fragment argument is overwritten with a new instance of fragmentclass, so callers pass
     * null. The transaction then replaces flContent and the drawer closes. commit() only schedules
     * the swap, so it takes effect on a later main-thread pass.
     */
    private void startFargment(Fragment fragment, Class fragmentclass) {

        try {
            fragment = (Fragment) fragmentclass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.flContent, fragment)
                .commit();

        drawer.closeDrawer(GravityCompat.START);
    }

}
