/*
 * Gives every gallery screen, on top of AppCompatActivity, a preferences object and a typeface,
 * both created in onCreate. It also provides a recursive font setter and a multi-file share.
 * Subclasses must call super.onCreate before setMyFont, because the typeface is loaded there.
 */
package com.zenlevex.gallerylock;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.Preferenc;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity base of the gallery screens: preferences, the app font and sharing, as fragment/Base
 * gives them to the fragments.
 */
public class BaseActivity extends AppCompatActivity {
    private Typeface typeface;
    Preferenc preferenc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenc = new Preferenc(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");
    }

    /**
     * Walks the view tree depth first. ViewGroups are recursed into, and only leaf TextViews,
     * which include Buttons, get the typeface.
     */
    public void setMyFont(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View viewGroup = view.getChildAt(i);
            if (viewGroup instanceof ViewGroup) {
                setMyFont((ViewGroup) viewGroup);
            } else if (viewGroup instanceof TextView) {
                ((TextView) viewGroup).setTypeface(typeface);
            }
        }
    }

    public void shareImage(ArrayList<ImageModel> arrayList) {
        ArrayList<Uri> fileList = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            fileList.add(Uri.fromFile(new File(arrayList.get(i).path)));
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("image/*");
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileList);
            // A chooser lets the user pick the receiving app, and any failure to start it is only
            // logged.
            startActivity(Intent.createChooser(share, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the strings with no separator. For example, [a, bc] gives abc.
     */
    public String getlistStingToString(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String productId : list) {
            sb.append(productId);
        }
        return sb.toString();
    }
}
