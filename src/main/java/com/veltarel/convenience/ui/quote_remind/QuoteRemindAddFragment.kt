/*
 * Shows a screen for adding a price reminder for one quote or editing an existing one; a non-null
 * editItem, read from the launching intent, switches it into edit mode. initView wires the fields:
 * text watchers ask QuoteRemindViewModel for validation hints, and one shared PopupWindow shows
 * them under the field being typed in. The inner RemindActions handler keeps the radio pairs in
 * sync and collects the form for the view model. initData requests the quote detail. observeData
 * then fills quotesBean, which every later validation and submit call uses, and it closes the
 * screen once an add or edit succeeds. A keyboard listener scrolls the focused field above the
 * keyboard and scrolls back when the keyboard closes.
 */
package com.veltarel.convenience.ui.quote_remind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.android.arouter.launcher.ARouter
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.common.screen.ScreenMetrics
import com.veltarel.convenience.R
import com.veltarel.convenience.databinding.RemindQuoteAddFragmentBinding
import com.veltarel.convenience.util.PriceColorUtil
import com.veltarel.convenience.model.RemindQuoteItemBeanAdapt
import com.veltarel.convenience.ui.stock.StockRemindAddEditFragment
import com.veltarel.convenience.vm.QuoteRemindViewModel
import com.veltarel.convenience.widget.EditInputView
import com.veltarel.convenience.widget.RemindAddSingleInput
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.KeyboardHelper
import org.ellalix.toast.SafeNumber
import org.ellalix.toast.StatusBarUtil
import org.ellalix.widget.DialogBuilder
import org.veltarel.finance.arouter.quotes.QuotesIProvider
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.EmptyActivity
import org.veltarel.finance.util.ActivityLauncher
import java.io.Serializable

class QuoteRemindAddFragment : MiddleMvvmFragment<RemindQuoteAddFragmentBinding>() {

    /**
     * The view model is created lazily on first access and cast to the concrete type, so every
     * caller shares one instance.
     */
    private val viewModelDelegate by lazy { obtainViewModel(QuoteRemindViewModel::class.java) as QuoteRemindViewModel }
    private val requireViewModel get() = viewModelDelegate

    /**
     * The helper is created in onViewCreated and disposed in onDestroyView.
     */
    private var keyboardHelper: KeyboardHelper? = null
    /**
     * Non-null means edit mode, and many branches below test it. It must be assigned before any
     * listener that reads it can fire.
     */
    private var editItem: RemindQuoteItemBeanAdapt? = null
    /**
     * Stays null until a quote-detail response succeeds; validators and submit receive it as it
     * is, null included.
     */
    private var quotesBean: QuotesBean? = null
    /**
     * Pixels scrolled up for the keyboard, kept so the same distance can be scrolled back. It is
     * overwritten, not summed, by each scroll.
     */
    private var scrollOffset = 0
    /**
     * Built on the first hint and reused for every field afterwards.
     */
    private var popupWindow: PopupWindow? = null
    private var popupView: View? = null
    private var popupTips: TextView? = null

    /**
     * Registered as a property initializer, so it exists before the fragment starts, as the
     * activity-result API requires. Results other than RESULT_OK, or results without data, are
     * ignored.
     */
    private val providerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val qid = data.getStringExtra("qid")
                // Stock quotes are handed to a different screen and this one closes. Other quotes
                // are reloaded here, and the new detail reaches quotesBean through the quoteDetail
                // observer.
                if (data.getBooleanExtra("isStock", false)) {
                    StockRemindAddEditFragment.launchById(activity, qid)
                    finish()
                } else {
                    requireViewModel.queryQuoteDetail(qid)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.remind_quote_add_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTitleBarOffset(activity, 48)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener gets the current keyboard offset each time it changes. Offsets of 300 or
        // more are treated as open and scroll the focused field of inputUp; smaller offsets undo
        // the last scroll.
        keyboardHelper = KeyboardHelper(activity)
            .setListener { offset ->
                if (offset >= 300) {
                    val inputView = binding.inputUp.inputView
                    val floatView = binding.inputUp.floatView
                    if (inputView.isFocused) {
                        scrollToInput(inputView, offset)
                    } else if (floatView.isFocused) {
                        scrollToInput(floatView, offset)
                    }
                } else if (scrollOffset > 0) {
                    // The negative delta scrolls back by exactly the stored amount. Resetting it
                    // stops a second close event from scrolling again.
                    binding.scrollView.smoothScrollBy(0, -scrollOffset)
                    scrollOffset = 0
                }
            }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the helper and dismissing the popup here keeps both from outliving the
        // fragment's view.
        keyboardHelper?.dispose()
        dismissPopupTips()
    }

    /**
     * Works out how far the field must move so its bottom sits 108dp above the keyboard. Example:
     * screen 2000px, field top 1500, height 100, giving 400px below the field; keyboard 800 and
     * margin 300 give padding 800+300-400=700, so the view scrolls 700. A padding of zero or less
     * scrolls nothing and keeps scrollOffset unchanged.
     */
    private fun scrollToInput(view: EditInputView, keyboardHeight: Int) {
        val coords = IntArray(2)
        view.getLocationOnScreen(coords)
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 108f, Resources.getSystem().displayMetrics
        ).toInt()
        val padding = keyboardHeight + margin - (ScreenMetrics.screenHeight - coords[1] - view.measuredHeight)
        if (padding > 0) {
            binding.scrollView.smoothScrollBy(0, padding)
            scrollOffset = padding
        }
    }

    /**
     * radioSeven (SMS) checked shows the cost label. In add mode it also hides the continuity
     * input, which is shown again when SMS is cleared. In edit mode visibility is left as set up
     * in initView.
     */
    fun updatePriceLabel(show: Boolean) {
        if (show) {
            binding.textThree.text = "需消耗元宝"
            binding.textThree.setTextColor(resources.getColor(R.color.public_red_text_color))
            if (editItem == null) {
                binding.inputUp.visibility = View.GONE
            }
        } else {
            binding.textThree.text = "免费"
            binding.textThree.setTextColor(resources.getColor(R.color.public_blue_text_color))
            if (editItem == null) {
                binding.inputUp.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        // Read first so that updatePriceLabel and SubmitStateListener, both triggered by the
        // edit-mode setChecked calls further down, already see edit mode.
        editItem = requireActivity().intent.getSerializableExtra("bean") as RemindQuoteItemBeanAdapt?
        binding.titleBar.setLeftFontTextViewClick { finish() }
        // Starts disabled; after the listeners are wired, the value is replaced so edit mode
        // starts enabled.
        binding.submitButton.isEnabled = false
        // The same RemindActions instance is later reached through binding.handler when initView
        // restores the period.
        binding.handler = RemindActions()
        binding.notifyWidget.bindLifecycle(lifecycle)

        // One shared listener recomputes the submit state whenever any of the four reminder
        // toggles changes.
        val stateListener = SubmitStateListener()
        binding.inputDecline.setInputCheckedChangeListener(stateListener)
        binding.inputFail.setInputCheckedChangeListener(stateListener)
        binding.inputIncrease.setInputCheckedChangeListener(stateListener)
        binding.inputUp.setInputCheckedChangeListener(stateListener)
        binding.labelText.paint.flags = 8

        // Registered before the edit-mode radio setup, so checking radioSeven there also sets the
        // cost label for the saved reminder.
        binding.radioSeven.setOnCheckedChangeListener { _, z -> updatePriceLabel(z) }

        // Each field follows the same pattern: an empty hint dismisses the popup, a non-empty hint
        // tags it with this field's key and shows it under the field.
        binding.inputDecline.inputView.addTextChangedListener(object : RemindAddSingleInput.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val hint = requireViewModel.validateBelowPrice(quotesBean, s.toString())
                if (TextUtils.isEmpty(hint)) {
                    dismissPopupTips()
                } else {
                    // The tag names the field that owns the popup; the touch listeners below
                    // compare against it.
                    popupTips?.tag = "inputUp"
                    showPopupTips(hint, binding.inputDecline.inputView)
                }
            }
        })

        binding.inputFail.inputView.addTextChangedListener(object : RemindAddSingleInput.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val hint = requireViewModel.validateAbovePrice(quotesBean, s.toString())
                if (TextUtils.isEmpty(hint)) {
                    dismissPopupTips()
                } else {
                    popupTips?.tag = "inputFall"
                    showPopupTips(hint, binding.inputFail.inputView)
                }
            }
        })

        // The price and float fields of a pair are both passed to the validator, so a change in
        // either one rechecks the combination.
        binding.inputIncrease.inputView.addTextChangedListener(object : RemindAddSingleInput.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val hint = requireViewModel.buildPriceHint(
                    quotesBean,
                    binding.inputIncrease.getInputText(),
                    binding.inputIncrease.getFloatText()
                )
                if (TextUtils.isEmpty(hint)) {
                    dismissPopupTips()
                } else {
                    popupTips?.tag = "inputFloat"
                    // These paired fields lift the popup by 70dp instead of the default 80dp.
                    showPopupTips(
                        hint,
                        binding.inputIncrease.inputView,
                        -TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 70f, Resources.getSystem().displayMetrics
                        ).toInt()
                    )
                }
            }
        })

        binding.inputIncrease.floatView.addTextChangedListener(object : RemindAddSingleInput.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val hint = requireViewModel.buildFloatHint(
                    quotesBean,
                    binding.inputIncrease.getInputText(),
                    binding.inputIncrease.getFloatText()
                )
                if (TextUtils.isEmpty(hint)) {
                    dismissPopupTips()
                } else {
                    popupTips?.tag = "inputFloatFloat"
                    showPopupTips(
                        hint,
                        binding.inputIncrease.floatView,
                        -TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 70f, Resources.getSystem().displayMetrics
                        ).toInt()
                    )
                }
            }
        })

        binding.inputUp.inputView.addTextChangedListener(object : RemindAddSingleInput.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val hint = requireViewModel.buildPriceHint(
                    quotesBean,
                    binding.inputUp.getInputText(),
                    binding.inputUp.getFloatText()
                )
                if (TextUtils.isEmpty(hint)) {
                    dismissPopupTips()
                } else {
                    popupTips?.tag = "inputContinuity"
                    showPopupTips(
                        hint,
                        binding.inputUp.inputView,
                        -TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 70f, Resources.getSystem().displayMetrics
                        ).toInt()
                    )
                }
            }
        })

        binding.inputUp.floatView.addTextChangedListener(object : RemindAddSingleInput.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val hint = requireViewModel.buildFloatHint(
                    quotesBean,
                    binding.inputUp.getInputText(),
                    binding.inputUp.getFloatText()
                )
                if (TextUtils.isEmpty(hint)) {
                    dismissPopupTips()
                } else {
                    popupTips?.tag = "inputContinuityFloat"
                    showPopupTips(
                        hint,
                        binding.inputUp.floatView,
                        -TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 70f, Resources.getSystem().displayMetrics
                        ).toInt()
                    )
                }
            }
        })

        // Touching a field other than the popup's owner dismisses the popup, so the next hint can
        // reopen under that field. Returning false leaves normal touch handling to the EditText.
        binding.inputDecline.inputView.setOnTouchListener { _, _ ->
            if (popupTips?.tag != "inputUp") dismissPopupTips()
            false
        }
        binding.inputFail.inputView.setOnTouchListener { _, _ ->
            if (popupTips?.tag != "inputFall") dismissPopupTips()
            false
        }
        binding.inputIncrease.inputView.setOnTouchListener { _, _ ->
            if (popupTips?.tag != "inputFloat") dismissPopupTips()
            false
        }
        binding.inputIncrease.floatView.setOnTouchListener { _, _ ->
            if (popupTips?.tag != "inputFloatFloat") dismissPopupTips()
            false
        }
        binding.inputUp.inputView.setOnTouchListener { _, _ ->
            if (popupTips?.tag != "inputContinuity") dismissPopupTips()
            false
        }
        binding.inputUp.floatView.setOnTouchListener { _, _ ->
            if (popupTips?.tag != "inputContinuityFloat") dismissPopupTips()
            false
        }

        // The toggle listeners never clear this while editItem is set, so editing can always be
        // submitted.
        binding.submitButton.isEnabled = editItem != null

        if (editItem == null) {
            binding.titleBar.setTitle("添加提醒")
            // Quote choice is only possible in add mode. If the provider or its search intent is
            // null, a tap does nothing.
            binding.selectType.setOnClickListener {
                val provider = ARouter.getInstance().navigation(QuotesIProvider::class.java)
                provider?.getSearchIntent(context)?.let {
                    providerLauncher.launch(it)
                }
            }
        } else {
            binding.titleBar.setTitle("编辑提醒")
            binding.iconSelect.visibility = View.GONE
            val item = editItem!!
            // Every condition block is hidden first, and then only the one matching the item's
            // type is shown again.
            binding.inputDecline.visibility = View.GONE
            binding.inputFail.visibility = View.GONE
            binding.inputIncrease.visibility = View.GONE
            binding.inputUp.visibility = View.GONE
            binding.frameOne.visibility = View.GONE
            binding.frameTwo.visibility = View.GONE
            binding.frameThree.visibility = View.GONE

            // Each radio pair is set by hand to opposite states, which keeps exactly one of the
            // pair checked.
            if (item.isByBuy) {
                binding.radioOne.setChecked(true)
                binding.radioSix.setChecked(false)
            } else {
                binding.radioOne.setChecked(false)
                binding.radioSix.setChecked(true)
            }
            if (item.isBySms) {
                binding.radioFive.setChecked(false)
                binding.radioSeven.setChecked(true)
            } else {
                binding.radioFive.setChecked(true)
                binding.radioSeven.setChecked(false)
            }
            when {
                // The first matching flag wins. An item with none of the four flags shows no
                // input, and submitRemind then sends its else branch.
                item.isUp -> {
                    binding.inputDecline.visibility = View.VISIBLE
                    binding.inputDecline.setInputPlainText(item.point)
                    binding.inputDecline.setIsChecked(item.isChecked)
                }
                item.isFall -> {
                    binding.inputFail.visibility = View.VISIBLE
                    binding.inputFail.setInputPlainText(item.point)
                    binding.inputFail.setIsChecked(item.isChecked)
                }
                item.isFloat -> {
                    binding.inputIncrease.visibility = View.VISIBLE
                    binding.inputIncrease.setInputPlainTexts(item.point, item.floatPoint)
                    binding.inputIncrease.setIsChecked(item.isChecked)
                }
                item.isContinuous -> {
                    binding.frameThree.visibility = View.GONE
                    binding.frameTwo.visibility = View.GONE
                    binding.inputUp.visibility = View.VISIBLE
                    binding.inputUp.setInputPlainTexts(item.point, item.floatPoint)
                    binding.inputUp.setIsChecked(item.isChecked)
                }
            }

            // Example: start 0 and end 604800000 give 7 days, which selects a week; a 10-day span
            // matches neither case and falls back to one day.
            val duration = (SafeNumber.parseLongSafe(item.endTimeStamp) -
                    SafeNumber.parseLongSafe(item.startTimeStamp)).toInt()
            // duration in whole days (86400000 ms per day)
            when (duration / 86400000) {
                7 -> binding.handler?.selectOneWeek()
                15 -> binding.handler?.selectHalfMonth()
                else -> binding.handler?.selectOneDay()
            }
        }

        // Inflated once, after the watchers are set. Until then popupTips is null, so their tag
        // writes do nothing and showPopupTips has nothing to show.
        popupView = LayoutInflater.from(context).inflate(R.layout.remind_pop_window_view, null)
        popupTips = popupView?.findViewById<View>(R.id.tv_tips) as TextView
    }

    /**
     * Safe to call repeatedly and before any popup exists; nearly every action calls it first so
     * an old hint never stays on screen.
     */
    fun dismissPopupTips() {
        popupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * The text is always updated. The popup opens only if it is not already visible, placed below
     * the anchor and shifted up by the negative offset.
     */
    private fun showPopupTips(
        message: String?,
        anchor: View,
        offset: Int = -TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 80f, Resources.getSystem().displayMetrics
        ).toInt()
    ) {
        popupTips?.text = message
        // An open popup is not moved: it keeps its first anchor and only changes its text, which
        // is why touching another field dismisses it first.
        popupWindow?.let {
            if (it.isShowing) return
        }
        popupView?.let { root ->
            if (popupWindow == null) {
                // Sized to wrap its content and not focusable, so the field keeps the keyboard. It
                // is not touchable, so touches pass through, and its transparent background adds
                // no frame.
                popupWindow = PopupWindow(root, -2, -2, false).apply {
                    isTouchable = false
                    setBackgroundDrawable(ColorDrawable(0))
                }
            }
            popupWindow!!.showAsDropDown(anchor, 0, offset)
        }
    }

    override fun initData() {
        // Edit mode takes the saved item's qid, add mode the "id" extra set by launchWithId. If
        // both are null, no request is made and the screen waits for a quote to be chosen.
        val qid = if (editItem != null) editItem!!.qid else activity?.intent?.getStringExtra("id")
        qid?.let { requireViewModel.queryQuoteDetail(it) }
    }

    override fun observeData() {
        // One message is used for every loading state the view model reports.
        requireViewModel.loading.observe(this) { loading ->
            if (loading) {
                showLoading("正在添加，请稍后...")
            } else {
                hideLoading()
            }
        }

        requireViewModel.quoteDetail.observe(this) { response ->
            when (response) {
                is SuccessResponse -> {
                    // A null payload leaves quotesBean null and skips all the UI updates below.
                    // Cancellations are ignored.
                    quotesBean = response.data as QuotesBean?
                    quotesBean?.let { bean ->
                        binding.setQuote(bean)
                        // Each input is given the quote's digit count, so prices are entered at
                        // the instrument's precision.
                        binding.inputDecline.inputView.configure("0", bean.digits)
                        binding.inputFail.inputView.configure("0", bean.digits)
                        binding.inputUp.inputView.configure("0", bean.digits)
                        binding.inputUp.floatView.configure("0", bean.digits)
                        binding.inputIncrease.inputView.configure("0", bean.digits)
                        binding.inputIncrease.floatView.configure("0", bean.digits)
                        binding.textOne.text = bean.buy
                        binding.textFour.text = bean.sell
                        // Buy and sell are each colored by comparing them with the last close or
                        // settlement price.
                        binding.textOne.setTextColor(
                            PriceColorUtil.getPriceColor(bean.buy, bean.doubleLastCloseOrSettlementPrice)
                        )
                        binding.textFour.setTextColor(
                            PriceColorUtil.getPriceColor(bean.sell, bean.doubleLastCloseOrSettlementPrice)
                        )
                    }
                }
                is ErrorResponse -> showToast("获取品种信息失败")
            }
        }

        // Only success closes the screen. Errors and cancellations show a toast and keep the form
        // open for another try.
        requireViewModel.addResult.observe(this) { response ->
            when (response) {
                is SuccessResponse -> {
                    showToast("添加成功")
                    finish()
                }
                is ErrorResponse, is CancelResponse -> showToast("添加失败")
            }
        }

        requireViewModel.modifyResult.observe(this) { response ->
            when (response) {
                is SuccessResponse -> {
                    showToast("编辑成功")
                    finish()
                }
                is ErrorResponse, is CancelResponse -> showToast("编辑失败")
            }
        }

        // Loads after clearPeriod; the returned text is shown in a tip dialog.
        requireViewModel.chargesNote.observe(this) { response ->
            when (response) {
                is SuccessResponse -> {
                    DialogBuilder.with(context).showTipDialog(response.data as String?)
                }
                is ErrorResponse -> showToast("加载失败")
            }
        }
    }

    /**
     * Enables submit when at least one reminder toggle is checked, or always in edit mode. It also
     * hides any open hint.
     */
    inner class SubmitStateListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            dismissPopupTips()
            binding.submitButton.isEnabled =
                binding.inputDecline.isInputChecked() ||
                binding.inputFail.isInputChecked() ||
                binding.inputIncrease.isInputChecked() ||
                binding.inputUp.isInputChecked() ||
                editItem != null
        }
    }

    /**
     * Set as the binding's handler in initView. Each method hides the hint popup before it changes
     * the form.
     */
    inner class RemindActions {
        fun selectByBuy() {
            dismissPopupTips()
            binding.radioOne.setChecked(true)
            binding.radioSix.setChecked(false)
        }

        fun selectByNotBuy() {
            dismissPopupTips()
            binding.radioOne.setChecked(false)
            binding.radioSix.setChecked(true)
        }

        fun selectNotifyByApp() {
            dismissPopupTips()
            binding.radioFive.setChecked(true)
            binding.radioSeven.setChecked(false)
        }

        fun clearPeriod() {
            dismissPopupTips()
            requireViewModel.loadChargesNotice()
        }

        fun selectNotifyBySms() {
            dismissPopupTips()
            binding.radioFive.setChecked(false)
            binding.radioSeven.setChecked(true)
        }

        fun selectOneDay() {
            dismissPopupTips()
            // The stored values are 24 times the day count that initView matches: 1 day gives 24,
            // 7 gives 168, 15 gives 360.
            requireViewModel.remindDays = 24
            binding.radioThree.setChecked(true)
            binding.radioFour.setChecked(false)
            binding.radioTwo.setChecked(false)
        }

        fun selectOneWeek() {
            dismissPopupTips()
            requireViewModel.remindDays = 168
            binding.radioThree.setChecked(false)
            binding.radioFour.setChecked(true)
            binding.radioTwo.setChecked(false)
        }

        fun selectHalfMonth() {
            dismissPopupTips()
            requireViewModel.remindDays = 360
            binding.radioThree.setChecked(false)
            binding.radioFour.setChecked(false)
            binding.radioTwo.setChecked(true)
        }

        /**
         * Edit mode sends only the single input that matches the item's type. Add mode sends every
         * input with its checked state and lets the view model decide which reminders to create.
         */
        fun submitRemind() {
            dismissPopupTips()
            if (editItem != null) {
                var inputText = ""
                var floatText = ""
                var isChecked: Boolean
                when {
                    editItem!!.isUp -> {
                        isChecked = binding.inputDecline.isInputChecked()
                        inputText = binding.inputDecline.getInputText()
                    }
                    editItem!!.isFall -> {
                        isChecked = binding.inputFail.isInputChecked()
                        inputText = binding.inputFail.getInputText()
                    }
                    editItem!!.isFloat -> {
                        isChecked = binding.inputIncrease.isInputChecked()
                        inputText = binding.inputIncrease.getInputText()
                        floatText = binding.inputIncrease.getFloatText()
                    }
                    editItem!!.isContinuous -> {
                        isChecked = binding.inputUp.isInputChecked()
                        inputText = binding.inputUp.getInputText()
                        floatText = binding.inputUp.getFloatText()
                    }
                    else -> {
                        // With no matching type flag, the reminder is sent as enabled with empty
                        // price texts.
                        isChecked = true
                    }
                }
                requireViewModel.modifyPriceAlert(
                    editItem,
                    isChecked,
                    binding.radioFive.isChecked,
                    requireViewModel.remindDays,
                    binding.radioOne.isChecked,
                    inputText,
                    floatText,
                    quotesBean
                )
            } else {
                val viewModel = requireViewModel
                val quote = quotesBean
                // radioOne checked means the buy side; the matching value goes to modifyPriceAlert
                // as well.
                val isBuy = binding.radioOne.isChecked
                val isDown = binding.inputDecline.isInputChecked()
                val downPrice = binding.inputDecline.getInputText()
                val isFall = binding.inputFail.isInputChecked()
                val fallPrice = binding.inputFail.getInputText()
                val isUp = binding.inputIncrease.isInputChecked()
                val priceText = binding.inputIncrease.getInputText()
                val floatText = binding.inputIncrease.getFloatText()
                // While SMS hides inputUp, its reminder is sent as unchecked even if its toggle
                // was left on. Its texts are still passed along.
                val isMin = binding.inputUp.visibility == View.VISIBLE && binding.inputUp.isInputChecked()
                viewModel.createPriceAlert(
                    quote,
                    isBuy,
                    isDown,
                    downPrice,
                    isFall,
                    fallPrice,
                    isUp,
                    priceText,
                    floatText,
                    isMin,
                    binding.inputUp.getInputText(),
                    binding.inputUp.getFloatText(),
                    binding.radioFive.isChecked
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun launchWithId(context: Context?, qid: String?) {
            val intent = Intent(context, EmptyActivity::class.java)
            intent.putExtra("id", qid)
            ActivityLauncher.startFragment(context, QuoteRemindAddFragment::class.java.name, intent)
        }

        /**
         * Puts the item under "bean", the key that initView reads to enter edit mode. A null item
         * opens the screen in add mode with no quote loaded.
         */
        fun launchWithItem(context: Context?, item: RemindQuoteItemBeanAdapt?) {
            val intent = Intent(context, EmptyActivity::class.java)
            intent.putExtra("bean", item as Serializable?)
            ActivityLauncher.startFragment(context, QuoteRemindAddFragment::class.java.name, intent)
        }
    }
}
