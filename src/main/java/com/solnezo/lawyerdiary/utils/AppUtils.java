/*
 * Static helpers for string checks and for a few app flags kept in private SharedPreferences. The
 * string helpers depend only on their arguments. Each preference helper opens a named store from
 * Constant, and each put method commits its writes synchronously, so the matching get method sees
 * them at once. Getters fall back to false or an empty string when a key was never written.
 */
package com.solnezo.lawyerdiary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppUtils {

    public static final String N = "N";
    public static final String Y = "Y";
    public static final String U = "U";
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String UNKNOWN = "Unknown";

    public static final int YES_INDEX = 1;
    public static final int NO_INDEX = 0;

    /**
     * Returns false for null and for strings that are empty after trim(), e.g. "  " gives false
     * and " a " gives true.
     */
    public static boolean isNotNull(String text) {
        if(text==null)
            return false;

        if(text.trim().length() == 0)
            return false;

        return true;
    }

    /**
     * Matches case-sensitively against Y and YES only, so "y", "yes", "N" or null all give false.
     */
    public static boolean isTrue(String text){
        if(Y.equals(text) || YES.equals(text))
            return true;
        else
            return false;
    }


    /**
     * Treats null and the empty string as equal in either order, so ("", null) and (null, "") are
     * true. Two nulls are true, and null against any other string is false because
     * field.equals(null) is false.
     */
    public static boolean isStringEquals(String pref, String field) {

        if ("".equals(pref) && field == null) {
            return true;
        }

        if ("".equals(field) && pref == null) {
            return true;
        }

        if (pref == null) {
            if (field == null) {
                return true;
            } else {
                return field.equals(pref);
            }
        }

        return pref.equals(field);
    }

    /**
     * Accepts an optional leading minus, then digits, then an optional dot followed by digits.
     * "-12.5" passes, while "+1", ".5" and "1." fail. A null argument throws NullPointerException.
     */
    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * commit() writes synchronously and returns whether the write succeeded.
     */
    public static boolean putVersionAndLostStatus(Context context, boolean status, String appVersion){
        SharedPreferences preferences = context.getSharedPreferences(Constant.FIXEDATALOSSISSUE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Both values go into one editor, so the single commit below stores them together.
        editor.putBoolean(Constant.EXTRAS_ISDATA_LOSS_ON_DEVICE, status);
        editor.putString(Constant.EXTRAS_APP_VERSION, appVersion);
        return editor.commit();
    }

    public static boolean getLostStatus(Context context){
        SharedPreferences preferences = context.getSharedPreferences(Constant.FIXEDATALOSSISSUE, Context.MODE_PRIVATE);
        return preferences.getBoolean(Constant.EXTRAS_ISDATA_LOSS_ON_DEVICE,false);
    }

    public static String getInstalledAppVersion(Context context){
        SharedPreferences preferences = context.getSharedPreferences(Constant.FIXEDATALOSSISSUE, Context.MODE_PRIVATE);
        return preferences.getString(Constant.EXTRAS_APP_VERSION,"");
    }

    public static boolean putLastExitDate(Context context, String date){
        SharedPreferences preferences = context.getSharedPreferences(Constant.APP_DATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constant.EXTRAS_LAST_EXIT_DATE, date);
        return editor.commit();
    }

    public static String getLastExitDate(Context context){
        SharedPreferences preferences = context.getSharedPreferences(Constant.APP_DATE, Context.MODE_PRIVATE);
        return preferences.getString(Constant.EXTRAS_LAST_EXIT_DATE,"");
    }

    public static boolean putIsHideRestoreOption(Context context,boolean showrestore) {
        SharedPreferences preferences = context.getSharedPreferences(Constant.HIDE_RESTORE_OPTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constant.IS_SHOW_RESTORE_OPTION, showrestore);
        return editor.commit();
    }

    public static boolean getIsHideRestoreOption(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constant.HIDE_RESTORE_OPTION, Context.MODE_PRIVATE);
        return preferences.getBoolean(Constant.IS_SHOW_RESTORE_OPTION, false);
    }

}
