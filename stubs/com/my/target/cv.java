// Stand-in for the myTarget SDK's com.my.target.cv: a stat that remembers where its tracking started.
package com.my.target;

public class cv extends cy {
    /**
     * Playback position in seconds where tracking started; -1 means not started.
     */
    private float startPosition = -1f;

    public cv(String url) {
        super(url);
    }

    public void k(float position) {
        startPosition = position;
    }

    public float cI() {
        return startPosition;
    }
}
