package com.ralrirex.app_advertise.AddUtils_1;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrirex.app_advertise.R;

/**
 * The exit question that Back on Start opens. Yes leads to ThankActivity and No stays. Yes and
 * Back here set a Datas flag, so Start finishes when it resumes.
 */
public class DialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, so the window is built with the dialog style.
        setTheme(R.style.MyDialog);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        findViewById(R.id.btn_yes).setOnClickListener(view -> {
            // The flag is set before ThankActivity starts, so it is already there when Start
            // resumes.
            Datas.is_from_back = true;
            startActivity(new Intent(this, ThankActivity.class));
            finish();
        });
        // No sets no flag, so Start stays open when it resumes.
        findViewById(R.id.btn_no).setOnClickListener(view -> finish());
    }

    @Override
    public void onBackPressed() {
        Datas.is_from_dialog_back = true;
        finish();
    }
}
