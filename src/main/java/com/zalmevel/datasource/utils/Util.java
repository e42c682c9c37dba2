package com.zalmevel.datasource.utils;

/**
 * Null-safe conversions of loosely typed values to strings and numbers.
 */
public class Util {

    /**
     * The value's string form, or "" for null.
     */
    public static String null2String(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * True for null or a value whose string form is empty.
     */
    public static boolean isEmpty(Object obj) {
        return null2String(obj).isEmpty();
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * The whole number the text holds, or 0 where it holds none.
     */
    public static int getIntValue(String value) {
        try {
            return Integer.parseInt(null2String(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The number the text holds, or 0 where it holds none.
     */
    public static double getDoubleValue(String value) {
        try {
            return Double.parseDouble(null2String(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
