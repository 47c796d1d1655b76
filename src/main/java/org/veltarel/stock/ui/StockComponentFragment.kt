package org.veltarel.stock.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.mvvm.CancelResponse2
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.R
import org.veltarel.stock.adapter.StockComponentAdapter
import org.veltarel.stock.databinding.StockFragmentComponentBinding
import org.veltarel.stock.model.PlateMemberModel
import org.veltarel.stock.quote.PriceUtils
import org.veltarel.stock.state.Content
import org.veltarel.stock.state.Empty
import org.veltarel.stock.state.Error
import org.veltarel.stock.state.Loading
import org.veltarel.stock.vm.StockComponentViewModel

/**
 * 关联股票（成分股）
 */
class StockComponentFragment : MiddleMvvmFragment<StockFragmentComponentBinding>() {

    private val componentViewModel: StockComponentViewModel by lazy {
        obtainViewModel(StockComponentViewModel::class.java) as StockComponentViewModel
    }

    override fun getLayoutId() = R.layout.stock_fragment_component

    private lateinit var adapter: StockComponentAdapter

    fun applyFilter(filterCondition: String) {
        componentViewModel.setPlateCode(filterCondition)
    }

    override fun initViews() {
        binding.viewModel = Loading(false)
        adapter = createAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // With no item animator, list updates redraw rows without change animations.
        binding.recyclerView.itemAnimator = null

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    componentViewModel.stopRefresh()
                } else {
                    componentViewModel.startRefresh()
                }
            }
        })

        binding.errorView.setErrorClick {
            binding.viewModel = Loading(false)
            componentViewModel.fetchMembers()
        }


        PriceUtils.helper.setSortIcons("normal", binding.ivPriceSort, binding.ivMarginSort, binding.ivMarketValueSort)
        binding.priceSortView.setOnClickListener {
            // The tapped column's icon is passed first, followed by the other two sort icons.
            PriceUtils.helper.cycleSortIcon({
                componentViewModel.setPriceSort(it)
            }, binding.ivPriceSort, binding.ivMarketValueSort, binding.ivMarginSort)
        }

        binding.marginSortView.setOnClickListener {
            PriceUtils.helper.cycleSortIcon({
                componentViewModel.setMarginSort(it)
            }, binding.ivMarginSort, binding.ivMarketValueSort, binding.ivPriceSort)
        }

        binding.marketValueSortView.setOnClickListener {
            PriceUtils.helper.cycleSortIcon({
                componentViewModel.setMarketValueSort(it)
            }, binding.ivMarketValueSort, binding.ivMarginSort, binding.ivPriceSort)
        }

        // Set after setSortIcons above, so the "normal" reset does not overwrite this starting
        // "down" state.
        binding.ivMarginSort.setBackgroundResource(com.gkoudai.middleware.R.drawable.price_ic_down)
        binding.ivMarginSort.tag = "down"
        componentViewModel.applyPriceSortSilently("down")

    }

    override fun onResume() {
        // isFirstLoad is checked before super.onResume() runs, so the loading state is set only on
        // the first resume.
        if (isFirstLoad) { binding.viewModel = Loading(false) }
        super.onResume()
        componentViewModel.fetchMembers()
        componentViewModel.stopRefresh()
    }

    override fun onPause() {
        super.onPause()
        componentViewModel.startRefresh()
    }

    private fun createAdapter(): StockComponentAdapter {
        return StockComponentAdapter()
    }

    override fun observeData() {
        componentViewModel.memberData.observe(this) {
            when (it) {
                is EmptyResponse -> {
                    adapter.submitList(null)
                    binding.viewModel = Empty(false)
                }
                is SuccessResponse<*> -> {
                    // Unchecked cast: a success payload of any other type throws
                    // ClassCastException here.
                    val data = (it.data as BaseListResponse<PlateMemberModel>).getData()
                    submitData(data)
                }
                is ErrorResponse, is CancelResponse2 -> {
                    binding.viewModel = Error(false)
                }
            }
        }
    }


    private fun submitData(data: MutableList<PlateMemberModel>?) {
        // A null list clears the adapter; an empty one is submitted as-is, without the footer.
        if (data.isNullOrEmpty()) {
            adapter.submitList(data)
            binding.viewModel = Empty(false)
        } else {
            // 列表末尾的底部项
            data.add(PlateMemberModel(itemType = 1))
            adapter.submitList(data)
            binding.viewModel = Content(false)
        }
    }


}
