// Stand-in for the AndBase utility library: string helpers.
package com.ab.util;

public class AbStrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
