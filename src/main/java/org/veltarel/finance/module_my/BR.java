/*
 * Integer ids for this module's bindable properties: _all, plus loginVisibility.
 */
package org.veltarel.finance.module_my;

public class BR {
  public static final int _all = 0;

  public static final int loginVisibility = 1;
}
