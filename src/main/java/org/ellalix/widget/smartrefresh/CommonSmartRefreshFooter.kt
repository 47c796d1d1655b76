/*
 * Footer for a SmartRefresh layout that shows a spinner and a hint text while loading more.
 * onStateChanged hides the spinner first, then shows it again only for Loading, and sets the hint
 * that matches the new state. onFinish hides the spinner and shows either an error hint or the
 * normal hint, depending on success.
 */
package org.ellalix.widget.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

import org.ellalix.widget.LoadingView
import org.ellalix.widget.R

/**
 * 刷新加载 - 加载更多
 */
class CommonSmartRefreshFooter(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    SimpleComponent(context, attrs, defStyleAttr) {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    // 默认文字
    private val tipView: TextView
    //loading
    private val loadingView: LoadingView

    /**
     * Inflates the layout with this view as its root, so the spinner and the hint text become
     * children of the footer itself.
     */
    init {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.public_smart_refresh_footer_view, this)
        loadingView = view.findViewById(R.id.lv_loading_more)
        tipView = view.findViewById(R.id.tv_load_more_tip)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {

        loadingView.visibility = View.GONE

        if (!success) {
            tipView.visibility = View.VISIBLE
            tipView.setText(R.string.lfrecyclerview_header_hint_loaderror)
        } else {
            tipView.visibility = View.VISIBLE
            tipView.setText(R.string.lfrecyclerview_footer_hint_normal)
        }

        // SmartRefreshLayout waits 500 milliseconds before it finishes, so the result hint stays
        // visible for that long.
        return 500
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

        // Hiding the spinner first means every state except Loading ends with it gone.
        loadingView.visibility = View.GONE

        when (newState) {
            RefreshState.PullUpToLoad -> {
                tipView.visibility = View.VISIBLE
                tipView.setText(R.string.lfrecyclerview_footer_hint_ready)
            }
            RefreshState.Loading -> {
                loadingView.visibility = View.VISIBLE

                tipView.visibility = View.VISIBLE
                tipView.setText(R.string.lfrecyclerview_header_hint_loading)

            }
            else -> {
                tipView.visibility = View.VISIBLE
                tipView.setText(R.string.lfrecyclerview_footer_hint_normal)
            }
        }
    }
}
