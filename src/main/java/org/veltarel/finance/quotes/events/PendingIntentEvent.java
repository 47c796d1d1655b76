package org.veltarel.finance.quotes.events;

import android.content.Intent;

/**
 * EventBus event: an intent the quote detail screen keeps to open when its trade entry is used.
 */
public class PendingIntentEvent {
    public Intent intent;
}
