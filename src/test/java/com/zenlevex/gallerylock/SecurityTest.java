/*
 * Drives the vault's PIN screens under Robolectric with real button clicks, then checks what they
 * leave in Preferenc, in the private files directory and in toasts. Each test starts from setUp's
 * state: storage, camera and phone permissions granted, no network and mounted external storage.
 * storePin seeds a PIN in the same form the set-PIN flow leaves it, so later tests can begin
 * straight at the lock pad. Screens are chained with Launch.follow, which returns the activity the
 * previous one started, and type presses the digit buttons through DIGITS. The recovery test
 * points Utils.serverURL at a MockWebServer and shuts that server down in a finally block.
 */
package com.zenlevex.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zenlevex.gallerylock.fragment.HidePhoto;
import com.zenlevex.gallerylock.utils.Preferenc;
import com.zenlevex.gallerylock.utils.Utills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Set, unlock, change and recover the PIN of the private vault, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * Indexed by digit value, so type maps a character to its button with c - '0'; for '7' that is
     * index 7, btnNumber7. A non-digit character would fall outside the array.
     */
    private static final int[] DIGITS = {R.id.btnNumber0, R.id.btnNumber1, R.id.btnNumber2, R.id.btnNumber3, R.id.btnNumber4,
            R.id.btnNumber5, R.id.btnNumber6, R.id.btnNumber7, R.id.btnNumber8, R.id.btnNumber9};

    private Application app;
    /**
     * Built over the same application the activities run in, so values the screens save are read
     * back here and values put here are seen by the screens.
     */
    private Preferenc prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so the screens find the permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Offline by default, so the recovery test can first check the no-network refusal and only
        // then switch on with online(true).
        online(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaFixture.register();
        prefs = new Preferenc(app);
    }

    @Test
    public void setSecurityStoresTheAnswersAndAConfirmedPin() throws Exception {
        Activity home = privateTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutHintLockView).getVisibility());
        home.findViewById(R.id.btnSetSecurity).performClick();
        Activity question = Launch.follow(home);
        assertEquals(SecurityQuestion.class, question.getClass());

        // No question has been picked yet, so this submit is refused even though the answer and
        // email are valid.
        submit(question, "rover", "me@example.com");
        assertEquals("Please select question.", ShadowToast.getTextOfLatestToast());
        ((Spinner) question.findViewById(R.id.spinnerCustom)).setSelection(2);
        // The idle lets the spinner's new selection reach the screen before the next submit.
        Launch.idle(1);
        // "rove" has four letters and is refused, while "rover" with five passes further down.
        submit(question, "rove", "me@example.com");
        assertEquals("more character", ShadowToast.getTextOfLatestToast());
        submit(question, "rover", "me@example");
        assertEquals("Invalid Email Address", ShadowToast.getTextOfLatestToast());
        submit(question, "rover", "me@example.com");
        // Spinner position 2 is stored as the question's text, not as its index.
        assertEquals("In what city or town did your parent meet?", prefs.getString("question"));
        assertEquals("rover", prefs.getString("questionanswer"));
        assertEquals("me@example.com", prefs.getString("email"));

        Activity pinLock = Launch.follow(question);
        assertEquals(PinLock.class, pinLock.getClass());
        // The first four digits are taken as the new PIN and the hint switches to confirmation.
        type(pinLock, "1234");
        assertEquals("Confirm Password.", text(pinLock, R.id.txtHintTextPassword));
        type(pinLock, "1243");
        assertEquals("No match Password.", ShadowToast.getTextOfLatestToast());
        // A mismatched confirmation shakes the pad and leaves isLockStatus at 0, so nothing has
        // been saved yet.
        assertNotNull(pinLock.findViewById(R.id.layoutShakeAnimation).getAnimation());
        assertEquals(0, prefs.getInt("isLockStatus", 0));

        // After the mismatch the pad takes a first PIN again: 2580, then 259, where the clear
        // drops the 9, so 25 and 80 complete the confirmation as 2580.
        type(pinLock, "2580");
        type(pinLock, "259");
        pinLock.findViewById(R.id.btnClearNumber).performClick();
        type(pinLock, "80");
        // Saved as one string per digit, the same form storePin writes.
        assertEquals(Arrays.asList("2", "5", "8", "0"), prefs.getListString("currentPassword"));
        assertEquals(1, prefs.getInt("isLockStatus", 0));
        // The PIN is also written as text to the app's private files directory, and not to the
        // root of external storage.
        assertEquals("2580", new String(Files.readAllBytes(passwordFile().toPath())));
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".password.txt").exists());
        // Both the PIN screen and the question screen close once the PIN is saved.
        assertTrue(pinLock.isFinishing());
        assertTrue(question.isFinishing());
    }

    @Test
    public void rightPinOpensTheVaultAndAWrongOneIsRefused() throws Exception {
        // With isLockStatus at 1 the private tab shows the pin pad instead of the set-security
        // hint.
        storePin("2580");
        Activity home = privateTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.pinLockViewLayout).getVisibility());

        type(home, "2581");
        assertEquals("Invalid Password.", ShadowToast.getTextOfLatestToast());
        assertNotNull(home.findViewById(R.id.layoutShakeAnimation).getAnimation());
        // After a wrong PIN the vault's tab layout stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tabLayout).getVisibility());

        type(home, "2580");
        // The idle lets the unlock finish before the visibility checks.
        Launch.idle(1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.pinLockViewLayout).getVisibility());
        TabLayout vaultTabs = home.findViewById(R.id.tab);
        assertEquals("Photos", vaultTabs.getTabAt(0).getText());
        assertEquals("Videos", vaultTabs.getTabAt(1).getText());
        ViewGroup vaultFrame = home.findViewById(R.id.private_frame_layout);
        // The vault frame opens on the HidePhoto fragment, matching the Photos tab at index 0.
        assertTrue(FragmentManager.findFragment(vaultFrame.getChildAt(0)) instanceof HidePhoto);
    }

    @Test
    public void changePinTakesTheOldPinThenTheNewOneTwice() throws Exception {
        storePin("2580");
        Activity home = privateTab();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_changepassword, 0);
        Activity change = Launch.follow(home);
        assertEquals(ChangePassword.class, change.getClass());

        // The old PIN comes first; a wrong one is refused and the screen keeps asking for it.
        type(change, "1111");
        assertEquals("Invalid Password.", ShadowToast.getTextOfLatestToast());
        type(change, "2580");
        assertEquals("Enter New Password.", text(change, R.id.txtHintTextPassword));
        // A new PIN equal to the old one is refused.
        type(change, "2580");
        assertEquals("Set Diffrent Password.", ShadowToast.getTextOfLatestToast());
        type(change, "1357");
        assertEquals("Confirm Password.", text(change, R.id.txtHintTextPassword));
        type(change, "1358");
        assertEquals("Invalid Confirm Password.", ShadowToast.getTextOfLatestToast());
        // A failed confirmation leaves the stored PIN untouched.
        assertEquals(Arrays.asList("2", "5", "8", "0"), prefs.getListString("currentPassword"));

        // After the failed confirmation the screen takes the new PIN again, so 1357 goes in twice:
        // once as the new PIN, once as its confirmation.
        type(change, "1357");
        type(change, "1357");
        assertEquals(Arrays.asList("1", "3", "5", "7"), prefs.getListString("currentPassword"));
        assertEquals("1357", new String(Files.readAllBytes(passwordFile().toPath())));
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".password.txt").exists());
        assertTrue(change.isFinishing());
    }

    @Test
    public void forgotPinSendsTheRecoveryAndAMasterPinLeadsToANewPin() throws Exception {
        storePin("2580");
        prefs.putString("question", "What is your favorite movie?");
        prefs.putString("questionanswer", "rover");
        prefs.putString("email", "me@example.com");
        MockWebServer server = new MockWebServer();
        // Answers are served in this order: a 500 for the first request that reaches the server,
        // then plain bodies for the next two.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("sent"));
        server.enqueue(new MockResponse().setBody("sent"));
        server.start();
        // The app adds the email and password query parameters after this prefix, as each recorded
        // request below shows.
        Utills.serverURL = server.url("/forgot").toString() + "?email=";
        try {
            Activity home = privateTab();
            home.findViewById(R.id.btnForgetPassword).performClick();
            Activity forget = Launch.follow(home);
            assertEquals(ForgetPassword.class, forget.getClass());
            assertEquals("What is your favorite movie?", text(forget, R.id.edit_security_question));

            // Empty answer and empty email give two toasts: the answer one first, the email one
            // last.
            recover(forget, "", "");
            assertEquals("Enter Email.", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowToast.showedToast("Enter Answer."));
            recover(forget, "rovers", "");
            assertEquals("Invalid Answer.", ShadowToast.getTextOfLatestToast());
            recover(forget, "", "you@example.com");
            assertEquals("Invalid Email.", ShadowToast.getTextOfLatestToast());
            // A correct answer passes validation, but offline nothing reaches the server.
            recover(forget, "rover", "");
            assertEquals("No Internet Connected.", ShadowToast.getTextOfLatestToast());
            assertEquals(0, server.getRequestCount());

            online(true);
            // Online, the email alone is enough: the answer field is empty here and the request
            // still goes out.
            recover(forget, "", "me@example.com");
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("me@example.com", request.getRequestUrl().queryParameter("email"));
            // The request carries the stored PIN itself as the password parameter.
            assertEquals("2580", request.getRequestUrl().queryParameter("password"));
            // The server fails the first request: the user is told so, and may try again.
            for (int i = 0; i < 50 && !ShadowToast.showedToast("Mail not sent. Please try again."); i++) {
                Launch.idle(1);
            }
            assertEquals("Mail not sent. Please try again.", ShadowToast.getTextOfLatestToast());
            // The failed send leaves useMasterPassword unset.
            assertEquals(0, prefs.getInt("useMasterPassword", 0));
            recover(forget, "", "me@example.com");
            assertEquals("2580", server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("password"));
            // Polls up to 50 idles for the background answer to set the flag; the extra idle after
            // it lets the screen finish.
            for (int i = 0; i < 50 && prefs.getInt("useMasterPassword", 0) != 1; i++) {
                Launch.idle(1);
            }
            Launch.idle(1);
            assertEquals(1, prefs.getInt("useMasterPassword", 0));
            assertTrue(forget.isFinishing());

            home = privateTab();
            // With useMasterPassword at 1 the lock pad accepts 5269 and moves straight to choosing
            // a new PIN.
            type(home, "5269");
            assertEquals("Enter New Password.", text(home, R.id.txtHintTextPassword));
            type(home, "1357");
            assertEquals("Confirm Password.", text(home, R.id.txtHintTextPassword));
            type(home, "1357");
            assertEquals(View.VISIBLE, home.findViewById(R.id.tabLayout).getVisibility());
            // The default of 1 makes this pass only if the flag was written back as 0, not merely
            // left absent.
            assertEquals(0, prefs.getInt("useMasterPassword", 1));

            // A fresh Home shows that the new PIN alone now opens the vault.
            Activity again = privateTab();
            type(again, "1357");
            assertEquals(View.VISIBLE, again.findViewById(R.id.tabLayout).getVisibility());

            // A second request sends the new PIN. Its answer is awaited, so that its dialog is
            // dismissed in this test and not in the next one.
            int toasts = ShadowToast.shownToastCount();
            // Launched on its own, the forget screen sends the PIN now stored, 1357.
            recover(Launch.start(ForgetPassword.class, new Intent()), "", "me@example.com");
            assertEquals("1357", server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("password"));
            for (int i = 0; i < 50 && ShadowToast.shownToastCount() == toasts; i++) {
                Launch.idle(1);
            }
            assertEquals("Please check your mail, we have sent you mail.", ShadowToast.getTextOfLatestToast());
        } finally {
            server.shutdown();
        }
    }

    /**
     * Each call launches a new HomeActivity; tab index 2 is the private tab, and the idle lets its
     * fragment attach before the caller looks at it.
     */
    private Activity privateTab() throws Exception {
        Activity home = Launch.start(HomeActivity.class, new Intent(app, HomeActivity.class));
        Launch.grantRequestedPermissions(home);
        ((TabLayout) home.findViewById(R.id.home_tab)).getTabAt(2).select();
        Launch.idle(1);
        return home;
    }

    private void storePin(String pin) throws Exception {
        // split("") yields one string per character, so "2580" becomes ["2", "5", "8", "0"].
        prefs.putListString("currentPassword", new ArrayList<>(Arrays.asList(pin.split(""))));
        prefs.putInt("isLockStatus", 1);
        // The plain-text file is written too, at the same path the set and change flows write.
        try (FileWriter writer = new FileWriter(passwordFile())) {
            writer.write(pin);
        }
    }

    private static File passwordFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), ".password.txt");
    }

    private void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected installs a Wi-Fi network reporting CONNECTED; disconnected installs none, so a
        // connectivity check finds no active network.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void submit(Activity question, String answer, String email) {
        ((EditText) question.findViewById(R.id.editAnswer)).setText(answer);
        ((EditText) question.findViewById(R.id.editEmail)).setText(email);
        question.findViewById(R.id.btnSubmit).performClick();
    }

    private static void recover(Activity forget, String answer, String email) {
        ((EditText) forget.findViewById(R.id.edit_security_answer)).setText(answer);
        ((EditText) forget.findViewById(R.id.editEmail)).setText(email);
        forget.findViewById(R.id.btnSubmitForgetPassword).performClick();
    }
}
