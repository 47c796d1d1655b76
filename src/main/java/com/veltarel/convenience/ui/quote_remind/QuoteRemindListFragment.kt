/*
 * Shows the quote reminders for an optional qid and keeps them in step with the view model. The
 * list reloads on every resume, on pull-to-refresh and on a retry click. The remindList,
 * deleteResult and indexAction streams update the screen status, trigger a reload and patch a
 * single row's status, in that order of registration. Adapter callbacks lead to a delete
 * confirmation, the add/edit screen, or a status update. Unlike the indicator list, this screen
 * works without arguments, passes whole items to the view model and shows an empty status without
 * a unit.
 */
package com.veltarel.convenience.ui.quote_remind

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.veltarel.convenience.R
import com.veltarel.convenience.adapter.QuoteRemindListAdapter
import com.veltarel.convenience.databinding.RemindQuoteListFragmentBinding
import com.veltarel.convenience.model.IndexBoolAction
import com.veltarel.convenience.model.RemindQuoteItemBeanAdapt
import com.veltarel.convenience.uistate.ContentStatus
import com.veltarel.convenience.uistate.EmptyStatus
import com.veltarel.convenience.uistate.ErrorStatus
import com.veltarel.convenience.uistate.LoadingStatus
import com.veltarel.convenience.vm.QuoteRemindViewModel
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.widget.DialogBuilder

/**
 * 行情提醒列表
 */
class QuoteRemindListFragment : MiddleMvvmFragment<RemindQuoteListFragmentBinding>() {

    /**
     * Stays null when the fragment was created without a qid, because newInstance then attaches no
     * bundle; loadRemindList then receives null.
     */
    private var qid: String? = null

    private val viewModel: QuoteRemindViewModel by lazy {
        obtainViewModel(QuoteRemindViewModel::class.java)
    }

    private val adapter: QuoteRemindListAdapter by lazy {
        QuoteRemindListAdapter()
    }

    override fun getLayoutId(): Int = R.layout.remind_quote_list_fragment

    override fun initView() {
        // arguments?. is used here because newInstance may leave the arguments unset.
        this.qid = arguments?.getString("qid")
        getBinding().run {
            setUiStatus(LoadingStatus())
            // setErrorClick routes the error view's click to onRetry, which shows loading again
            // before reloading.
            setErrorClick(this@QuoteRemindListFragment::onRetry)
            recyclerView.run {
                layoutManager = LinearLayoutManager(this@QuoteRemindListFragment.context)
                adapter = this@QuoteRemindListFragment.adapter
            }
            refreshLayout.run {
                setEnableLoadMore(false)
                setOnRefreshListener(this@QuoteRemindListFragment::onRefreshListener)
            }
        }
        adapter.listener = object : QuoteRemindListAdapter.RemindActionListener {
            override fun onItemLongClick(data: RemindQuoteItemBeanAdapt?) {
                DialogBuilder.with(activity)
                    .showDialog("提示", "确认删除该提醒?", "确认", "取消", object : DialogBuilder.DialogClickListener {
                        override fun onClick(view: View?, dialog: AlertDialog?) {
                            // The dialog is dismissed before the delete request. The item is
                            // passed as received, and the listener signature allows null.
                            dialog?.dismiss()
                            viewModel.deleteRemindItem(data)
                        }
                    }, null)
            }

            override fun onItemClick(data: RemindQuoteItemBeanAdapt?) {
                // The tapped item, possibly null, is handed to the add screen for editing.
                QuoteRemindAddFragment.launchWithItem(context, data)
            }

            override fun onSwitchChanged(curItem: RemindQuoteItemBeanAdapt?, isChecked: Boolean, type: Int) {
                // The item and the adapter's int argument are passed through unchanged, even when
                // curItem is null.
                viewModel.updateRemindStatus(curItem, isChecked, type)
            }
        }
    }

    private fun onRefreshListener(refreshLayout: RefreshLayout) {
        viewModel.loadRemindList(this.qid)
    }

    private fun onRetry(index: Int) {
        getBinding().setUiStatus(LoadingStatus())
        viewModel.loadRemindList(this.qid)
    }

    override fun observeData() {
        viewModel.remindList.observe(this, Observer { handleListState(it) })
        // Any deleteResult emission, whatever its content, triggers a full reload through
        // reloadOnChange.
        viewModel.deleteResult.observe(this, Observer { reloadOnChange(it) })
        viewModel.indexAction.observe(this, Observer { handleItemUpdate(it) })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up reminders added or edited on the screen launched from
        // onItemClick.
        viewModel.loadRemindList(this.qid)
    }


    /**
     * The mapping follows the same rules as the indicator list. A null, mistyped or empty success
     * and an EmptyResponse end the refresh as failed and show a plain EmptyStatus. Only a
     * non-empty list replaces the adapter data.
     */
    private fun handleListState(response: Response<*>) {
        when (response) {
            is SuccessResponse<*> -> {
                val items = response.data as? List<RemindQuoteItemBeanAdapt>
                if (items.isNullOrEmpty()) {
                    getBinding().refreshLayout.finishRefresh(false)
                    getBinding().setUiStatus(EmptyStatus())
                } else {
                    getBinding().refreshLayout.finishRefresh(true)
                    adapter.replaceData(items)
                    getBinding().setUiStatus(ContentStatus())
                }
            }
            is EmptyResponse<*> -> {
                getBinding().refreshLayout.finishRefresh(false)
                getBinding().setUiStatus(EmptyStatus())
            }
            is ErrorResponse<*>, is FailureResponse<*> -> {
                getBinding().setUiStatus(ErrorStatus())
                getBinding().refreshLayout.finishRefresh(false)
            }
        }
    }

    private fun reloadOnChange(response: Response<*>) {
        viewModel.loadRemindList(this.qid)
    }

    /**
     * On success, the row's status is recomputed from the boolean by getStatusByCheck, with no
     * notify call. On error, response.code must be an Int below itemCount for the row to be
     * rebound.
     */
    private fun handleItemUpdate(response: Response<*>) {
        when (response) {
            is SuccessResponse<*> -> {
                // getItem may return null, and apply is skipped in that case.
                val adapt = adapter.getItem((response.data as IndexBoolAction).pos)
                adapt?.apply {
                    status = getStatusByCheck((response.data as IndexBoolAction).status)
                }
            }

            is ErrorResponse<*> -> {
                val pos = response.code as? Int
                if (pos != null && adapter.itemCount > pos)
                    adapter.notifyItemChanged(pos)

            }
        }
    }

    companion object {

        /**
         * A bundle is attached only for a non-null qid, so calling newInstance(null) produces a
         * fragment with no arguments.
         */
        fun newInstance(qid: String?): Fragment {
            val fragment = QuoteRemindListFragment()
            if (qid != null) {
                val bundle = Bundle()
                bundle.putString("qid", qid)
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
