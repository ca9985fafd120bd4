package com.my.target;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects the bw statistics of a source and fires each once the view has stayed visible enough
 * for its duration within its time range.
 */
public class aa {

    private final ArrayList<bw> l = new ArrayList<>();
    // weak-reference to View
    private WeakReference<View> viewWeakReference;
    private long n;
    /**
     * Last handled playback position; -1 means none yet, so the first update always runs.
     */
    private float m = -1f;

    private aa(cz_2 source) {

        ArrayList<cv> statistics = source.cP();

        for (cv stat : statistics) {
            if (stat instanceof bw) {
                l.add((bw) stat);
            }
        }
    }

    /**
     * Refresh items. If there is no context, all items are marked with -1f position,
     * otherwise they are updated for the current position.
     *
     * @param percent - visible percent of the view
     * @param position - seconds position of playback
     * @param context - current view context
     * */
    private void a(double percent, int position, Context context) {

        if (l.isEmpty()) {
            return;
        }

        if (context == null) {
            for (cv trackable : l) {
                // No context means the view is gone, so every running tracker restarts.
                trackable.k(-1f);
            }
            return;
        }

        b(percent, position, context);
    }

    /**
     * @return new instance collecting the {@link bw} statistics of the source
     */
    public static aa b(cz_2 source) {
        return new aa(source);
    }

    /**
     * Sets {@link View} the tracker is attached to.
     *
     * @param view - view to set.
     */
    public void a(View view) {
        // Passing null clears the old reference but keeps the object, so later updates see a null
        // view.
        if (view == null && viewWeakReference != null) {
            viewWeakReference.clear();
            return;
        }

        viewWeakReference = new WeakReference<>(view);
    }

    /**
     * Updates the {@link bw} trackers for the given playback position.
     *
     * @param position - seconds position of playback
     */
    public void c(int position) {
        // Repeated reports of the same second are ignored.
        if (position == m) {
            return;
        }

        // After a seek, all partial progress is dropped so time skipped over is not counted.
        if (!d(position)) {
            m();
        }

        Context context = null;
        double percent = 0;

        if (viewWeakReference != null) {
            View view = viewWeakReference.get();
            if (view != null) {
                percent = iu.t(view);
                context = view.getContext();
            }
        }

        a(percent, position, context);
        m = position;
        n = System.currentTimeMillis();
    }

    private void b(double percent, int position, Context context) {
        ArrayList<cy> pointsReached = new ArrayList<>();
        // iterate for all trackables
        for (Iterator<bw> it = l.iterator(); it.hasNext(); ) {
            bw trackable = it.next();
            int start = trackable.bR();
            int end = trackable.bS();

            // An end of 0 means the range has no upper bound.
            if (start <= position && (end == 0 || end >= position)) {
                // stat falls into required section time range

                if (!(trackable.eN > percent)) {
                    // stat fits into the visibility threshold

                    if (trackable.cI() >= 0f && position > trackable.cI()) {
                        // tracking already started

                        if (position - trackable.cI() >= trackable.duration) {
                            // if finished tracking - remove

                            pointsReached.add(trackable);
                            // Removed through the iterator so each stat is reported only once.
                            it.remove();
                        }
                    } else {
                        // start tracking from the current position
                        trackable.k(position);
                    }
                } else {
                    // stat doesn't fit the visibility threshold
                    trackable.k(-1f);
                }
            } else {
                // stat doesn't fit in required section time range.
                trackable.k(-1f);
            }
        }

        if (!pointsReached.isEmpty()) {
            ir.a(pointsReached, context);
        }
    }

    /**
     * Checks that playback went on without a seek since the last update.
     *
     * @param position - current seconds position
     * @return - false if the position went back, or moved further than the elapsed
     * time plus one second allows
     */
    private boolean d(int position) {
        if (position < m) {
            return false;
        }

        if (n > 0) {
            // Example: last at 20 s, now 25 s, 2 s elapsed gives 5000 - 2000 = 3000 > 1000, so it
            // counts as a seek.
            return (long) (position - m) * 1000L - (System.currentTimeMillis() - n) <= 1000L;
        }

        return true;
    }

    /**
     * Resets the tracked start position of all trackers.
     */
    private void m() {
        for (bw trackable : l) {
            trackable.k(-1);
        }
    }
}
