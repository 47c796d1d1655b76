package org.veltarel.finance.active.message.view;

public interface ExchangeMsgListView extends ExchangeMsgView {
}
