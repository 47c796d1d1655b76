/*
 * Screen for creating or editing price reminders on one stock quote, hosted in EmptyActivity
 * through the Launcher functions. The quote id comes from the launch intent or from an existing
 * reminder bean. initData asks RemindStockViewModel to load the quote, and the quotesLiveData
 * observer stores it in quotesBean, which validation, header binding and submission all read. In
 * add mode four checkable inputs can be filled and submitted together; in edit mode only the input
 * matching the bean's type is shown and saved. A successful save may pass through a
 * notification-permission dialog and an offer to add the quote to the custom list before the
 * screen finishes.
 */
package com.veltarel.convenience.ui.stock

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.convenience.R
import com.veltarel.convenience.databinding.RemindAddStockFragmentBinding
import com.veltarel.convenience.util.PriceColorUtil
import com.veltarel.convenience.model.StockRemindItemBeanAdapt
import com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment
import com.veltarel.convenience.vm.RemindStockViewModel
import com.veltarel.convenience.widget.RemindAddSingleInput
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.AppContext
import org.ellalix.util.NotificationUtil
import org.ellalix.widget.DialogBuilder
import org.veltarel.finance.arouter.quotes.QuotesIProvider
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.EmptyActivity
import org.veltarel.finance.common.data.CustomQuotesData
import org.veltarel.finance.util.ActivityLauncher
import org.veltarel.finance.util.CommonUtils
import org.veltarel.finance.util.QuotesUtils

/**
 * 个股添加提醒（设置上下限提醒股价）
 */
class StockRemindAddEditFragment : MiddleMvvmFragment<RemindAddStockFragmentBinding>() {

    companion object Launcher {
        /**
         * qid创建
         */
        @JvmStatic
        fun launchById(context: Context?, qid: String?) {
            // A null qid adds no extra, so initData later reads null from the intent and passes
            // that to loadQuoteDetail.
            val intent = Intent(context, EmptyActivity::class.java)
            qid?.let {
                intent.putExtra("qid", it)
            }
            ActivityLauncher.startFragment(
                context,
                StockRemindAddEditFragment::class.java.getName(),
                intent
            )
        }

        /**
         * 已存在的股价提醒item bean创建
         */
        fun launchWithBean(context: Context?, item: StockRemindItemBeanAdapt?) {
            val intent = Intent(context, EmptyActivity::class.java)
            // Stored as a Serializable extra under "bean"; initView reads it back with
            // getSerializableExtra, and its presence alone switches the screen into edit mode.
            intent.putExtra("bean", item)
            ActivityLauncher.startFragment(
                context,
                StockRemindAddEditFragment::class.java.getName(),
                intent
            )
        }
    }

    /**
     * Null until the quotesLiveData observer receives a SuccessResponse, so validation, submission
     * and the custom-list dialog all see null before the quote has loaded.
     */
    private var quotesBean: QuotesBean? = null
    /**
     * Set by bindQuoteInfo as (upPrice - lastClose) / lastClose; for example, upPrice 11 and
     * lastClose 10 give 0.1.
     */
    private var upRatio: Double = 0.0
    private var downRatio: Double = 0.0
    /**
     * Non-null means edit mode; it is set once in initView from the "bean" extra.
     */
    private var editItem: StockRemindItemBeanAdapt? = null

    private var qid: String? = ""

    /**
     * The view model is obtained on first access, so no instance exists until a lifecycle method
     * touches requireViewModel.
     */
    private val viewModelDelegate: Lazy<RemindStockViewModel> = lazy {
        obtainViewModel(RemindStockViewModel::class.java as Class<RemindStockViewModel>)
    }
    private val requireViewModel: RemindStockViewModel
        get() = viewModelDelegate.value

    private lateinit var customData: CustomQuotesData

    private lateinit var addRemindCustomDialog: AlertDialog

    private var popupView: View? = null
    private var popupTips: TextView? = null
    private var popupWindow: PopupWindow? = null

    override fun getLayoutId() = R.layout.remind_add_stock_fragment

    override fun initView() {
        editItem = requireActivity().intent.getSerializableExtra("bean") as StockRemindItemBeanAdapt?
        customData = CustomQuotesData.getInstance(requireContext())
        // The confirm button adds quotesBean to the custom list and persists it before finishing;
        // the cancel button just finishes. Either way the screen closes.
        addRemindCustomDialog = DialogBuilder.with(requireContext()).showConfirm(
            "添加至自选股", "添加", "取消", { view, dialog ->
                customData.addQuote(quotesBean)
                customData.persist()
                dialog.dismiss()
                finish()
            }, { view, dialog ->
                dialog?.dismiss()
                finish()
            }
        )
        // Dismissed right after it is built so it stays hidden; it is shown only from
        // addDialogShow once a new reminder has been added.
        addRemindCustomDialog.dismiss()

        getBinding().apply {
            titleBar.setLeftFontTextViewClick(this@StockRemindAddEditFragment::onLeftClick)
            handler = RemindModeController()
            notifyWidget.bindLifecycle(lifecycle)
            // One shared listener for all four inputs, because the submit button's state depends
            // on every input's checked state together.
            val inputCheckedListener = InputCheckedListener()
            inputDecline.setInputCheckedChangeListener(inputCheckedListener)
            inputFail.setInputCheckedChangeListener(inputCheckedListener)
            inputIncrease.setInputCheckedChangeListener(inputCheckedListener)
            inputUp.setInputCheckedChangeListener(inputCheckedListener)
            selectType.setOnClickListener(this@StockRemindAddEditFragment::onSelectQuote)
            // Each watcher follows the same pattern: validate the text against the loaded quote,
            // clear the shared popup when there is no error, or retag it and show the error under
            // that input.
            inputDecline.inputView.addTextChangedListener(object : RemindAddSingleInput.SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // This input's text is checked with getUpPriceError; quotesBean may still be
                    // null if the quote has not loaded yet.
                    val error = requireViewModel.getUpPriceError(quotesBean, s.toString())
                    if (TextUtils.isEmpty(error)) {
                        dismissPopupTips()
                    } else {
                        popupTips?.tag = "inputUp"
                        showPopupTips(error, inputDecline.inputView)
                    }
                }
            })
            inputFail.inputView.addTextChangedListener(object : RemindAddSingleInput.SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    val error = requireViewModel.getDownPriceError(quotesBean, s.toString())
                    if (TextUtils.isEmpty(error)) {
                        dismissPopupTips()
                    } else {
                        popupTips?.tag = "inputFall"
                        showPopupTips(error, inputFail.inputView)
                    }
                }
            })
            inputIncrease.inputView.addTextChangedListener(object : RemindAddSingleInput.SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    val error = requireViewModel.getIncreaseError(quotesBean, s.toString())
                    if (TextUtils.isEmpty(error)) {
                        dismissPopupTips()
                    } else {
                        popupTips?.tag = "inputIncrease"
                        showPopupTips(error, inputIncrease.inputView)
                    }
                }
            })
            inputUp.inputView.addTextChangedListener(object : RemindAddSingleInput.SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    val error = requireViewModel.getDeclineError(quotesBean, s.toString())
                    if (TextUtils.isEmpty(error)) {
                        dismissPopupTips()
                    } else {
                        popupTips?.tag = "inputDecline"
                        showPopupTips(error, inputUp.inputView)
                    }
                }
            })
            // Starts disabled; it is enabled only when InputCheckedListener fires after a checked
            // state changes.
            submitButton.isEnabled = false
            editItem?.apply {
                // 编辑提醒股价 提相应坐标填充内容
                titleBar.setTitle("编辑提醒")
                iconSelect.visibility = View.GONE
                inputDecline.visibility = View.GONE
                inputFail.visibility = View.GONE
                inputIncrease.visibility = View.GONE
                inputUp.visibility = View.GONE
                frameUp.visibility = View.GONE
                frameFail.visibility = View.GONE
                frameIncrease.visibility = View.GONE
                // Exactly one input is made visible again, chosen by the bean's type: isUp shows
                // inputDecline, isFall shows inputFail, isIncrease shows inputIncrease and
                // isDecline shows inputUp. onSubmitClick reads back from the same mapping.
                if (this.isUp()) {
                    inputDecline.visibility = View.VISIBLE
                    inputDecline.setInputPlainText(point)
                    inputDecline.setIsChecked(isChecked())
                } else if (this.isFall()) {
                    inputFail.visibility = View.VISIBLE
                    inputFail.setInputPlainText(point)
                    inputFail.setIsChecked(isChecked())
                } else if (this.isIncrease()) {
                    inputIncrease.visibility = View.VISIBLE
                    inputIncrease.setInputPlainText(point)
                    inputIncrease.setIsChecked(isChecked())
                } else if (this.isDecline()) {
                    inputUp.visibility = View.VISIBLE
                    inputUp.setInputPlainText(point)
                    inputUp.setIsChecked(isChecked())
                }

                // The bean's compare value selects the reminder mode. The text "remind only once"
                // selects the expire mode, and any other text selects the other mode, which also
                // sets the view model's useAltCodes flag.
                if ("仅提醒一次" == getTimeText(compare)) {
                    handler?.onExpireClick()
                } else {
                    handler?.onSelectClick()
                }
            } ?: run {
                // 添加提醒股价
                titleBar.setTitle("添加提醒")
                iconSelect.visibility = View.VISIBLE
            }
        }

        // The popup content is inflated without a parent and kept for reuse. Every call to
        // showPopupTips writes into this single tips TextView.
        popupView =
            LayoutInflater.from(context).inflate(R.layout.remind_pop_window_view, null)
        popupTips = popupView?.findViewById<View>(R.id.tv_tips) as TextView
    }

    private fun onLeftClick(view: View?) {
        finish()
    }

    /**
     * 跳转选择品种
     */
    private fun onSelectQuote(view: View?) {
        // A null provider or a null search intent means nothing is launched and the click has no
        // effect.
        ARouter.getInstance().navigation(QuotesIProvider::class.java)?.getSearchIntent(context)
            ?.let {
                providerLauncher.launch(it)
            }
    }

    override fun initData() {
        // editItem is read here, so initView must already have run; the bean's qid takes priority
        // over the intent extra.
        qid = if (editItem != null) editItem!!.qid
            else activity?.intent?.getStringExtra("qid")
        requireViewModel.loadQuoteDetail(qid)
    }

    override fun observeData() {
        requireViewModel.loading.observe(this, Observer {
            // Any true value shows the "adding, please wait" message, and any other value,
            // including null, hides it.
            if (it == true) showLoading("正在添加，请稍后...") else hideLoading()
        })
        requireViewModel.quotesLiveData.observe(this) {
            when (it) {
                is SuccessResponse -> {
                    // The stored quote replaces any earlier one, including one loaded again after
                    // a new selection through providerLauncher.
                    this.quotesBean = (it as SuccessResponse<QuotesBean>).getData()
                    this.quotesBean?.let { bean ->
                        getBinding().inputDecline.inputView.configure("0", bean.digits)
                        getBinding().inputFail.inputView.configure("0", bean.digits)
                        getBinding().inputUp.inputView.configure("0", bean.digits)
                        getBinding().inputIncrease.inputView.configure("0", bean.digits)
                    }
                    bindQuoteInfo()
                }
                is ErrorResponse -> {
                    showToast("获取品种信息失败")
                }
            }
        }
        requireViewModel.addResult.observe(this) {
            when (it) {
                is SuccessResponse -> {
                    // Success is announced only when notifications are enabled. Otherwise a dialog
                    // that cannot be cancelled makes the user pick a button, and both buttons
                    // still continue to addDialogShow.
                    if (NotificationUtil.isNotificationEnabled(context)) {
                        showToast("添加成功")
                        addDialogShow()
                    } else {
                        DialogBuilder.with(context)
                            .showDialog("您还未开启通知功能",
                                "请在手机的“设置”-“通知”中找到“示例应用”打开通知功能",
                                "马上开启", "下次再说", { view, dialog ->
                                    NotificationUtil.openNotification(context)
                                    dialog?.dismiss()
                                    addDialogShow()
                                }, { view, dialog ->
                                    dialog?.dismiss()
                                    addDialogShow()
                                }).apply {
                                setCancelable(false)
                                setCanceledOnTouchOutside(false)
                            }
                    }
                }
                is ErrorResponse, is CancelResponse -> {
                    showToast(it.getMessage())
                }
            }
        }
        requireViewModel.updateResult.observe(this) {
            when (it) {
                is SuccessResponse -> {
                    // On the edit path both branches end in finish, so the custom-list offer
                    // appears only after adding, never after editing.
                    if (NotificationUtil.isNotificationEnabled(context)) {
                        showToast("编辑成功")
                        finish()
                    } else {
                        DialogBuilder.with(context).showDialog(
                            "您还未开启通知功能",
                            "请在手机的“设置”-“通知”中找到“示例应用”打开通知功能",
                            "马上开启", "下次再说", { view, dialog ->
                                NotificationUtil.openNotification(context)
                                finish()
                            }, { view, dialog ->
                                finish()
                            }).apply {
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                        }
                    }
                }
                is ErrorResponse, is CancelResponse -> {
                    showToast(it.getMessage())
                }
            }
        }
    }

    private fun addDialogShow() {
        // The quote is offered for the custom list only when it is not already there; otherwise
        // the screen closes at once.
        if (!customData.containsQuote(quotesBean?.id)) {
            addRemindCustomDialog.show()
        } else {
            finish()
        }
    }

    private fun bindQuoteInfo() {
        quotesBean?.let { quoteBean ->
            context?.let { context ->
                val color =
                    PriceColorUtil.getColor(quoteBean.getMarginDouble())
                getBinding().marginText.setTextColor(color)
                getBinding().nameText.setTextColor(color)
                val percent = CommonUtils.parseNumber(quoteBean.mp)
                // A plus sign is added only for positive values. For example, an mp of 1.5 gives
                // "+1.5%", a negative value keeps its own minus sign, and zero gets no sign.
                getBinding().nameText.text = if (percent > 0) "+$percent%" else "$percent%"
                getBinding().priceText.text = quoteBean.name
                getBinding().marginText.text = QuotesUtils.getDisplayPrice(quoteBean, AppContext.getContext())
                val upPrice = CommonUtils.parseNumber(quoteBean.upPrice)
                val price = upPrice - CommonUtils.parseNumber(quoteBean.lastClose)
                // The divisor is the parsed lastClose, which is a Double, so a zero lastClose
                // gives an infinite or NaN ratio rather than an exception.
                upRatio = price / CommonUtils.parseNumber(quoteBean.lastClose)
                val dwPrice = CommonUtils.parseNumber(quoteBean.downPrice)
                val price2 = dwPrice - CommonUtils.parseNumber(quoteBean.lastClose)
                // Mirrors upRatio using downPrice; for example, downPrice 9 and lastClose 10 give
                // -0.1.
                downRatio = price2 / CommonUtils.parseNumber(quoteBean.lastClose)
            }
        }
    }

    /**
     * 展示报错tips弹窗
     */
    private fun showPopupTips(tips: String?, anchor: View) {
        // The text is updated even when the popup is already showing, so a later error replaces
        // the message but keeps the earlier anchor.
        popupTips?.text = tips
        if (popupWindow?.isShowing == true) {
            return
        }
        if (popupWindow == null) {
            // The popup is created once and reused. Passing false makes it non-focusable, so the
            // keyboard and focus stay on the input being edited. isTouchable false stops the popup
            // from taking touches.
            popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
            popupWindow?.isTouchable = false
            popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The negative y offset of 80dp, converted with system display metrics, lifts the popup
        // from just below the anchor up over it.
        popupWindow?.showAsDropDown(
            anchor, 0, -TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80f, Resources.getSystem().displayMetrics
            ).toInt()
        )
    }

    /**
     * 隐藏报错tips弹窗
     */
    fun dismissPopupTips() {
        // This is a no-op when the popup was never created or is already hidden, so any handler
        // can call it freely.
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    override fun onDestroyView() {
        // The popup is anchored to views in this layout, so it is closed before the base class
        // tears those views down.
        dismissPopupTips()
        super.onDestroyView()
    }

    /**
     * 提醒输入项选中监听
     */
    inner class InputCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            dismissPopupTips()
            // The button is enabled if any input is checked. In edit mode it stays enabled
            // regardless, so a reminder can be saved even with its only input unchecked.
            getBinding().submitButton.isEnabled = (getBinding().inputDecline.isInputChecked()
                    || getBinding().inputFail.isInputChecked()
                    || getBinding().inputIncrease.isInputChecked()
                    || getBinding().inputUp.isInputChecked()
                    || editItem != null)
        }
    }

    /**
     * 点击事件处理器
     */
    inner class RemindModeController {
        /**
         * The two radio buttons are kept mutually exclusive by hand here. This mode sets
         * useAltCodes to true, and onSelectClick clears it.
         */
        fun onExpireClick() {
            dismissPopupTips()
            getBinding().radioSecond.isChecked = true
            getBinding().radioFirst.isChecked = false
            requireViewModel.useAltCodes = true
        }

        fun onSelectClick() {
            dismissPopupTips()
            getBinding().radioSecond.isChecked = false
            getBinding().radioFirst.isChecked = true
            requireViewModel.useAltCodes = false
        }

        fun onSubmitClick() {
            // The keyboard is hidden before reading the inputs, so a pending validation popup does
            // not stay over the form.
            CommonUtils.hideKeyboard(activity)
            editItem?.apply {
                val num: String
                val enable: Boolean
                // The value is read from the single input that initView made visible for this bean
                // type. When no type matches, an empty number and enabled=true are sent.
                if (this.isUp()) {
                    num = getBinding().inputDecline.inputText
                    enable = getBinding().inputDecline.isInputChecked()
                } else if (this.isFall()) {
                    num = getBinding().inputFail.inputText
                    enable = getBinding().inputFail.isInputChecked()
                } else if (this.isIncrease()) {
                    num = getBinding().inputIncrease.inputText
                    enable = getBinding().inputIncrease.isInputChecked()
                } else if (this.isDecline()) {
                    num = getBinding().inputUp.inputText
                    enable = getBinding().inputUp.isInputChecked()
                } else {
                    num = ""
                    enable = true
                }
                requireViewModel.updateRemindPrice(quotesBean, editItem, num, enable)
            } ?: run {
                // In add mode all four checked states and texts are sent together, and the view
                // model decides which of them become reminders.
                requireViewModel.submitRemindConditions(
                    quotesBean,
                    getBinding().inputDecline.isInputChecked(),
                    getBinding().inputDecline.inputText,
                    getBinding().inputFail.isInputChecked(),
                    getBinding().inputFail.inputText,
                    getBinding().inputIncrease.isInputChecked(),
                    getBinding().inputIncrease.inputText,
                    getBinding().inputUp.isInputChecked(),
                    getBinding().inputUp.inputText
                )
            }
        }
    }

    /**
     * This is registered in a property initializer, so registration happens while the fragment is
     * constructed, before it starts, which the Activity Result API requires.
     */
    private val providerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    val qid = it.getStringExtra("qid")
                    // For a stock, the new quote is loaded into this screen and the observer
                    // rebinds it. For anything else, the user is sent to QuoteRemindAddFragment
                    // and this screen closes. The local qid does not change the qid field.
                    if (it.getBooleanExtra("isStock", false)) {
                        requireViewModel.loadQuoteDetail(qid)
                    } else {
                        QuoteRemindAddFragment.launchWithId(activity, qid)
                        finish()
                    }
                }
            }
        }
}
