/*
 * Offers PIN recovery: it shows the stored security question and lets the user either answer it or
 * type the stored e-mail address, with only one of the two fields able to hold text at a time. A
 * matching answer or e-mail makes recoverPassword join the digits of "currentPassword" into one
 * string and pass it, together with the stored e-mail, to sendMail. If connected, sendMail starts
 * a StoreData task that sends an HTTP GET with both values URL-encoded. The task shows a blocking
 * spinner. On a successful response it stores 1 under "useMasterPassword" and closes the screen,
 * and a toast then reports whether a response arrived.
 */
package com.zenlevex.gallerylock;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zenlevex.gallerylock.utils.Preferenc;
import com.zenlevex.gallerylock.utils.Utills;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ForgetPassword extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ForgetPassword";

    /**
     * Static reference set in onCreate; sendMail uses it as the toast context.
     */
    public static ForgetPassword forgetPassword;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView btnBack;
    private EditText editSecurityQuestion, editSecurityAnswer, editEmail;
    private Button btnSubmitForgetPassword;
    /**
     * Created in onCreate; recoverPassword reads from it and StoreData writes "useMasterPassword"
     * through it.
     */
    private Preferenc preferenc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        forgetPassword = this;
        preferenc = new Preferenc(getApplicationContext());
        findViews();
        setMyFont(findViewById(android.R.id.content));
        // Needs preferenc, which is assigned above, and the views bound by findViews; the field
        // shows whatever string is stored under "question".
        editSecurityQuestion.setText(preferenc.getString("question"));

    }


    private void findViews() {
        toolbar = findViewById(R.id.my_toolbar);
        btnBack = toolbar.findViewById(R.id.btnBack);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Forgot Password");
        toolbarTitle.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        editSecurityQuestion = findViewById(R.id.edit_security_question);
        editSecurityAnswer = findViewById(R.id.edit_security_answer);
        editEmail = findViewById(R.id.editEmail);
        btnSubmitForgetPassword = findViewById(R.id.btnSubmitForgetPassword);
        btnBack.setOnClickListener(this);
        btnSubmitForgetPassword.setOnClickListener(this);
        // Typing an answer disables the e-mail field, and the other way round
        editSecurityAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing editEmail fires its own watcher with length 0, which re-enables the
                // answer field, the one being typed into, so that field stays usable.
                if (editable.length() > 0) {
                    editEmail.setText("");
                    editEmail.setEnabled(false);
                    StringBuilder sb = new StringBuilder();
                    sb.append("answer beforeTextChanged: ");
                    sb.append(editable.length());
                } else {
                    editEmail.setEnabled(true);
                }
            }
        });
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule in reverse: clearing the answer field re-enables this e-mail field
                // through the answer watcher.
                if (editable.length() > 0) {
                    editSecurityAnswer.setText("");
                    editSecurityAnswer.setEnabled(false);
                    StringBuilder sb = new StringBuilder();
                    sb.append("answer beforeTextChanged: ");
                    sb.append(editable.length());
                } else {
                    editSecurityAnswer.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            onBackPressed();
        } else if (id == R.id.btnSubmitForgetPassword) {
            recoverPassword();
        }
    }

    /**
     * Both blocks run one after the other. With both fields empty, both are enabled, so the toasts
     * "Enter Answer." and "Enter Email." both appear. Once one field has text, the other is
     * disabled and only the filled field's block runs. Typed input is trimmed before comparing,
     * but the stored value is not.
     */
    private void recoverPassword() {

        /*edit_security_answer*/
        if (editSecurityAnswer.isEnabled()) {
            if (editSecurityAnswer.getText().toString().length() == 0) {
                Toast.makeText(this, "Enter Answer.", Toast.LENGTH_SHORT).show();
            } else {
                if (editSecurityAnswer.getText().toString().trim().equals(preferenc.getString("questionanswer"))) {
                    // This toast appears before the request is sent; StoreData shows a second
                    // toast once the request ends.
                    Toast.makeText(this, "Please check your mail, we have sent you mail.", Toast.LENGTH_SHORT).show();
                    ArrayList<String> password = new ArrayList<>();
                    password = preferenc.getListString("currentPassword");
                    StringBuilder sb = new StringBuilder();
                    sb.append("check password : ");
                    sb.append(password.size());
                    StringBuilder myStringBuilder = new StringBuilder();
                    for (String s : password) {
                        myStringBuilder.append(s);
                    }
                    String pass = myStringBuilder.toString();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("recoverPassword: ");
                    sb2.append(pass);
                    // The mail goes to the stored address, not to anything typed; in this branch
                    // the e-mail field is disabled.
                    sendMail(preferenc.getString("email"), pass);
                } else {
                    Toast.makeText(this, "Invalid Answer.", Toast.LENGTH_SHORT).show();
                }
            }

        }

        /* edit_email*/
        if (editEmail.isEnabled()) {

            if (editEmail.getText().toString().length() == 0) {
                Toast.makeText(this, "Enter Email.", Toast.LENGTH_SHORT).show();
            } else {
                if (editEmail.getText().toString().trim().equals(preferenc.getString("email"))) {
                    ArrayList<String> password = new ArrayList<>();
                    password = preferenc.getListString("currentPassword");
                    StringBuilder sb = new StringBuilder();
                    sb.append("check password : ");
                    sb.append(password.size());
                    StringBuilder myStringBuilder = new StringBuilder();
                    for (String s : password) {
                        myStringBuilder.append(s);
                    }
                    String pass = myStringBuilder.toString();

                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("recoverPassword: ");
                    sb2.append(pass);
                    sendMail(preferenc.getString("email"), pass);
                } else {
                    Toast.makeText(this, "Invalid Email.", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * The URL is Utills.serverURL directly followed by the encoded e-mail, then "&password=" and
     * the encoded PIN; digits pass through Uri.encode unchanged. When
     * ConnectivityReceiver.isConnected() is false, only a toast is shown.
     */
    private void sendMail(String email, String password) {
        if (ConnectivityReceiver.isConnected()) {
            new StoreData(Utills.serverURL + Uri.encode(email) + "&password=" + Uri.encode(password)).execute();

        } else {
            Toast.makeText(forgetPassword, "No Internet Connected.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads at most 512 characters in a single read call. A missing file is caught and an empty
     * file makes read return -1, which skips the loop, so both cases return an empty string.
     */
    public String readFile() {
        String data = "";
        char[] password = new char[512];
        try {
            String filesDir = String.valueOf(getFilesDir());
            FileReader reader = new FileReader(filesDir + "/.password.txt");
            int size = reader.read(password);
            reader.close();
            int i = 0;
            while (i < size) {
                char ch = password[i];
                i++;
                data = data + ch;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * The ProgressDialog is created in the field initializer, so it is built on the thread that
     * constructs the task, here the UI thread in sendMail.
     */
    private class StoreData extends AsyncTask<String, Void, Void> {
        HttpClient Client = new DefaultHttpClient();
        private String url;
        String Content;
        ProgressDialog progress = new ProgressDialog(ForgetPassword.this);

        public StoreData(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progress.setMessage("Loading...");
            this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progress.setIndeterminate(false);
            this.progress.setCancelable(false);
            this.progress.show();
        }

        @Override
        public Void doInBackground(String... strings) {
            try {
                // BasicResponseHandler returns the body as a string and throws for status codes of
                // 300 or more. In that case Content stays null, "useMasterPassword" is not set and
                // the screen stays open.
                this.Content = this.Client.execute(new HttpGet(this.url), new BasicResponseHandler());
                preferenc.putInt("useMasterPassword", 1);
                finish();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.progress.dismiss();
            // Whether Content is null decides the message, so an empty but successful body still
            // counts as sent.
            Toast.makeText(ForgetPassword.this, this.Content != null ? "Please check your mail, we have sent you mail." : "Mail not sent. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
