package com.ralrirex.app_advertise.AddUtils_1;

/**
 * Flags set by the exit screens; Start finishes in onResume when one is set, and clears it.
 */
public class Datas {
    /**
     * Set when Back closes the exit question, and set by Yes before ThankActivity opens.
     */
    public static boolean is_from_dialog_back = false;
    public static boolean is_from_back = false;
}
