/*
 * Runs a two-stage four-digit PIN setup. Each digit button appends to the in-memory password list
 * and fills one indicator circle. On the fourth digit of the first stage, the digits are stored
 * under "currentPassword" in preferenc and the screen switches to confirmation. In the confirm
 * stage, a matching entry sets "isLockStatus" to 1, finishes the SecurityQuestion or
 * ForgetPassword screen named by the "activityname" extra, writes the digits to .password.txt and
 * closes this screen. A mismatch shakes the layout, vibrates and restarts from the first stage.
 */
package com.zenlevex.gallerylock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.FileWriter;
import java.util.ArrayList;

public class PinLock extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "PinLockView";
    private LinearLayout layoutShakeAnimation;
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView toolbarTitle;
    private LinearLayout pinLockViewLayout;
    private TextView txtHintTextPassword;
    private Button hidePin1;
    private Button hidePin2;
    private Button hidePin3;
    private Button hidePin4;
    private Button btnNumber1;
    private Button btnNumber2;
    private Button btnNumber3;
    private Button btnNumber4;
    private Button btnNumber5;
    private Button btnNumber6;
    private Button btnNumber7;
    private Button btnNumber8;
    private Button btnNumber9;
    private Button btnNumber0;
    private ImageView btnClearNumber;
    /**
     * false while the first PIN is being entered and true during confirmation. confirmPassword()
     * sets it; a mismatch, or clearing an empty entry, resets it.
     */
    private boolean confirmPassword = false;
    /**
     * Digits entered so far, one single-character string each, in tap order. A size of 1 to 4
     * matches filled indicators hidePin1 to hidePin4.
     */
    private ArrayList<String> password;
    /**
     * Taken from the launching intent's "activityname" extra. It is compared with
     * "SecurityQuetion" and "ForgetPassword" to decide which earlier screen to close on success.
     */
    private String activityname;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // fullscreen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinlock);
        password = new ArrayList<>();
        findViews();
        txtHintTextPassword.setText("Add new Password.");

        Intent intent = getIntent();

        if (intent == null)
            finish();

        activityname = intent.getStringExtra("activityname");

        // Passes the root content view to setMyFont once all views exist.
        setMyFont(findViewById(android.R.id.content));
    }

    private void findViews() {
        toolbar = findViewById(R.id.my_toolbar);
        btnBack = toolbar.findViewById(R.id.btnBack);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);

        toolbarTitle.setText("Set Password");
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

        // The indicator circles get this listener too, but onClick has no case for their ids, so
        // tapping them changes nothing.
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

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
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

            case R.id.btnClearNumber:
                clearPassword();
                break;

            case R.id.btnBack:
                onBackPressed();
                break;

        }

    }

    /**
     * Empties the indicator for the last digit, then drops that digit. For example, with three
     * digits entered, hidePin3 is cleared and the size becomes 2. With nothing entered, it instead
     * returns to the first stage, so pressing clear on an empty confirm screen abandons the
     * confirmation.
     */
    private void clearPassword() {

        if (password.size() == 0) {
            txtHintTextPassword.setText("Add New Password.");
            password.clear();
            confirmPassword = false;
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
     * Appends the digit and fills the indicator matching the new size. Only the fourth digit
     * triggers storing or comparing.
     */
    private void checkPassword(String clicks) {
        password.add(clicks);
        if (password.size() == 1) {
            hidePin1.setBackground(getResources().getDrawable(R.drawable.fill_password));
        } else if (password.size() == 2) {
            hidePin2.setBackground(getResources().getDrawable(R.drawable.fill_password));
        } else if (password.size() == 3) {
            hidePin3.setBackground(getResources().getDrawable(R.drawable.fill_password));
        } else if (password.size() == 4) {
            hidePin4.setBackground(getResources().getDrawable(R.drawable.fill_password));

            if (confirmPassword) {
                ArrayList<String> oldPassord = new ArrayList<>();
                // The freshly created list is discarded; the stored first-stage digits replace it.
                oldPassord = preferenc.getListString("currentPassword");
                // ArrayList.equals compares element by element in order, so ["1","2","3","4"]
                // matches only the same digits in the same order, and "1243" fails.
                if (password.equals(oldPassord)) {
                    Toast.makeText(this, "Complate set Lock", Toast.LENGTH_SHORT).show();
                    preferenc.putInt("isLockStatus", 1);

                    // The earlier screen is reached through its static field and finished along
                    // with this one.
                    if (activityname.equals("SecurityQuetion"))
                        SecurityQuestion.securityQuetion.finish();
                    else if (activityname.equals("ForgetPassword"))

                        ForgetPassword.forgetPassword.finish();

                    // Writing happens before finish(), while the activity's files directory is
                    // still reachable through this instance.
                    storeData(password);

                    finish();
                } else {
                    Toast.makeText(this, "No match Password.", Toast.LENGTH_SHORT).show();
                    txtHintTextPassword.setText("Add New Password.");
                    password.clear();

                    // Mismatch feedback: shake animation, an 800 ms vibration and all four circles
                    // emptied. The stored "currentPassword" keeps the first-stage value until the
                    // next fourth digit overwrites it.
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    layoutShakeAnimation.startAnimation(animation);

                    Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(800);
                    hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
                    hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
                    hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
                    hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
                    confirmPassword = false;
                }

            } else {
                // The entry is stored before the list is cleared; clearing first would hand an
                // empty list to putListString.
                preferenc.putListString("currentPassword", password);
                password.clear();
                txtHintTextPassword.setText("Confirm Password.");
                confirmPassword();
            }

        }
    }

    /**
     * Joins the digits without separators, so ["1","2","3","4"] becomes "1234".
     */
    private void storeData(ArrayList<String> password) {
        StringBuilder passwordstring = new StringBuilder();
        for (String dd : password) {
            passwordstring.append(dd);
        }

        createFile(passwordstring.toString());
    }


    public void createFile(String passwordstring) {
        try {

            // A FileWriter without the append flag truncates, so each successful setup replaces
            // the previous file contents. Write failures are only printed and do not stop
            // finish().
            FileWriter fileWriter = new FileWriter(getFilesDir() + "/.password.txt");
            fileWriter.write(passwordstring);
            fileWriter.flush();
            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties all four circles and switches to the confirm stage. It is called only after the
     * first-stage list has been stored and cleared.
     */
    public void confirmPassword() {
        hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
        confirmPassword = true;
    }
}
