/*
 * Hosts the quotes tab. initViews sizes the status-bar spacer, loads the fragment at the route
 * "/stock/home" into fragment_content, and makes the search button open
 * QuoteSearchVarietyFragment. If the route yields no fragment, an EmptyFragment fills the
 * container instead. No presenter is made, because createModel returns null.
 */
package com.cymelix.stock.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cymelix.stock.R;

import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.EmptyFragment;
import org.veltarel.finance.quotes.list.fragment.QuoteSearchVarietyFragment;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.util.CommonUtils;

public class MainQuoteFragment extends BaseFragment {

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
                // Passes the search screen's class name to ActivityLauncher rather than adding it
                // to this fragment's child manager.
                ActivityLauncher.startFragment(getContext(), QuoteSearchVarietyFragment.class.getName());
            }
        });
    }

    private void loadChildFragment() {
        // Unlike the custom tab, this route is resolved with the context passed in. A result that
        // is not a Fragment fails the cast.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/stock/home").navigation(getContext());

        if (fragment == null) {
            fragment = new EmptyFragment();
        }
        // Plain commit() throws if the fragment's state is already saved; calling it from
        // initViews runs it before that.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    /**
     * 调整状态栏高度
     */
    private void adjustStatusBarHeight() {
        // fragment_main_quote places the spacer in a LinearLayout. Its height becomes the status
        // bar height, so the content below starts under the bar.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) viewStatus.getLayoutParams();
        linearLayoutParams.height = CommonUtils.getStatusBarHeight(getContext());
        viewStatus.setLayoutParams(linearLayoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_quote;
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
