/*
 * Integer ids of data binding variables, which each binding's setVariable compares against; for
 * example, item (3) is the only id RemindIndicatorChildItemBindingImpl keeps.
 */
package com.veltarel.convenience;

public class BR {
  /**
   * In data binding, _all (0) stands for all properties at once.
   */
  public static final int _all = 0;

  public static final int clickProxy = 1;

  public static final int errorClick = 2;

  public static final int item = 3;

  public static final int mp = 4;

  public static final int name = 5;

  public static final int price = 6;

  public static final int quote = 7;

  public static final int uiStatus = 8;

  public static final int description = 9;

  public static final int handler = 10;

  public static final int subtitle = 11;

  public static final int title = 12;
}
