/*
 * Shows the pull-to-refresh header: a container whose height the caller sets through
 * setVisiableHeight, with one Lottie animation that follows pull progress and another that plays
 * while refreshing. setState switches between the two animations and stamps the "last updated"
 * label. That label only reaches the screen when updateLastUpdatedText is called. While the view
 * is attached, skin changes arrive through EventBus, and onEvent reloads the day or night
 * animation files.
 */
package org.ellalix.widget.pulltorefreshrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.feng.skin.manager.loader.SkinManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

import org.ellalix.skin.event.SkinChangedEvent;
import org.ellalix.widget.R;
import org.ellalix.toast.ToastUtils;

public class RecycleViewHeader extends LinearLayout {
    /**
     * Starts at 0, which matches no STATE_ constant, so the first setState call with any of them
     * always runs its branch.
     */
    private int state = 0;

    // 刷新中
    public static final int STATE_REFRESHING = 2;
    // 释放刷新
    public final static int STATE_UP_TO_RELEASE = 3;
    // 顶部刷新完成处理
    public final static int STATE_END = 4;

    public static final int STATE_NORMAL = 5;

    protected LinearLayout headerView;
    protected ConstraintLayout contentLayout;
    private TextView lastUpdatedText;
    private LottieAnimationView pullAnimation;
    private LottieAnimationView refreshAnimation;

    // 最近更新时间的文字部分
    private String lastUpdatedLabel;

    private final int maxPullHeight = 180;

    public RecycleViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public RecycleViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        LinearLayout.LayoutParams header_layout;
        // Height 0 keeps the header collapsed at first, until setVisiableHeight raises the height
        // of headerView's params.
        header_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

        if (headerView == null) {
            headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.public_recycler_header_view, null);
        }
        // Must come before the findViewById calls below, because contentLayout and lastUpdatedText
        // are looked up through this view's children.
        addView(headerView, header_layout);
        setGravity(Gravity.BOTTOM);

        contentLayout = (ConstraintLayout) findViewById(R.id.head_contentLayout);
        lastUpdatedText = (TextView) findViewById(R.id.head_lastUpdatedTextView);
        pullAnimation = headerView.findViewById(R.id.pull_to_refresh_image);
        refreshAnimation = headerView.findViewById(R.id.refreshing_image);
        pullAnimation.setRenderMode(RenderMode.HARDWARE);
        refreshAnimation.setRenderMode(RenderMode.HARDWARE);

        // Picks the _night animation assets when SkinManager.getInstance().isExternalSkin() is true. onEvent repeats this choice,
        // so keep the two in sync.
        if (SkinManager.getInstance().isExternalSkin()) {
            pullAnimation.setAnimation("refreshPullAnimation_night.json");
            refreshAnimation.setAnimation("refreshingAnimation_night.json");
        } else {
            pullAnimation.setAnimation("refreshPullAnimation.json");
            refreshAnimation.setAnimation("refreshingAnimation.json");
        }

        //校准位置
        refreshAnimation.setTranslationY(-ToastUtils.dpToPx(getContext(), 8));
        // The label is stamped at creation, but lastUpdatedText shows it only after
        // updateLastUpdatedText; setState restamps the same string on STATE_UP_TO_RELEASE and
        // STATE_END.
        lastUpdatedLabel = "最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 获取当前header的布局
     */
    public ViewGroup getContentView() {
        return contentLayout;
    }

    /**
     * Reads the laid-out height of the content, so it is 0 until the first layout pass has run.
     */
    public int getHeaderHeight() {
        return contentLayout.getHeight();
    }

    public void setState(int state) {
        // Repeating the current state is ignored, so a caller may call this on every scroll step
        // without restarting the refresh animation.
        if (state == this.state) return;

        switch (state) {
            case STATE_NORMAL:
                pullAnimation.setVisibility(VISIBLE);
                refreshAnimation.setVisibility(GONE);
                refreshAnimation.cancelAnimation();
                break;
            case STATE_UP_TO_RELEASE:
                lastUpdatedLabel = "最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                break;
            // Hides the pull animation and starts the refreshing one, which only the STATE_NORMAL
            // branch cancels.
            case STATE_REFRESHING:
                pullAnimation.setVisibility(GONE);
                refreshAnimation.setVisibility(VISIBLE);
                refreshAnimation.playAnimation();
                break;
            case STATE_END:
                lastUpdatedLabel = "最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                break;
            // Other values change no view but are still stored below.
            default:
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Clamps negative heights to 0, e.g. -30 becomes 0, then applies the value to headerView's
        // layout height.
        if (height < 0) height = 0;

        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    /**
     * Returns the requested height stored in the layout params, not the measured one, so it
     * reflects the last setVisiableHeight call at once.
     */
    public int getVisiableHeight() {
        return headerView.getLayoutParams().height;
    }

    public void setPullProgress(float p) {
        // Below full progress the pull animation rises by p times 8dp, e.g. p = 0.5 lifts it 4dp;
        // from p = 1 on it keeps its last offset.
        if (p < 1f) {
            pullAnimation.setTranslationY(-p * ToastUtils.dpToPx(getContext(), 8));
        }
        // Progress is clamped to 0.58..1, so p = 0.3 shows 0.58 and p = 1.4 shows 1.0; progress
        // below 0.58 is never shown.
        pullAnimation.setProgress(p < 0.58 ? 0.58f : p > 1.f ? 1.f : p);
        pullAnimation.invalidate();
    }

    /**
     * 更新“最后更新”的时间字符显示
     */
    public void updateLastUpdatedText() {
        lastUpdatedText.setText(lastUpdatedLabel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only while attached and skips a second registration, since the view can be
        // attached more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach keeps EventBus from holding and calling a detached header.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called by greenrobot EventBus, which routes each posted SkinChangedEvent to methods named
     * onEvent taking that type while this view is registered.
     */
    public void onEvent(SkinChangedEvent event) {
        if (SkinManager.getInstance().isExternalSkin()) {
            pullAnimation.setAnimation("refreshPullAnimation_night.json");
            refreshAnimation.setAnimation("refreshingAnimation_night.json");
        } else {
            pullAnimation.setAnimation("refreshPullAnimation.json");
            refreshAnimation.setAnimation("refreshingAnimation.json");
        }
    }
}
