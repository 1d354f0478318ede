/*
 * First guide page: it only supplies its layout, and its data and view hooks do nothing.
 * newInstance attaches an empty argument Bundle that the fragment never reads.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseFragment;

public class GuideFrag1 extends BaseFragment {

    public static GuideFrag1 newInstance() {
        GuideFrag1 fragment = new GuideFrag1();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_frag1;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View root) {

    }
}
