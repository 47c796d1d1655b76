package org.veltarel.finance.quotes.list.weidget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.feng.skin.manager.loader.SkinManager
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.list.adapter.InternalQuoteTypeAdapter
import org.veltarel.finance.quotes.module.QuoteTypesModel

/**
 * The market-type picker of the domestic quote page: a grid of the types, laid over the page.
 * A tap on a type goes to onTypeSelectedListener; the caller dismisses the popup.
 */
class InternalQuoteTypePopup(context: Context) : PopupWindow(context) {

    var onTypeSelectedListener: ((QuoteTypesModel) -> Unit)? = null

    private val typeAdapter = InternalQuoteTypeAdapter()

    init {
        val list = RecyclerView(context)
        list.layoutManager = GridLayoutManager(context, 4)
        list.adapter = typeAdapter
        typeAdapter.setOnQuoteTypeClickListener(object : InternalQuoteTypeAdapter.OnQuoteTypeClickListener {
            override fun onQuoteTypeClickListener(quoteType: QuoteTypesModel) {
                onTypeSelectedListener?.invoke(quoteType)
            }
        })
        contentView = list
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(SkinManager.getInstance().getColor(R.color.sk_card_color)))
    }

    fun setData(types: List<QuoteTypesModel>) {
        typeAdapter.setQuoteTypes(types)
    }

    /** Covers the anchor: the popup takes the given height and opens at the anchor's top. */
    fun show(anchor: View, height: Int) {
        this.height = height
        showAsDropDown(anchor, 0, -anchor.height)
    }
}
