/*
 * Pull-to-refresh header for a SmartRefresh layout, built from two Lottie animations and a text
 * showing the last update. While the user drags, onMoving shows the stored update time and moves
 * the pull animation to match the drag percent. onStateChanged swaps to the refreshing animation
 * on Refreshing and swaps back on pull or release. onFinish stamps a new time, which is shown on
 * the next drag.
 */
package org.ellalix.widget.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.feng.skin.manager.loader.SkinManager

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

import org.ellalix.toast.ToastUtils
import org.ellalix.widget.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 下拉刷新
 */
class CommonSmartRefreshHeader(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    SimpleComponent(context, attrs, defStyleAttr) {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * Filled by updateLastUpdateTime and copied into refreshInfoView only while dragging, so a
     * drag shows the time of the previous refresh.
     */
    private var lastUpdateText = ""

    // 下拉 loading 动画
    private val pullView: LottieAnimationView
    // 刷新 loading 动画
    private val refreshingView: LottieAnimationView
    // 刷新时间
    private val refreshInfoView: TextView

    init {

        val pullHeaderView: View = LayoutInflater.from(context).inflate(R.layout.public_smart_refresh_header_view, this)
        pullView = pullHeaderView.findViewById(R.id.lav_pull_view)
        refreshingView = pullHeaderView.findViewById(R.id.lav_refreshing_view)
        refreshInfoView = pullHeaderView.findViewById(R.id.tv_refresh_info)

        // 选择json
        pullView.setRenderMode(RenderMode.HARDWARE)
        refreshingView.setRenderMode(RenderMode.HARDWARE)
        // The skin check runs once, here, so a later skin change does not swap the animation files
        // of an existing header.
        if (SkinManager.getInstance().isExternalSkin()) {
            pullView.setAnimation("refreshPullAnimation_night.json")
            refreshingView.setAnimation("refreshingAnimation_night.json")
        } else {
            pullView.setAnimation("refreshPullAnimation.json")
            refreshingView.setAnimation("refreshingAnimation.json")
        }

        // Lifts the refreshing animation by 8dp, which is the offset the pull animation approaches
        // as the percent nears 1.
        refreshingView.translationY = -ToastUtils.dip2pxFloat(context, 8f)

        updateLastUpdateTime()
    }

    private fun updateLastUpdateTime() {

        lastUpdateText = "最近更新:" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(Date())

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {

        updateLastUpdateTime()

        return 500
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        if (isDragging) {
            refreshInfoView.text = lastUpdateText
            updatePullProgress(percent)
        }
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.Refreshing -> {
                // 刷新中...
                pullView.visibility = View.GONE
                refreshingView.visibility = View.VISIBLE
                refreshingView.playAnimation()
            }

            RefreshState.PullDownToRefresh, RefreshState.RefreshReleased -> {
                // 下拉刷新 / 释放刷新
                pullView.visibility = View.VISIBLE
                refreshingView.visibility = View.GONE
                refreshingView.cancelAnimation()
            }

            else -> {
            }

        }
    }

    private fun updatePullProgress(progress: Float) {
        // At 1 or above, when the user over-pulls, the offset is left at its last value below 1.
        if (progress < 1) {
            pullView.translationY = (-progress) * ToastUtils.dip2pxFloat(context, 8f)
        }

        // Clamps the frame to the range 0.58 to 1, so a percent of 0.3 shows frame 0.58 and a
        // percent of 1.4 shows frame 1.
        val pullProgress = progress.coerceAtLeast(0.58.toFloat()).coerceAtMost(1f)
        pullView.progress = pullProgress

        pullView.invalidate()
    }

}
