// Stand-in for the myTarget SDK's com.my.target.ir: fires reached stats. No tracking server is
// reached here, so the fired stats are recorded in a list instead.
package com.my.target;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ir {
    public static final List<cy> fired = new ArrayList<>();

    public static void a(ArrayList<cy> stats, Context context) {
        fired.addAll(stats);
    }
}
