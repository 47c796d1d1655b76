/*
 * Base renderer for message rows. It keeps the context for subclasses, and its bind is empty, so
 * each subclass fills the row itself.
 */
package com.veltarel.message.item;

import android.content.Context;

import com.veltarel.message.model.NewMessageDetailBean;

import org.ellalix.widget.adapter.base.ViewHolder;

public class MessageItemRenderer {

    protected Context context;

    public MessageItemRenderer(Context context) {
        this.context = context;
    }

    /**
     * Empty, so subclasses that call it first change nothing by doing so.
     */
    public void bind(int position, ViewHolder vHolder, NewMessageDetailBean messageBean) {
    }
}
