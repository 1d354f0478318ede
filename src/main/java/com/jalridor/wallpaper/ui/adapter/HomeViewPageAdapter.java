/*
 * Builds one home fragment per title in the main_home_tab_names string array. The tab count comes
 * from that array alone.
 */
package com.jalridor.wallpaper.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalridor.wallpaper.R;

import app.util.AppConstants;
import app.core.base.ui.fragment.PagerFragments;

public class HomeViewPageAdapter extends FragmentPagerAdapter {
    public Context context;
    public String[] titles;

    public HomeViewPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        titles = context.getResources().getStringArray(R.array.main_home_tab_names);
    }


    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The same position indexes both titles and AppConstants.homeTabArgs. That args array must
        // have at least as many entries as there are titles.
        return PagerFragments.newHomeFragment(position, titles[position], AppConstants.homeTabArgs[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
