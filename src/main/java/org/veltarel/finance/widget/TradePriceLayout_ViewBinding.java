/*
 * Connects a TradePriceLayout to the views under source. It assigns iv_trans_line and the ten-row
 * tradePriceViews array onto the target, and gives each row a debounced click listener that calls
 * target.onClick. Each row view is also kept in its own field so unbind can detach the listeners
 * later. unbind clears the target's fields and those listeners; only the first call succeeds, and
 * a second throws.
 */
package org.veltarel.finance.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.quotes.R;

public class TradePriceLayout_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, which also uses it as the already-unbound check.
   */
  private TradePriceLayout target;

  /**
   * Row views are held here only so unbind can remove their click listeners.
   */
  private View sell5View;
  private View sell4View;
  private View sell3View;
  private View sell2View;
  private View sell1View;
  private View buy1View;
  private View buy2View;
  private View buy3View;
  private View buy4View;
  private View buy5View;

  public TradePriceLayout_ViewBinding(TradePriceLayout target, View source) {
    this.target = target;

    // A required lookup fails with an exception whose message carries the field or method string
    // passed here when the id isn't found.
    target.iv_trans_line = Utils.findRequiredViewAsType(source, R.id.iv_trans_line, "field 'iv_trans_line'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell5, "method 'onClick'");
    sell5View = view;
    // The listener calls the constructor's target parameter, not the field, so it keeps working
    // after the field is cleared until unbind removes it; the debouncing base drops further clicks
    // that arrive before its re-enable post runs, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell4, "method 'onClick'");
    sell4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell3, "method 'onClick'");
    sell3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell2, "method 'onClick'");
    sell2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell1, "method 'onClick'");
    sell1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy1, "method 'onClick'");
    buy1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy2, "method 'onClick'");
    buy2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy3, "method 'onClick'");
    buy3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy4, "method 'onClick'");
    buy4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy5, "method 'onClick'");
    buy5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same ten ids are fetched again, checked as TradePriceView, in the sell5-to-buy5 order
    // that TradePriceLayout's indexMap expects; required lookups throw rather than return null, so
    // the filtered array keeps all ten.
    target.tradePriceViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell5, "field 'tradePriceViews'", TradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell4, "field 'tradePriceViews'", TradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell3, "field 'tradePriceViews'", TradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell2, "field 'tradePriceViews'", TradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell1, "field 'tradePriceViews'", TradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy1, "field 'tradePriceViews'", TradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy2, "field 'tradePriceViews'", TradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy3, "field 'tradePriceViews'", TradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy4, "field 'tradePriceViews'", TradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy5, "field 'tradePriceViews'", TradePriceView.class));
  }

  @Override
  public void unbind() {
    // The field is copied to a local so it can be nulled before the target's fields are cleared.
    TradePriceLayout target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.iv_trans_line = null;
    // After this, TradePriceLayout methods that loop over the array without a null check, such as
    // setLayoutColor, throw, while clearViews skips its loop.
    target.tradePriceViews = null;

    // Removing each listener drops the reference to the target that the listener captured.
    sell5View.setOnClickListener(null);
    sell5View = null;
    sell4View.setOnClickListener(null);
    sell4View = null;
    sell3View.setOnClickListener(null);
    sell3View = null;
    sell2View.setOnClickListener(null);
    sell2View = null;
    sell1View.setOnClickListener(null);
    sell1View = null;
    buy1View.setOnClickListener(null);
    buy1View = null;
    buy2View.setOnClickListener(null);
    buy2View = null;
    buy3View.setOnClickListener(null);
    buy3View = null;
    buy4View.setOnClickListener(null);
    buy4View = null;
    buy5View.setOnClickListener(null);
    buy5View = null;
  }
}
