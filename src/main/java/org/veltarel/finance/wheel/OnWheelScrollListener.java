package org.veltarel.finance.wheel;

/**
 * Listener for wheel scrolling
 */
public interface OnWheelScrollListener {
	/**
	 * Callback to be invoked when wheel scrolling starts
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback to be invoked when wheel scrolling ends
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
