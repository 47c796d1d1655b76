/*
 * Builds two reusable popups for a quote detail screen, a remind menu and a "more" menu, and sends
 * their item clicks to the remind and portfolio providers, the login flow, or the PK edit screen.
 * Each show method first stores the current QuotesBean (and, for the more menu, the listener) in a
 * field, and the click handlers read those fields when clicked. A user counts as logged in when
 * the UserData access token is non-empty; otherwise the login flow starts instead of the action.
 * PK quotes are kept in the CustomPKQuotesData map, and the add paths here stop adding at five
 * entries. addToPortfolio and openPkEdit repeat the account and PK click logic for callers outside
 * the popup, without dismissing anything.
 */
package org.veltarel.finance.quotes.detail.widget

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.analytics.MobclickAgent

import java.util.LinkedHashMap

import org.ellalix.router.Router
import org.ellalix.toast.ToastUtils
import org.veltarel.finance.arouter.login.LoginHelper
import org.veltarel.finance.arouter.portfolio.IPortfolioIProvider
import org.veltarel.finance.arouter.remind.RemindIProvider
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.ServerUrls
import org.veltarel.finance.common.data.CustomPKQuotesData
import org.veltarel.finance.common.data.UserData
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.detail.activity.QuotesPKEditActivity

/**
 * 详情页弹窗管理器
 * 管理提醒和更多功能的弹窗
 */
class QuoteDetailPopupManager(
    private val context: Context
) {
    /** Remind弹窗 */
    private var remindWindow: PopupWindow? = null

    /** 更多弹窗 */
    private var moreWindow: PopupWindow? = null

    /** Remind弹窗当前行情 */
    private var remindBean: QuotesBean? = null

    /** 更多弹窗当前行情 */
    private var moreBean: QuotesBean? = null

    /** 更多弹窗当前监听 */
    private var moreListener: QuoteBottomView.FunctionClickListener? = null

    /** 提醒IProvider */
    private var remindProvider: RemindIProvider? = null

    /** 记账IProvider */
    private var portfolioProvider: IPortfolioIProvider? = null

    /**
     * Resolved once at construction through ARouter and never looked up again; it may be null, so
     * every use checks it first.
     */
    init {
        portfolioProvider = ARouter.getInstance().navigation(IPortfolioIProvider::class.java)
    }

    /**
     * 返回 Context
     */
    fun getContext(): Context {
        return context
    }

    /**
     * 显示Remind弹窗
     */
    private fun showRemindPopup(bean: QuotesBean, anchorView: View, parentView: View) {
        // The window and its listeners are built only on the first call. The item clicks use the
        // bean from the latest call.
        remindBean = bean
        if (remindWindow == null) {
            val popView = LayoutInflater.from(context).inflate(R.layout.popwindow_quote_detail_remind, null)
            // The fourth argument makes the window focusable; together with the transparent
            // background and outside touch set below, a touch outside the popup dismisses it.
            remindWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            remindWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
            remindWindow!!.isOutsideTouchable = true
            remindWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

            // 点击关闭弹窗
            popView.findViewById<View>(R.id.cl_content).setOnClickListener { dismissRemindPopup(it) }

            // 行情提醒
            popView.findViewById<View>(R.id.ll_quote_remind).setOnClickListener { onQuoteRemindClick(remindBean!!, it) }

            // 指标提醒
            popView.findViewById<View>(R.id.ll_indicator_remind).setOnClickListener { onIndicatorRemindClick(remindBean!!, it) }
        }

        // 计算弹窗位置
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        // Puts the popup's left edge 53dp left of the anchor's horizontal center. Example: anchor
        // left at 400px, width 100px, and 53dp = 106px at density 2 gives x = 400 - 106 + 50 =
        // 344.
        val x = location[0] - ToastUtils.dpToPx(context, 53f) + anchorView.width / 2
        // START|BOTTOM with y = 0 places the popup at the bottom of the parent's window, so only x
        // follows the anchor.
        remindWindow!!.showAtLocation(parentView, Gravity.START or Gravity.BOTTOM,
            x, 0)
    }

    /**
     * 关闭Remind弹窗
     */
    private fun dismissRemindPopup(view: View?) {
        // Only reached from the content click listener, which exists only once the window has been
        // built, so remindWindow is set here.
        remindWindow!!.dismiss()
    }

    /**
     * 行情提醒点击
     */
    private fun onQuoteRemindClick(bean: QuotesBean, view: View?) {
        // Both name and id must be non-empty; otherwise nothing runs, but the popup is still
        // dismissed below.
        if (!TextUtils.isEmpty(bean.name) && !TextUtils.isEmpty(bean.id)) {
            if (TextUtils.isEmpty(UserData.getInstance(context).user.accessToken)) {
                LoginHelper.startLogin(context, "", "", -1)
            } else {
                val provider = getRemindProvider()
                if (provider != null) {
                    // The third argument is true only when the quote type is STOCK.
                    provider.setRemind(context, bean.id, (bean.quoteType) == QuotesBean.QuoteType.STOCK)
                }
            }
        }
        // Runs in every branch, including after the login flow has been started.
        remindWindow!!.dismiss()
    }

    /**
     * 指标提醒点击
     */
    private fun onIndicatorRemindClick(bean: QuotesBean, view: View?) {
        if (!TextUtils.isEmpty(bean.name) && !TextUtils.isEmpty(bean.id)) {
            if (TextUtils.isEmpty(UserData.getInstance(context).user.accessToken)) {
                LoginHelper.startLogin(context, "", "", -1)
            } else {
                val provider = getRemindProvider()
                if (provider != null) {
                    // Unlike the quote remind, only the id is passed here, with no stock flag.
                    provider.showRemind(context, bean.id)
                }
            }
        }
        remindWindow!!.dismiss()
    }

    /**
     * Remind点击处理（供外部调用）
     */
    fun handleRemindClick(useIndicator: Boolean, bean: QuotesBean, anchorView: View, parentView: View) {
        // When true, the popup lets the user choose between quote and indicator reminds. When
        // false, the quote remind runs directly, with the stock flag taken from the quote type.
        if (useIndicator) {
            showRemindPopup(bean, anchorView, parentView)
        } else {
            if (!TextUtils.isEmpty(bean.name) && !TextUtils.isEmpty(bean.id)) {
                if (TextUtils.isEmpty(UserData.getInstance(context).user.accessToken)) {
                    LoginHelper.startLogin(context, "", "", -1)
                } else {
                    if (bean.quoteType == QuotesBean.QuoteType.STOCK) {
                        val provider = getRemindProvider()
                        if (provider != null) {
                            provider.setRemind(context, bean.id, true)
                        }
                    } else {
                        val provider = getRemindProvider()
                        if (provider != null) {
                            provider.setRemind(context, bean.id, false)
                        }
                        // Logged only for non-stock quotes, and even when the provider is null.
                        MobclickAgent.onEvent(context, "click_detial_tx")
                    }
                }
            }
        }
    }

    /**
     * Cached lazily. If navigation returns null, the field stays null, so the next call tries the
     * lookup again.
     */
    fun getRemindProvider(): RemindIProvider? {
        if (remindProvider == null) {
            remindProvider = ARouter.getInstance().navigation(RemindIProvider::class.java)
        }
        return remindProvider
    }

    /**
     * 显示更多弹窗
     */
    fun showMorePopup(bean: QuotesBean, anchorView: View, listener: QuoteBottomView.FunctionClickListener) {
        // Set before the null check so that handlers created on an earlier call act on this bean
        // and listener.
        moreBean = bean
        moreListener = listener
        if (moreWindow == null) {
            val popView = LayoutInflater.from(context).inflate(R.layout.popwindow_quote_detail_more, null)
            moreWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            moreWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
            moreWindow!!.isOutsideTouchable = true
            moreWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

            // 点击关闭弹窗
            popView.findViewById<View>(R.id.cl_content).setOnClickListener { dismissMorePopup(it) }

            // 绘图
            popView.findViewById<View>(R.id.ll_more_draw).setOnClickListener { onMoreDrawClick(moreListener!!, it) }

            // 加入PK
            popView.findViewById<View>(R.id.ll_more_pk).setOnClickListener { onPkClick(moreBean!!, it) }

            // 记账
            popView.findViewById<View>(R.id.ll_more_account).setOnClickListener { onAccountClick(moreBean!!, it) }
        }
        // Shown at the bottom end corner of the window that holds anchorView. The anchor only
        // identifies that window; the popup is not placed next to it.
        moreWindow!!.showAtLocation(anchorView, Gravity.END or Gravity.BOTTOM,
            ToastUtils.dpToPx(context, 0f), 0)
    }

    /**
     * 关闭更多弹窗
     */
    private fun dismissMorePopup(view: View?) {
        moreWindow!!.dismiss()
    }

    /**
     * 绘图点击
     */
    private fun onMoreDrawClick(listener: QuoteBottomView.FunctionClickListener, view: View?) {
        // Unlike the PK and account clicks, this does not dismiss the more popup.
        listener.onDrawClick()
    }

    /**
     * PK点击
     */
    private fun onPkClick(bean: QuotesBean, view: View?) {
        val key = bean.id
        // The edit screen opens in both branches. A new quote is added only when the map holds
        // fewer than five entries. Example: with five saved quotes, a toast appears and the editor
        // opens without the new quote.
        if (!containsPkQuote(key)) {
            val quotesMap: LinkedHashMap<String?, QuotesBean?>? = CustomPKQuotesData.getInstance(context).quotesMap
            // A null map falls through to addToPkList, which returns early on a null map, so
            // nothing is added but the editor still opens.
            if (quotesMap != null && quotesMap.size >= 5) {
                ToastUtils.show(context, "添加失败，最大个数5个")
            } else {
                addToPkList(bean.id, bean)
            }
            val intent = Intent()
            // Uses an explicit intent built from the activity's class name.
            intent.setClassName(context, QuotesPKEditActivity::class.java.name)
            context.startActivity(intent)
        } else {
            val intent = Intent()
            intent.setClassName(context, QuotesPKEditActivity::class.java.name)
            context.startActivity(intent)
        }
        // Dismissed after the edit screen has been started, whether or not the quote was added.
        moreWindow!!.dismiss()
    }

    /**
     * 记账点击
     */
    private fun onAccountClick(bean: QuotesBean, view: View?) {
        // Only id is required here, not name as in the remind clicks.
        if (!TextUtils.isEmpty(bean.id)) {
            if (TextUtils.isEmpty(UserData.getInstance(context).user.accessToken)) {
                LoginHelper.startLogin(context, "", "", -1)
            } else {
                if (portfolioProvider != null) {
                    portfolioProvider!!.openPortfolio(context, bean.name, bean.id)
                }
                // Logged only when logged in, even if the portfolio provider is null.
                MobclickAgent.onEvent(context, "click_detial_jz")
            }
        }
        moreWindow!!.dismiss()
    }

    private fun containsPkQuote(quoteId: String): Boolean {
        val quotesMap: LinkedHashMap<String?, QuotesBean?>? = CustomPKQuotesData.getInstance(context).quotesMap
        // An empty id returns false, so callers try to add it; addToPkList then rejects the empty
        // id.
        return quotesMap != null && !TextUtils.isEmpty(quoteId) && quotesMap.containsKey(quoteId)
    }

    private fun addToPkList(id: String?, quoteData: QuotesBean) {
        val quotesMap: LinkedHashMap<String?, QuotesBean?>? = CustomPKQuotesData.getInstance(context).quotesMap
        // A null map or empty id adds nothing, and nothing is reported back to the caller.
        if (quotesMap == null || TextUtils.isEmpty(id)) return

        // Only qid, tname, name and id are copied into a new bean, so the saved PK entry carries
        // no other quote fields.
        val bean2 = QuotesBean()
        bean2.qid = quoteData.qid
        bean2.tname = quoteData.tname
        bean2.name = quoteData.name
        bean2.id = quoteData.id

        // Stored under the given id, which is the same key containsPkQuote checks against.
        CustomPKQuotesData.getInstance(context).saveQuote(id, bean2)
    }

    /**
     * 记账
     */
    fun addToPortfolio(bean: QuotesBean) {
        // Same checks and actions as onAccountClick, but there is no popup to dismiss.
        if (!TextUtils.isEmpty(bean.id)) {
            if (TextUtils.isEmpty(UserData.getInstance(context).user.accessToken)) {
                LoginHelper.startLogin(context, "", "", -1)
            } else {
                if (portfolioProvider != null) {
                    portfolioProvider!!.openPortfolio(context, bean.name, bean.id)
                }
                MobclickAgent.onEvent(context, "click_detial_jz")
            }
        }
    }

    /**
     * 打开PK编辑页面
     */
    fun openPkEdit(bean: QuotesBean) {
        // Same flow as onPkClick, including the five-entry limit, but it leaves the more popup
        // alone.
        val key = bean.id
        if (!containsPkQuote(key)) {
            val quotesMap: LinkedHashMap<String?, QuotesBean?>? = CustomPKQuotesData.getInstance(context).quotesMap
            if (quotesMap != null && quotesMap.size >= 5) {
                ToastUtils.show(context, "添加失败，最大个数5个")
            } else {
                addToPkList(bean.id, bean)
            }
            val intent = Intent()
            intent.setClassName(context, QuotesPKEditActivity::class.java.name)
            context.startActivity(intent)
        } else {
            val intent = Intent()
            intent.setClassName(context, QuotesPKEditActivity::class.java.name)
            context.startActivity(intent)
        }
    }

    /**
     * 打开开户页面
     */
    fun openAccountPage() {
        // The target activity class is looked up from Router by its numeric id. The open-account
        // URL and title are passed as the "url" and "title" extras.
        val intent = Intent(context, Router.getInstance().getActivityClass(50331649) as Class<*>)
        intent.putExtra("url", ServerUrls.openAccountUrl)
        intent.putExtra("title", "开户")
        context.startActivity(intent)
    }
}
