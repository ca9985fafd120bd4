/*
 * Zooms the image with a two-finger pinch by scaling the whole view, keeping the scale between 1x
 * and MAX_SCALE. Every constructor calls init, which builds the ScaleGestureDetector. onTouchEvent
 * hands each event to the detector, and its onScale callback multiplies the stored scale by the
 * pinch factor and applies the result to both axes.
 */
package com.zenlevex.gallerylock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image of one viewer page (layout pager_item). Two fingers zoom it between 1x and 4x; the
 * pager still takes one-finger swipes.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running product: at scale 3.5 a factor of 1.2 gives 4.2, which is
                // stored as 4. At scale 1.5 a factor of 0.5 gives 0.75, which is stored as 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the gesture for this view, so the later move and up events keep
        // reaching the detector.
        return true;
    }
}
