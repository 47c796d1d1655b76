package org.veltarel.finance.quotes.event;

import android.content.Intent;

/**
 * Posted when the K-line screen switches to another quote; carries the intent of the new quote.
 */
public class QuoteSwitchEvent {
    public final Intent intent;

    public QuoteSwitchEvent(Intent intent) {
        this.intent = intent;
    }
}
