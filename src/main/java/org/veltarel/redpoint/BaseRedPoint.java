package org.veltarel.redpoint;

import android.content.Context;

/**
 * A red point that is registered with {@link RedPointManager} under its key. A parent point sums the counts of
 * its child keys (getChildrenCount) and is told whenever one of them changes.
 */
public abstract class BaseRedPoint {

    protected final Context context;

    public BaseRedPoint(Context context) {
        this.context = context;
    }

    public abstract String getKey();

    /** Keys whose counts make up this point; none for a leaf. */
    public abstract String[] getChildKeys();

    public abstract int getCount();

    public abstract String getValues();

    public abstract void saveCount(int newValue);

    public abstract void saveValues(String newValues);

    /** The sum of the counts of the child keys. */
    public int getChildrenCount() {
        int count = 0;
        String[] children = getChildKeys();
        if (children != null) {
            for (String child : children) {
                count += RedPointManager.getInstance().getCount(child);
            }
        }
        return count;
    }
}
