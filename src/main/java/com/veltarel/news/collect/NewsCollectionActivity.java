/*
 * Hosts one favourites fragment in fl_collect_content, chosen when the activity is first created
 * from whether the stored access token is empty.
 */
package com.veltarel.news.collect;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.veltarel.news.R;

import org.veltarel.finance.common.data.UserData;

/**
 * 新闻收藏：登录后显示服务器收藏，未登录显示本地缓存的收藏
 */
public class NewsCollectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_collection);
        // Runs only on first creation; after recreation the fragment manager restores the fragment
        // it already added, so adding again would stack two lists.
        if (savedInstanceState == null) {
            Fragment fragment = TextUtils.isEmpty(UserData.getInstance(this).getAccessToken())
                    ? new NewsCollectionCacheListFragment() : new NewsCollectionListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_collect_content, fragment).commit();
        }
    }
}
