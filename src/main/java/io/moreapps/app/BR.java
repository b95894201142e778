/*
 * Gives each listed property name its own fixed integer id, numbered consecutively from 0 to 23,
 * with the named properties in alphabetical order after _all.
 */
package io.moreapps.app;

public class BR {
  /**
   * Takes 0, so every named property id below is at least 1 and stays distinct from it.
   */
  public static final int _all = 0;

  public static final int activeOrder = 1;

  public static final int appInfo = 2;

  public static final int apps = 3;

  public static final int bannersViewModel = 4;

  public static final int busy = 5;

  public static final int categories = 6;

  public static final int category = 7;

  public static final int delegate = 8;

  public static final int displayedApps = 9;

  public static final int displayedCountries = 10;

  public static final int errorInfo = 11;

  public static final int host = 12;

  public static final int item = 13;

  public static final int items = 14;

  public static final int loading = 15;

  public static final int onClick = 16;

  public static final int selectedCountry = 17;

  public static final int storeBindingDelegate = 18;

  public static final int updateAvailable = 19;

  public static final int updates = 20;

  public static final int updatesAvailable = 21;

  public static final int viewModel = 22;

  public static final int working = 23;
}
