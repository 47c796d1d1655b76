/*
 * Hosts a screen whose content comes from a routed child fragment: initViews sizes a status-bar
 * spacer, fills fragment_content from the route "/quotes/AllCustomFragment", and wires three
 * header buttons. If the route yields nothing, an EmptyFragment fills the container instead. The
 * search button opens QuoteSearchVarietyFragment. The message button needs a stored token before
 * it opens the message detail route. The photo button calls a StockIProvider service when one is
 * registered. No presenter is made, because createModel returns null.
 */
package com.cymelix.stock.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltarel.account.LoginRouter;
import com.veltarel.account.UserPrefs;
import com.cymelix.stock.R;

import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.arouter.stock.StockIProvider;
import org.veltarel.finance.common.EmptyFragment;
import org.veltarel.finance.quotes.list.fragment.QuoteSearchVarietyFragment;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.util.CommonUtils;

public class MainCustomFragment extends BaseFragment {

    /**
     * Spacer at the top of fragment_custom. MainCustomFragment_ViewBinding binds it, and
     * adjustStatusBarHeight sets its height to the status bar height.
     */
    @BindView(R.id.view_status)
    View viewStatus;

    @Override
    public Presenter createPresenter() {
        return createModel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        adjustStatusBarHeight();
        loadChildFragment();
        findViewById(R.id.tv_search_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startFragment(getContext(), QuoteSearchVarietyFragment.class.getName());
            }
        });
        findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token counts as signed out. The user is sent to sign-in, and
                // this click ends without opening the message screen.
                if (TextUtils.isEmpty(UserPrefs.getInstance().getToken())) {
                    LoginRouter.openSignActivity(requireContext(), "", -1);
                    return;
                }
                ARouter.getInstance().build("/message/NewMessageDetailActivity")
                        .navigation(requireContext());
            }
        });
        findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lookup by interface type gives null when no implementation is registered, and
                // then the tap does nothing.
                StockIProvider stockIProvider = ARouter.getInstance().navigation(StockIProvider.class);
                if (stockIProvider != null) {
                    stockIProvider.openStock(requireContext());
                }
            }
        });
    }

    private void loadChildFragment() {
        Fragment fragment = (Fragment) ARouter.getInstance().build("/quotes/AllCustomFragment").navigation();

        if (fragment == null) {
            fragment = new EmptyFragment();
        }
        // Plain commit() throws if it runs after the fragment's state is saved, so this belongs in
        // view setup, as it is here.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    /**
     * 调整状态栏高度
     */
    private void adjustStatusBarHeight() {
        // The cast relies on the spacer's parent in fragment_custom being a LinearLayout; any
        // other parent type throws ClassCastException.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) viewStatus.getLayoutParams();
        linearLayoutParams.height = CommonUtils.getStatusBarHeight(getContext());
        viewStatus.setLayoutParams(linearLayoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom;
    }


    @Override
    protected BaseView getPresenterView() {
        return null;
    }

    /***
     * 创建对应的Model层
     */
    public BasePresenter createModel() {
        return null;
    }


}
