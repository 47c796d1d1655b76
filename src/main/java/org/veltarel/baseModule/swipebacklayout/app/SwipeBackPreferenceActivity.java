/*
 * Gives a PreferenceActivity the same swipe-back behavior through SwipeBackHelper, creating the
 * layout after super.onCreate and attaching it in onPostCreate. findViewById falls back to the
 * swipe layout, and the remaining methods need onCreate to have run.
 */
package org.veltarel.baseModule.swipebacklayout.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import org.veltarel.baseModule.swipebacklayout.SwipeBackLayout;

public class SwipeBackPreferenceActivity extends PreferenceActivity {

	private SwipeBackHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SwipeBackHelper(this);
		mHelper.setupSwipeBackLayout();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.attachSwipeBackLayout();
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null && mHelper != null) {
			return mHelper.findViewInLayout(id);
		}
		return v;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	/**
	 * Unlike SwipeBackActivity, no translucent conversion is called here before the scroll.
	 */
	public void scrollToFinishActivity() {
		getSwipeBackLayout().scrollToFinishActivity();
	}
}
