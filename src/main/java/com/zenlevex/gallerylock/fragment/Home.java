/*
 * Hosts three tab pages, for photo albums, videos and the private vault, in a child frame, and
 * swaps the shown page whenever a tab is selected. onCreateView inflates the layout, creates one
 * instance of each page fragment and adds the tabs, then registers the selection listener.
 * replaceFragment resets HomeActivity's static select-all button to its unselected icon before
 * every swap. The page fragments are kept in fields, so switching tabs reuses the same instances.
 */
package com.zenlevex.gallerylock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.zenlevex.gallerylock.HomeActivity;
import com.zenlevex.gallerylock.R;

/**
 * The start fragment of HomeActivity: tabs for the photo albums, the video albums and the private
 * vault. Each tab's fragment sets the shared toolbar buttons of HomeActivity in its onCreateView.
 */
public class Home extends Fragment {

    private FragPhoto fragPhotoFragment;
    private Video videoFragment;
    private Private privateFragment;
    private TabLayout tab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tab = view.findViewById(R.id.home_tab);
        // The tabs are added before the listener is bound, so selecting the first tab does not
        // reach onTabSelected. The first page is shown by the explicit replace at the end of
        // setupTabLayout instead.
        setupTabLayout();
        bindWidgetsWithAnEvent();
        return view;
    }

    private void setupTabLayout() {
        fragPhotoFragment = new FragPhoto();
        videoFragment = new Video();
        privateFragment = new Private();

        // The second argument makes Photos the initially selected tab.
        tab.addTab(tab.newTab().setText("Photos"), true);
        tab.addTab(tab.newTab().setText("Videos"));
        tab.addTab(tab.newTab().setText("Private"));
        tab.setTabGravity(TabLayout.GRAVITY_FILL);

        replaceFragment(fragPhotoFragment);
    }

    private void bindWidgetsWithAnEvent() {
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position picks the page: 0 photos, 1 videos, 2 private. Any other
                // position is ignored.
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

    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                replaceFragment(fragPhotoFragment);
                break;
            case 1:
                replaceFragment(videoFragment);
                break;
            case 2:
                replaceFragment(privateFragment);
                break;
        }
    }

    public void replaceFragment(Fragment fragment) {
        // HomeActivity.btnSelectAll must already be assigned when this runs. Resetting it here
        // means each newly shown page starts with the select-all icon cleared.
        HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever page is in home_frame_layout and adds the given one. commit
        // schedules the change rather than running it at once.
        transaction.replace(R.id.home_frame_layout, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
