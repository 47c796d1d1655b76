/*
 * Builds the swipe-back layout for an activity and converts the activity to translucent when a
 * swipe starts. The owner calls setupSwipeBackLayout in onCreate and attachSwipeBackLayout in
 * onPostCreate; before setup, getSwipeBackLayout and findViewInLayout return null.
 */
package org.veltarel.baseModule.swipebacklayout.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Method;

import org.veltarel.baseModule.R;
import org.veltarel.baseModule.swipebacklayout.SwipeBackLayout;

public class SwipeBackHelper {
	private Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public void setupSwipeBackLayout() {
		// The window and decor backgrounds are cleared so they do not paint behind the page as it
		// is swiped away.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(
				R.layout.public_swipeback_layout, null);
		swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
			@Override public void onSwipeStarted(int state) {
				// Conversion happens only when a swipe starts, so the window stays opaque
				// otherwise.
				makeActivityTranslucent(activity);
			}

			@Override public void onSwipeOverThreshold() {
			}

			@Override public void onSwipeScrolled(int edgeFlag, float scrollPercent) {
			}
		});
	}

	public void attachSwipeBackLayout() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewInLayout(int id) {
		if (swipeBackLayout != null) {
			return swipeBackLayout.findViewById(id);
		}
		return null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	// 通过反射调用隐藏的 convertToTranslucent，使Activity变为半透明
	public static void makeActivityTranslucent(Activity activity) {
		try {
			// Searches the nested classes by name, and if several match the last one wins. If none
			// matches, the method lookup below fails, the failure is swallowed, and the activity
			// is left unchanged.
			Class[] clazzes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			for (Class clazz : clazzes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}

			Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
					translucentConversionListenerClazz);
			method.setAccessible(true);
			method.invoke(activity, (Object) null);
		} catch (Throwable t) {
		}
	}

}
