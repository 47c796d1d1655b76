/*
 * Shows a modal dialog for entering a group name, used both to create a group (index -1) and to
 * rename an existing one. show() must be called before the dialog appears, because it loads the
 * current group list and, when renaming, the existing name. The OK handler checks the text against
 * that list and two fixed names, then passes the name and the same index to the registered
 * listener. The input field only accepts Latin and CJK letters, up to six characters, and is
 * cleared on each show() and after a confirmed callback.
 */
package org.veltarel.finance.widget

import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.gkoudai.middleware.R
import org.ellalix.toast.ToastUtils
import org.veltarel.finance.common.QuotesCustomFeModule
import org.veltarel.resource.PublicEditText
import java.util.regex.Pattern
import cn.feng.skin.manager.loader.SkinManager

class ChangeCustomFeDialog(private val context: Context?) {
    private var nameEditText: PublicEditText? = null
    private var cancelButton: Button? = null
    private var okButton: Button? = null
    private var titleView: TextView? = null
    private var dialog: Dialog

    private var callback: OnNameConfirmListener? = null
    /**
     * -1 means a new group; any other value indexes into the list given to show() and is handed
     * back unchanged in onConfirm.
     */
    private var groupIndex: Int = -1
    /**
     * Snapshot of the groups passed to the most recent show(), used only by the duplicate check.
     */
    private var groups: MutableList<QuotesCustomFeModule> = ArrayList()

    /**
     * 设置过滤器，只能输入中文和英文
     */
    private val nameFilter = object : InputFilter {
        override fun filter(charSequence: CharSequence?, start: Int, end: Int,
                            spanned: Spanned?, dstart: Int, dend: Int): CharSequence? {
            val pattern = "[a-zA-Z\\u4e00-\\u9fa5]+"
            val p = Pattern.compile(pattern)
            val source = charSequence.toString()
            val m = p.matcher(source)
            // The whole inserted chunk must match, so typing or pasting "ab1" rejects all three
            // characters. A deletion has an empty source, which fails the + pattern but returns ""
            // anyway, so it still goes through and shows no toast.
            if (!m.matches()) {
                if (!TextUtils.isEmpty(charSequence)) {
                    ToastUtils.show(context, "只允许输入中文和英文")
                }
                return ""
            }
            // Returning null tells the framework to accept the source as typed.
            return null
        }
    }

    init {
        // The context must be non-null; the !! throws here at construction otherwise.
        dialog = Dialog(context!!, R.style.public_dialog_style)
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_change_custom_fe, null)
        dialog.setContentView(view)
        nameEditText = view.findViewById(R.id.et_new_email)
        nameEditText!!.setHintTextColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color))
        // Both filters run on every edit, including setText, so a name preloaded in show() is
        // checked the same way as typed text.
        nameEditText!!.filters = arrayOf(nameFilter, InputFilter.LengthFilter(6))
        cancelButton = view.findViewById(R.id.dl_btn_bottom_cancel)
        okButton = view.findViewById(R.id.dl_btn_bottom_ok)
        titleView = view.findViewById(R.id.public_dl_tv_title)

        //取消，关闭dialog
        cancelButton!!.setOnClickListener { v -> onCancelClick(v) }

        //回调输入的组名，关闭dialog
        okButton!!.setOnClickListener { v -> onOkClick(v) }
    }

    //取消，关闭dialog
    private fun onCancelClick(v: View) {
        dialog.dismiss()
    }

    //回调输入的组名，关闭dialog
    private fun onOkClick(v: View) {
        val groupName = nameEditText!!.text.toString()
        if (groupName.isEmpty()) {
            ToastUtils.show(context, "组名不得为空")
            return
        }
        // Length is measured after trimming, so surrounding spaces don't count toward the six.
        if (groupName.trim().length > 6) {
            ToastUtils.show(context, "组名最长6个字符")
            return
        }
        // isNameDuplicate shows its own toast, so nothing more is shown here.
        if (isNameDuplicate(groupName)) {
            return
        }
        // Without a listener the dialog still closes, but the field is not cleared.
        if (callback != null) {
            callback?.onConfirm(groupName, groupIndex)
            nameEditText!!.setText("")
        }

        dialog.dismiss()
    }

    /**
     * 对比组名是否重复
     *
     * @param name
     */
    private fun isNameDuplicate(name: String): Boolean {
        // When renaming, the group's own current name is in groups, so confirming it unchanged is
        // reported as a duplicate.
        if (TextUtils.equals("全部", name) || TextUtils.equals("最近浏览", name) || groups.any { TextUtils.equals(name, it.feName) }) {
            // The comparison is exact and case-sensitive, and the two fixed names are rejected
            // whatever the list holds.
            ToastUtils.show(context, "操作失败，分组名称重复")
            return true
        }
        return false
    }

    fun setTitle(titleName: String) {
        titleView!!.text = titleName
    }

    fun show(groupIndex: Int, data: List<QuotesCustomFeModule>) {
        this.groupIndex = groupIndex
        // Cleared first so a previous entry doesn't linger when the dialog opens for a new group.
        nameEditText!!.setText("")
        if (groupIndex != -1) {
            // When not -1, groupIndex must be a valid index into data.
            nameEditText!!.setText(data[groupIndex].feName)
        }
        groups.clear()
        // Copied into the dialog's own list, so later structural changes to data don't affect the
        // duplicate check until the next show().
        groups.addAll(data)
        dialog.show()
    }

    /**
     * 设置回调
     */
    fun setCallback(dialogCallBack: OnNameConfirmListener) {
        callback = dialogCallBack
    }

    interface OnNameConfirmListener {
        fun onConfirm(name: String, groupIndex: Int)
    }
}
