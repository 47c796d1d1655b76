package org.veltarel.finance.wheel;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * Gets the count of wheel items
     * @return the number of items
     */
    int getItemsCount();

    /**
     * Gets a wheel item at specified index
     * @param index the index of item
     * @return the wheel item text or null
     */
    String getItem(int index);
    
    /**
     * Gets maximum item length.
     * 
     * @return the max length of item
     */
    int getMaximumLength();
}
