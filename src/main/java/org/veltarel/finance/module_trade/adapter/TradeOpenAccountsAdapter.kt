/*
 * Fills a RecyclerView with exactly three open-account rows, and every row shows the same fixed
 * logo, name and description. onCreateViewHolder inflates trade_open_account_list_item. Each
 * Holder looks up its child views once, so bind only sets content and colors. Position 0 gets the
 * highlighted style: white go text on an orange button over a left-to-right gradient card. Every
 * other position gets orange text on a lighter orange button over the skin's card color. Colors
 * are read from SkinManager each time a row binds.
 */
package org.veltarel.finance.module_trade.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.feng.skin.manager.loader.SkinManager
import com.veltarel.stockresource.CommonIconFontTextView
import org.ellalix.toast.AppContext
import org.ellalix.toast.ToastUtils
import org.ellalix.widget.drawable.DrawableUtils
import org.ellalix.widget.button.round.RoundConstraintLayout
import org.ellalix.widget.button.round.RoundLinearLayout
import org.veltarel.finance.module_trade.R

/**
 * 交易模块 开户
 */
class TradeOpenAccountsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The parent's context is used for inflation, and attachToRoot is false because RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        return Holder(mInflater.inflate(R.layout.trade_open_account_list_item, parent, false))
    }

    /**
     * The count is fixed at three and no backing list exists, so positions 0, 1 and 2 are the only
     * ones ever bound.
     */
    override fun getItemCount(): Int {
        return 3
    }

    /**
     * The cast holds because onCreateViewHolder only returns Holder instances; a holder of any
     * other class would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as Holder).bind(position)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivShadow = itemView.findViewById<ImageView>(R.id.iv_shadow)
        private val consGradient = itemView.findViewById<RoundConstraintLayout>(R.id.cons_gradient)
        private val iconView = itemView.findViewById<ImageView>(R.id.icon)
        private val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        private val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
        private val tvGo = itemView.findViewById<TextView>(R.id.tv_go)
        private val btnOpenAccount = itemView.findViewById<RoundLinearLayout>(R.id.btn_open_account)
        private val iconGo = itemView.findViewById<CommonIconFontTextView>(R.id.icon_go)

        /**
         * Both branches must set every styled view, because a recycled holder keeps whatever its
         * previous position set. For example, a holder moved from position 0 to 1 would otherwise
         * keep the white go text.
         */
        fun bind(position: Int) {
            iconView.setImageResource(R.drawable.trade_ic_logo_guotaijunan)
            tvName.setText("国泰君安证券")
            tvDesc.setText("描述，佣金优惠，品质服务")
            if (position == 0) {
                ivShadow.setImageResource(R.drawable.trade_ic_projection_shadow1)
                tvGo.setTextColor(SkinManager.getInstance().getColor(R.color.public_white_text_color))
                iconGo.setTextColor(SkinManager.getInstance().getColor(R.color.public_white_text_color))
                btnOpenAccount.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_orange_color))
                // The two colors come from Color.parseColor on ARGB strings. The last argument is
                // 4 dp converted to pixels through ToastUtils.dpToPx with the application context.
                var gradientDrawable = DrawableUtils.createGradient(
                        GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor("#00FFC700"),
                        Color.parseColor("#1AFF9500"), ToastUtils.dpToPx(AppContext.getContext(), 4f).toFloat())
                consGradient.setDrawables(gradientDrawable, null, null)
            } else {
                ivShadow.setImageResource(R.drawable.trade_ic_projection_shadow2)
                // One color value is shared so the go text and its icon always match.
                var mC = SkinManager.getInstance().getColor(R.color.public_orange_color)
                tvGo.setTextColor(mC)
                iconGo.setTextColor(mC)
                btnOpenAccount.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_orange_color_8))
                // setStaticColor replaces the gradient that position 0 installs, so a reused
                // highlighted holder loses that background here.
                consGradient.setStaticColor(SkinManager.getInstance().getColor(R.color.sk_card_color))
            }
        }
    }

}
