/*
 * Extends the app bar's scroll behavior so that during a fling (a non-touch scroll) the nested
 * scroll is stopped once the bar reaches an edge. The edges are fully expanded while moving up and
 * fully collapsed while moving down. The check runs after both pre-scroll and scroll dispatches,
 * so neither phase keeps sending fling steps to a bar that cannot move further.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior{
	
	/**
	 * The no-argument form is for code; the two-argument form lets the behavior be named in layout
	 * XML.
	 */
	public FixAppBarLayoutBehavior() {
		
	}
	
	public FixAppBarLayoutBehavior(Context context, AttributeSet attr){
		super(context, attr);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		onNestedScrollFixed(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
	}

	public void onNestedScrollFixed(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type){
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
		// The parent's scroll runs first, so the offset tested afterwards is the one this step
		// produced.
		stopFlingAtEdge(dyUnconsumed, child, target, type);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
		stopFlingAtEdge(dy, child, target, type);
	}

	private void stopFlingAtEdge(int dyUnconsumed, AppBarLayout child, View target, int type){
		if (type == ViewCompat.TYPE_NON_TOUCH) {
			final int curOffset = getTopAndBottomOffset();
			// Offset 0 means fully expanded; offset equal to minus the scroll range (for example
			// -200 for a 200 px range) means fully collapsed.
			if ((dyUnconsumed < 0 && curOffset == 0) || (dyUnconsumed > 0 && curOffset == -child.getTotalScrollRange())){
				ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
			}
		}
	}
}
