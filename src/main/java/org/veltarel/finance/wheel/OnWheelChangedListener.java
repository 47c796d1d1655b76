package org.veltarel.finance.wheel;

/**
 * Listener for wheel changes
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when the current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value
	 * @param newValue the new value
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);

}
