/*
 * A ViewPager that ignores user swipes while pagingEnabled is false, which is its initial state.
 * setPagingEnabled(true) restores normal ViewPager touch handling.
 */
package com.alrovex.mots_touchants_sec.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Permet de désactiver ou non le swipe
 */
public class UnswipableViewPager extends androidx.viewpager.widget.ViewPager {

    private boolean pagingEnabled = false;

    public UnswipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false without calling super means that, while paging is off, the pager neither
        // takes touches from its children nor reacts to drags itself.
        return (this.pagingEnabled) ? super.onInterceptTouchEvent(event) : false ;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return (this.pagingEnabled) ? super.onTouchEvent(event) : false ;
    }

    public void setPagingEnabled(boolean e) {
        this.pagingEnabled = e;
    }
}
