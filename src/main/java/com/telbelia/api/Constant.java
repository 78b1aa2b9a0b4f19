/*
 * Holds an app-wide phone number string and a fixed debug flag.
 */
package com.telbelia.api;

public class Constant {
    public static final String phoneNum = "400-1234-567";
    public static final boolean DEBUG = true;
}
