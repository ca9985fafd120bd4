/*
 * Collects a security question, an answer and an email address, checks them on submit, saves them
 * through Preferenc and then opens PinLock. A spinner backed by CustomSpinnerAdapter lists a
 * placeholder row followed by six fixed questions, and its selection listener copies the chosen
 * row's text into the question field. onClick reads that field together with the two text boxes
 * and rejects input in a fixed order. Only when every check passes does it write the three values
 * and replace this screen with PinLock. onCreate also sets up the toolbar, the font and a native
 * ad slot.
 */
package com.zenlevex.gallerylock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zenlevex.gallerylock.utils.Preferenc;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.Intertial_44;
import com.ralrirex.app_advertise.AddUtils_1.Native_11;

import java.util.ArrayList;

/**
 * Screen where the user picks a security question, gives an answer and an email, stores all three
 * through Preferenc and then moves on to PinLock.
 */
public class SecurityQuestion extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView toolbarTitle;

    /**
     * Static handle to the most recently created instance, assigned in onCreate and replaced by
     * each new one.
     */
    public static SecurityQuestion securityQuetion;

    private Button btnSubmit;
    private EditText editAnswer, editEmail;
    private Preferenc preferenc;

    /**
     * Text of the selected spinner row; starts as the literal "null" and becomes "Select Question"
     * when the placeholder row is selected.
     */
    private String question = "null";
    private String questionAnswer = "null";

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The fullscreen flag is set on the window before super.onCreate and setContentView, so
        // the layout is shown without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_question);

        securityQuetion = this;

        // Points the ad helper's shared static context at this screen.
        Intertial_44.newContext = this;

        toolbar = findViewById(R.id.my_toolbar);
        btnBack = toolbar.findViewById(R.id.btnBack);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Security Quetion");
        toolbarTitle.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(this);

        setSupportActionBar(toolbar);

        btnSubmit = findViewById(R.id.btnSubmit);
        editAnswer = findViewById(R.id.editAnswer);
        editEmail = findViewById(R.id.editEmail);

        btnSubmit.setOnClickListener(this);

        preferenc = new Preferenc(getApplicationContext());

        // Passes the content root to the inherited setMyFont; this must come after setContentView
        // so the root already holds the inflated views.
        setMyFont(this.findViewById(android.R.id.content));

        initQuestionSpinner();

        RelativeLayout nativeAdLayout = findViewById(R.id.rl_native_ad);
        ImageView nativeAdImage = findViewById(R.id.img_native);
        // The shared native-ad counter is bumped first and the new value is handed to Native_11,
        // so each native ad slot, here and in Start, gets a higher count than the one before.
        All_Banner_Data.ads_count_native++;
        new Native_11(0, this, nativeAdImage, nativeAdLayout, All_Banner_Data.ads_count_native, true);
    }

    /**
     * Spinner adapter over a list of question strings; item ids are the positions, and every row
     * is a new TextView in the Cairo SemiBold asset font.
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements
            SpinnerAdapter {

        private ArrayList<String> questionItems;

        public CustomSpinnerAdapter(Context spinnerContext, ArrayList<String> questions) {
            questionItems = questions;
        }

        @Override
        public int getCount() {
            return questionItems.size();
        }

        @Override
        public Object getItem(int i) {
            return questionItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds a row of the open list: padding 18 on each side, text size 15, vertically
         * centred, in the spinner text colour and without the arrow icon.
         */
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");
            TextView tv = new TextView(SecurityQuestion.this);
            tv.setPadding(18, 18, 18, 18);
            tv.setTextSize(15);
            tv.setTypeface(typeFace);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setText(questionItems.get(position));
            tv.setTextColor(getResources().getColor(R.color.spinner_text_color));
            return tv;
        }

        /**
         * Builds the closed spinner face the same way as the drop-down rows, but with the
         * drop-down arrow drawable at the right edge.
         */
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");
            TextView tv = new TextView(SecurityQuestion.this);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(18, 18, 18, 18);
            tv.setTextSize(15);
            tv.setTypeface(typeFace);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdownarrow, 0);
            tv.setText(questionItems.get(pos));
            tv.setTextColor(getResources().getColor(R.color.spinner_text_color));
            return tv;
        }
    }


    /**
     * Fills the spinner with the placeholder at index 0 and six questions at 1 to 6; the submit
     * check relies on the placeholder's exact text.
     */
    private void initQuestionSpinner() {
        Spinner spinnerCat = findViewById(R.id.spinnerCustom);
        ArrayList<String> items = new ArrayList<String>();
        items.add("Select Question");
        items.add("What was your childhood nickname?");
        items.add("In what city or town did your parent meet?");
        items.add("What is your favorite movie?");
        items.add("What was your favorite food as a child?");
        items.add("Who is your childhood sports hero?");
        items.add("In what town was your first job?");

        spinnerCat.setAdapter(new CustomSpinnerAdapter(SecurityQuestion.this, items));
        spinnerCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the row's text, not its index, so the placeholder at position 0 yields
                // "Select Question".
                question = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Validation order is question, answer, email; only the first failing check shows a toast.
        int id = v.getId();
        if (id == R.id.btnBack) {
            onBackPressed();
        } else if (id == R.id.btnSubmit) {
            if (question.equals("Select Question")) {
                Toast.makeText(this, "Please select question.", Toast.LENGTH_SHORT).show();
            } else if (editAnswer.getText() == null) {
                Toast.makeText(this, "Please enter answer.", Toast.LENGTH_SHORT).show();
            } else if (editAnswer.getText().toString().trim().length() <= 4) {
                Toast.makeText(this, "more character", Toast.LENGTH_SHORT).show();
            } else if (!isValidEmail(editEmail.getText())) {
                Toast.makeText(this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
            } else {
                // Saves the question text and the trimmed answer and email under the keys
                // "question", "questionanswer" and "email".
                preferenc.putString("question", question);
                preferenc.putString("questionanswer", editAnswer.getText().toString().trim());
                preferenc.putString("email", editEmail.getText().toString().trim());
                Intent intent = new Intent(SecurityQuestion.this, PinLock.class);
                // The "activityname" extra tells PinLock which screen opened it.
                intent.putExtra("activityname", "SecurityQuetion");
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back from PinLock does not
                // return here.
                finish();
            }
        }
    }

    /**
     * Returns false for null; otherwise the whole text must match the platform email pattern, so
     * "abc" fails. The check runs on the untrimmed text, so a trailing space fails even though the
     * saved value is trimmed.
     */
    public final static boolean isValidEmail(CharSequence email) {
        return email != null ? Patterns.EMAIL_ADDRESS.matcher(email).matches() : false;
    }
}
