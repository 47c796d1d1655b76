/*
 * Moves the dragon-tiger section into a loading, data, empty or error state; the data call also
 * carries an error string.
 */
package org.veltarel.finance.quotes.views;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.module.FuturesDragonTigerData;

public interface DragonTigerView extends BaseView {
    void showDragonTiger(FuturesDragonTigerData futuresDragonTigerData, String error);

    void showDragonTigerEmpty();

    void showDragonTigerLoading();

    void showDragonTigerError();
}
