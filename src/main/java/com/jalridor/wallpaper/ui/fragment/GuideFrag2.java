/*
 * Second guide page, which only supplies fragment_guide_frag2. newInstance sets no arguments, and
 * the initData and initView hooks are empty.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.view.View;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseFragment;

/**
 * @description 新手引导第二步
 */
public class GuideFrag2 extends BaseFragment {


    public static GuideFrag2 newInstance() {
        return new GuideFrag2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_frag2;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View root) {

    }
}
