/*
 * An overlay that switches between a loading view and a network-status view based on an integer
 * state. Each of the three constructors inflates the same layout into this FrameLayout and binds
 * both children. showStatusWithCallback sets both children and this view's own visibility for
 * states 0 to 4. It returns 8 (View.GONE) when the container is shown over the content and 0
 * (View.VISIBLE) otherwise, so a caller can apply the result to its content view.
 */
package org.veltarel.finance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.gkoudai.middleware.R
import org.ellalix.widget.LoadingLayout
import org.ellalix.widget.NestedNetworkFailureLayout

class NetWorkStatusContainerView : FrameLayout {

    private val loadingLayout : LoadingLayout
    private val statusLayout : NestedNetworkFailureLayout

    constructor(context: Context): super(context){
        val view = LayoutInflater.from(getContext()).inflate(R.layout.view_net_work_status_container,this)
        loadingLayout = view.findViewById(R.id.loading_layout)
        statusLayout = view.findViewById(R.id.status_work)
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        val view = LayoutInflater.from(getContext()).inflate(R.layout.view_net_work_status_container,this)
        loadingLayout = view.findViewById(R.id.loading_layout)
        statusLayout = view.findViewById(R.id.status_work)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        val view = LayoutInflater.from(getContext()).inflate(R.layout.view_net_work_status_container,this)
        loadingLayout = view.findViewById(R.id.loading_layout)
        statusLayout = view.findViewById(R.id.status_work)
    }

    /**
     * The error-click action here is onRetry, which does nothing; callers that need a retry pass
     * their own action through showStatusWithCallback.
     */
    fun showStatus(status: Int): Int {
        return showStatusWithCallback(status) {onRetry()}
    }

    /**
     * Example: status 2 hides the loading view, sets the failure view to status 0, registers
     * errorMethod as its click action, shows the container and returns 8.
     */
    fun showStatusWithCallback(status: Int, errorMethod : () -> Unit): Int{
        return when(status){
            //显示loading页面
            0->{
                loadingLayout.visibility = View.VISIBLE
                statusLayout.setStatus(2)
                visibility = View.VISIBLE
                8
            }

            //只隐藏loading页面
            1->{
                // State 1 hides the whole container and returns 0 so the content can be shown.
                loadingLayout.visibility = View.GONE
                statusLayout.setStatus(3)
                visibility = View.GONE
                0
            }

            //显示异常页面
            2->{
                loadingLayout.visibility = View.GONE
                statusLayout.setStatus(0)
                // Only state 2 registers the click action, so a callback passed with any other
                // state is ignored.
                statusLayout.setErrorClick{
                    errorMethod()
                }
                visibility = View.VISIBLE
                8
            }

            //显示无网络提示页
            3 ->{
                loadingLayout.visibility = View.GONE
                statusLayout.setStatus(1)
                visibility = View.VISIBLE
                8
            }

            //显示数据正常页
            4->{
                loadingLayout.visibility = View.GONE
                statusLayout.setStatus(2)
                visibility = View.VISIBLE
                0
            }

            else->{
                // An unknown state leaves every visibility as it was and reports 0.
                0
            }
        }
    }

    fun onRetry(){

    }
}
