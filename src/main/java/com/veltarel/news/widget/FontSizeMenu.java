/*
 * Shows a popup menu for a news detail screen that steps the article text size up or down by 2 and
 * can add the article to favourites. show() inflates the layout, creates the PopupWindow and wires
 * the clicks, but does not display it; showAt() displays it and hide() dismisses it. bind()
 * supplies the article used by the favourite button. setActivity() supplies the activity that the
 * login check uses, which is separate from the one passed to show(). Each size change is saved to
 * NewsDataManager and reported to the FontSizeListener.
 */
package com.veltarel.news.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.account.LoginRouter;
import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsDetailData;

import org.ellalix.router.Router;
import org.veltarel.finance.common.data.UserData;

/**
 * Description : 资讯详情--->菜单
 */

public class FontSizeMenu implements View.OnClickListener {

    private Activity activity;

    private PopupWindow popupWindow;
    private TextView upTextView, downTextView;

    private FontSizeListener listener;
    /**
     * onClick raises this only while it is below 30 and lowers it only while it is above 10, so an
     * even starting value in 10..30 stays in that range.
     */
    private int fontSize;//当前字体

    private NewsDetailData newsDetail;
    private String newsId;

    public void bind(NewsDetailData newsData, String newsId) {
        this.newsDetail = newsData;
        this.newsId = newsId;
    }

    /**
     * A new PopupWindow and new views are created on each call, so the text views and listener
     * always belong to the latest popup.
     */
    public void show(Activity activity, int fontSize, FontSizeListener fontSizeListener) {
        this.listener = fontSizeListener;
        this.fontSize = fontSize;
        View view = activity.getLayoutInflater().inflate(R.layout.news_ppt_news_detail, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Setting a background drawable lets the popup close on an outside touch on older Android
        // versions, together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        upTextView = view.findViewById(R.id.tv_text_up);
        downTextView = view.findViewById(R.id.tv_text_down);

        ConstraintLayout favBtn = view.findViewById(R.id.ll_fav);
        // This must run after both text views are looked up, because it sets their colours
        // directly.
        updateTextColors();
        favBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Favouriting happens only when article data has been bound and the user is logged
                // in, but the popup is closed on every tap.
                if (newsDetail != null) {
                    if (checkLogin()) {
                        Router.getInstance().invoke(83886083,
                                newsId, newsDetail.getTitle(), "", activity.getApplicationContext());
                    }
                }
                popupWindow.dismiss();
            }
        });
        upTextView.setOnClickListener(this);
        downTextView.setOnClickListener(this);
    }

    /**
     * The button for a limit that has been reached gets a plain secondary colour, and otherwise a
     * selector colour. For example, at size 30 the up button is greyed and the down button keeps
     * the selector.
     */
    private void updateTextColors() {
        if (fontSize >= 30) {
            upTextView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_secondary_text_color));
        } else {
            upTextView.setTextColor(SkinManager.getInstance().getColorStateList(R.color.news_selector_detail_menu_text_color));
        }

        if (fontSize <= 10) {
            downTextView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_secondary_text_color));
        } else {
            downTextView.setTextColor(SkinManager.getInstance().getColorStateList(R.color.news_selector_detail_menu_text_color));
        }
    }

    /**
     * Uses the activity from setActivity(). If none was set it returns false without any prompt,
     * and if the stored token is empty it opens the sign-in screen and returns false.
     */
    private boolean checkLogin() {
        final Activity act = this.activity;
        if (act == null) {
            return false;
        }

        String token = UserData.getInstance(act.getApplicationContext()).getUser().accessToken;
        if (TextUtils.isEmpty(token)) {
            LoginRouter.openSignActivity(activity, "", -1);
            return false;
        }
        return true;
    }

    /**
     * Does nothing before show() has created the popup, or while the popup is already showing.
     */
    public void showAt(View anchor) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The size is persisted before the listener is told, and the colours are refreshed last.
        // For example, 28 becomes 30 and the up button greys out, so the next tap returns at the
        // guard.
        if (v.getId() == R.id.tv_text_up) {
            if (fontSize >= 30) return;
            fontSize = fontSize + 2;
            NewsDataManager.getInstance().setNewsTextSize(fontSize);
            if (listener != null) {
                listener.onFontSizeIncreased(fontSize);
            }
            updateTextColors();
        } else if (v.getId() == R.id.tv_text_down) {
            if (fontSize <= 10) return;
            fontSize = fontSize - 2;
            NewsDataManager.getInstance().setNewsTextSize(fontSize);
            if (listener != null) {
                listener.onFontSizeDecreased(fontSize);
            }
            updateTextColors();
        }
    }

    public interface FontSizeListener {
        void onFontSizeIncreased(int size);

        void onFontSizeDecreased(int size);
    }

    /**
     * Must be called before the favourite button is tapped, otherwise checkLogin() returns false.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

}
