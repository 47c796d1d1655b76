/*
 * Implements MessageIProvider by keeping the context passed to init; no other member here reads
 * it.
 */
package com.veltarel.message.provider;

import android.content.Context;

import org.veltarel.finance.arouter.message.MessageIProvider;

public class MessageProvider implements MessageIProvider {
    private Context context;

    @Override
    public void init(Context context) {
        this.context= context;
    }

}
