/*
 * Shows the stock reminders for one quote and lets the user edit, delete or switch them, with all
 * loading and changes going through RemindStockViewModel. initView sets up the loading and error
 * states, the list and pull-to-refresh, and sends item click, long-press and switch toggles to
 * editing, a confirmed delete or a switch update. observeData turns the view model's responses
 * into list content, screen state and row updates. The quote id comes from the "qid" argument set
 * by newInstance and is passed to every reload. onResume starts the load, and a successful delete
 * starts another.
 */
package com.veltarel.convenience.ui.stock

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.veltarel.convenience.R
import com.veltarel.convenience.adapter.StockRemindListAdapter
import com.veltarel.convenience.databinding.RemindQuoteListFragmentBinding
import com.veltarel.convenience.model.StockRemindItemBeanAdapt
import com.veltarel.convenience.uistate.ContentStatus
import com.veltarel.convenience.uistate.EmptyStatus
import com.veltarel.convenience.uistate.ErrorStatus
import com.veltarel.convenience.uistate.LoadingStatus
import com.veltarel.convenience.vm.RemindStockViewModel
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.widget.DialogBuilder

/**
 * @description 股票提醒列表
 */
class StockRemindListFragment :
    MiddleMvvmFragment<RemindQuoteListFragmentBinding>() {

    /**
     * Stays null when newInstance received a null id, because no arguments are set then; the null
     * is still passed to every loadRemindList call.
     */
    private var quoteId: String? = null
    private val viewModel by lazy {
        obtainViewModel(RemindStockViewModel::class.java)
    }

    private val adapter by lazy { StockRemindListAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.remind_quote_list_fragment
    }

    override fun initView() {
        this.quoteId = arguments?.getString("qid")

        // The screen starts in the loading state. The error click resets it to loading before
        // retrying, so the error view is replaced while the request runs.
        getBinding().uiStatus = LoadingStatus()
        getBinding().setErrorClick {
            getBinding().uiStatus = LoadingStatus()
            viewModel.loadRemindList(quoteId)
        }

        getBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        getBinding().recyclerView.adapter = adapter

        // Only pull-to-refresh is offered, because each load returns and replaces the whole list.
        getBinding().refreshLayout.setEnableLoadMore(false)
        getBinding().refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadRemindList(quoteId)
            }
        })

        adapter.listener = object : StockRemindListAdapter.OnItemActionListener {
            override fun onItemClick(adapt: StockRemindItemBeanAdapt?) {
                // Reminders created by an older version cannot be edited
                if (adapt?.isOldVersion(requireContext()) == true) {
                    return
                }
                StockRemindAddEditFragment.launchWithBean(context, adapt)
            }

            override fun onItemLongClick(adapt: StockRemindItemBeanAdapt?) {
                DialogBuilder.with(activity).showDialog(
                    "提示",
                    "确认删除该提醒?",
                    "确认",
                    "取消",
                    object : DialogBuilder.DialogClickListener {
                        override fun onClick(view: View?, dialog: AlertDialog?) {
                            // The dialog closes before the delete request is sent, and the list
                            // reloads only when deleteResult reports success.
                            dialog?.apply { this.dismiss() }
                            viewModel.deleteRemind(adapt)
                        }
                    },
                    null
                )
            }

            override fun onSwitchChanged(
                adapt: StockRemindItemBeanAdapt?,
                checked: Boolean,
                pos: Int
            ) {
                // pos travels with the request so the indexAction response can find the row to
                // update.
                viewModel.updateRemindSwitch(adapt, checked, pos)
            }
        }
    }

    override fun observeData() {
        viewModel.remindList.observe(this) { it ->
            when (it) {
                is SuccessResponse -> {
                    // Non-empty data shows the content and ends the refresh as successful. Null or
                    // empty data is handled like EmptyResponse: the refresh ends as failed and the
                    // empty state is shown.
                    if (it.data.isNullOrEmpty().not()) {
                        getBinding().refreshLayout.finishRefresh(true)
                        adapter.setItems(it.data)
                        getBinding().uiStatus = ContentStatus()
                    } else {
                        getBinding().refreshLayout.finishRefresh(false)
                        getBinding().uiStatus = EmptyStatus()
                    }
                }
                is EmptyResponse -> {
                    getBinding().refreshLayout.finishRefresh(false)
                    getBinding().uiStatus = EmptyStatus()
                }
                is ErrorResponse -> {
                    // Both error kinds show the error view, and its click retries through the
                    // listener set in initView.
                    getBinding().uiStatus = ErrorStatus()
                    getBinding().refreshLayout.finishRefresh(false)
                }
                is FailureResponse -> {
                    getBinding().uiStatus = ErrorStatus()
                    getBinding().refreshLayout.finishRefresh(false)
                }
            }
        }

        // Only success is handled; any other delete result leaves the list as it is.
        viewModel.deleteResult.observe(this) { item ->
            when (item) {
                is SuccessResponse -> {
                    viewModel.loadRemindList(quoteId)
                }
            }
        }

        viewModel.indexAction.observe(this) { it ->
            when (it) {
                is SuccessResponse -> {
                    // The returned pos finds the row, and its status is set from the returned
                    // status without notifying the adapter.
                    val item = adapter.getItem(it.data.pos)
                    item?.apply {
                        status = getStatusByCheck(it.data.status)
                    }
                }
                is ErrorResponse -> {
                    // Restore the switch of the item whose update failed
                    it.code?.also {
                        // The error code is used as the row position. With 3 items, code 1 rebinds
                        // the second row so its switch shows the stored status again, and code 5
                        // is skipped by the bounds check.
                        if (adapter.itemCount > it) {
                            adapter.notifyItemChanged(it)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, including when it is first shown.
        viewModel.loadRemindList(quoteId)
    }

    companion object {
        /**
         * A Bundle is attached only for a non-null id; otherwise arguments stay null and initView
         * reads quoteId as null.
         */
        fun newInstance(id: String?): Fragment {
            val fragment = StockRemindListFragment()
            id?.also {
                fragment.arguments = Bundle().apply {
                    putString("qid", it)
                }
            }
            return fragment
        }
    }
}
