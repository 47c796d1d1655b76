/*
 * Shows a strip that switches between hidden, loading, a tappable error and an empty-data message,
 * all inflated from one layout into this FrameLayout. setStatus decides which child is visible and
 * whether the error area accepts taps. A tap there reaches the listener set through
 * setOnErrorClick.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gkoudai.middleware.R;

import org.ellalix.widget.LoadingView;

//顶部加载中，缺省图的功能
public class TitleErrorTextView extends FrameLayout {
    private View rootView;
    private TextView errorText;
    private TextView emptyText;
    private LoadingView loadingView;
    private FrameLayout errorLayout;

    // 1:隐藏 2:加载中 3:错误可重试 4:空数据
    private int status = 1;

    public TitleErrorTextView(Context context) {
        this(context, null);
    }

    public TitleErrorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleErrorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied,
        // and addView gives it this FrameLayout's default params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_title_error, null);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        errorLayout = (FrameLayout) rootView.findViewById(R.id.fl_error);
        emptyText = (TextView)rootView.findViewById(R.id.tv_empty);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps arrive only while errorLayout is enabled, and setStatus enables it only for
                // status 3. Without a listener, a tap does nothing.
                if (errorClickListener != null) {
                    errorClickListener.onErrorClick();
                }
            }
        });
        addView(rootView);
    }

    /**
     * The constructor does not call this, so the view starts as the layout defines it, not as
     * status 1. Values other than 1 to 4 are stored without changing any visibility.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == 1) {
            errorText.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            errorLayout.setEnabled(false);
            emptyText.setVisibility(GONE);
            // Status 1 hides this whole view as well as each child.
            setVisibility(GONE);
        } else if (status == 2) {
            setVisibility(VISIBLE);
            errorText.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            errorLayout.setEnabled(false);
            emptyText.setVisibility(GONE);
        } else if (status == 3) {
            setVisibility(VISIBLE);
            errorText.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            errorLayout.setEnabled(true);
            emptyText.setVisibility(GONE);
        } else if (status == 4) {
            setVisibility(VISIBLE);
            emptyText.setVisibility(VISIBLE);
            errorText.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            errorLayout.setEnabled(false);
        }
    }

    private ErrorClickListener errorClickListener;

    public void setOnErrorClick(ErrorClickListener listener) {
        this.errorClickListener = listener;
    }

    public interface ErrorClickListener {
        void onErrorClick();
    }
}
