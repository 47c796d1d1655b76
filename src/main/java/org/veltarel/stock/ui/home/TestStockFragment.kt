/*
 * An empty Fragment that inflates FragmentTestStockBinding and adds no behaviour of its own.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.veltarel.stock.databinding.FragmentTestStockBinding

class TestStockFragment : Fragment() {

    /**
     * This is non-null only from onCreateView until onDestroyView. requireBinding throws a
     * NullPointerException if it is called outside that window.
     */
    private var binding: FragmentTestStockBinding? = null

    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTestStockBinding.inflate(layoutInflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    companion object
}
