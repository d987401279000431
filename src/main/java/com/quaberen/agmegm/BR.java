/*
 * Holds eleven int constants from 0 to 10, one distinct id per name, with _all at 0 and visible at
 * 10.
 */
package com.quaberen.agmegm;

public class BR {
  public static final int _all = 0;

  public static final int activeIcon = 1;

  public static final int activityViewModel = 2;

  public static final int inactiveIconId = 3;

  public static final int model = 4;

  public static final int textChoice = 5;

  public static final int textEN = 6;

  public static final int textTH = 7;

  public static final int topbarViewModel = 8;

  public static final int viewModel = 9;

  public static final int visible = 10;
}
