/*
 * Implements the private-vault tab: a four-digit PIN pad that, once unlocked, shows the hidden
 * photo and video lists in child fragments. The stored preference "isLockStatus" picks which of
 * three layouts is visible, and layoutView re-applies it on creation, on resume and after every
 * successful unlock. Each digit tap goes through checkPassword; the fourth digit goes to
 * unloackPassword, which compares against the stored "currentPassword" list or, when
 * "useMasterPassword" is 1, against three master codes. The enterpassword field carries a
 * multi-tap reset flow across calls: a master code moves it to 1, a new PIN moves it to 2, and a
 * matching confirmation saves that PIN.
 */
package com.zenlevex.gallerylock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.zenlevex.gallerylock.ForgetPassword;
import com.zenlevex.gallerylock.HomeActivity;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.SecurityQuestion;
import com.zenlevex.gallerylock.utils.MasterPassword;
import com.zenlevex.gallerylock.utils.Preferenc;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.Banner_11;

import java.util.ArrayList;

/**
 * The listener is registered on the number pad, the clear, forget and set-security buttons and the
 * four PIN dots. Only the cases listed in onClick react, so taps on the dots do nothing.
 */
public class Private extends Base implements View.OnClickListener {

    private static final String TAG = "FragmentPrivate";

    Context context;

    /**
     * password holds the digits typed so far as one-character strings. Each path that processes a
     * full entry clears it, except a successful unlock, which hides the pad instead.
     */
    private ArrayList<String> tempPassword;
    private ArrayList<String> orignalPassword;
    private ArrayList<String> password;

    private MasterPassword masterPassword;

    private HidePhoto hidePhotoFragment;
    private HideVideo hideVideoFragment;
    private Button hidePin1, hidePin2, hidePin3, hidePin4;

    private Typeface typeface;
    private Button btnNumber1, btnNumber2, btnNumber3, btnNumber4, btnNumber5, btnNumber6, btnNumber7, btnNumber8, btnNumber9, btnNumber0;
    private Button btnSetSecurity;
    private ImageView btnClearNumber;
    private TextView btnForgetPassword, txtHintTextPassword, lock_hint_text;
    private LinearLayout layoutShakeAnimation, layoutHintLockView;
    /**
     * Stage of the new-PIN flow: 0 means a normal unlock, 1 means the next four digits are the new
     * PIN, and 2 means the next four digits must confirm it.
     */
    private int enterpassword = 0;
    private Preferenc preferenc;
    private TabLayout tab;
    /**
     * Mirrors the preference of the same name: 0 shows the set-security hint, 1 shows the PIN pad,
     * and 2 shows the unlocked tabs.
     */
    private int isLockStatus = 0;
    private LinearLayout pinLockViewLayout;
    private RelativeLayout tabLayout;

    public static Private newInstance() {
        return new Private();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_test, container, false);
        context = container.getContext();
        // The typeface must exist before findViews runs, because findViews applies it to the text
        // views right after finding them.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Cairo-SemiBold.ttf");

        RelativeLayout rl_banner = view.findViewById(R.id.rl_banner);
        // The shared banner counter is incremented before the banner is built, so each creation of
        // this view passes the next count to Banner_11.
        ++All_Banner_Data.ads_count_BANNER;
        new Banner_11(0,getActivity(), rl_banner, All_Banner_Data.ads_count_BANNER);

        preferenc = new Preferenc(getActivity());
        isLockStatus = preferenc.getInt("isLockStatus", 0);
        orignalPassword = new ArrayList<>();
        tempPassword = new ArrayList<>();
        masterPassword = new MasterPassword();
        // findViews fills every view field, so it must run before hideView, layoutView and
        // setupTabLayout, which all dereference those fields.
        findViews(view);
        password = new ArrayList<>();
        hideView();
        layoutView();
        setupTabLayout();
        bindWidgetsWithAnEvent();
        return view;
    }

    private void setupTabLayout() {
        hidePhotoFragment = new HidePhoto();
        hideVideoFragment = new HideVideo();

        // The true flag selects "Photos" while the tab listener is not yet installed, because
        // bindWidgetsWithAnEvent runs later. The selection therefore triggers nothing, and the
        // explicit replaceFragment below is what shows the photo list.
        tab.addTab(tab.newTab().setText("Photos"), true);
        tab.addTab(tab.newTab().setText("Videos"));
        tab.setTabGravity(TabLayout.GRAVITY_FILL);
        changeTabsFont(tab);

        replaceFragment(hidePhotoFragment);
    }

    private void bindWidgetsWithAnEvent() {
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Maps tab index to content: 0 shows photos and 1 shows videos. Any other position leaves the
     * current child fragment in place.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                replaceFragment(hidePhotoFragment);
                break;
            case 1:
                replaceFragment(hideVideoFragment);
                break;
        }
    }

    public void replaceFragment(Fragment fragment) {
        // Each content switch resets the activity's shared select-all button to its unselected
        // icon, so a selection state from the previous list is not shown over the new one.
        HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This uses the child fragment manager, so the list lives inside this fragment's frame,
        // and replace removes whichever list was there before.
        transaction.replace(R.id.private_frame_layout, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    private void changeTabsFont(TabLayout tab) {
        // Walks the TabLayout's own view tree: its first child holds one group per tab, and every
        // TextView inside each group gets the custom font. This depends on that internal nesting
        // and casts without checks.
        ViewGroup vg = (ViewGroup) tab.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }

    private void layoutView() {
        // The preference is re-read instead of trusting the field, so a value written while this
        // fragment was paused takes effect. A stored value other than 0, 1 or 2 leaves all three
        // visibilities unchanged.
        isLockStatus = preferenc.getInt("isLockStatus", 0);
        try {
            if (isLockStatus == 0) {
                tabLayout.setVisibility(View.GONE);
                pinLockViewLayout.setVisibility(View.GONE);
                layoutHintLockView.setVisibility(View.VISIBLE);
            } else if (isLockStatus == 1) {
                tabLayout.setVisibility(View.GONE);
                layoutHintLockView.setVisibility(View.GONE);
                pinLockViewLayout.setVisibility(View.VISIBLE);
            } else if (isLockStatus == 2) {
                layoutHintLockView.setVisibility(View.GONE);
                pinLockViewLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews(View view) {
        layoutShakeAnimation = view.findViewById(R.id.layoutShakeAnimation);
        layoutHintLockView = view.findViewById(R.id.layoutHintLockView);
        pinLockViewLayout = view.findViewById(R.id.pinLockViewLayout);
        tabLayout = view.findViewById(R.id.tabLayout);
        tab = view.findViewById(R.id.tab);

        pinLockViewLayout = view.findViewById(R.id.pinLockViewLayout);

        txtHintTextPassword = view.findViewById(R.id.txtHintTextPassword);
        txtHintTextPassword.setTypeface(typeface);
        btnSetSecurity = view.findViewById(R.id.btnSetSecurity);
        btnSetSecurity.setTypeface(typeface);

        lock_hint_text = view.findViewById(R.id.lock_hint_text);
        lock_hint_text.setTypeface(typeface);

        hidePin1 = view.findViewById(R.id.hidePin1);
        hidePin2 = view.findViewById(R.id.hidePin2);
        hidePin3 = view.findViewById(R.id.hidePin3);
        hidePin4 = view.findViewById(R.id.hidePin4);
        btnNumber1 = view.findViewById(R.id.btnNumber1);
        btnNumber2 = view.findViewById(R.id.btnNumber2);
        btnNumber3 = view.findViewById(R.id.btnNumber3);
        btnNumber4 = view.findViewById(R.id.btnNumber4);
        btnNumber5 = view.findViewById(R.id.btnNumber5);
        btnNumber6 = view.findViewById(R.id.btnNumber6);
        btnNumber7 = view.findViewById(R.id.btnNumber7);
        btnNumber8 = view.findViewById(R.id.btnNumber8);
        btnNumber9 = view.findViewById(R.id.btnNumber9);
        btnNumber0 = view.findViewById(R.id.btnNumber0);
        btnClearNumber = view.findViewById(R.id.btnClearNumber);

        btnForgetPassword = view.findViewById(R.id.btnForgetPassword);
        btnForgetPassword.setTypeface(typeface);

        btnSetSecurity.setOnClickListener(this);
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
        btnForgetPassword.setOnClickListener(this);
    }

    private void hideView() {
        // This adjusts the activity's static toolbar buttons for this tab: select-all and sort are
        // shown, and add-album is hidden.
        HomeActivity.btnSelectAll.setVisibility(View.VISIBLE);
        HomeActivity.addAlbum.setVisibility(View.GONE);
        HomeActivity.btnSort.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Digit buttons forward their digit as a string, so a stored PIN is compared as a list of
        // one-character strings.
        switch (v.getId()) {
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
            case R.id.btnSetSecurity:
                startActivity(new Intent(getActivity(), SecurityQuestion.class));
                break;
            case R.id.btnClearNumber:
                clearPassword();
                break;
            case R.id.btnForgetPassword:
                forgetPassword();
                break;
        }
    }

    /**
     * Removes the most recent digit and empties the dot that showed it. For example, after "1" and
     * "2" a clear removes "2" and resets hidePin2. With nothing entered, it only restores the hint
     * text.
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

    private void forgetPassword() {
        startActivity(new Intent(getActivity(), ForgetPassword.class));
    }

    /**
     * The list size after adding decides which dot to fill. Only the fourth digit triggers
     * verification, so shorter entries just accumulate.
     */
    private void checkPassword(String msg) {
        password.add(msg);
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
     * The stored PIN is read fresh on every attempt, so a PIN saved by confirmPassword is used on
     * the very next entry.
     */
    private void unloackPassword() {
        ArrayList<String> newpassword = new ArrayList<>();
        newpassword = preferenc.getListString("currentPassword");
        if (preferenc.getInt("useMasterPassword", 0) == 0) {
            // ArrayList.equals compares element by element in order. For example,
            // ["1","2","3","4"] matches only a stored list with the same four strings in that
            // order.
            if (password.equals(newpassword)) {
                preferenc.putInt("isLockStatus", 2);
                layoutView();
            } else {
                Toast.makeText(getActivity(), "Invalid Password.", Toast.LENGTH_SHORT).show();
                txtHintTextPassword.setText("Enter Password.");
                resetAll();
            }
        } else if (preferenc.getInt("useMasterPassword", 0) == 1) {
            if (password.equals(masterPassword.getMasterPassword1())) {
                enterNewPassword();
            } else if (password.equals(masterPassword.getMasterPassword2())) {
                enterNewPassword();
            } else if (password.equals(masterPassword.getMasterPassword3())) {
                enterNewPassword();
            } else {
                confirmPassword();
            }
        }
    }

    /**
     * The stage decides the path: at stage 1 the entry is saved as "tempPassword" and the pad
     * resets for confirmation, at stage 2 it is checked against that saved entry, and at stage 0
     * it is checked as an ordinary unlock.
     */
    private void confirmPassword() {
        if (enterpassword == 1) {
            preferenc.putListString("tempPassword", password);
            password.clear();
            txtHintTextPassword.setText("Confirm Password.");
            hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
            hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
            hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
            hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
            enterpassword = 2;
        } else if (enterpassword == 2) {
            // Both sides are flattened to strings before comparing. For example, ["1","2","3","4"]
            // and the saved list both become "1234".
            String temp1 = getlistStingToString(preferenc.getListString("tempPassword"));
            String temp2 = getlistStingToString(password);
            if (temp1.equals(temp2)) {
                // Saving the PIN and setting "useMasterPassword" back to 0 ends the reset flow, so
                // later unlocks take the plain comparison branch in unloackPassword.
                preferenc.putListString("currentPassword", password);
                preferenc.putInt("isLockStatus", 2);
                preferenc.putInt("useMasterPassword", 0);
                layoutView();
            } else {
                // This branch only runs at stage 2, so it always drops back to stage 1. The user
                // then types a new PIN again and confirms it.
                if (enterpassword == 2)
                    enterpassword = 1;
                else
                    enterpassword = 0;
                Toast.makeText(getActivity(), "Invalid Confirm Password.", Toast.LENGTH_SHORT).show();
                txtHintTextPassword.setText("Enter New Password.");
                resetAll();
            }
        } else {
            // Stage 0 in master mode: an entry that is not a master code is checked against the
            // stored PIN as in the normal branch.
            ArrayList<String> newpassword = new ArrayList<>();
            newpassword = preferenc.getListString("currentPassword");
            if (password.equals(newpassword)) {
                preferenc.putInt("isLockStatus", 2);
                layoutView();
            } else {
                Toast.makeText(getActivity(), "Invalid Password.", Toast.LENGTH_SHORT).show();
                txtHintTextPassword.setText("Enter Password.");
                resetAll();
            }
        }
    }

    /**
     * At stage 0 a master code starts new-PIN entry by clearing the pad and moving to stage 1. At
     * later stages the same codes are refused as a new PIN, and the pad is cleared without
     * changing stage.
     */
    public void enterNewPassword() {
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
            if (password.equals(masterPassword.getMasterPassword1())) {
                Toast.makeText(getActivity(), "You can't use this password, Please try another password.", Toast.LENGTH_SHORT).show();
                useDiffPassword();
            } else if (password.equals(masterPassword.getMasterPassword2())) {
                Toast.makeText(getActivity(), "You can't use this password, Please try another password.", Toast.LENGTH_SHORT).show();
                useDiffPassword();
            } else if (password.equals(masterPassword.getMasterPassword3())) {
                Toast.makeText(getActivity(), "You can't use this password, Please try another password.", Toast.LENGTH_SHORT).show();
                useDiffPassword();
            }
        }
    }

    /**
     * This matches resetAll except that it also restores the "Enter New Password." hint, which
     * keeps the prompt consistent after a refused master code.
     */
    private void useDiffPassword() {
        txtHintTextPassword.setText("Enter New Password.");
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        layoutShakeAnimation.startAnimation(shake); // starts animation
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The argument is the vibration length in milliseconds, so each rejection buzzes for 0.8
        // seconds alongside the shake.
        vibrator.vibrate(800);
        password.clear();
        hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
    }

    /**
     * This is shared by every failure path: it shakes the pad, vibrates, clears the typed digits
     * and empties all four dots, leaving the stage and hint text to the caller.
     */
    private void resetAll() {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        layoutShakeAnimation.startAnimation(shake); // starts animation
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(800);
        password.clear();
        hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
    }

    /**
     * Concatenates without a separator, so an empty list gives an empty string and lists that
     * split the same digits differently compare equal.
     */
    public String getlistStingToString(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            sb.append(item);
        }
        return sb.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Re-applying the layout on resume lets the visible panel follow the stored lock state after
     * returning from SecurityQuestion or ForgetPassword.
     */
    @Override
    public void onResume() {
        super.onResume();
        layoutView();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * This overload and the Activity overload below only delegate to the superclass and add no
     * behaviour of their own.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
