/*
 * Shows a full-screen, swipeable introduction of four inflated pages. When the done button on the
 * last page is tapped, it clears the help flag, ensures login, opens the main screen and closes
 * itself. The pages are inflated once into a list that the inner adapter indexes by position. The
 * adapter adds and removes those same View instances on the ViewPager, so each page is its own key
 * object. If no access token is stored when the pages are built, StartupHelper.launched is set to
 * true.
 */
package org.veltarel.finance.loading.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.loading.R;
import org.veltarel.finance.loading.prefs.LoadingPrefs;
import org.veltarel.finance.loading.startup.StartupHelper;

public class GuideActivity extends AppCompatActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, GuideActivity.class);
        context.startActivity(starter);
    }

    /**
     * Filled in swipe order by initPages before the adapter is set, since the adapter's count and
     * every position lookup read it.
     */
    private ArrayList<View> pages;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartupHelper.setupFullScreen(this);
        setContentView(R.layout.activity_guide);
        viewPager = findViewById(R.id.vp_guide);
        // Must run after viewPager is found, because it ends by setting the adapter on it.
        initPages();
    }

    private void initPages() {
        pages = new ArrayList<>(2);
        // 通过LayoutInflater 来加载一个xml的布局文件成一个View对象
        final LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        View page0 = inflater.inflate(R.layout.loading_welcome0, null);
        View page1 = inflater.inflate(R.layout.loading_welcome1, null);
        View page2 = inflater.inflate(R.layout.loading_welcomet2, null);
        View page3 = inflater.inflate(R.layout.loading_welcome4, null);

        if (!isLoggedIn()) {
            StartupHelper.launched = true;
        }
        View button = page3.findViewById(R.id.button_done);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
        // The last page added holds the done button, so the finish action is offered only after
        // swiping to the end.
        pages.add(page0);
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);
        viewPager.setAdapter(new GuidePagerAdapter());
    }

    /**
     * Clears the help flag first, then ensures login and opens the main screen, and finishes so
     * this activity does not stay behind the main screen.
     */
    private void finishGuide() {
        LoadingPrefs.setShowHelp(false);
        StartupHelper.ensureLogin();
        StartupHelper.openMain(this);
        this.finish();
    }

    private boolean isLoggedIn() {
        UserData mUserData = UserData.getInstance(this.getApplicationContext());
        return mUserData != null && !TextUtils.isEmpty(mUserData.getAccessToken());
    }

    private final class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == pages.size()) {
                finishGuide();
            }
            // Returning the same view that was added lets isViewFromObject match it by identity.
            viewPager.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            viewPager.removeView(pages.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
