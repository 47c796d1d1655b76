package org.veltarel.finance.quotes;

/**
 * The module's binding variable ids (its BR). Each name the binding classes use takes the id of
 * its counterpart in DataBinderMapperImpl's BrIdNames table, so both agree on the ids.
 */
public class BindingIds {
  public static final int _all = 0;

  /** errorClick */
  public static final int failureListener = 2;

  /** feModule */
  public static final int module = 3;

  /** fragmentState */
  public static final int customFeState = 4;

  /** networkFailureLayoutVisible */
  public static final int frameVisibility = 7;

  /** typeBean */
  public static final int quoteType = 38;

  /** uiStatus */
  public static final int listModel = 39;

  public static final int viewModel = 40;

  /** visible */
  public static final int listVisibility = 41;
}
