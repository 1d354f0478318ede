package com.jalridor.wallpaper.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The main pages (Home, Discover, My), one per radio button in rg_oper, in the same order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Placeholder pages until the Home, Discover and My pages join.
        return new Fragment();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
