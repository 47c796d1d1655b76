/*
 * Binds one sector row: a name, plus the price and percentage change, with background and quote
 * colours picked from the sign of the change. Rise and fall colours are read from the skin in the
 * constructor, and bindView may swap them according to a user setting. The colours handleData uses
 * therefore depend on bindView having run first on the same instance.
 */
package org.veltarel.stock.adapter.item

import android.content.Context
import android.view.View
import cn.feng.skin.manager.loader.SkinManager
import org.ellalix.toast.SafeNumber
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R
import org.veltarel.stock.model.StockIndividualPlateModel

class IndividualPlateItem(context: Context) : AdapterItem<StockIndividualPlateModel> {

    /**
     * Kept only so bindView can look up SettingData.
     */
    private var context: Context? = null
    /**
     * The four colours start as 0 and are filled from the skin in init.
     */
    private var redTextColor = 0
    private var greenTextColor = 0
    private var redBgColor = 0
    private var greenBgColor = 0

    init {
        this.context = context
        redTextColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
        greenTextColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
        redBgColor = SkinManager.getInstance().getColor(R.color.public_red_color_08)
        greenBgColor = SkinManager.getInstance().getColor(R.color.public_green_color_8)
    }

    override fun getLayoutId(): Int = R.layout.stock_lndividual_plate_item

    /**
     * Colour fields are replaced here, so this must run before handleData for the swap to show.
     */
    override fun bindView(view: View?) {
        // With the setting off, rise and fall colours are swapped
        if (!SettingData.getInstance(context).isColorEnabled) {
            redTextColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
            greenTextColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)

            redBgColor = SkinManager.getInstance().getColor(R.color.public_green_color_8)
            greenBgColor = SkinManager.getInstance().getColor(R.color.public_red_color_08)
        }
    }

    override fun handleData(viewHolder: Any?, data: StockIndividualPlateModel?, position: Int) {
        val rcvAdapterItem = viewHolder as CommonRcvAdapter.RcvAdapterItem
        rcvAdapterItem.setText(R.id.tv_plate_name, data?.name)
        // Example: a range of "1.234" rounds to 1.23 and takes the first branch; with a price of
        // 10.5 the text reads "10.5 +1.23%".
        val range = SafeNumber.round(SafeNumber.parseDoubleSafe(data?.range), 2)
        val price = SafeNumber.round(SafeNumber.parseDoubleSafe(data?.price), 2)
        // Only a positive change gets a sign added, because a negative value already prints its
        // minus sign through toString.
        var font = ""
        if (range > 0) {
            rcvAdapterItem.setBackgroundColor(R.id.rcl_bg, redBgColor)
            rcvAdapterItem.setTextColor(R.id.tv_plate_quotes, redTextColor)
            font = "+"
        } else if (range == 0.0) {
            // An unchanged value uses the neutral sub-text colours from the skin instead of the
            // cached fields.
            rcvAdapterItem.setBackgroundColor(R.id.rcl_bg, SkinManager.getInstance().getColor(R.color.sk_main_sub_text_08alpha))
            rcvAdapterItem.setTextColor(R.id.tv_plate_quotes, SkinManager.getInstance().getColor(R.color.sk_main_sub_text))
        } else if (range < 0) {
            rcvAdapterItem.setBackgroundColor(R.id.rcl_bg, greenBgColor)
            rcvAdapterItem.setTextColor(R.id.tv_plate_quotes, greenTextColor)
        }

        rcvAdapterItem.setText(R.id.tv_plate_quotes, price.toString() + " " + font + range.toString() + "%")
    }

    override fun recycle() {

    }
}
