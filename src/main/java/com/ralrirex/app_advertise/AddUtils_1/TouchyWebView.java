package com.ralrirex.app_advertise.AddUtils_1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that keeps its touches: the parent (a scrolling screen) may not take them over, so the
 * page itself scrolls.
 */
public class TouchyWebView extends WebView {

    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The request is made on every event, because the parent clears it when a new gesture
        // starts.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
