/*
 * Holds one process-wide MutableLiveData of Boolean, created when getInstance first loads the
 * nested holder class, so every caller observes and posts to the same object.
 */
package org.veltarel.finance.common;

import androidx.lifecycle.MutableLiveData;

public class BoolLiveDataHolder {

    private MutableLiveData<Boolean> boolLiveData;

    private BoolLiveDataHolder() {
        boolLiveData = new MutableLiveData<>();
    }

    public static BoolLiveDataHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public MutableLiveData<Boolean> getBoolLiveData() {
        return this.boolLiveData;
    }

    private static class SingletonHolder {
        private static final BoolLiveDataHolder INSTANCE = new BoolLiveDataHolder();
    }

}
