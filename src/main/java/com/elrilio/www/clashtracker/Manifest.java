/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.elrilio.www.clashtracker;

@SuppressWarnings("all")
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.elrilio.www.clashtracker.permission.C2D_MESSAGE";
  }
}
