/*
 * Supplies the onboarding pager with a fixed set of three fragments, creating each through its
 * newInstance factory when FragmentPagerAdapter first needs that position.
 */
package com.jalridor.wallpaper.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalridor.wallpaper.ui.fragment.GuideFrag1;
import com.jalridor.wallpaper.ui.fragment.GuideFrag2;
import com.jalridor.wallpaper.ui.fragment.GuideFrag3;

/**
 * The three guide pages, in the order of the rg_index radio buttons.
 */
public class GuideViewPagerAdapter extends FragmentPagerAdapter {

    public GuideViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return GuideFrag1.newInstance();
            case 1:
                return GuideFrag2.newInstance();
            // Any position past 1 gets the third page; getCount keeps positions within 0 to 2.
            default:
                return GuideFrag3.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and the number of radio buttons in the indicator.
        return 3;
    }
}
