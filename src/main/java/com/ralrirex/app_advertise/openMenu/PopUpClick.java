package com.ralrirex.app_advertise.openMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import com.ralrirex.app_advertise.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Drawer actions: share the app, and pick and apply the app language.
 */
public class PopUpClick {
    /**
     * LANGUAGE_NAMES[i] must match LANGUAGE_CODES[i]. A new language goes into both arrays at the
     * same index.
     */
    static final String[] LANGUAGE_NAMES = {"English", "Hindi", "Spanish", "French", "German", "Portuguese", "Russian", "Arabic"};
    static final String[] LANGUAGE_CODES = {"en", "hi", "es", "fr", "de", "pt", "ru", "ar"};

    /**
     * Applies the language to the resources configuration; views inflated afterwards use it.
     */
    public static void changeLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // Changes the process-wide default, so formatting elsewhere follows the pick too.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Screens already shown keep their old text until they are recreated, which is why
        // popupchangelang restarts the screen.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void shareApp(Activity activity, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The share text, then the store link on its own line.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.ads_share_text)
                + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.ads_share_with)));
    }

    /**
     * Lists the languages with the stored one checked. A pick stores it, applies it and restarts
     * the screen with the given intent.
     */
    public static void popupchangelang(Activity activity, AppPrefs prefs, Intent intent) {
        // A stored code that is unknown or unset gives -1, which leaves no item checked.
        int checked = Arrays.asList(LANGUAGE_CODES).indexOf(prefs.getLanguage());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ads_choose_language)
                .setSingleChoiceItems(LANGUAGE_NAMES, checked, (dialog, which) -> {
                    // Dismissed first, because the activity finishes right after.
                    dialog.dismiss();
                    prefs.setLanguage(LANGUAGE_CODES[which]);
                    changeLanguage(activity, LANGUAGE_CODES[which]);
                    activity.startActivity(intent);
                    activity.finish();
                })
                .show();
    }
}
