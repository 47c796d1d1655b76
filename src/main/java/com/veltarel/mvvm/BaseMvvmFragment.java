/*
 * Inflates the subclass's data-binding layout in onCreateView and ties it to the view lifecycle.
 * onViewCreated then runs the two hooks, so both can already reach the binding through getBinding.
 * getBinding returns null before onCreateView has run.
 */
package com.veltarel.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * DataBinding Fragment基类:加载 getLayoutId 的布局,再依次 initChildFragments、initView
 */
public abstract class BaseMvvmFragment<B extends ViewDataBinding> extends Fragment {

    private B binding;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Uses the view's lifecycle rather than the fragment's, so LiveData bound in the layout
        // stops updating when the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChildFragments();
        initView();
    }

    public B getBinding() {
        return binding;
    }

    protected void initChildFragments() {
    }

    protected void initView() {
    }

    //本Fragment范围内的ViewModel
    protected <VM extends ViewModel> VM obtainViewModel(Class<VM> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }
}
