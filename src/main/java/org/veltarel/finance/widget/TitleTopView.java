/*
 * Inflates a title bar with a main title, a subtitle and a right-hand view. Callers can set both
 * titles and show or hide the right-hand view.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gkoudai.middleware.R;

//顶部的导航头
public class TitleTopView extends RelativeLayout {
    private View rootView;
    private TextView mainTitle;
    private TextView subTitle;
    private TextView rightView;

    public TitleTopView(Context context) {
        this(context, null);
    }

    public TitleTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the root's layout_ attributes are dropped and addView uses
        // this RelativeLayout's default params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_title_top, null);
        mainTitle = (TextView) rootView.findViewById(R.id.tv_title);
        subTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
        rightView = (TextView) rootView.findViewById(R.id.iv_more);
        addView(rootView);
    }

    public void setTvMainTitle(String s) {
        mainTitle.setText(s);
    }

    public void setTvSubTitle(String s) {
        subTitle.setText(s);
    }

    /**
     * true hides the right-hand view (GONE) and false shows it.
     */
    public void setRightGone(boolean isShow) {
        if (isShow) {
            rightView.setVisibility(GONE);
        } else {
            rightView.setVisibility(VISIBLE);
        }
    }
}
