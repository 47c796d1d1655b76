package org.ellalix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.ellalix.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the share panel over the share SDK: a link or picture goes through the system share sheet
 * (WeChat's app for shareToWeixin), and the panel's items are the SDK's platforms. No platform reports back,
 * so the share listener is kept but not called.
 */
public class ShareUmengView {

    private final Activity activity;
    private UMShareListener shareListener;

    /** pictureOnly picks the panel's picture layout, which the stand-in does not have. */
    public ShareUmengView(Activity activity, boolean pictureOnly) {
        this.activity = activity;
    }

    public void setShareListener(UMShareListener listener) {
        this.shareListener = listener;
    }

    public void showShare(String title, String content, String url, String time, String image) {
        activity.startActivity(Intent.createChooser(textIntent(title, content, url), title));
    }

    public void shareToWeixin(String title, String content, String url, String time, String image, String extra) {
        Intent intent = textIntent(title, content, url);
        intent.setPackage(ShareHelper.packageOf(SHARE_MEDIA.WEIXIN));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ShareHelper.open(activity, SHARE_MEDIA.WEIXIN);
        }
    }

    public void showSharePic(String imagePath) {
        new UmengShareHelper(activity).shareLocalImage("", "", "", imagePath, "share_image");
    }

    private Intent textIntent(String title, String content, String url) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }

    /** The platforms of the share SDK. */
    public static List<ShareItem> buildDefaultShareItems() {
        List<ShareItem> items = new ArrayList<>();
        for (SHARE_MEDIA media : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA}) {
            items.add(new ShareItem(media, ShareHelper.nameOf(media)));
        }
        return items;
    }

    /** One share target: an SDK platform, or (media null) an in-app target named by its title. */
    public static class ShareItem {
        public SHARE_MEDIA media;
        public String title;

        public ShareItem(SHARE_MEDIA media, String title) {
            this.media = media;
            this.title = title;
        }
    }

    public interface ItemClickListener {
        void onItemClick(ShareItem item);
    }

    /** Share targets in a list; the item layout shows the title in a TextView with id share_item_title. */
    public static class ShareUmengAdapter extends RecyclerView.Adapter<ShareUmengAdapter.Holder> {

        private final Context context;
        private final List<ShareItem> items;
        private final int layoutId;
        private ItemClickListener itemClickListener;

        public ShareUmengAdapter(Context context, List<ShareItem> items, int layoutId) {
            this.context = context;
            this.items = items;
            this.layoutId = layoutId;
        }

        public void setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final ShareItem item = items.get(position);
            TextView title = holder.itemView.findViewById(R.id.share_item_title);
            if (title != null) {
                title.setText(item.title);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
