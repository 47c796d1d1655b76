package org.veltarel.finance.loading.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.veltarel.finance.loading.startup.StartupHelper;

/**
 * Opened once the agreement is accepted: starts the app (the guide on a first run, else the main screen).
 */
public class LaunchActivity extends FragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartupHelper.startApp(this);
    }
}
