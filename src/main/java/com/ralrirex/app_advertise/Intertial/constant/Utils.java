/*
 * Gathers string constants for the advertising backend addresses and static web page links, plus a
 * URL check. host, base_url and main_api_adver are computed once at class load by joining the
 * one-character fields. Those fields must keep their values for the addresses to stay the same.
 * app_logo_url and app_banner_url append folder names to base_url. Every field is public and
 * non-final, so changing one at runtime alters later reads but not strings already joined.
 */
package com.ralrirex.app_advertise.Intertial.constant;

import java.util.regex.Pattern;

public class Utils {

    public static String main0 = "h";

    public static String main1 = "p";

    public static String main10 = "o";

    public static String main11 = "d";

    public static String main12 = "l";

    public static String main14 = "y";

    public static String main156 = "c";

    public static String main17 = "m";

    public static String main18 = "b";

    public static String main2 = "t";

    public static String main21 = "n";

    public static String main22 = "s";

    public static String main24 = "?";

    public static String main25 = "k";

    public static String main277 = ")";

    public static String main28 = "=";

    public static String main29 = "S";

    public static String main3 = "/";

    public static String main30 = "(";

    public static String main300 = "9";

    public static String main333 = "&";

    public static String main335 = "_";

    public static String main336 = "w";

    public static String main337 = "g";

    public static String main338 = "j";

    public static String main4 = "a";

    public static String main5 = ":";

    public static String main555 = "1";

    public static String main556 = "x";

    public static String main6 = "i";

    public static String main7 = ".";

    public static String main8 = "e";
    public static String main9 = "r";

    /**
     * The order of the parts here, not the field names, decides the resulting text; each part must
     * be declared above this line, since static initializers run top to bottom.
     */
    public static String host = main18 + main1 + main6 + main7 + main1 + main8 + main2 + main9 + main10 + main12 + main2 + main10 + main11 + main4 + main14 + main7 + main156 + main10 + main17;

    public static String base_url = main0 + main2 + main2 + main1 + main22 + main5 + main3 + main3 + host + main3 + main336 + main8 + main12 + main12 + main3 ;

    /**
     * Relies on base_url already being set, which the textual order guarantees.
     */
    public static String main_api_adver=base_url+main337 + main12 + main335 + main4 + main1 + main11 + main12 + main7 + main338 + main22 + main10 + main21;

    public static String privacy_policy = "https://publisher-blog.example/2020/12/privacy-policy-for-gallery-lock-photo.html";

    public static String about_us = "https://publisher-blog.example/2022/01/about-for-gallery-lock-photo-and-video.html";

    public static String disclaimer = "https://publisher-blog.example/2022/01/disclaimer-for-gallery-lock-photo-and.html";

    /**
     * base_url ends with a slash, so each folder name here is followed by one too, ready for a
     * file name to be appended.
     */
    public static String app_logo_url = base_url+"AppLogo/";

    public static String app_banner_url = base_url+"AppBanner/";

    private static final String URL_REGEX = "^((((https?|ftps?|gopher|telnet|nntp)://)|(mailto:|news:|api))(%[0-9A-Fa-f]{2}|[-()_.!~*';/?:@&=+$,A-Za-z0-9])+)([).!';/?:,]\\p{Blank})?$";

    private static final Pattern URL_PATTERN = Pattern.compile(URL_REGEX);

    /**
     * Returns false for null instead of throwing; otherwise it uses matches(), so the pattern has
     * to cover the whole input.
     */
    public static boolean urlValidator(String url) {
        if (url == null) {
            return false;
        }

        return URL_PATTERN.matcher(url).matches();
    }
}
