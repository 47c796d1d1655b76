/*
 * Base activity that adds swipe-back, page statistics through MobclickAgent, one tracked loading
 * dialog and two hooks that run after creation and resume. onCreate reads the
 * isFinishToMainActivity extra and forwards each swipe drag-state change to
 * onSwipeBackStateChange. Subclasses customise behaviour by overriding onPostExeCreate,
 * onPostExeResume, onSwipeBackStateChange and isStatisticsPageStatus. Only one dialog is held, so
 * showLoadingDialog dismisses the previous one first, and onDestroy dismisses any still held.
 */
package org.veltarel.baseModule.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.widget.DialogBuilder;
import org.veltarel.baseModule.swipebacklayout.SwipeBackLayout;
import org.veltarel.baseModule.swipebacklayout.app.SwipeBackActivity;

/**
 * Activity基类:侧滑返回、页面统计、加载框
 */
public class AbstractActivity extends SwipeBackActivity implements View.OnClickListener {

    //关闭时回到首页(推送等单独打开的页面)
    protected boolean isFinishToMainActivity;

    /**
     * Set by showLoadingDialog and reset to null by closeLoadingDialog, so closing twice is
     * harmless.
     */
    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so an activity opened the usual way finishes normally.
        isFinishToMainActivity = getIntent().getBooleanExtra("isFinishToMainActivity", false);
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onSwipeStarted(int state) {
                onSwipeBackStateChange(state);
            }

            @Override
            public void onSwipeOverThreshold() {
            }

            @Override
            public void onSwipeScrolled(int edgeFlag, float scrollPercent) {
            }
        });
        // 首帧之后执行
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onPostExeCreate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause test the same flag, so a subclass that returns false skips both
        // statistics calls.
        if (isStatisticsPageStatus()) {
            MobclickAgent.onResume(this);
        }
        // 当前消息处理完后执行:首次打开时先于首帧,即先于 onPostExeCreate
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPostExeResume();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isStatisticsPageStatus()) {
            MobclickAgent.onPause(this);
        }
    }

    //onCreate 执行完后调用
    protected void onPostExeCreate() {
    }

    //onResume 执行完后调用
    protected void onPostExeResume() {
    }

    //侧滑状态改变 0:静止 1:拖动 2:松手归位中
    protected void onSwipeBackStateChange(int state) {
    }

    //是否统计本页面
    public boolean isStatisticsPageStatus() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoadingDialog(String message) {
        closeLoadingDialog();
        loadingDialog = DialogBuilder.with(this).showLoadingDialog(message);
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        // 下面没有其他页面时先打开首页
        if (isFinishToMainActivity && isTaskRoot()) {
            // Opening the main page before super.finish keeps the app from closing when this is
            // the only activity in its task.
            ARouter.getInstance().build("/app/MainActivity").navigation(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a finishing
        // activity.
        closeLoadingDialog();
        super.onDestroy();
    }
}
