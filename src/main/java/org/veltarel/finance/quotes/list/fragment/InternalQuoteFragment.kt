/*
 * Shows one market's quote list under a type selector. The view model takes its market type from
 * the PAGE_TYPE argument and publishes quote types and a loading state that the binding renders.
 * When types arrive, the first one is selected by default and an IndustryQuoteFragment for its tid
 * fills the container. Picking another type in the popup moves the check mark and replaces that
 * child fragment.
 */
package org.veltarel.finance.quotes.list.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.veltarel.mvvm.BaseMvvmFragment
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.databinding.FragmentInternalQuoteBinding
import org.veltarel.finance.quotes.list.module.LoadingQuoteState
import org.veltarel.finance.quotes.list.viewmodel.InternalQuoteViewModel
import org.veltarel.finance.quotes.list.weidget.InternalQuoteTypePopup
import org.veltarel.finance.quotes.module.QuoteTypesModel

class InternalQuoteFragment : BaseMvvmFragment<FragmentInternalQuoteBinding>(), View.OnClickListener {
    private var industryFragment: IndustryQuoteFragment? = null
    private lateinit var mInternalPopupWindow: InternalQuoteTypePopup
    private lateinit var mInternalViewModel: InternalQuoteViewModel
    private var selectedType: QuoteTypesModel? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mInternalViewModel = viewModels<InternalQuoteViewModel>().value
        arguments?.let {
            // Without arguments setMarketType is never called; with arguments but no PAGE_TYPE the
            // value 0 is used.
            val type = it.getInt("PAGE_TYPE", 0)
            mInternalViewModel.setMarketType(type)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_internal_quote
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.vTypeFlag.setOnClickListener(this)
        binding.tvTypeName.setOnClickListener(this)
        binding.ifTypeIcon.setOnClickListener(this)
        // Retry path: the binding shows the loading state again and the view model reloads from
        // scratch.
        binding.setFailureListener {
            binding.listModel = LoadingQuoteState()
            mInternalViewModel.reset()
        }
        mInternalPopupWindow = InternalQuoteTypePopup(requireContext())
        // Unchecks the previous selection before checking the new one, so only one type in the
        // popup list is marked.
        mInternalPopupWindow.onTypeSelectedListener = {
            mInternalPopupWindow.dismiss()
            selectedType?.isCheck = false
            it.isCheck = true
            selectedType = it
            binding.tvTypeName.text = it.tname
            loadIndustryFragment(it.tid)
        }

        // 数据监听
        mInternalViewModel.quoteTypes.observe(viewLifecycleOwner, Observer {
            // Picks the selection before handing the list to the popup, so the checked flag is
            // already set when the popup shows the data.
            selectDefaultType(it)
            mInternalPopupWindow.setData(it)
        })
        mInternalViewModel.state.observe(viewLifecycleOwner, Observer {
            binding.listModel = it
        })
    }

    private fun selectDefaultType(list: List<QuoteTypesModel>) {
        // Only the first delivery of types selects list[0], and an empty list would throw there.
        // Later deliveries, such as after the view is recreated, keep the current selection and
        // only restore its name.
        if (industryFragment == null) {
            val defaultType = list[0]
            defaultType.isCheck = true
            selectedType = defaultType
            binding.tvTypeName.text = defaultType.tname
            loadIndustryFragment(defaultType.tid)
        } else {
            binding.tvTypeName.text = selectedType?.tname
        }
    }

    private fun loadIndustryFragment(tid: String) {
        industryFragment =
            if (tid == "1061" || tid == "1130") {
                IndustryQuoteFragment.newInstanceForSort(tid, "0")
            } else {
                IndustryQuoteFragment.newInstanceForList(tid, "0")
            }

        val trans = childFragmentManager.beginTransaction()
        trans.replace(R.id.fl_quote_list_container, industryFragment!!)
        // Allowing state loss keeps the commit from throwing if it happens after the state has
        // been saved, but such a change may not survive a restore.
        trans.commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Triggers loading only while nothing is selected yet, so returning to an already
        // populated screen does not reload the types.
        if (selectedType == null) {
            mInternalViewModel.reset()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ift_type,
            R.id.view_type_flag,
            R.id.tv_type_name -> {
                mInternalPopupWindow.show(binding.rootLayout, binding.rootLayout.height)
            }
        }
    }

}
