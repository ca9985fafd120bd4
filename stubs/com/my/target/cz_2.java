// Stand-in for the myTarget SDK's com.my.target.cz_2: a media source holding its stats.
package com.my.target;

import java.util.ArrayList;

public class cz_2 {
    private final ArrayList<cv> statistics = new ArrayList<>();

    public ArrayList<cv> cP() {
        return statistics;
    }
}
