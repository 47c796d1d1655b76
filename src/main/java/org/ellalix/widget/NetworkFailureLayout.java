package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Status page over a content area. setStatus: 0 network error (text and retry button), 1 no data
 * (empty text, no button), 2 loading and 3 content (both hide this view; the loading page is a
 * separate LoadingLayout). Any other value hides it too.
 */
public class NetworkFailureLayout extends FrameLayout {

    public static final int STATUS_ERROR = 0;
    public static final int STATUS_EMPTY = 1;

    private final TextView tipView;
    private final View retryButton;
    private int status = 3;
    private String emptyText;
    private NetworkFailureListener listener;

    public NetworkFailureLayout(Context context) {
        this(context, null);
    }

    public NetworkFailureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.public_network_failure_layout, this);
        tipView = findViewById(R.id.tv_network_failure);
        retryButton = findViewById(R.id.btn_network_failure);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(status);
                }
            }
        });
        setStatus(status);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        if (status == STATUS_ERROR) {
            tipView.setText(R.string.widget_network_failure);
            retryButton.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else if (status == STATUS_EMPTY) {
            tipView.setText(emptyText != null ? emptyText : getResources().getString(R.string.widget_no_data));
            retryButton.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /** Text of the no-data page; null goes back to the default text. */
    public void setEmtpyText(String text) {
        emptyText = text;
        if (status == STATUS_EMPTY) {
            setStatus(status);
        }
    }

    public void setErrorClick(NetworkFailureListener listener) {
        this.listener = listener;
    }

    public interface NetworkFailureListener {
        /** Called when the retry button is clicked, with the status shown at that time. */
        void onClick(int status);
    }
}
