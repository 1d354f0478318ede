/*
 * Third guide page, which only supplies fragment_guide_frag3. newInstance sets no arguments, and
 * the initData and initView hooks are empty.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.view.View;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseFragment;

/**
 * @description 新手引导第三步
 */
public class GuideFrag3 extends BaseFragment {

    public static GuideFrag3 newInstance() {
        return new GuideFrag3();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_frag3;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View root) {

    }
}
