// Stand-in for the com.wa.sdk SDK: string helpers.
package com.wa.sdk.common.utils;

public class StringUtil {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
