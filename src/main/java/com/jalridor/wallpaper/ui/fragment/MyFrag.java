/*
 * Links three text tabs and a child pager in both directions: tapping a tab pages the pager, and
 * paging marks the matching tab, so swipes and taps keep the same tab highlighted.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseFragment;
import com.jalridor.wallpaper.ui.adapter.MyViewPageAdapter;

/** The My page: a strip of three tabs over the pager of downloads, collection and DIY. */
public class MyFrag extends BaseFragment {
    public ViewPager mVp;
    public TextView[] tabs;

    public static MyFrag newInstance() {
        MyFrag fragment = new MyFrag();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View root) {
        mVp = root.findViewById(R.id.my_view_page);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle instead
        // of the activity's.
        mVp.setAdapter(new MyViewPageAdapter(getChildFragmentManager(), getActivity()));
        tabs = new TextView[]{root.findViewById(R.id.my_tab1), root.findViewById(R.id.my_tab2),
                root.findViewById(R.id.my_tab3)};
        for (int i = 0; i < tabs.length; i++) {
            // A per-iteration copy is needed because the lambda can only capture an effectively
            // final value, not the loop variable.
            int index = i;
            tabs[i].setOnClickListener(v -> mVp.setCurrentItem(index));
        }
        mVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // ViewPager does not call onPageSelected for the page shown first, so the first tab is
        // marked by hand.
        selectTab(0);
    }

    public void selectTab(int index) {
        // Selects exactly the tab at index and clears the others; an index outside 0 to 2 clears
        // them all.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    @Override
    public void initData() {
    }
}
