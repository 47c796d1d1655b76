/*
 * A dialog that takes a new nickname, checks it locally and sends it with
 * UserInfoApi.changeNickname. When the reply status is 1000 it posts NicknameChangedEvent, which
 * makes MineFragment re-fetch the profile, then closes itself; any other status shows the server's
 * description. The pending request is kept in a field so it can be canceled when the view is
 * destroyed. Callers open it through the companion's show().
 */
package org.veltarel.finance.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.android.volley.Request
import com.android.volley.VolleyError

import org.ellalix.router.EventBusManager
import org.ellalix.toast.ToastUtils
import org.veltarel.baseModule.mvp.BaseRespModel
import org.veltarel.finance.api.UserInfoApi
import org.veltarel.finance.event.NicknameChangedEvent
import org.veltarel.finance.module_my.R
import org.veltarel.finance.network.HttpRequests

class SetNameDialogFragment : DialogFragment() {

    private lateinit var mEtInputName: EditText
    /**
     * Holds only the latest request; submitting twice replaces the reference, so only the last one
     * is canceled in onDestroyView.
     */
    private var request: Request<BaseRespModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.public_dialog_style)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run before the dialog's content is set, which is why it happens here and not in
        // onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.mine_layout_set_name, container, false)
        bindViews(v)
        return v
    }

    private fun bindViews(v: View) {
        mEtInputName = v.findViewById(R.id.et_input_name)
        v.findViewById<View>(R.id.dl_btn_bottom_ok).setOnClickListener {
            submitName()
        }
        v.findViewById<View>(R.id.dl_btn_bottom_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun submitName() {
        val name = mEtInputName.text.toString().trim()
        if (name.isNullOrEmpty()) {
            ToastUtils.show(requireContext(), "昵称不能为空")
            return
        }

        // Applies after trimming, so "  a " is rejected as length 1 while "ab" passes.
        if (name.length <= 1) {
            ToastUtils.show(requireContext(), "昵称要大于1位数")
            return
        }
        requestRename(name.toString().trim())
    }

    private fun requestRename(nickName: String) {

        request = UserInfoApi.changeNickname(nickName, object : HttpRequests.ResultCallback<BaseRespModel> {

            // Left empty; all UI work happens in onResponse.
            override fun onAsyncResponse(data: BaseRespModel?) {
            }

            override fun onResponse(data: BaseRespModel?) {
                val baseRespModel = data
                if (baseRespModel == null) {
                    ToastUtils.show(requireContext(), null)
                    return
                }

                // 1000 is treated as the only success status; anything else keeps the dialog open
                // with the server's description.
                if (baseRespModel.status == 1000) {
                    EventBusManager.getInstance().post(NicknameChangedEvent())
                    ToastUtils.show(requireContext(), "修改昵称成功")
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the
                    // response arrives after state has been saved.
                    dismissAllowingStateLoss()
                } else {
                    ToastUtils.show(requireContext(), baseRespModel.desc)
                }

            }

            override fun onErrorResponse(error: VolleyError) {
                // Volley leaves networkResponse null for failures such as timeouts or no
                // connection, so those end silently; only errors that carry a response body show
                // the toast.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    return
                }
                ToastUtils.show(requireContext(), "网络错误，修改昵称失败")
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Volley does not deliver callbacks for a canceled request, so the handlers above, which
        // call requireContext, do not run after the view is gone.
        request?.cancel()
    }

    companion object {
        /**
         * DialogFragment.show with a transaction adds the dialog under the tag "setName" and
         * commits it, here with a fade transition; the instance is returned for callers that need
         * it.
         */
        fun show(manager: FragmentManager): SetNameDialogFragment {
            val dialog = SetNameDialogFragment()
            manager.beginTransaction()
                .run {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    dialog.show(this, "setName")
                }
            return dialog
        }

    }
}
