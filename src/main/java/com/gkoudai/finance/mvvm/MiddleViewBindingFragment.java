/*
 * A fragment base whose view is the root of a binding that the subclass creates in onCreateView,
 * and which it later reads back through getViewBinding.
 */
package com.gkoudai.finance.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding Fragment基类,子类在 createViewBinding 中创建绑定
 */
public abstract class MiddleViewBindingFragment extends Fragment {

    private ViewBinding viewBinding;

    protected abstract ViewBinding createViewBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = createViewBinding(inflater, container, savedInstanceState);
        return viewBinding.getRoot();
    }

    /**
     * The cast is unchecked: asking for a type other than the one createViewBinding returned fails
     * where the result is assigned, and the result is null before onCreateView.
     */
    @SuppressWarnings("unchecked")
    protected <T extends ViewBinding> T getViewBinding() {
        return (T) viewBinding;
    }
}
