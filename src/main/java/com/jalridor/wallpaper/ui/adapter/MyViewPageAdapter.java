/*
 * Serves a fixed set of pages from PagerFragments.newMyFragment. The context argument is accepted
 * but not stored.
 */
package com.jalridor.wallpaper.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.base.ui.fragment.PagerFragments;

public class MyViewPageAdapter extends FragmentPagerAdapter {

    public MyViewPageAdapter(FragmentManager fm, Context context) {
        super(fm);
    }


    @Override
    public int getCount() {
        // Fixed count, so getItem only ever receives positions 0, 1 and 2.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerFragments.newMyFragment(position);
    }

}
