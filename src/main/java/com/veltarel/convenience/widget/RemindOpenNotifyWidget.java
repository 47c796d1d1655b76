/*
 * Shows a tappable text bar only while NotificationUtil reports that notifications are disabled; a
 * tap opens the notification settings. Visibility is checked once in the constructor and again on
 * every resume of a lifecycle passed to bindLifecycle, so the bar updates when the user comes back
 * from settings.
 */
package com.veltarel.convenience.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.ellalix.util.NotificationUtil;

/**
 * 通知未开启时的提示条，点击去系统设置开启；每次页面恢复时重新检查
 */
public class RemindOpenNotifyWidget extends TextView implements DefaultLifecycleObserver {

    public RemindOpenNotifyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("您还未开启通知，无法及时收到提醒，去开启");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtil.openNotification(getContext());
            }
        });
        refresh();
    }

    public void bindLifecycle(Lifecycle lifecycle) {
        // If the lifecycle is already resumed, adding the observer delivers onResume at once.
        lifecycle.addObserver(this);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        refresh();
    }

    private void refresh() {
        setVisibility(NotificationUtil.isNotificationEnabled(getContext()) ? GONE : VISIBLE);
    }
}
