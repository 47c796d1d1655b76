package org.veltarel.finance.quotes.detail.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * A FragmentStatePagerAdapter whose pages carry keys: after notifyDataSetChanged a page keeps its fragment
 * when its key is still present (at the key's new index) and is dropped when the key is gone.
 */
public abstract class FragmentStatePagerAdapterEx<T> extends FragmentStatePagerAdapter {

    private final Map<Object, T> keys = new HashMap<>();

    public FragmentStatePagerAdapterEx(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public abstract T getKeyAt(int position);

    public abstract boolean equalKeys(T a, T b);

    public abstract int indexOfKey(T key);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        keys.put(item, getKeyAt(position));
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        keys.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (!keys.containsKey(object)) {
            return POSITION_NONE;
        }
        T key = keys.get(object);
        int index = indexOfKey(key);
        if (index < 0 || index >= getCount() || !equalKeys(key, getKeyAt(index))) {
            return POSITION_NONE;
        }
        return index;
    }
}
