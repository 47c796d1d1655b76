package com.veltarel.news.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltarel.news.R;

import org.veltarel.baseModule.activity.AbstractActivity;

/**
 * 期货新闻
 */
public class FutureNewHomeActivity extends AbstractActivity {
    /**
     * Starts the screen with a plain intent and no extras; nothing is read from the intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FutureNewHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_future_new_home);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added only when the container does not already hold a restored one.
        // commitAllowingStateLoss does not throw once state is saved, but the transaction can then
        // be lost.
        if (fragmentManager.findFragmentById(R.id.fl_future_home) == null) {
            fragmentTransaction.add(R.id.fl_future_home, new FutureNewsHomeFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
