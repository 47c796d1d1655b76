/*
 * Hosts a TbsReaderView that fills this frame and shows a remote document in it. openDocument
 * downloads the URL, then openLocalFile checks the file and asks the reader whether the extension
 * is supported before opening it. Results go to an optional RenderOfficeListener: 100 when the SDK
 * is not ready, 101 on download failure, 103 for a missing file and 102 for an unsupported type.
 * destroy stops the reader and cancels the download, and a download finishing later is ignored.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.download.AppUtils;
import com.download.Downloader;
import com.download.DownloadTask;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.FileUtils;
import org.veltarel.finance.tbs.TbsInitializer;

/**
 * tbs的预览View
 *
 */
public class X5ReaderView extends FrameLayout implements TbsReaderView.ReaderCallback
{
    private static final String TAG = "X5ReaderView";
    private TbsReaderView readerView;

    // 内部销毁
    private boolean destroyed = false;

    /**
     * A single builder, created in initReader, is reused by every openDocument call, and each call
     * overwrites its url, file name and listener.
     */
    private DownloadTask.Builder downloadConfig;
    private DownloadTask downloadTask;

    public X5ReaderView(Context context)
    {
        super(context);
        initReader();
    }

    public X5ReaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initReader();
    }

    public X5ReaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initReader();
    }

    public void initReader()
    {
        readerView = new TbsReaderView(getContext(), this);
        addView(readerView);
        // addView has already given the reader FrameLayout.LayoutParams, so this cast depends on
        // coming after addView.
        LayoutParams layoutParams = (LayoutParams) readerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;

        readerView.setLayoutParams(layoutParams);

        downloadConfig = new DownloadTask.Builder();
    }

    @Override
    public void onCallBackAction(Integer actionType, Object o, Object o1)
    {

    }

    public interface RenderOfficeListener
    {

        void onRenderSuccess();

        void onRenderFail(int errorCode, String msg);
    }

    private RenderOfficeListener renderListener;

    public void setRenderOfficeListener(RenderOfficeListener renderListener)
    {
        this.renderListener = renderListener;
    }

    public void openDocument(String documentUrl)
    {

        // The SDK-ready flag is checked before any download is started.
        if (!TbsInitializer.sdkReady)
        {
            if (renderListener != null)
            {
                renderListener.onRenderFail(100, "");
            }
            return;
        }

        downloadTask = downloadConfig.url(documentUrl).fileName(FileUtils.getFileName(documentUrl)).savePath("").listener(new Downloader.DownloadListener()
        {
            @Override
            public void onSuccess(DownloadTask mDownloadBean)
            {
                // The local path is rebuilt from the task's directory and file name.
                openLocalFile(mDownloadBean.dirPath + "/" + mDownloadBean.fileName);
                LogUtil.info(TAG, "--download--success--" + mDownloadBean.toString());
            }

            @Override
            public void onFailure()
            {
                if (renderListener != null)
                {
                    renderListener.onRenderFail(101, "Download failed");
                }

                LogUtil.info(TAG, "--download--failed--");
            }
        }).start();
    }

    private void openLocalFile(String filePath)
    {

        // A download that completes after destroy is dropped here, without any listener call.
        if (destroyed)
        {
            return;
        }

        File file = new File(filePath);
        if (!file.exists())
        {
            if (renderListener != null)
            {
                renderListener.onRenderFail(103, "File does not exist");
            }
            return;
        }

        if (readerView != null && getContext() != null)
        {
            final String fileExt = FileUtils.getExtension(FileUtils.getFileName(filePath));
            Bundle bs = new Bundle();
            bs.putString("filePath", filePath);
            // The reader's temporary path is the shared download directory.
            bs.putString("tempPath", AppUtils.downloadDir);
            boolean result = readerView.preOpen(fileExt, false);
            if (result)
            {
                if (renderListener != null)
                {
                    // Success is reported once preOpen accepts the extension, before openFile is
                    // actually called.
                    renderListener.onRenderSuccess();
                }
                readerView.openFile(bs);
            } else
            {
                if (renderListener != null)
                {
                    renderListener.onRenderFail(102, "Not supported");
                }
            }
        }
    }

    public void destroy()
    {
        destroyed = true;
        if (readerView != null)
        {
            readerView.onStop();
        }
        if (downloadTask != null)
        {
            downloadTask.cancel();
        }
    }
}
