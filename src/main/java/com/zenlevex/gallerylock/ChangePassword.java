/*
 * Runs a three-stage PIN change screen: the user enters the current four-digit PIN, then a new
 * one, then the new one again. Each keypad digit goes through checkPassword, which appends it to
 * the shared password list and fills one of four dot views. On the fourth digit, unloackPassword
 * compares the entry with stored preference lists and moves the enterpassword stage forward or
 * back. A confirmed PIN is saved under "currentPassword" and also written to a file in internal
 * storage, and then the screen finishes. Wrong entries clear the list, empty the dots, shake the
 * layout and vibrate.
 */
package com.zenlevex.gallerylock;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zenlevex.gallerylock.utils.Preferenc;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.Intertial_44;
import com.ralrirex.app_advertise.AddUtils_1.Native_banner_1;

import java.io.FileWriter;
import java.util.ArrayList;

public class ChangePassword extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangePassword";
    RelativeLayout rl_ad;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView btnBack;
    private LinearLayout pinLockViewLayout;
    private TextView txtHintTextPassword;
    private Button hidePin1, hidePin2, hidePin3, hidePin4;
    private Button btnNumber1, btnNumber2, btnNumber3, btnNumber4, btnNumber5, btnNumber6, btnNumber7, btnNumber8, btnNumber9, btnNumber0;
    private ImageView btnClearNumber;
    private LinearLayout layoutShakeAnimation;
    /**
     * Digits typed in the current stage, in order; the list size n decides which dot hidePin(n) is
     * filled or emptied.
     */
    private ArrayList<String> password;
    private ArrayList<String> orignalPassword;
    private ArrayList<String> tempPassword;
    /**
     * Stage counter: 0 expects the current PIN, 1 expects a new PIN, 2 expects the new PIN again.
     */
    private int enterpassword = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are set before the content view is inflated, so the layout is laid out
        // fullscreen from the start.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        Intertial_44.newContext = ChangePassword.this;

        // The list must exist before findViews registers the click listeners, because any digit
        // press reaches checkPassword, which adds to it.
        password = new ArrayList<>();

        rl_ad = findViewById(R.id.rl_native_banner_ad);

        ImageView img_native_banner_ad = findViewById(R.id.img_native_banner);
        // The shared counter is bumped before it is passed on, so each creation of this screen
        // hands Native_banner_1 a value one higher than the last.
        All_Banner_Data.ads_count_native++;
        new Native_banner_1(0, this, img_native_banner_ad, rl_ad, All_Banner_Data.ads_count_native);
        // preferenc is not declared among this class's fields, so it is inherited; it must be
        // assigned here before the first four-digit entry reaches unloackPassword.
        preferenc = new Preferenc(getApplicationContext());
        findViews();
        setMyFont(findViewById(android.R.id.content));

    }


    /**
     * Binds the toolbar, the four dot views and the eleven keypad buttons, sends all their clicks
     * to onClick, and sets the first-stage hint. Clicks on the dots reach onClick but match no
     * case, so they do nothing.
     */
    private void findViews() {
        toolbar = findViewById(R.id.my_toolbar);
        btnBack = toolbar.findViewById(R.id.btnBack);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getResources().getString(R.string.change_password));
        toolbarTitle.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        setSupportActionBar(toolbar);
        layoutShakeAnimation = findViewById(R.id.layoutShakeAnimation);
        pinLockViewLayout = findViewById(R.id.pinLockViewLayout);
        txtHintTextPassword = findViewById(R.id.txtHintTextPassword);
        hidePin1 = findViewById(R.id.hidePin1);
        hidePin2 = findViewById(R.id.hidePin2);
        hidePin3 = findViewById(R.id.hidePin3);
        hidePin4 = findViewById(R.id.hidePin4);
        btnNumber1 = findViewById(R.id.btnNumber1);
        btnNumber2 = findViewById(R.id.btnNumber2);
        btnNumber3 = findViewById(R.id.btnNumber3);
        btnNumber4 = findViewById(R.id.btnNumber4);
        btnNumber5 = findViewById(R.id.btnNumber5);
        btnNumber6 = findViewById(R.id.btnNumber6);
        btnNumber7 = findViewById(R.id.btnNumber7);
        btnNumber8 = findViewById(R.id.btnNumber8);
        btnNumber9 = findViewById(R.id.btnNumber9);
        btnNumber0 = findViewById(R.id.btnNumber0);
        btnClearNumber = findViewById(R.id.btnClearNumber);
        hidePin1.setOnClickListener(this);
        hidePin2.setOnClickListener(this);
        hidePin3.setOnClickListener(this);
        hidePin4.setOnClickListener(this);
        btnNumber1.setOnClickListener(this);
        btnNumber2.setOnClickListener(this);
        btnNumber3.setOnClickListener(this);
        btnNumber4.setOnClickListener(this);
        btnNumber5.setOnClickListener(this);
        btnNumber6.setOnClickListener(this);
        btnNumber7.setOnClickListener(this);
        btnNumber8.setOnClickListener(this);
        btnNumber9.setOnClickListener(this);
        btnNumber0.setOnClickListener(this);
        btnClearNumber.setOnClickListener(this);
        txtHintTextPassword.setText("Enter Old Password.");

    }


    /**
     * The back button is checked first; every other id goes through the switch, where each digit
     * button passes its digit as a one-character string and ids with no case are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            onBackPressed();

        } else {
            switch (v.getId()) {
                case R.id.btnClearNumber:
                    clearPassword();
                    break;
                case R.id.btnNumber0:
                    checkPassword("0");
                    break;
                case R.id.btnNumber1:
                    checkPassword("1");
                    break;
                case R.id.btnNumber2:
                    checkPassword("2");
                    break;
                case R.id.btnNumber3:
                    checkPassword("3");
                    break;
                case R.id.btnNumber4:
                    checkPassword("4");
                    break;
                case R.id.btnNumber5:
                    checkPassword("5");
                    break;
                case R.id.btnNumber6:
                    checkPassword("6");
                    break;
                case R.id.btnNumber7:
                    checkPassword("7");
                    break;
                case R.id.btnNumber8:
                    checkPassword("8");
                    break;
                case R.id.btnNumber9:
                    checkPassword("9");
                    break;
            }
        }

    }

    /**
     * Undoes the last digit by emptying the dot that matches the current size. For example, with
     * three digits, hidePin3 is emptied and the list drops to two. With nothing entered, only the
     * hint changes to "Enter Password.", whatever the stage.
     */
    private void clearPassword() {
        if (password.size() == 0) {
            txtHintTextPassword.setText("Enter Password.");
            password.clear();
        } else if (password.size() == 1) {
            hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
            password.remove(password.size() - 1);
        } else if (password.size() == 2) {
            hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
            password.remove(password.size() - 1);
        } else if (password.size() == 3) {
            hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
            password.remove(password.size() - 1);
        } else if (password.size() == 4) {
            hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
            password.remove(password.size() - 1);
        }
    }

    /**
     * The digit is appended first, so the new size picks the dot to fill. Every path through
     * unloackPassword except the final save empties the list, which keeps the size between one and
     * four while the screen is in use.
     */
    private void checkPassword(String number) {
        password.add(number);
        if (password.size() == 1) {
            hidePin1.setBackground(getResources().getDrawable(R.drawable.fill_password));
        } else if (password.size() == 2) {
            hidePin2.setBackground(getResources().getDrawable(R.drawable.fill_password));
        } else if (password.size() == 3) {
            hidePin3.setBackground(getResources().getDrawable(R.drawable.fill_password));
        } else if (password.size() == 4) {
            hidePin4.setBackground(getResources().getDrawable(R.drawable.fill_password));
            unloackPassword();
        }
    }

    /**
     * Trace with "1234" stored: at stage 0, entering 1234 clears the dots and moves to stage 1.
     * Entering 5678 stores it as "tempPassword" and moves to stage 2. Entering 5678 again saves it
     * and finishes the screen. Entering 5679 instead goes back to stage 1. Entering 1234 at stage
     * 1 matches the stored PIN, so the user gets two toasts and a reset, and the stage stays at 1.
     */
    private void unloackPassword() {
        ArrayList<String> myPassword = new ArrayList<>();

        // The check against the stored PIN runs before the stage checks, so an entry equal to the
        // current PIN takes this branch at any stage.
        if (password.equals(preferenc.getListString("currentPassword"))) {
            if (enterpassword == 0) {
                orignalPassword = password;
                password.clear();
                txtHintTextPassword.setText("Enter New Password.");
                hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
                hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
                hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
                hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
                enterpassword = 1;
            } else {
                enterpassword = 1;
                Toast.makeText(this, "You can't use old Password as current Password.", Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "Set Diffrent Password.", Toast.LENGTH_SHORT).show();
                resetAll();
            }

        } else if (enterpassword == 1) {
            // The first new entry is kept in preferences rather than in a field, and the confirm
            // stage reads it back from there.
            preferenc.putListString("tempPassword", password);
            password.clear();
            txtHintTextPassword.setText("Confirm Password.");
            hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
            hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
            hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
            hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
            enterpassword = 2;
        } else if (enterpassword == 2) {
            // Both sides are joined into strings, so the lists ["5","6","7","8"] and
            // ["5","6","7","8"] compare as "5678" against "5678".
            if (getlistStingToString(preferenc.getListString("tempPassword")).equals(getlistStingToString(password))) {
                preferenc.putListString("currentPassword", password);
                preferenc.putInt("isLockStatus", 2);
                // Besides the preference, the confirmed digits are also written to a file by
                // storeData.
                storeData(password);
                finish();
            } else {
                if (enterpassword == 2) {
                    enterpassword = 1;
                    Toast.makeText(getApplicationContext(), "Invalid Confirm Password.", Toast.LENGTH_SHORT).show();
                    txtHintTextPassword.setText("Enter New Password.");
                } else {
                    enterpassword = 0;
                }
                resetAll();
            }
        } else {
            // Reached only at stage 0 with an entry that differs from the stored PIN.
            Toast.makeText(getApplicationContext(), "Invalid Password.", Toast.LENGTH_SHORT).show();
            txtHintTextPassword.setText("Enter old Password.");

            password.clear();
            layoutShakeAnimation.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.shake));
            Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vi.vibrate(800);
            hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
            hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
            hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
            hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
        }
    }

    /**
     * Gives the same failure feedback as a wrong old PIN but leaves the hint and the stage alone;
     * callers set those themselves.
     */
    private void resetAll() {
        password.clear();
        layoutShakeAnimation.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.shake));
        Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vi.vibrate(800);
        hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
    }

    /**
     * Joins the digits in order, for example ["5","6","7","8"] becomes "5678", and hands the
     * result to createFile.
     */
    private void storeData(ArrayList<String> password) {
        StringBuilder myStringBuilder = new StringBuilder();
        for (String s : password) {
            myStringBuilder.append(s);
        }
        createFile(myStringBuilder.toString());
    }

    /**
     * Writes to ".password.txt" in the app's internal files directory. The FileWriter is opened
     * without append, so each call replaces the earlier contents. Exceptions are printed and
     * swallowed, so the caller finishes the screen either way. ForgetPassword.readFile reads the
     * same path.
     */
    public void createFile(String text) {
        try {
            String filesDir = String.valueOf(getFilesDir());
            FileWriter fw = new FileWriter(filesDir + "/.password.txt");
            fw.write(text);
            fw.flush();
            fw.close();
            StringBuilder sb = new StringBuilder();
            sb.append("createFile: Sucsess ");
            sb.append(fw.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
