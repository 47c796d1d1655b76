/*
 * Renders a news item's time and text into a scrollable card and offers a horizontal list of share
 * channels. Picking a channel first requests the storage permission group. Once it is granted, the
 * card is captured as a bitmap, written to a JPEG on a background executor, and shared on the main
 * thread through the handler. The saved file is reused for later picks in the same screen.
 * selectedShareInfo then chooses between media sharing, local image sharing or the in-app publish
 * flow in shareToTradeCircle, and the title bar fades in as the content scrolls.
 */
package com.veltarel.news.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltarel.account.UserPrefs;
import com.veltarel.news.R;

import java.io.File;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.share.ShareUmengView;
import org.ellalix.share.UmengShareHelper;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.executor.BackgroundExecutor;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.snapshot.ViewSnapshot;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.arouter.login.LoginHelper;
import org.veltarel.finance.arouter.publish.PublishIProvider;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.ImageSaveUtils;
import org.veltarel.finance.avatar.PermissionHelper;
import org.veltarel.permission.Action;
import org.veltarel.permission.runtime.Permission;

public class NewsShareActivity extends AbstractActivity {

    private ConstraintLayout shareContentLayout;
    private TextView timeView;
    private TextView contentView;
    private TitleBar titleBar;
    private TextView titleTextView;
    private NestedScrollView contentScrollView;

    private ShareUmengView.ShareUmengAdapter shareAdapter;

    /**
     * Null until the first snapshot is saved; createBitmapSaveToLocal checks that it exists on
     * disk to skip rendering the card again.
     */
    private File shareImageFile;
    /**
     * Fixed once in initData, so every save from this screen targets the same path.
     */
    private String shareImageName;
    /**
     * Assigned only after the permission grant, so shareImage always reads the channel of the most
     * recent permitted pick.
     */
    private ShareUmengView.ShareItem selectedShareInfo;
    private UmengShareHelper shareHelper;
    /**
     * Bound to the main looper in initData, so work posted from the background save runs on the UI
     * thread.
     */
    private Handler handler;
    /**
     * A single instance is kept so onDestroy can remove a post that is still pending.
     */
    private ShareImageRunnable shareRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_news_share);
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleTextView = findViewById(R.id.public_tb_tv_title);
        // Starts with a hidden title and no bottom line; the scroll listener brings both back.
        titleTextView.setAlpha(0f);
        titleBar.setBottomLineAlpha(0);
        // 左侧返回箭头点击
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentScrollView = findViewById(R.id.nsv_content);
        shareContentLayout = (ConstraintLayout) findViewById(R.id.cl_share_content);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_content);

        // 初始化RecycleView
        RecyclerView shareRecyclerView = findViewById(R.id.recycle_share);
        shareAdapter = new ShareUmengView.ShareUmengAdapter(this,
                ShareUmengView.buildDefaultShareItems(), R.layout.news_share_item_umeng);
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        shareRecyclerView.setAdapter(shareAdapter);

    }

    private void initListeners() {
        contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Below 86dp of scroll, the title alpha is scrollY divided by that height in
                // pixels. For example, at density 2 the limit is 172px, so scrollY 86 gives alpha
                // 0.5 and a background alpha of (int) 127.5 = 127. Past the limit, the bar is
                // opaque white with its bottom line shown.
                if (scrollY < CommonUtils.dpToPx(getApplicationContext(), 86)) {
                    float alpha = (float) SafeNumber.divide(scrollY, CommonUtils.dpToPx(getApplicationContext(), 86));
                    titleTextView.setAlpha(alpha);
                    titleBar.setBottomLineAlpha(0);
                    titleBar.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
                } else {
                    titleBar.setBottomLineAlpha(1f);
                    titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });

        shareAdapter.setItemClickListener(new ShareUmengView.ItemClickListener() {

            @Override
            public void onItemClick(final ShareUmengView.ShareItem item) {

                // A null denial callback means a refused permission does nothing; only the granted
                // path records the item and continues.
                PermissionHelper.requestWithCallbacks(NewsShareActivity.this, new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {

                        selectedShareInfo = item;
                        onShareChannelSelected(item);
                    }

                }, null, Permission.Group.STORAGE);

            }

        });
    }

    private void initData() {
        if (getIntent() != null) {
            String time = getIntent().getStringExtra("time");
            String content = getIntent().getStringExtra("content");

            contentView.setText(content);

            // The time extra is read as a string, parsed to a long in milliseconds and shown as
            // year, month, day, weekday and hour:minute.
            String timeStr = CommonUtils.formatTimeMillis(SafeNumber.parseLongSafe(time),"yyyy年MM月dd日 E HH:mm");
            timeView.setText(timeStr);

        }

        // Timestamped when the screen is created, so each activity instance writes its own file.
        shareImageName = "share_qr_" + System.currentTimeMillis() + ".jpg";
        handler = new Handler(getMainLooper());
        shareRunnable = new ShareImageRunnable();

    }

    private void onShareChannelSelected(ShareUmengView.ShareItem item) {

        // The same card is captured whatever channel was picked; the channel is applied later from
        // selectedShareInfo.
        createBitmapSaveToLocal(shareContentLayout);

    }

    public void createBitmapSaveToLocal(final View view) {
        // The file already exists on disk, so sharing goes straight ahead without another
        // snapshot.
        if (shareImageFile != null && shareImageFile.exists()) {//保存过，发送消息
            shareImage();
        } else {//没有保存，创建生成bitmap
            if (view == null) {
                return;
            }

            // The view is captured on the calling UI thread; only the file write is moved to the
            // background.
            final Bitmap bitmap = ViewSnapshot.createBitmap(view);

            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // A null or recycled bitmap ends the flow silently, with no share. Otherwise
                    // the bitmap is saved under appName/save_image/, recycled after the write, and
                    // the share is posted back to the main thread.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        File dir = new File(GloableData.appName + "/save_image/");
                        shareImageFile = new File(dir, shareImageName);
                        ImageSaveUtils.saveToFile(view.getContext().getApplicationContext(), dir, shareImageFile, bitmap);
                        bitmap.recycle();
                        handler.post(shareRunnable);
                    }
                }
            });
        }
    }

    private void shareImage() {


        if (isFinishing())
            if (isDestroyed())
                return;
        // A media target shares the file path through the helper. With no media, an empty title
        // means local image sharing and any other title goes to the publish flow. The helper is
        // created on first use and then reused.
        if (selectedShareInfo.media != null) {
            if (shareHelper == null) {
                shareHelper = new UmengShareHelper(this);
            }
            shareHelper.shareWithMedia("", "", "", "", shareImageFile.getAbsolutePath(), selectedShareInfo.media, "share_image");
        } else {

            if ("".equals(selectedShareInfo.title)) {
                if (shareHelper == null) {
                    shareHelper = new UmengShareHelper(this);
                }
                shareHelper.shareLocalImage("", "", "", shareImageFile.getAbsolutePath(), "share_image");
            } else {
                shareToTradeCircle(shareImageFile.getAbsolutePath());
            }

        }

    }

    /**
     * 分享到交易圈
     */
    public void shareToTradeCircle(String filePath) {
        // Guards run in order: no token sends the user to login, and an invalid phone shows a
        // toast and also sends them to login. A nickname equal to the default name triggers the
        // router call. Only after passing all of these is the file path published, and only if
        // ARouter returns a provider.
        String token = UserPrefs.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            LoginHelper.startLogin(this, "", "", -1);
        } else {
            boolean needRegister = !(UserPrefs.getInstance().isPhoneValid());
            if (needRegister) {
                ToastUtils.show(AppContext.getContext(), "请绑定手机号");
                LoginHelper.startLogin(this, "", "", -1);
            } else {
                if (TextUtils.equals(UserPrefs.getInstance().getNickName(), UserPrefs.getInstance().getDefaultName())) {
                    ToastUtils.show(AppContext.getContext(), "");
                    Router.getInstance().invoke(922746887, this);
                } else {
                    PublishIProvider publishProvider = ARouter.getInstance().navigation(PublishIProvider.class);
                    if (publishProvider != null) {
                        publishProvider.publish(this, false, "", filePath);
                    }
                }

            }
        }
    }

    /**
     * Posted by the background save so that shareImage runs on the main looper.
     */
    private class ShareImageRunnable implements Runnable {
        @Override
        public void run() {
            shareImage();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a share that is still queued, so shareImage does not run against a destroyed
        // screen.
        if (handler != null) {
            handler.removeCallbacks(shareRunnable);
        }
    }


}
