// Stand-in for the myTarget SDK's com.my.target.bw: a viewability stat, reached once the view has
// been at least eN percent visible for duration seconds within the seconds range bR() to bS().
package com.my.target;

public class bw extends cv {
    public final float eN;
    public final float duration;
    private final int start;
    private final int end;

    /**
     * An end of 0 means the range has no upper bound.
     */
    public bw(String url, float eN, float duration, int start, int end) {
        super(url);
        this.eN = eN;
        this.duration = duration;
        this.start = start;
        this.end = end;
    }

    public int bR() {
        return start;
    }

    public int bS() {
        return end;
    }
}
