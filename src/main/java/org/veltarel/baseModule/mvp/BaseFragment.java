/*
 * Base for fragments that inflate their layout once, keep it in rootView and hand the same view
 * back whenever the fragment's view is created again. On the first creation it gets the layout and
 * presenter from the subclass, binds ButterKnife fields, attaches the presenter to the subclass
 * view and then runs initViews. Later creations take the cached view off its old parent, bind it
 * again and reattach the presenter. onDestroyView detaches the presenter and onDestroy releases
 * the ButterKnife binding.
 */
package org.veltarel.baseModule.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.ellalix.log.LogUtil;

/**
 * desc : Fragment基类
 */
public abstract class BaseFragment<T extends Presenter> extends Fragment implements View.OnClickListener {

    private long resumeTime;

    protected  T presenter;

    private Unbinder unbinder;

    protected boolean isViewInflated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Nothing here clears rootView, so a fragment returning from the back stack takes the else
        // branch and skips both inflation and initViews.
        if (rootView == null) {
            int layoutId = getLayoutId();
            presenter = createPresenter();
            // The null parent means the XML root's layout params are not resolved against a
            // container; the fragment framework adds the returned view to the container itself.
            rootView = getActivity().getLayoutInflater().inflate(layoutId, null);
            unbinder = ButterKnife.bind(this, rootView);
            isViewInflated = true;
            if(presenter != null) {
                // The presenter is attached before initViews, so initViews can already call into
                // it.
                presenter.attachView(getPresenterView());
            }
            initViews();
        } else {
            // the cached view may still be attached to a previous container
            if (rootView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) rootView.getParent();
                // A view can have only one parent, and adding it to the new container while it is
                // still in the old one throws IllegalStateException.
                viewGroup.removeView(rootView);
            }
            unbinder = ButterKnife.bind(this, rootView);
            // This reattach is needed because onDestroyView detached the presenter while the
            // cached view stayed alive.
            if(presenter != null) {
                presenter.attachView(getPresenterView());
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.verbose("titleBarLocation", "fragment " + this.getClass().getSimpleName());
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract BaseView getPresenterView();

    public abstract T createPresenter();

    protected View rootView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // For a BasePresenter, detaching also cancels every request it registered, so no callback
        // reaches a view that is gone.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void onRetry() {

    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Returns null before the first onCreateView. The cast is unchecked, so asking for the wrong
     * view type fails with ClassCastException at the caller's assignment.
     */
    protected <T extends View> T findViewById(int viewId) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(viewId);
    }

    public void onLazyLoad() {

    }

    public void onFragmentVisible() {

    }
}
