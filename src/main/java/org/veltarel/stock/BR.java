/*
 * Integer ids for the module's data binding variables, with 0 (_all) meaning every property and
 * the rest numbered from 1 in alphabetical order of name.
 */
package org.veltarel.stock;

public class BR {
  public static final int _all = 0;

  /**
   * Because numbering follows name order, adding a variable shifts every later id, so code refers
   * to these constants rather than literal numbers.
   */
  public static final int cardViewModel = 1;

  public static final int errorClickListener = 2;

  public static final int heatMapList = 3;

  public static final int heatMapViewModel = 4;

  public static final int hotItemViewModel = 5;

  public static final int itemViewModel = 6;

  public static final int loading = 7;

  public static final int networkFailure = 8;

  public static final int networkState = 9;

  public static final int networkStatus = 10;

  public static final int quoteViewModel = 11;

  public static final int rankTabModel = 12;

  public static final int retryListener = 13;

  public static final int status = 14;

  public static final int statusViewModel = 15;

  public static final int stockViewModel = 16;

  public static final int title = 17;

  public static final int transactionData = 18;

  public static final int transactionViewModel = 19;

  public static final int upsAndDownsViewModel = 20;

  public static final int viewModel = 21;

  public static final int visibility = 22;
}
