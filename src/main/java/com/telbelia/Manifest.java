/*
 * Holds the name of one custom permission as a string constant, nested in a permission class.
 */
package com.telbelia;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.telbelia.permission.JPUSH_MESSAGE";
  }
}
