/*
 * Shows the position list as a child fragment and switches between two areas of the layout based
 * on the view model's network state. onResume asks the view model to refresh that state, and its
 * observer calls setContentVisible.
 */
package org.veltarel.finance.quotes.list.fragment

import android.view.View
import com.veltarel.mvvm.BaseMvvmFragment
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.databinding.FragmentQuotePositionListBinding
import org.veltarel.finance.quotes.list.viewmodel.QuotePositionViewModel

class QuotePositionFragment : BaseMvvmFragment<FragmentQuotePositionListBinding>(){
    private var viewModel : QuotePositionViewModel? = null
    /**
     * The child fragment is created once with this fragment and placed into the container in
     * initChildFragments.
     */
    private val listFragment = QuotePositionListFragment()
    override fun getLayoutId(): Int = R.layout.fragment_quote_position_list
    override fun initChildFragments() {
        super.initChildFragments()

        childFragmentManager.beginTransaction().apply {
            replace(R.id.fl_future_postion , listFragment)
        }.commit()
    }
    override fun initView() {
        super.initView()
        // viewModel is set here and is used with !! afterwards, so initView must run before
        // onResume.
        viewModel = obtainViewModel(QuotePositionViewModel::class.java)
        getBinding().apply {
            this.viewModel = this@QuotePositionFragment.viewModel
        }

        viewModel!!.networkAvailable.observe(this){
            setContentVisible(it)

        }
    }

    override fun onResume() {
        super.onResume()
        viewModel!!.refreshNetworkState(requireActivity())
    }

    /**
     * True shows the frame holding the child list and hides the list area; false does the reverse,
     * so exactly one of the two is visible.
     */
    fun setContentVisible(authority:Boolean){
        if(authority){
            getBinding().apply {
                listVisibility = View.GONE
                frameVisibility = View.VISIBLE

            }

        }else{
            getBinding().apply {
                listVisibility = View.VISIBLE
                frameVisibility = View.GONE
            }

        }
    }
}
