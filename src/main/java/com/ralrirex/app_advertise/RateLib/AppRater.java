package com.ralrirex.app_advertise.RateLib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.ralrirex.app_advertise.R;

/**
 * Rate-this-app prompt. app_launched counts the launches and, once there are enough and the user
 * has gone into the app (goes) and come back, asks for a rating until it is given or refused.
 */
public class AppRater {
    private static final String PREFS_NAME = "apprater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String DONT_SHOW_AGAIN = "dontshowagain";
    /**
     * The prompt can appear on the third counted launch at the earliest. After Later, the count
     * starts again from 1.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    /**
     * Static, so it lasts only as long as the process; a new process starts with it false.
     */
    private static boolean gone;
    /**
     * Static, so dismiss() can reach it from another call. It holds the activity's window until
     * dismissed.
     */
    private static AlertDialog dialog;

    /**
     * Marks that the user went on into the app; the prompt waits for the return from there.
     */
    public static void goes() {
        gone = true;
    }

    public static void app_launched(Context context, Drawable icon, String appName) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }
        // The count rises even on calls that show nothing. Example: launches 1 and 2 never prompt,
        // and launch 3 prompts only if goes() was called.
        int launchCount = prefs.getInt(LAUNCH_COUNT, 0) + 1;
        prefs.edit().putInt(LAUNCH_COUNT, launchCount).apply();

        // A finishing activity (Start calls this after finish()) gets no dialog.
        if (!gone || launchCount < LAUNCHES_UNTIL_PROMPT || !(context instanceof Activity)
                || ((Activity) context).isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        // Cleared so that the next prompt waits for another goes().
        gone = false;
        Activity activity = (Activity) context;
        dialog = new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(activity.getString(R.string.ads_rate_title, appName))
                .setMessage(R.string.ads_rate_message)
                .setPositiveButton(R.string.ads_rate_now, (d, which) -> {
                    // The flag is stored before leaving for the store, so the prompt never
                    // returns.
                    prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
                    rate(activity);
                })
                // Later starts the count again.
                .setNeutralButton(R.string.ads_rate_later, (d, which) -> prefs.edit().putInt(LAUNCH_COUNT, 0).apply())
                .setNegativeButton(R.string.ads_rate_never, (d, which) -> prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply())
                .create();
        dialog.show();
    }

    /**
     * Opens the app's store page: the market app, or the web page when there is none.
     */
    public static void rate(Activity activity) {
        try {
            // The market: URI opens the store app. With no app to handle it, the https page opens
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Closes the prompt if it is showing, so a finishing activity does not leak its window.
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so a stale dialog cannot block a later app_launched.
        dialog = null;
    }
}
