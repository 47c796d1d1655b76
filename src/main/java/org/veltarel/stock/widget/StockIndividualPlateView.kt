/*
 * Shows a single plate item by inflating a fixed layout into this ConstraintLayout and keeping
 * references to its name text, quotes text and background layout. Each of the three constructors
 * does the same setup after its super call.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.veltarel.stock.R

class StockIndividualPlateView : ConstraintLayout {
    private var plateNameView: TextView
    private var plateQuotesView: TextView
    private var backgroundLayout: ConstraintLayout

    constructor(context: Context) : super(context){
        // The layout is inflated with a null parent, so its root's own layout attributes are not
        // applied, and addView gives it default parameters instead.
        val rootView = LayoutInflater.from(context).inflate(R.layout.stock_lndividual_plate_item, null)
        plateNameView = rootView.findViewById(R.id.tv_plate_name)
        plateQuotesView = rootView.findViewById<TextView>(R.id.tv_plate_quotes)
        backgroundLayout = rootView.findViewById<ConstraintLayout>(R.id.rcl_bg)
        addView(rootView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        val rootView = LayoutInflater.from(context).inflate(R.layout.stock_lndividual_plate_item, null)
        plateNameView = rootView.findViewById(R.id.tv_plate_name)
        plateQuotesView = rootView.findViewById<TextView>(R.id.tv_plate_quotes)
        backgroundLayout = rootView.findViewById<ConstraintLayout>(R.id.rcl_bg)
        addView(rootView)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        val rootView = LayoutInflater.from(context).inflate(R.layout.stock_lndividual_plate_item, null)
        plateNameView = rootView.findViewById(R.id.tv_plate_name)
        plateQuotesView = rootView.findViewById<TextView>(R.id.tv_plate_quotes)
        backgroundLayout = rootView.findViewById<ConstraintLayout>(R.id.rcl_bg)
        addView(rootView)
    }
}
