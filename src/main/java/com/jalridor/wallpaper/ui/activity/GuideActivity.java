/*
 * Runs the first-launch guide: a pager whose pages stay in sync with a row of radio buttons, where
 * page i matches the group's child i. Dragging past the second page writes the "guide" flag, opens
 * MainActivity and closes the guide.
 */
package com.jalridor.wallpaper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jalridor.wallpaper.MainActivity;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseActivity;
import com.jalridor.wallpaper.ui.adapter.GuideViewPagerAdapter;
import com.jalridor.wallpaper.ui.view.CustomViewPager;

import app.util.Prefs;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.view_page)
    public CustomViewPager mVp;
    @BindView(R.id.rg_index)
    public RadioGroup mRadioButtonRg;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        GuideViewPagerAdapter mAdapter = new GuideViewPagerAdapter(getSupportFragmentManager());

        // Needs a radio button child for every page the adapter supplies, since onPageSelected
        // casts getChildAt(position).
        mVp.setAdapter(mAdapter);
        mVp.setCurrentItem(0, false);
        mVp.setCanScroll(true);
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Dragging more than 5 px past page 1 ends the guide, once: a drag goes on calling
                // this after finish(). The "guide" flag is written before MainActivity starts and
                // this screen finishes.
                if (position == 1 && positionOffsetPixels > 5 && !isFinishing()) {
                    Prefs.put(GuideActivity.this, "guide", true);
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    finish();
                }
            }

            // Checking the button fires the group's listener, which selects the same page again
            // without animation.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) mRadioButtonRg.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mRadioButtonRg.setOnCheckedChangeListener((group, checkedId) -> selectPageById(group, checkedId));

    }

    /**
     * Scans the children to turn a checked id into its index; for example, checking the third
     * button shows page 2. An id that matches no child leaves the page unchanged.
     */
    private void selectPageById(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            int childId = group.getChildAt(i).getId();
            if (childId == checkedId) {
                mVp.setCurrentItem(i, false);
            }
        }
    }

    /**
     * Does not call super, so Back does nothing here; the guide only ends through the drag handled
     * in onPageScrolled.
     */
    @Override
    public void onBackPressed() {
    }
}
