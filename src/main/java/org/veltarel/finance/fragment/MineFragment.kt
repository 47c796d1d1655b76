/*
 * Shows the signed-in user's profile (nickname, phone, avatar) or a guest header, and routes taps
 * to sign-in, settings, messages, phone and password changes, nickname editing, avatar picking and
 * online help. The profile is fetched through UserInfoPresenter on every resume and on nickname,
 * avatar or refresh events while a token is stored; the presenter answers through showUserInfo or
 * showErrorCode, which both end in updateUserInfo. onCreateView must run first because it sets the
 * binding, the event-bus registration, the presenter and the logout dialog that every handler
 * uses, and onDestroyView releases the registration and presenter. Logging out resets the header
 * to the guest state and posts a LogoutEvent.
 */
package org.veltarel.finance.fragment

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils
import com.veltarel.account.openSignActivity
import com.veltarel.account.UserPrefs
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import org.ellalix.arouter.ILoginIProvider
import org.ellalix.img.ImageLoader
import org.ellalix.msa.OaidHelper
import org.ellalix.router.EventBusManager
import org.ellalix.toast.ToastUtils
import org.ellalix.widget.DialogBuilder
import org.veltarel.finance.arouter.h5.H5IProvider
import org.veltarel.finance.account.UserInfoPresenter
import org.veltarel.finance.avatar.AvatarHelper
import org.veltarel.finance.bean.UserBean
import org.veltarel.finance.events.AvatarUploadedEvent
import org.ellalix.router.event.LogoutEvent
import org.veltarel.finance.event.NicknameChangedEvent
import org.veltarel.finance.event.UserInfoRefreshEvent
import org.veltarel.finance.module_my.R
import org.veltarel.finance.module_my.databinding.MineFragmentLayoutBinding
import org.veltarel.finance.util.ActivityLauncher
import org.veltarel.finance.view.UserInfoView

class MineFragment : Fragment(), UserInfoView {

    private lateinit var binding: MineFragmentLayoutBinding
    /**
     * Built only on first use, so AvatarHelper exists only after an avatar tap or an activity
     * result; requireActivity() inside means that first use must happen while the fragment is
     * attached.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.NONE) {
        AvatarHelper(requireActivity())
    }
    private val presenter by presenterLazy
    private lateinit var mPresenter: UserInfoPresenter
    /**
     * Created once per view and shared by the round button, which shows it, and outLogin, which
     * dismisses it.
     */
    private lateinit var dialog: AlertDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.mine_fragment_layout, container, false)
        // Pairs with unregister in onDestroyView; the onEvent handlers end up touching binding, so
        // they must not be delivered once the view is gone.
        EventBusManager.getInstance().register(this)
        mPresenter = UserInfoPresenter(context?.applicationContext)
        mPresenter.attachView(this)

        dialog = DialogBuilder.with(context).showConfirm("退出登录将享受不到各种服务，确认退出吗？", "退出", "暂不", { _, _ ->
            outLogin()
        }, null)
        // Dismissed right after building so the screen opens with it hidden; the round button
        // shows it later and its confirm action runs outLogin.
        dialog.dismiss()

        setTopMarginByStatusBar()
        bindEvent()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // With no token, every resume goes through outLogin, so the header is reset to the guest
        // state and a LogoutEvent is posted again each time.
        if (!UserPrefs.instance.getToken().isNullOrEmpty()) {
            mPresenter.requestUserInfo(
                UserPrefs.instance.getToken(),
                OaidHelper.getInstance().getOaid(),
                "1"
            )
        } else {
            outLogin()
        }
    }

    private fun setTopMarginByStatusBar() {
        var screenHeight = StatusBarUtils.getStatusBarHeight(context) //不同尺寸手机头部高度会不一样
        // A zero height is read as a failed lookup; the fallback is 44dp in system pixels, e.g.
        // 132px at density 3.0.
        if (screenHeight == 0) {
            //获取状态栏高度失败,则按44dp
            screenHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 44f,
                Resources.getSystem().displayMetrics
            ).toInt()
        }

        (binding.message.layoutParams as ConstraintLayout.LayoutParams).let {
            it.topMargin = screenHeight
            binding.message.layoutParams = it
        }
        (binding.kf.layoutParams as ConstraintLayout.LayoutParams).let {
            it.topMargin = screenHeight
            binding.kf.layoutParams = it
        }
    }

    private fun bindEvent() {
        binding.userName.setOnClickListener {
            // Only guests are sent to sign-in; for a signed-in user this tap does nothing.
            if (UserPrefs.instance.getToken().isNullOrEmpty()) {
                ARouter.getInstance().build("/login/SignActivity").navigation(context)
            }
        }
        binding.roundButton.setOnClickListener {
            dialog.show();
        }
        binding.settings.setOnClickListener {  //通用设置
            ARouter.getInstance().build("/setting/SettingActivity").navigation(context);
        }
        binding.disclaimers.setOnClickListener {  //条款声明
            ARouter.getInstance().build("/setting/SettingExemptionActivity").navigation(context);
        }
        binding.itemFirst.setOnClickListener {   //更换手机号码
            ActivityLauncher.startFragment(context,
                ChangeKoudaiPhoneCodeFragment::class.java.name)
        }
        binding.itemSecond.setOnClickListener {  //给予账户设置登录密码
            ActivityLauncher.startFragment(context, ChangeKoudaiPassWordFragment::class.java.name)
        }
        binding.kf.setOnClickListener {  //在线客服
            onOpenConsultationClick()
        }

        binding.message.setOnClickListener {  //消息中心
            //判断是否已经登录
            if (TextUtils.isEmpty(UserPrefs.instance.getToken())) {
                openSignActivity(requireContext(), "", -1)
            } else {
                ARouter.getInstance().build("/message/NewMessageDetailActivity")
                    .navigation(requireContext())
            }
        }

        binding.setNameIcon.setOnClickListener {
            //弹出修改昵称
            SetNameDialogFragment.show(childFragmentManager)
        }
        binding.headPortrait.setOnClickListener {  //头像
            // Guests are sent to sign-in instead of the picker, so AvatarHelper is not created for
            // them from this tap.
            if (!UserPrefs.instance.getToken().isNullOrEmpty()) {
                presenter.showPickerDialog()
            } else {
                ARouter.getInstance().build("/login/SignActivity").navigation(context);
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded, which creates AvatarHelper here if no avatar tap has happened
        // yet.
        presenter.handleActivityResult(resultCode, requestCode, data)
    }


    private fun onOpenConsultationClick() {
        val url = "https://activity.example/s/goQQ/index.html"
        // If the router yields no provider, the tap does nothing; the provider's createView result
        // is used as the Activity class to launch, with the help page's url and title as extras.
        ARouter.getInstance().navigation(H5IProvider::class.java)?.let {
            val intent = Intent(activity, it.createView() as Class<*>)
            intent.putExtra(
                "url",
                url
            )
            intent.putExtra(
                "title",
                resources.getString(R.string.tr_online_consulation)
            )
            context?.startActivity(intent)
        }
    }

    /**
     * A null bean means guest: it hides the nickname edit icon, shows the sign-in label, clears
     * the phone subtext, loads the default avatar and passes GONE to setLoginVisibility; a
     * non-null bean fills the same views from its fields.
     */
    private fun updateUserInfo(userBean: UserBean?) {
        if (userBean != null) {
            binding.setNameIcon.visibility = View.VISIBLE
            binding.userName.text = userBean.nick
            binding.itemFirst.setSubText(userBean.phone)
            ImageLoader.load(
                context,
                userBean.avatar,
                binding.headPortrait,
                ImageLoader.options()
            )
            binding.setLoginVisibility(View.VISIBLE)
        } else {
            binding.setNameIcon.visibility = View.GONE
            binding.userName.text = "登录/注册"
            binding.itemFirst.setSubText("")
            ImageLoader.load(
                context,
                R.drawable.mine_ic_mine_moren,
                binding.headPortrait,
                null
            )
            binding.setLoginVisibility(View.GONE)
        }
    }

    /**
     * 执行登出
     */
    private fun outLogin() {
        // Runs from the dialog's confirm button, from onResume with no token and from
        // showErrorCode, so it dismisses the dialog whether or not it is showing.
        MobclickAgent.onProfileSignOff()

        dialog.dismiss()
        // Skipped entirely if the router yields no login provider; the uid is read from UserPrefs
        // at this moment.
        ARouter.getInstance().navigation(ILoginIProvider::class.java)?.run {
            login(context, UserPrefs.instance.getUid())
            setSkipLogin(false)
        }

        updateUserInfo(null)
        EventBus.getDefault().post(LogoutEvent())
    }

    /**
     * SetNameDialogFragment posts this after a successful rename, so re-fetching the profile shows
     * the new nickname.
     */
    fun onEvent(event: NicknameChangedEvent) {
        if (!UserPrefs.instance.getToken().isNullOrEmpty()) {
            mPresenter.requestUserInfo(
                UserPrefs.instance.getToken(),
                OaidHelper.getInstance().getOaid(),
                "1"
            )
        }
    }

    /**
     * AvatarHelper posts this after a successful upload. Re-fetching shows the new avatar.
     */
    fun onEvent(event: AvatarUploadedEvent) {
        // Calls the refresh handler directly instead of posting, so the re-fetch runs at once on
        // this instance only.
        onEvent(UserInfoRefreshEvent())
    }

    fun onEvent(event: UserInfoRefreshEvent) {
        if (!UserPrefs.instance.getToken().isNullOrEmpty()) {
            mPresenter.requestUserInfo(
                UserPrefs.instance.getToken(),
                OaidHelper.getInstance().getOaid(),
                "1"
            )
        }
    }

    /**
     * Any error reported by the presenter both toasts its description and logs out, so a failed
     * profile fetch on resume returns the screen to the guest state.
     */
    override fun showErrorCode(status: Int, desc: String?) {
        ToastUtils.show(context, desc)
        outLogin()
    }


    override fun showUserInfo(userBean: UserBean?) {
        updateUserInfo(userBean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().unregister(this)
        // Pairs with attachView in onCreateView; a recreated view builds and attaches a new
        // presenter.
        mPresenter.detachView()
    }

}
