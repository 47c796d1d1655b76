/*
 * Holds one page of message details together with the current and total page numbers, on the
 * shared network model base.
 */
package org.veltarel.finance.active.message.module;

import com.veltarel.message.model.NewMessageDetailBean;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class ExchangeMsgModule extends BaseModel {
    public int currPage;
    public int totalPage;
    public List<NewMessageDetailBean> msgs;
}
