package com.ralrirex.app_advertise.AddUtils_1;

/**
 * Three mutable static strings shared app-wide, each starting as "b".
 */
public class advertise_constants {
    public static String ad_key = "b";
    public static String adname = "b";
    public static String view_id = "b";
}
