/*
 * Fills one notice row with the notice type as the title, the message title as the content and the
 * timestamp in "MM-dd HH:mm" form; unlike the exchange row, it sets no icon.
 */
package com.veltarel.message.item;

import android.content.Context;

import com.veltarel.message.R;
import com.veltarel.message.model.NewMessageDetailBean;

import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.util.CommonUtils;

public class NoticeMessageRenderer extends MessageItemRenderer {


    public NoticeMessageRenderer(Context context) {
        super(context);
    }

    @Override
    public void bind(int position, ViewHolder vHolder, NewMessageDetailBean messageBean) {
        super.bind(position, vHolder, messageBean);
        vHolder.setText(R.id.tv_title, messageBean.noticeType);
        vHolder.setText(R.id.tv_content, messageBean.title);
        String time = CommonUtils.formatStringOrDefault("MM-dd HH:mm", messageBean.timestamp);
        vHolder.setText(R.id.tv_time,time);
    }

}
