/*
 * Supplies the three top-level page fragments to a ViewPager by position and fixes the count at
 * three, so the pager never asks for a fourth page.
 */
package com.jalridor.wallpaper.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalridor.wallpaper.ui.fragment.DiscoverFrag;
import com.jalridor.wallpaper.ui.fragment.HomeFrag;
import com.jalridor.wallpaper.ui.fragment.MyFrag;

/**
 * The main pages (Home, Discover, My), one per radio button in rg_oper, in the same order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 and 1 falls to the My page; FragmentPagerAdapter only calls
        // this when it holds no fragment for that position.
        switch (position) {
            case 0:
                return HomeFrag.newInstance();
            case 1:
                return DiscoverFrag.newInstance();
            default:
                return MyFrag.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
