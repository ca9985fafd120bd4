// Stand-in for the myTarget SDK's com.my.target.iu: view geometry helpers.
package com.my.target;

import android.graphics.Rect;
import android.view.View;

public class iu {

    /**
     * Visible percent (0 to 100) of the view: the area of its global visible rect over its own area.
     */
    public static double t(View view) {
        Rect rect = new Rect();
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        return 100.0 * rect.width() * rect.height() / ((double) view.getWidth() * view.getHeight());
    }
}
