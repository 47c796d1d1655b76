package com.veltarel.tcpservice.quotes;

import java.util.ArrayList;

/**
 * Receives what a DataGenerator gets for its subscribed ids.
 */
public interface QuoteCallback<T> {

    /** One pushed item for one of the ids; called on the socket's reading thread. */
    void onQuoteUpdate(ArrayList<String> ids, T data);

    /**
     * The ids need fetching over HTTP: once when subscribed, then every interval while the socket delivers
     * nothing. Called on the main thread.
     */
    void onHttpQuotesRequest(ArrayList<String> ids);
}
