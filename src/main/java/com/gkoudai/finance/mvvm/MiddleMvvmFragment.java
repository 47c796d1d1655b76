/*
 * A fragment base that runs two hooks at set points: observeData each time a view is created,
 * after the superclass has handled it, and initData once, on the first onResume. It also keeps at
 * most one loading dialog at a time.
 */
package com.gkoudai.finance.mvvm;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.veltarel.mvvm.BaseMvvmFragment;

import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;

/**
 * 业务Fragment基类:initView 后 observeData,第一次 onResume 时 initData
 */
public abstract class MiddleMvvmFragment<B extends ViewDataBinding> extends BaseMvvmFragment<B> {

    /**
     * Never set back to true, so a recreated view runs observeData again but not initData.
     */
    private boolean firstLoad = true;
    private AlertDialog loadingDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            // Cleared before initData runs, so an onResume reached during initData does not load a
            // second time.
            firstLoad = false;
            initData();
        }
    }

    protected void observeData() {
    }

    protected void initData() {
    }

    //还没有执行过 onResume
    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void showLoading(String message) {
        // Dismisses any earlier dialog first, so loadingDialog only ever refers to the one on
        // screen.
        hideLoading();
        loadingDialog = DialogBuilder.with(requireContext()).showLoadingDialog(message);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showToast(String message) {
        ToastUtils.show(requireContext(), message);
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog while the view still exists.
        hideLoading();
        super.onDestroyView();
    }
}
