/*
 * Shows international quotes in a three-column grid and keeps live price polling limited to the
 * rows on screen. The view model is obtained in onCreate, so it exists before the view callbacks
 * use it. Its stateData sets the binding's listModel, quoteListData replaces the adapter rows, and
 * quotesData patches single rows. Polling starts 800 ms after scrolling goes idle, after a new
 * list is laid out, or on resume with data. It stops when a scroll starts, on pull-to-refresh and
 * on pause.
 */
package org.veltarel.finance.quotes.list.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.feng.skin.manager.loader.SkinManager
import com.veltarel.mvvm.BaseMvvmFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.ellalix.log.LogUtil
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.databinding.FragmentInternationalQuoteBinding
import org.veltarel.finance.quotes.list.adapter.InternationalQuoteAdapter
import org.veltarel.finance.quotes.list.module.EmptyQuoteState
import org.veltarel.finance.quotes.list.module.ErrorQuoteState
import org.veltarel.finance.quotes.list.module.LoadingQuoteState
import org.veltarel.finance.quotes.list.module.SuccessQuoteState
import org.veltarel.finance.quotes.list.viewmodel.InternationalQuoteViewModel
import org.veltarel.finance.quotes.list.weidget.InternationalDividerItemDecoration

class InternationalQuoteFragment : BaseMvvmFragment<FragmentInternationalQuoteBinding>() {

    private lateinit var viewModel: InternationalQuoteViewModel
    private lateinit var adapter: InternationalQuoteAdapter
    private lateinit var horizontalDecoration: InternationalDividerItemDecoration
    private lateinit var verticalDecoration: InternationalDividerItemDecoration

    private var scrollJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = viewModels<InternationalQuoteViewModel>().value
        arguments?.let {
            // A missing key gives tab type 0; with no arguments bundle at all, setTabType is not
            // called.
            viewModel.setTabType(it.getInt("PAGE_TYPE", 0))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_international_quote

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.info("TestAAAA", "===onViewCreated===" + viewModel)

        adapter = InternationalQuoteAdapter(requireContext())

        // The list starts in the loading state until stateData delivers its first value.
        getBinding().listModel = LoadingQuoteState()

        // A retry sets loading at once, before loadQuotes, so the failure view is replaced before
        // the reload result arrives.
        getBinding().setFailureListener {
            getBinding().listModel = LoadingQuoteState()
            viewModel.loadQuotes()
        }

        getBinding().recyclerView.apply {
            layoutManager = GridLayoutManager(context, 3)
            setHasFixedSize(true)

            horizontalDecoration = InternationalDividerItemDecoration(InternationalDividerItemDecoration.HORIZONTAL)
            verticalDecoration = InternationalDividerItemDecoration(InternationalDividerItemDecoration.VERTICAL)
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

            applyDividerDrawable(verticalDecoration, horizontalDecoration)

            addItemDecoration(horizontalDecoration)
            addItemDecoration(verticalDecoration)
            adapter = this@InternationalQuoteFragment.adapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // With no rows, scroll events neither cancel nor start anything.
                    if (!hasAdapterItems()) {
                        return
                    }

                    // Every state change cancels the pending delayed report. For example, if the
                    // list goes idle and a drag starts 500 ms later, no report is sent for that
                    // idle.
                    scrollJob?.cancel()
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollJob = lifecycleScope.launch {
                            // 滑动停止 0.8 秒后再请求
                            delay(800)
                            if (isActive) {
                                reportVisibleItems()
                            }
                        }
                    } else {
                        // Dragging or settling stops polling, so rows that scroll out of view are
                        // not kept polling.
                        cancelLoading()
                    }
                }
            })
        }

        getBinding().refreshLayout.setOnRefreshListener {
            cancelLoading()
            viewModel.loadQuotes()
        }

        observeViewModel()
    }

    private fun applyDividerDrawable(
        vertical: InternationalDividerItemDecoration,
        horizontal: InternationalDividerItemDecoration
    ) {
        // The drawable is read from the skin manager each call, and onResume calls this again, so
        // both decorations share whatever it returns at that moment.
        val diverDrawable = SkinManager.getInstance().getDrawable(R.drawable.quote_shape_international_item_decoration)
        vertical.setDivider(diverDrawable)
        horizontal.setDivider(diverDrawable)
    }

    private fun observeViewModel() {
        viewModel.stateData.observe(viewLifecycleOwner) {
            getBinding().listModel = it
            if (it is SuccessQuoteState || it is EmptyQuoteState) {
                getBinding().refreshLayout.refreshEnable(0)
            } else {
                getBinding().refreshLayout.refreshEnable(1)
            }
        }

        viewModel.quoteListData.observe(viewLifecycleOwner) { quotes ->
            adapter.setData(quotes)
            // Posting waits until the list has laid out the new rows, so the visible positions
            // match the new data.
            getBinding().recyclerView.post {
                reportVisibleItems()
            }
        }

        viewModel.quotesData.observe(viewLifecycleOwner) { quote ->
            if (getBinding().recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.updateItem(quote)
            }
        }
    }

    private fun hasAdapterItems() = adapter.getData().isNotEmpty()

    private fun reportVisibleItems() {
        // The nullable cast means a list without a layout manager reports nothing.
        val layoutManager = getBinding().recyclerView.layoutManager as GridLayoutManager?
        layoutManager?.let { gridLayoutManager ->
            val firstIndex = gridLayoutManager.findFirstVisibleItemPosition()
            val lastIndex = gridLayoutManager.findLastVisibleItemPosition()
            // Either index is -1 when no item is visible; then polling is not started. Otherwise,
            // for example, first 0 and last 8 pass the nine visible rows' range with the full data
            // list.
            if (firstIndex != -1 && lastIndex != -1) {
                viewModel.startPolling(adapter.getData(), firstIndex, lastIndex)
            }
            LogUtil.info("TestInsQuotes", "==onScrollStateChanged=: $firstIndex===: $lastIndex")
        }
    }

    private fun cancelLoading() {
        viewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        applyDividerDrawable(verticalDecoration, horizontalDecoration)
        // Rows that loaded without error resume polling for the visible range; no rows or an error
        // state trigger a fresh load instead.
        if (hasAdapterItems() && getBinding().listModel !is ErrorQuoteState) {
            reportVisibleItems()
        } else {
            cancelLoading()
            viewModel.loadQuotes()
        }
    }

    override fun onPause() {
        super.onPause()
        cancelLoading()
    }

    companion object
}
