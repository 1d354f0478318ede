/*
 * Checks one public flag at both touch entry points before handing the event to ViewPager, so
 * calls to setCurrentItem are unaffected by it.
 */
package com.jalridor.wallpaper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; paging then goes through setCurrentItem only.
 */
public class CustomViewPager extends ViewPager {
    public boolean isCanScroll = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, false here leaves touches to the child pages, and false from onTouchEvent
        // means the pager consumes none.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }
}
