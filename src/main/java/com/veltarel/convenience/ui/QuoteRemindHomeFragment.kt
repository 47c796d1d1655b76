/*
 * Hosts the quote reminder screen in one of two layouts chosen by the "isALL" launch extra: a
 * pager of all reminders or a single list for one qid. The companion starters build the
 * EmptyActivity intent, and initView and setupSingleMode read its extras. In single mode the qid
 * and isStock values read there also decide which add screen the add button opens. In all mode the
 * button asks the routed quotes provider for an intent and starts it through the result launcher.
 */
package com.veltarel.convenience.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.convenience.R
import com.veltarel.convenience.databinding.RemindQuoteHomeFragmentBinding
import com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment
import com.veltarel.convenience.ui.quote_remind.QuoteRemindListFragment
import com.veltarel.convenience.ui.stock.StockRemindAddEditFragment
import com.veltarel.convenience.ui.stock.StockRemindListFragment
import org.veltarel.finance.arouter.quotes.QuotesIProvider
import org.veltarel.finance.common.EmptyActivity
import org.veltarel.finance.util.ActivityLauncher

class QuoteRemindHomeFragment : MiddleMvvmFragment<RemindQuoteHomeFragmentBinding>() {
    /**
     * Defaults stay in effect in all mode, because only setupSingleMode overwrites isStock and
     * qid.
     */
    private var isStock: Boolean = true
    private var qid: String? = ""
    private var isAll: Boolean = true
    private val fragments = mutableListOf<Fragment>()
    /**
     * Registering as a property initializer means the launcher exists before the fragment is
     * created, which the Activity Result API requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        onActivityResult(it)
    }

    override fun getLayoutId() = R.layout.remind_quote_home_fragment

    override fun initView() {
        // Panning instead of resizing keeps the layout from reflowing when the soft keyboard
        // opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A missing extra counts as true, so an intent with no extras opens all mode.
        requireActivity().intent.also {
            isAll = it.getBooleanExtra("isALL", true)
        }
        if (isAll) {
            setupAllMode()
        } else {
            setupSingleMode()
        }

        binding.remindNotifyWidget.bindLifecycle(lifecycle)
        // The lookup is nullable, so if the button layout has no ll_add_remind view, no listener
        // is set and taps do nothing.
        binding.btnAddRemind.findViewById<View?>(R.id.ll_add_remind)?.setOnClickListener(::onAddRemindClick)
    }

    /**
     * 添加提醒条件
     */
    private fun onAddRemindClick(view: View) {
        if (isAll) {
            // If the provider or the intent it returns is null, the safe-call chain launches
            // nothing.
            ARouter.getInstance()
                .navigation(QuotesIProvider::class.java)
                ?.getQuotesIntent(context)?.let {
                    launcher.launch(it)
                }
        } else {
            // Both values come from the intent read in setupSingleMode, so this branch matches the
            // list that is on screen.
            if (isStock) {
                StockRemindAddEditFragment.launchById(context, qid)
            } else {
                QuoteRemindAddFragment.launchWithId(context, qid)
            }
        }
    }

    private fun setupSingleMode() {
        binding.titleBar.visibility = View.VISIBLE
        binding.fragmentContainer.visibility = View.VISIBLE
        binding.tabContainer.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.titleBar.setLeftFontTextViewClick {
            finish()
        }
        binding.titleBar.setTvRightClickListener {
            // Opens a new all-mode screen on top of this one rather than switching this screen's
            // layout.
            startAllRemind(context)
        }
        // A missing extra gives null, which is passed unchanged to the list fragment.
        qid = requireActivity().intent.getStringExtra("qid")
        isStock = requireActivity().intent.getBooleanExtra("isStock", true)

        val fragment = if (isStock) {
            StockRemindListFragment.newInstance(qid)
        } else {
            QuoteRemindListFragment.newInstance(qid)
        }
        // Replace keeps at most one list in fragment_container.
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
    }

    private fun setupAllMode() {
        val pagerAdapter = ViewPagerAdapter(childFragmentManager)
        // All mode holds a single page, the stock list with an empty qid.
        fragments.add(StockRemindListFragment.newInstance(""))
        binding.titleBar.visibility = View.GONE
        binding.fragmentContainer.visibility = View.GONE
        binding.tabContainer.visibility = View.VISIBLE
        binding.viewPager.visibility = View.VISIBLE
        binding.viewPager.adapter = pagerAdapter
        binding.iconBack.setOnClickListener {
            finish()
        }
    }

    /**
     * With this behavior only the visible page reaches RESUMED. Returning POSITION_NONE makes
     * every notifyDataSetChanged call rebuild all pages from the fragments list.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount() = fragments.size

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    private fun onActivityResult(result: ActivityResult) {
    }

    companion object {
        /**
         * 启动指数个股通知页
         */
        fun startAllRemind(context: Context?) {
            // Marks the intent as all mode and hands it, with this fragment's class name, to
            // ActivityLauncher.
            val intent = Intent(context, EmptyActivity::class.java)
            intent.putExtra("isALL", true)
            ActivityLauncher.startFragment(context, QuoteRemindHomeFragment::class.java.name, intent)
        }

        /**
         * 启动指数个股提醒页
         * @param isStock true - 个股; false - 行情
         */
        @JvmStatic
        fun start(context: Context?, qid: String?, isStock: Boolean) {
            val intent = Intent(context, EmptyActivity::class.java)
            intent.putExtra("isStock", isStock)
            intent.putExtra("qid", qid)
            // These keys must match the ones read in initView and setupSingleMode. Setting
            // "isALL" to false selects the single-list layout.
            intent.putExtra("isALL", false)
            ActivityLauncher.startFragment(context, QuoteRemindHomeFragment::class.java.name, intent)
        }
    }

}
