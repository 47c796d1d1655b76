/*
 * A single process-wide holder of one MutableLiveData of StockRankPositionModel, shared by every
 * caller of getInstance for observing and setting the rank position.
 */
package org.veltarel.stock.state;

import androidx.lifecycle.MutableLiveData;

import org.veltarel.stock.model.StockRankPositionModel;

public class StockRankPositionStore {

    private MutableLiveData<StockRankPositionModel> rankPosition = new MutableLiveData<>();

    private StockRankPositionStore() {
    }

    /**
     * The instance is created once, by class initialization, the first time getInstance reads it.
     */
    private static class SingletonHolder {
        private static final StockRankPositionStore instance = new StockRankPositionStore();
    }

    public static StockRankPositionStore getInstance() {
        return SingletonHolder.instance;
    }

    public MutableLiveData<StockRankPositionModel> getRankPosition() {
        return rankPosition;
    }
}
