/*
 * Response model carrying two NbListModel entries, both null until set.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class NbListModelInfo extends BaseRespModel {

    public NbListModel nbListOne;
    public NbListModel nbListTwo;

}
