/*
 * Shows the reminders saved for one indicator of one quote, with the indicator index and qid read
 * from the fragment arguments in initView. The list is reloaded from the view model on every
 * resume, on pull-to-refresh and on a retry click. Three view-model streams drive the screen. The
 * list state picks the loading, empty, content or error status. The bool state triggers another
 * query. The action state patches a single row after a switch toggle. Adapter callbacks turn a
 * long press into a delete confirmation, a tap into the edit screen, and a switch change into a
 * save call that carries the row position.
 */
package com.veltarel.convenience.ui.indicator_remind

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.veltarel.convenience.R
import com.veltarel.convenience.adapter.IndicatorRemindListAdapter
import com.veltarel.convenience.databinding.RemindQuoteListFragmentBinding
import com.veltarel.convenience.model.IndexBoolAction
import com.veltarel.convenience.model.indicator.IndicatorItemBeanAdapt
import com.veltarel.convenience.uistate.ContentStatus
import com.veltarel.convenience.uistate.EmptyStatus
import com.veltarel.convenience.uistate.ErrorStatus
import com.veltarel.convenience.uistate.LoadingStatus
import com.veltarel.convenience.vm.IndicatorOneRemindViewModel
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.widget.DialogBuilder

/**
 * 指标提醒列表（单个指标）
 */
class IndicatorRemindListFragment : MiddleMvvmFragment<RemindQuoteListFragmentBinding>() {

    /**
     * Index of the indicator whose reminders are listed; it is passed to every view-model call so
     * each load, save and removal is scoped to this one indicator.
     */
    private var indicatorIndex: Int = 0

    /**
     * Starts as an empty string but is overwritten in initView by getString, which yields null if
     * the argument is absent.
     */
    private var qid: String? = ""

    private val viewModel: IndicatorOneRemindViewModel by lazy {
        obtainViewModel(IndicatorOneRemindViewModel::class.java)
    }

    private val adapter: IndicatorRemindListAdapter by lazy {
        IndicatorRemindListAdapter()
    }

    override fun getLayoutId(): Int = R.layout.remind_quote_list_fragment

    override fun initView() {
        // requireArguments throws IllegalStateException if the fragment was built without an
        // arguments bundle; newInstance always sets one.
        this.indicatorIndex = requireArguments().getInt("indicatorIndex")
        this.qid = requireArguments().getString("qid")
        getBinding().run {
            // Loading status stays on screen until handleListState receives the first list
            // response.
            setUiStatus(LoadingStatus())
            setErrorClick(this@IndicatorRemindListFragment::onRetry)
            recyclerView.run {
                layoutManager = LinearLayoutManager(this@IndicatorRemindListFragment.context)
                adapter = this@IndicatorRemindListFragment.adapter
            }
            refreshLayout.run {
                // Only pull-to-refresh is enabled; each refresh reloads the whole list through
                // onRefreshListener.
                setEnableLoadMore(false)
                setOnRefreshListener(this@IndicatorRemindListFragment::onRefreshListener)
            }
        }
        adapter.listener = object : IndicatorRemindListAdapter.RemindActionListener {
            override fun onItemLongClick(data: IndicatorItemBeanAdapt?) {
                DialogBuilder.with(activity)
                    .showDialog("提示", "确认删除该提醒?", "确认", "取消", object : DialogBuilder.DialogClickListener {
                        override fun onClick(view: View?, dialog: AlertDialog?) {
                            // Removal is keyed by the indicator index and the item id; the list is
                            // not edited locally here.
                            viewModel.removeRemind(indicatorIndex, data!!.id)
                            dialog?.dismiss()
                        }
                    }, null)
            }

            override fun onItemClick(data: IndicatorItemBeanAdapt) {
                IndicatorRemindAddFragment.startEdit(context, indicatorIndex, data!!)
            }

            override fun onSwitchChanged(curItem: IndicatorItemBeanAdapt?, isChecked: Boolean, pos: Int) {
                if (curItem != null) {
                    // The row position travels with the save request; handleItemUpdate later reads
                    // a row position back from the action response to update or redraw that row.
                    viewModel.saveRemind(indicatorIndex, curItem.id, curItem.cycleId, isChecked, pos)
                }
            }
        }
    }

    /**
     * Querying in onResume reloads the list each time the fragment returns to the foreground,
     * including coming back from the edit screen opened by onItemClick.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryRemindList(qid, indicatorIndex)
    }

    override fun observeData() {
        viewModel.getRemindListState().observe(this, Observer { handleListState(it) })
        viewModel.getBoolState().observe(this, Observer { reloadOnChange(it) })
        viewModel.getActionState().observe(this, Observer { handleItemUpdate(it) })
    }

    private fun onRetry(index: Int) {
        getBinding().setUiStatus(LoadingStatus())
        viewModel.queryRemindList(this.qid, this.indicatorIndex)
    }

    private fun onRefreshListener(refreshLayout: RefreshLayout) {
        viewModel.queryRemindList(this.qid, this.indicatorIndex)
    }

    /**
     * A success with a null or empty list and an EmptyResponse both end the refresh as failed and
     * show EmptyStatus with the text from getRemindUnit. A non-empty list ends the refresh
     * successfully, replaces the adapter data and shows content. Errors and failures show
     * ErrorStatus, whose retry click goes through onRetry.
     */
    private fun handleListState(response: Response<*>) {
        when (response) {
            is SuccessResponse<*> -> {
                // The safe cast turns a payload of another type into null, which then takes the
                // empty branch; element types are not checked.
                val data = response.data as? List<IndicatorItemBeanAdapt>
                if (data.isNullOrEmpty()) {
                    getBinding().refreshLayout.finishRefresh(false)
                    getBinding().setUiStatus(EmptyStatus(viewModel.getRemindUnit(indicatorIndex, qid)))
                } else {
                    getBinding().refreshLayout.finishRefresh(true)
                    adapter.replaceData(data)
                    getBinding().setUiStatus(ContentStatus())
                }
            }
            is EmptyResponse<*> -> {
                getBinding().refreshLayout.finishRefresh(false)
                getBinding().setUiStatus(EmptyStatus(viewModel.getRemindUnit(indicatorIndex, qid)))
            }
            is ErrorResponse<*>, is FailureResponse<*> -> {
                getBinding().setUiStatus(ErrorStatus())
                getBinding().refreshLayout.finishRefresh(false)
            }

        }
    }

    // 状态变化后重新加载列表
    private fun reloadOnChange(response: Response<*>) {
        // The response is not inspected, so any emission of the bool state, success or error,
        // causes a full re-query.
        viewModel.queryRemindList(this.qid, this.indicatorIndex)
    }

    /**
     * On success, the item at the returned position gets its status string updated and no redraw
     * is requested. On error, response.code is read as a row index, and an in-range row is rebound
     * from its stored data. For example, with 5 items a code of 3 rebinds row 3, while a code of
     * 5, or a non-Int code, is ignored.
     */
    private fun handleItemUpdate(response: Response<*>) {
        when (response) {
            is SuccessResponse<*> -> {
                adapter.getItem((response.data as IndexBoolAction).pos)?.setStateStr((response.data as IndexBoolAction).status)
            }
            is ErrorResponse<*> -> {
                val pos = response.code as? Int
                if (pos != null && adapter.itemCount > pos) {
                    adapter.notifyItemChanged(pos)
                }
            }
        }
    }

    companion object {

        /**
         * The bundle keys must match those read in initView; both arguments are always put, even
         * when qid is null.
         */
        fun newInstance(index: Int, qid: String?): Fragment {
            val fragment = IndicatorRemindListFragment()
            val bundle = Bundle()
            bundle.putInt("indicatorIndex", index)
            bundle.putString("qid", qid)
            fragment.arguments = bundle
            return fragment
        }
    }


}
