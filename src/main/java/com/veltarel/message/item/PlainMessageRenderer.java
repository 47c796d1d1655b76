/*
 * Renderer whose bind sets nothing, because the base bind is empty, so the row keeps whatever its
 * views already show.
 */
package com.veltarel.message.item;

import android.content.Context;

import com.veltarel.message.model.NewMessageDetailBean;

import org.ellalix.widget.adapter.base.ViewHolder;

public class PlainMessageRenderer extends MessageItemRenderer {
    public PlainMessageRenderer(Context context) {
        super(context);
    }

    @Override
    public void bind(int position, ViewHolder vHolder, NewMessageDetailBean messageBean) {
        super.bind(position, vHolder, messageBean);
    }
}
