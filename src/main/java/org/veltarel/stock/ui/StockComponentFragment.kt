/*
 * Lists the member stocks of one plate, with three sort headers and periodic refresh. applyFilter
 * stores a plate code and forwards it to the view model only once the fragment is added, and
 * initView forwards whatever was stored. Each memberData response is mapped to a binding switch:
 * empty, error or success with a footer row. Refresh runs while the fragment is resumed and the
 * list is idle, and stops on pause or during scrolling.
 */
package org.veltarel.stock.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.R
import org.veltarel.stock.adapter.StockComponentAdapter
import org.veltarel.stock.databinding.StockFragmentComponentBinding
import org.veltarel.stock.model.PlateMemberModel
import org.veltarel.stock.quote.PriceUtils
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.vm.StockComponentViewModel

/**
 * 关联股票（成分股）
 */
class StockComponentFragment : MiddleMvvmFragment<StockFragmentComponentBinding>() {

    /**
     * Obtained lazily, so it is touched only after attach through initView, observeData or
     * applyFilter.
     */
    private val componentViewModel: StockComponentViewModel by lazy {
        obtainViewModel(StockComponentViewModel::class.java) as StockComponentViewModel
    }

    override fun getLayoutId() = R.layout.stock_fragment_component

    private lateinit var adapter: StockComponentAdapter

    // The code handed in before the pager has attached this page; its view model is had only once attached.
    private var plateCode: String? = null

    /**
     * Safe to call before attach, because the code is always stored and initView replays it.
     */
    fun applyFilter(filterCondition: String?) {
        plateCode = filterCondition
        if (isAdded) componentViewModel.setPlateCode(filterCondition)
    }

    override fun initView() {
        componentViewModel.setPlateCode(plateCode)
        // ToggleSwitch(false) is the loading state shown before the first response.
        binding.viewModel = ToggleSwitch(false)
        adapter = createAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // With no item animator, the rows replaced by each periodic refresh update without change
        // animations.
        binding.recyclerView.itemAnimator = null

        // Polling pauses while the list is dragged or settling and resumes when it comes to rest.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    componentViewModel.startRefresh()
                } else {
                    componentViewModel.stopRefresh()
                }
            }
        })

        // Retry shows the loading state again and refetches members.
        binding.nestedErrorLayout.setErrorClick {
            binding.viewModel = ToggleSwitch(false)
            componentViewModel.fetchMembers()
        }


        // All three sort icons start in the "normal" state.
        PriceUtils.setSortIcons("normal", binding.ivPriceSort, binding.ivMarginSort, binding.ivMarketValueSort)
        // Each header cycles its own icon and passes the other two icons along, then hands the new
        // state to its view model sort method.
        binding.priceSortView.setOnClickListener {
            PriceUtils.cycleSortIcon({
                componentViewModel.applyPriceSort(it)
            }, binding.ivPriceSort, binding.ivMarketValueSort, binding.ivMarginSort)
        }

        binding.marginSortView.setOnClickListener {
            PriceUtils.cycleSortIcon({
                componentViewModel.applySortMode(it)
            }, binding.ivMarginSort, binding.ivMarketValueSort, binding.ivPriceSort)
        }

        binding.marketValueSortView.setOnClickListener {
            PriceUtils.cycleSortIcon({
                componentViewModel.applyVolumeSort(it)
            }, binding.ivMarketValueSort, binding.ivMarginSort, binding.ivPriceSort)
        }

        // The initial state shows the margin icon as "down" and sends "down" to
        // applyPriceSortSilently.
        binding.ivMarginSort.setBackgroundResource(com.gkoudai.middleware.R.drawable.price_ic_down)
        binding.ivMarginSort.tag = "down"
        componentViewModel.applyPriceSortSilently("down")

    }

    override fun onResume() {
        // Set before super.onResume so the first load shows the loading state.
        if (isFirstLoad) { binding.viewModel = ToggleSwitch(false) }
        super.onResume()
        // Every resume refetches members and restarts polling.
        componentViewModel.fetchMembers()
        componentViewModel.startRefresh()
    }

    override fun onPause() {
        super.onPause()
        componentViewModel.stopRefresh()
    }

    private fun createAdapter(): StockComponentAdapter {
        return StockComponentAdapter()
    }

    override fun observeData() {
        componentViewModel.memberData.observe(this) {
            when (it) {
                is EmptyResponse -> {
                    adapter.submitList(null)
                    binding.viewModel = OnSwitch(false)
                }
                is SuccessResponse<*> -> {
                    // The payload is cast without a check, so it must be a BaseListResponse of
                    // PlateMemberModel.
                    val data = (it.data as BaseListResponse<PlateMemberModel>).getData()
                    submitData(data)
                }
                is ErrorResponse, is FailureResponse -> {
                    binding.viewModel = OffSwitch(false)
                }
            }
        }
    }


    /**
     * A null or empty list is submitted as is and shows the empty switch. Otherwise a footer item
     * with viewType 1 is appended to the same list, so 20 members become 21 rows.
     */
    private fun submitData(data: MutableList<PlateMemberModel>?) {
        if (data.isNullOrEmpty()) {
            adapter.submitList(data)
            binding.viewModel = OnSwitch(false)
        } else {
            // 列表末尾的底部项
            data.add(PlateMemberModel(viewType = 1))
            adapter.submitList(data)
            binding.viewModel = DefaultOnSwitch(false)
        }
    }


}
