/*
 * Hosts the home screen's pull-to-refresh scroll view. A pull calls refresh on each child fragment
 * that implements Refreshable. A runnable posted 300 ms later then ends the refresh indicator, and
 * that runnable is removed when the view is destroyed.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.ellalix.widget.pulltorefresh.PullToRefreshNestedScrollView
import org.veltarel.stock.databinding.FragmentStockHomeBinding
import java.lang.ref.WeakReference

class StockHomeFragment : Fragment() {
    private lateinit var binding: FragmentStockHomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStockHomeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    private var refreshTask: RefreshRunnable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One runnable is kept for each view so that onDestroyView can remove the same instance it
        // posted.
        refreshTask = RefreshRunnable(binding.rootScrollView)
        binding.rootScrollView.setOnRefreshListener {
            // Only direct children of this fragment manager are checked, and the cards pass the
            // refresh on to their own pager pages.
            for (childFragment in childFragmentManager.fragments) {
                if (childFragment is Refreshable) {
                    childFragment.refresh()
                }
            }
            // The indicator closes after a fixed 300 ms, whether or not the child loads have
            // finished.
            binding.rootScrollView.postDelayed(refreshTask, 300)
        }
    }

    private class RefreshRunnable(nsRoot: PullToRefreshNestedScrollView) : Runnable {
        private var scrollRoot: PullToRefreshNestedScrollView? = null

        init {
            scrollRoot = WeakReference(nsRoot).get()
        }

        override fun run() {
            scrollRoot?.onRefreshComplete()
        }
    }

    override fun onDestroyView() {
        // Removes a pending completion so it cannot run against a destroyed view. This must happen
        // before super, while binding still points at this view.
        refreshTask?.let { binding.rootScrollView.removeCallbacks(it) }
        super.onDestroyView()
    }

    /**
     * Cards implement this to take part in the home screen's pull-to-refresh.
     */
    interface Refreshable {
        fun refresh()
    }
}
