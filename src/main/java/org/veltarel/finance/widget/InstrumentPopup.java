package org.veltarel.finance.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.ellalix.widget.TagGroup;
import org.veltarel.finance.avatar.RecentInstrumentStore;
import org.veltarel.finance.quotes.adapter.InstrumentTagAdapter;
import org.veltarel.finance.quotes.module.InstumentItem;

/**
 * 龙虎榜品种选择：列出最近查看的品种（RecentInstrumentStore），当前品种选中；选中后回调并关闭
 */
public class InstrumentPopup {

    public interface InstrumentSelectListener {
        void onSelect(InstumentItem item);
    }

    private final PopupWindow popupWindow;
    private final InstrumentTagAdapter adapter;
    private InstrumentSelectListener listener;

    public InstrumentPopup(Activity activity, int height) {
        TagGroup tagGroup = new TagGroup(activity);
        int padding = (int) (15 * activity.getResources().getDisplayMetrics().density);
        tagGroup.setPadding(padding, padding, padding, padding);
        tagGroup.setBackgroundColor(0xFFFFFFFF);
        adapter = new InstrumentTagAdapter(activity);
        tagGroup.setAdapter(adapter);
        popupWindow = new PopupWindow(tagGroup, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOutsideTouchable(true);
        adapter.setListener(new InstrumentTagAdapter.OnTagCheckedListener() {
            @Override
            public void onTagChecked(InstumentItem item, int position) {
                RecentInstrumentStore.getInstance().add(item);
                if (listener != null) {
                    listener.onSelect(item);
                }
                dismiss();
            }
        });
    }

    public void setOnSelectListener(InstrumentSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, String quoteId, int offsetY) {
        for (InstumentItem item : RecentInstrumentStore.getInstance().getList()) {
            item.isCheck = TextUtils.equals(item.qid, quoteId);
        }
        adapter.addItems(RecentInstrumentStore.getInstance().getList());
        popupWindow.showAtLocation(anchor, Gravity.TOP, 0, offsetY);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
