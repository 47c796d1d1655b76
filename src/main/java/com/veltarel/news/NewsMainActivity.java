/*
 * Shows the news home page by placing a NewsHomeFragment in the fragment_content container on
 * first creation.
 */
package com.veltarel.news;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltarel.news.home.NewsHomeFragment;

import org.veltarel.baseModule.activity.AbstractActivity;

public class NewsMainActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_main);
        // On recreation the FragmentManager restores the fragment it already holds, so adding
        // another would stack a second copy.
        if (savedInstanceState == null) {
            showHomeFragment();
        }
    }

    /**
     * 展示资讯首页Fragment
     */
    private void showHomeFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace leaves only this fragment in the container. It runs only on the first onCreate.
        transaction.replace(R.id.fragment_content,new NewsHomeFragment());
        // commitAllowingStateLoss does not throw if state has already been saved; the change can
        // then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
