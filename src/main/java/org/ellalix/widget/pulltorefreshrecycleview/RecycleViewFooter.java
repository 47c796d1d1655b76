/*
 * Footer row for the pull-to-refresh list that switches between five display states. The
 * constructor inflates the row into this layout through initView, then finds the loading indicator
 * and the hint text inside it; setState uses both views, so the inflated layout needs both ids.
 * Callers drive the footer through setState, which stores the code and updates the indicator and
 * the hint together. getState returns the last code set, STATE_NORMAL until then.
 */
package org.ellalix.widget.pulltorefreshrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ellalix.widget.LoadingView;
import org.ellalix.widget.R;

/**
 * Footer row of the pull-to-refresh list: a loading indicator and a hint text.
 */
public class RecycleViewFooter extends LinearLayout {

    /**
     * State codes for setState; a value other than LOADING, NO_MORE, ERROR or NO_DATA shows the
     * normal hint through the default branch.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NO_DATA = 4;

    private final LoadingView loadingView;
    private final TextView tipView;
    private int state = STATE_NORMAL;
    /** The footer's row; a subclass may set its own before initView adds it. */
    protected LinearLayout footerLayout;

    public RecycleViewFooter(Context context) {
        this(context, null);
    }

    public RecycleViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        loadingView = findViewById(R.id.lv_loading_more);
        tipView = findViewById(R.id.tv_load_more_tip);
    }

    protected void initView(Context context) {
        if (footerLayout == null) {
            footerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.public_smart_refresh_footer_view, this, false);
        }
        addView(footerLayout);
    }

    public int getState() {
        return state;
    }

    /**
     * The indicator shows only for STATE_LOADING; every other code sets it to GONE, so it takes no
     * room in the row.
     */
    public void setState(int state) {
        this.state = state;
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_LOADING:
                tipView.setText(R.string.lfrecyclerview_header_hint_loading);
                break;
            case STATE_NO_MORE:
                tipView.setText(R.string.lfrecyclerview_footer_hint_nomore);
                break;
            case STATE_ERROR:
                tipView.setText(R.string.lfrecyclerview_header_hint_loaderror);
                break;
            case STATE_NO_DATA:
                tipView.setText(R.string.widget_no_data);
                break;
            default:
                tipView.setText(R.string.lfrecyclerview_footer_hint_normal);
        }
    }
}
