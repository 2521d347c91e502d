/*
 * Turns horizontal flings on a view into onSwipeLeft or onSwipeRight callbacks. onTouch forwards
 * every event to a GestureDetector, whose inner listener measures the fling and calls the outer
 * class's methods. Subclasses override the two empty callbacks; vertical flings and short or slow
 * ones are ignored.
 */
package com.alrovex.mots_touchants_sec.shared;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ecouteur de mouvement de swipe
 */
public class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public SwipeTouchListener(Context context) {
        detector = new GestureDetector(context, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The return value tells the view whether the event was consumed. It is true for every
        // down event because onDown returns true.
        return detector.onTouchEvent(motionEvent);
    }

    /**
     * Callback swipe vers la gauche, à redéfinir par les sous-classes
     */
    public void onSwipeLeft() {
    }

    /**
     * Callback swipe vers la droite, à redéfinir par les sous-classes
     */
    public void onSwipeRight() {
    }
    
    /**
     * Classe interne qui détermine la direction du Swipe et appelle les fonctions adéquates
     */
    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    	
        private static final int SWIPE_THRESHOLD = 70;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture from its first event. Otherwise the detector would
            // not receive the rest of the sequence and onFling would never fire.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            
            // A fling counts only if it moves more horizontally than vertically, covers more than
            // 70 pixels, and exceeds 100 pixels per second horizontally. For example, diffX -120,
            // diffY 30 and velocityX -500 passes, and since diffX is negative it calls
            // onSwipeLeft.
            if (Math.abs(diffX) > Math.abs(diffY)
                    && Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                result = true;
            } 
            return result;
        }
    }
}
