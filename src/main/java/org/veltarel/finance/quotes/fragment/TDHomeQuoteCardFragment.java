/*
 * Shows a two-page pager of quote cards with a page indicator, plus a header rate view whose quote
 * feed follows the fragment's resume and pause. initViews builds fixed lists of QuotesBean with
 * only id and name set, wraps each list in a TDQuoteCardFragment, and gives them to a
 * FragmentStatePagerAdapter on the child fragment manager. Selecting a page restyles the indicator
 * and records the selected card fragment. Both presenter hooks return null, so this fragment has
 * no presenter of its own.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.feng.skin.manager.loader.SkinManager;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.main.widget.HeaderCurRateView;

public class TDHomeQuoteCardFragment extends BaseFragment {

    private LinearLayout indicatorLayout;
    /**
     * Card fragment of the selected page: set to the first page when the pager is built, then
     * replaced in onPageSelected.
     */
    private TDQuoteCardFragment currentFragment;
    /**
     * Assigned only in initPager; onResume and onPause use it without a null check, so initPager
     * must have run before the fragment first resumes.
     */
    private HeaderCurRateView rateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_td_home_quote_card;
    }

    @Override
    protected BaseView getPresenterView() {
        return null;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        initPager();
    }

    /**
     * Looks up the views, builds both pages' quote lists and fragments, and wires the adapter and
     * the page listener; the header's fear index is hidden here.
     */
    private void initPager() {
        rateView = (HeaderCurRateView) findViewById(R.id.hcr_rate_view);
        rateView.hideFearIndex();
        ViewPager vpQuote = (ViewPager) findViewById(R.id.vp_quote);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_quote_page_indicator);
        List<Fragment> fragments = new ArrayList<>();

        //第一页
        List<QuotesBean> quotes = new ArrayList<>();
        // Each bean carries just an id and a name; the card fragment subscribes by these ids and
        // shows the names until prices arrive. Six entries in a three-column grid give two rows.
        quotes.add(createQuote("5", "黄金T+D"));
        quotes.add(createQuote("144", "迷你黄金T+D"));
        quotes.add(createQuote("6", "白银T+D"));
        quotes.add(createQuote("12", "现货黄金"));
        quotes.add(createQuote("13", "现货白银"));
        quotes.add(createQuote("22", "美元指数"));

        // 第二页
        List<QuotesBean> quotesTwo = new ArrayList<>();
        quotesTwo.add(createQuote("105", "COMEX白银"));
        quotesTwo.add(createQuote("106", "COMEX黄金"));

        // The first page's fragment is recorded here so currentFragment matches the pager's
        // starting position 0 before any page is selected.
        fragments.add(currentFragment = createCardFragment(quotes));
        fragments.add(createCardFragment(quotesTwo));

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches onResume, and
        // since each card subscribes in onResume and unsubscribes in onPause, only the shown
        // page's quotes are subscribed at a time.
        CardPagerAdapter adapter = new CardPagerAdapter(this.getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        vpQuote.setAdapter(adapter);
        vpQuote.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes the same list the adapter serves from, so
                // fragments.get(position) is the page now on screen.
                updateIndicator(position);
                currentFragment = (TDQuoteCardFragment) fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Gives the child whose index equals position the blue drawable and every other child the
     * light one; with two dots and position 1, dot 0 turns light and dot 1 blue. A position past
     * childCount leaves all dots light. Drawables come from SkinManager so they follow the active
     * skin.
     */
    private void updateIndicator(int position) {
        int childCount = indicatorLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = indicatorLayout.getChildAt(index);
            if (index == position) {
                child.setBackground(SkinManager.getInstance().getDrawable(R.drawable.nb_shape_carefully_container_blue));
            } else {
                child.setBackground(SkinManager.getInstance().getDrawable(R.drawable.nb_shape_carefully_container_light));
            }
        }
    }

    private QuotesBean createQuote(String id, String name) {
        QuotesBean quotesBean = new QuotesBean();
        quotesBean.id = id;
        quotesBean.name = name;
        return quotesBean;
    }

    private TDQuoteCardFragment createCardFragment(List<QuotesBean> quotes) {
        return TDQuoteCardFragment.newInstance(quotes);
    }

    /**
     * Serves the prebuilt fragments by index and reports the list size as the page count; the
     * instantiateItem and destroyItem overrides only delegate to the base class.
     */
    private static class CardPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments;

        public CardPagerAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
            super(fm, behavior);
            this.fragments = fragments;
        }


        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }


        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header's subscription runs only while the fragment is resumed; onPause undoes it.
        rateView.subscribeQuotes();
    }

    @Override
    public void onPause() {
        super.onPause();
        rateView.unsubscribeQuotes();
    }

    @Override
    public void onDestroy() {
        // Guarded because rateView is assigned only once initPager has run.
        if (rateView != null) {
            rateView.unsubscribeQuotes();
        }
        super.onDestroy();
    }

}
