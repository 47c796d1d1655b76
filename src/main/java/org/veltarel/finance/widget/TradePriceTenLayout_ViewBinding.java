/*
 * Connects a TradePriceTenLayout to its view tree through ButterKnife. The constructor looks up
 * one ImageView and twenty price rows, ten sell and ten buy. It sends a click on any row to the
 * layout's onClick and stores all the rows on the layout as one ordered array. Each row is looked
 * up twice: once to attach a listener and keep a reference here, and once to fill the array. A
 * missing id or a wrong view class makes the constructor throw, and unbind may run only once.
 */
package org.veltarel.finance.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.quotes.R;

public class TradePriceTenLayout_ViewBinding implements Unbinder {
    /**
     * This is the layout being bound. unbind sets it to null, and that null is how a second unbind
     * call is detected.
     */
    private TradePriceTenLayout target;

    /**
     * These are the row views that got click listeners from this object, kept only so unbind can
     * detach those listeners. Each name matches the id the view was found by.
     */
    private View viewSell10;
    private View viewSell9;
    private View viewSell8;
    private View viewSell7;
    private View viewSell6;
    private View viewSell5;
    private View viewSell4;
    private View viewSell3;
    private View viewSell2;
    private View viewSell1;
    private View viewBuy1;
    private View viewBuy2;
    private View viewBuy3;
    private View viewBuy4;
    private View viewBuy5;
    private View viewBuy6;
    private View viewBuy7;
    private View viewBuy8;
    private View viewBuy9;
    private View viewBuy10;

    /**
     * Every lookup below searches source by id. The quoted string only names the field or method
     * in the exception thrown when the id is absent or, for typed lookups, when the view has
     * another class.
     */
    public TradePriceTenLayout_ViewBinding(final TradePriceTenLayout target, View source) {
        this.target = target;

        View view;
        // iv_trans_line must exist under source and be an ImageView; no click handling is attached
        // to it.
        target.iv_trans_line = Utils.findRequiredViewAsType(source, R.id.iv_trans_line, "field 'iv_trans_line'", ImageView.class);
        // Each of the twenty rows gets this same block and only the id and the keeping field
        // change. Adding a row therefore means an id, a field, a block here, a slot in the array
        // below and a clear in unbind.
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell10, "method 'onClick'");
        viewSell10 = view;
        // DebouncingOnClickListener drops clicks that arrive before its re-enable step, posted to
        // the main thread, has run. A fast double tap on a row therefore reaches target.onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures target, so the row keeps the layout reachable until unbind
                // removes the listener. onClick receives the tapped row itself, so the handler
                // must tell rows apart from that view, for example by its id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell9, "method 'onClick'");
        viewSell9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell8, "method 'onClick'");
        viewSell8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell7, "method 'onClick'");
        viewSell7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell6, "method 'onClick'");
        viewSell6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell5, "method 'onClick'");
        viewSell5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell4, "method 'onClick'");
        viewSell4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell3, "method 'onClick'");
        viewSell3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell2, "method 'onClick'");
        viewSell2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell1, "method 'onClick'");
        viewSell1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Buy rows start here and count up from 1, while the sell rows above count down to 1.
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy1, "method 'onClick'");
        viewBuy1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy2, "method 'onClick'");
        viewBuy2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy3, "method 'onClick'");
        viewBuy3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy4, "method 'onClick'");
        viewBuy4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy5, "method 'onClick'");
        viewBuy5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy6, "method 'onClick'");
        viewBuy6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy7, "method 'onClick'");
        viewBuy7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy8, "method 'onClick'");
        viewBuy8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy9, "method 'onClick'");
        viewBuy9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy10, "method 'onClick'");
        viewBuy10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The argument order fixes what each index means: indices 0 to 9 hold sell10 down to
        // sell1, and indices 10 to 19 hold buy1 up to buy10. For example, index 3 is sell7 (10 −
        // 3) and index 12 is buy3 (12 − 9). These lookups also require every row to be a
        // TradePriceView, a check the click lookups above do not make. Every lookup is required
        // and none returns null, so the array always has twenty entries.
        target.tradePriceViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell10, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell9, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell8, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell7, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell6, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell5, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell4, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell3, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell2, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell1, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy1, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy2, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy3, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy4, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy5, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy6, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy7, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy8, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy9, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy10, "field 'tradePriceViews'", TradePriceView.class));
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any clearing. A repeat
        // call then fails at once with IllegalStateException instead of clearing a second time.
        TradePriceTenLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, code in the layout that reads iv_trans_line or tradePriceViews gets null, so
        // such code must not run once the layout is unbound.
        target.iv_trans_line = null;
        target.tradePriceViews = null;

        // Each listener is removed before its reference is dropped, because these fields are this
        // object's only handle on the rows. The order among the rows does not matter.
        viewSell10.setOnClickListener(null);
        viewSell10 = null;
        viewSell9.setOnClickListener(null);
        viewSell9 = null;
        viewSell8.setOnClickListener(null);
        viewSell8 = null;
        viewSell7.setOnClickListener(null);
        viewSell7 = null;
        viewSell6.setOnClickListener(null);
        viewSell6 = null;
        viewSell5.setOnClickListener(null);
        viewSell5 = null;
        viewSell4.setOnClickListener(null);
        viewSell4 = null;
        viewSell3.setOnClickListener(null);
        viewSell3 = null;
        viewSell2.setOnClickListener(null);
        viewSell2 = null;
        viewSell1.setOnClickListener(null);
        viewSell1 = null;
        viewBuy1.setOnClickListener(null);
        viewBuy1 = null;
        viewBuy2.setOnClickListener(null);
        viewBuy2 = null;
        viewBuy3.setOnClickListener(null);
        viewBuy3 = null;
        viewBuy4.setOnClickListener(null);
        viewBuy4 = null;
        viewBuy5.setOnClickListener(null);
        viewBuy5 = null;
        viewBuy6.setOnClickListener(null);
        viewBuy6 = null;
        viewBuy7.setOnClickListener(null);
        viewBuy7 = null;
        viewBuy8.setOnClickListener(null);
        viewBuy8 = null;
        viewBuy9.setOnClickListener(null);
        viewBuy9 = null;
        viewBuy10.setOnClickListener(null);
        // The last row is cleared; every view field of this object is now null, as is target.
        viewBuy10 = null;
    }
}
