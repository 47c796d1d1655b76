/*
 * Fills one exchange message row. It shows a circular icon with a skin-based border, the exchange
 * name as the title, the message title as the content and the timestamp.
 */
package com.veltarel.message.item;

import android.content.Context;

import com.veltarel.message.R;
import com.veltarel.message.model.NewMessageDetailBean;

import org.ellalix.img.ImageLoader;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.roundedimageview.RoundedImageView;

public class ExchangeMessageRenderer extends MessageItemRenderer {


    public ExchangeMessageRenderer(Context context) {
        super(context);
    }

    @Override
    public void bind(int position, ViewHolder vHolder, NewMessageDetailBean messageBean) {
        super.bind(position, vHolder, messageBean);
        RoundedImageView ivIcon = vHolder.getView(R.id.iv_icon);
        // The border colour is read from the current skin on every bind, so rows bound after a
        // skin change get the new colour.
        ivIcon.setBorderColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_line));
        ImageLoader.load(context, messageBean.icon, ivIcon,
                ImageLoader.options().placeholder(R.drawable.ic_msg_default).circleCrop());
        vHolder.setText(R.id.tv_title, messageBean.exchangeName);
        vHolder.setText(R.id.tv_content, messageBean.title);
        // NoticeMessageRenderer formats its time with the same "MM-dd HH:mm" pattern.
        String time = CommonUtils.formatStringOrDefault("MM-dd HH:mm", messageBean.timestamp);
        vHolder.setText(R.id.tv_time, time);
    }

}
