/*
 * Shows market quote categories as swipeable pages, with a tab strip and a grid panel for jumping
 * to a category. On its first resume the fragment asks MarketsTypePresenter for the category list.
 * showTypeList builds the pages from that list, and showTypeError builds them from the order
 * cached in CustomMarketsOrder. addType filters each category, picks its page fragment and appends
 * it to three collections kept in the same order: typeNames, fragmentMap (keyed by name) and
 * types. TypesPagerAdapter and the tab strip read these collections. Intent extras typeId and
 * subTypeId can preselect a page, and the fragment listens for skin changes from onCreate until
 * onDestroy.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.skin.event.SkinChangedEvent;
import org.ellalix.widget.BurgerXView;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.adapter.base.ViewHolderAdapter;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.data.CustomMarketsOrder;
import org.veltarel.finance.quotes.list.module.TypeBean;
import org.veltarel.finance.quotes.list.presenter.MarketsTypePresenter;
import org.veltarel.finance.quotes.list.view.TypeView;
import org.veltarel.finance.util.IntentLauncher;
import org.veltarel.finance.util.SpecialChannelData;

public class AllQuotesFragment extends BaseFragment implements View.OnClickListener, TypeView {
    /**
     * These fields are filled by AllQuotesFragment_ViewBinding, which looks them up by R.id and
     * sets them to null again on unbind.
     */
    @BindView(4793)
    ViewPager viewPager;
    @BindView(4993)
    GKDTabLayout segment_button;
    @BindView(5690)
    BurgerXView view_fastEnter;
    @BindView(4292)
    GridView gv_fastEnter;
    @BindView(4225)
    FrameLayout layout_fast;
    @BindView(4661)
    LoadingLayout llyt_loading;

    private CustomMarketsOrder marketsOrder;
    private SpecialChannelData specialChannelData;
    private Preferences preferences;
    private SettingData settingData;

    /**
     * Page fragments keyed by category name. TypesPagerAdapter.getItem finds a page through its
     * title, so the name is the link between a position and its fragment. The map is created in
     * onCreate and dropped in onDestroy.
     */
    private LinkedHashMap<String, Fragment> fragmentMap;

    /**
     * types and typeNames are appended together in addType, so index i in each refers to the same
     * page. The pager's page count is types.size().
     */
    private final ArrayList<TypeBean> types = new ArrayList<>();//所有的行情分类
    private final ArrayList<String> typeNames = new ArrayList<>();

    /**
     * Position in types of the page that matches initialTypeId. It stays 0 unless addType finds a
     * matching IndustryQuoteFragment page.
     */
    private int selectedIndex = 0;
    private String initialTypeId;
    private String initialSubTypeId;

    private Animation inAnimation;
    private Animation outAnimation;

    /**
     * Fills each cell of the quick-entry grid with a category's name and icon. setupContent hands
     * it the types list itself, so a cell position equals a pager position.
     */
    static class FastEnterAdapter extends ViewHolderAdapter<TypeBean> {

        public FastEnterAdapter(Context context, List<TypeBean> list, int resLayoutId) {
            super(context, list, resLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, TypeBean item) {
            TypeBean bean = item;
            bindItem(position, holder, bean);
        }

        public void bindItem(int position, ViewHolder holder, TypeBean bean) {
            holder.setText(R.id.tv_name, bean.getTypeName());
            ImageLoader.load(context, bean.icon, (ImageView) holder.getView(R.id.iv_icon));
        }
    }

    // Opens the quotes page with the given type (and optional sub type) selected
    public static void launch(Context context, String typeId, String subTypeId) {
        // An empty type id is only logged, and no navigation happens.
        if (TextUtils.isEmpty(typeId)) {
            LogUtil.verbose("JumpError", "type id 不能为 null");
            return;
        }
        // The router supplies the activity class, and its name becomes the start of the page URI.
        // For example, typeId "5" with no subTypeId gives "<class
        // name>?cur_tab=custom&selected=1&typeId=5".
        Class targetClass = (Class) Router.getInstance().getActivityClass(822083613);
        StringBuilder builder = new StringBuilder(targetClass.getName());
        builder.append("?cur_tab=custom&selected=1");
        builder.append("&typeId=").append(typeId);
        if (!TextUtils.isEmpty(subTypeId)) {
            builder.append("&subTypeId=").append(subTypeId);
        }
        IntentLauncher.launch(context, "PAGE", builder.toString(), null);
    }

    /**
     * Serves one page per entry in types. Because of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
     * the page on screen is resumed, and the other loaded pages stay at most started.
     */
    class TypesPagerAdapter extends FragmentStatePagerAdapter {
        public TypesPagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            return super.instantiateItem(container, i);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            //不添加这个FragmentPagerAdapter和FragmentStatePagerAdapter的数据不刷新
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Looks the page up by title, so position i returns the fragment registered under
            // types[i]'s name.
            return fragmentMap.get(getPageTitle(position));
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return types.get(position).getTypeName();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page fragment state, so none of it is
            // carried over through the adapter's saved state.
            return null;
        }
    }

    private boolean needsLoad = true;//onCreate后，首次显示时，需加载

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentMap = new LinkedHashMap<>();
        // Registered for the whole fragment lifetime and released in onDestroy. While registered,
        // SkinChangedEvent is delivered to onEvent.
        EventBus.getDefault().register(this);

        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        settingData = SettingData.getInstance(getActivity().getApplicationContext());
        marketsOrder = CustomMarketsOrder.getInstance(getActivity().getApplicationContext());
        specialChannelData = SpecialChannelData.getInstance(getActivity().getApplicationContext());
        // Taken from the host activity's intent. addType and setupContent use these values to
        // choose and show the preselected page.
        initialTypeId = getActivity().getIntent().getStringExtra("typeId");
        initialSubTypeId = getActivity().getIntent().getStringExtra("subTypeId");

        LogUtil.info("TAG＝＝＝＝＝＝", "报价onCreate");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_quotes;
    }

    /**
     * loadDataOnce casts the presenter to MarketsTypePresenter, so createPresenter has to keep
     * returning that type.
     */
    public MarketsTypePresenter newPresenter() {
        return new MarketsTypePresenter(getActivity().getApplicationContext());
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getPresenterView() {
        // The view callback is this fragment, so the presenter's results arrive in showTypeList,
        // showTypeEmpty and showTypeError.
        return getViewCallback();
    }

    @Override
    protected void initViews() {
        // Only the animations are prepared here. The pages are built later, once the presenter
        // reports a result.
        initAnimations();
    }

    //一些皮肤里需要动态设置的控件，跟着换皮肤
    public void onEvent(SkinChangedEvent event) {
        // The event subscription lasts longer than the bound views, so the burger view can already
        // be null when an event arrives.
        if (view_fastEnter != null) {
            view_fastEnter.refreshSkin();
        }
    }

    @Override
    public void onResume() {
        // Every resume shows the title again and reapplies keep-screen-on, but the categories are
        // requested only on the first resume.
        super.onResume();
        keepScreenOn();
        loadDataOnce();
    }

    private void keepScreenOn() {
        if (getActivity() == null || preferences == null || settingData == null)
            return;

        setTitleVisibility(View.VISIBLE);

        LogUtil.debug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
        //保持屏幕常亮
        if (settingData.isLightAlwaysOn()) {
            // The flag is added only when the setting is on, and releaseScreenOn clears it again
            // on pause.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        releaseScreenOn();
        super.onPause();
    }

    private void releaseScreenOn() {
        LogUtil.debug("lifeCycle::", getClass().getSimpleName(), "onOuterPause");
        if (settingData == null)
            return;

        //取消屏幕常亮
        if (settingData.isLightAlwaysOn()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Rebuilds types and typeNames from scratch, using either the presenter's list (addAll true)
     * or the cached order (false). fragmentMap is not cleared here, so addType overwrites entries
     * that share a name. The method then wires the quick-entry grid, the pager and the tab strip
     * to the same lists.
     */
    private void setupContent(boolean addAll, ArrayList<TypeBean> allTypes) {
        types.clear();
        typeNames.clear();
        if (addAll) {
            addTypes(allTypes);
        } else {
            loadCachedTypes();
        }
        view_fastEnter.setOnClickListener(this);
        layout_fast.setOnClickListener(this);
        FastEnterAdapter fastEnterAdapter = new FastEnterAdapter(getActivity(), types, R.layout.adapter_item_all_quotes);
        gv_fastEnter.setAdapter(fastEnterAdapter);
        gv_fastEnter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The panel starts its closing animation first, and the page switch is posted 300
                // ms later.
                hideFastEnter();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(position, true);
                    }
                }, 300);
            }
        });

        // Keeps up to two pages on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(2);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        TypesPagerAdapter pagerAdapter = new TypesPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tab labels come from typeNames, which has the same order as the pager's pages.
        segment_button.setContents(typeNames);
        segment_button.setViewPager(viewPager);
        // The selection is posted so that it runs after the adapter and tabs are attached. For
        // example, if the matching page was the third one added, selectedIndex is 2 and both the
        // pager and the tab strip move there.
        if (!TextUtils.isEmpty(initialTypeId)) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(selectedIndex);
                }
            });
            segment_button.post(new Runnable() {
                @Override
                public void run() {
                    segment_button.selectTab(selectedIndex);
                }
            });
        }
    }

    private void addTypes(ArrayList<TypeBean> allTypes) {
        // A null list adds no categories.
        if (allTypes != null) {
            int i = 0;
            for (TypeBean bean : allTypes) {
                addType(bean, i);
                i++;
            }
        }
    }

    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_top_in);
        outAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_top_out);
        // The panel becomes GONE only when the closing animation ends, so it stays visible while
        // it slides out.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                layout_fast.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The burger button toggles the panel but ignores clicks while its own animation is
        // running. A tap on the panel backdrop only closes it.
        if (v == view_fastEnter) {
            if (view_fastEnter.isRunning()) {
                return;
            }
            if (layout_fast.getVisibility() != View.VISIBLE) {
                this.showFastEnter();
            } else {
                this.hideFastEnter();
            }
        } else if (v == layout_fast) {
            this.hideFastEnter();
        }
    }

    private void showFastEnter() {
        // The panel is made visible before its grid animates in, and each opening is reported as
        // an analytics event.
        if (layout_fast.getVisibility() != View.VISIBLE) {
            layout_fast.setVisibility(View.VISIBLE);
            gv_fastEnter.startAnimation(inAnimation);
            view_fastEnter.start();
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_allprice_kjrk");
        }

    }

    private void hideFastEnter() {
        // This starts the closing animation but does not hide the panel; outAnimation's end
        // listener does that.
        if (layout_fast.getVisibility() == View.VISIBLE) {
            gv_fastEnter.startAnimation(outAnimation);
            view_fastEnter.start();
        }
    }

    //加载
    private void loadDataOnce() {
        if (needsLoad) {
            // The flag is cleared before the request, so later resumes never reload, even if the
            // request fails. A failure ends in showTypeError, which builds the pages from the
            // cache instead.
            needsLoad = false;
            ((MarketsTypePresenter) presenter).loadMarketTypes(marketsOrder, specialChannelData);
        }
    }


    protected TypeView getViewCallback() {
        return this;
    }

    @Override
    public void showTypeEmpty() {
        // The loading layout is shown and no pages are built.
        if (llyt_loading != null) {
            llyt_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTypeList(List<TypeBean> data) {
        if (llyt_loading != null) {
            llyt_loading.setVisibility(View.GONE);
        }
        // Because of the cast, the presenter must pass an ArrayList. A list of another type fails
        // here with ClassCastException.
        setupContent(true, (ArrayList<TypeBean>) data);
    }

    @Override
    public void showTypeError(String msg) {
        if (llyt_loading != null) {
            llyt_loading.setVisibility(View.GONE);
        }

        // Falls back to the locally cached category order.
        setupContent(false, null);
    }

    public void loadCachedTypes() {
        // Iterates in the map's insertion order, so pages appear in the cached order. getOrders()
        // must not return null.
        LinkedHashMap<String, TypeBean> bindableMarketsMap = marketsOrder.getOrders();
        if (bindableMarketsMap.size() > 0) {
            Set<String> keys = bindableMarketsMap.keySet();

            int i = 0;
            for (String key : keys) {
                addType(bindableMarketsMap.get(key), i);
                i++;
            }
        }
    }

    private void addType(TypeBean bean, int index) {
        // Null entries are skipped. So is any category for which the router call returns true. The
        // call's result is unboxed, so it has to be a non-null Boolean.
        if (bean == null) {
            return;
        }

        if ((boolean) Router.getInstance().callForResult(671088662, Boolean.class, new Object[]{getContext(), bean.getTypeId()})) {
            return;
        }

        // A category with the name in this literal is added only on an official channel. Every
        // other category is added on any channel.
        if (!"数字货币".equals(bean.getTypeName()) || isOfficialChannel()) {
            Fragment fragment;
            // Type ids "65" and "1" get an industry page in list mode, "1061" and "1130" get one
            // in sort mode, and all others get a QuoteFragment. getTypeId() must be non-null
            // because equals is called on it.
            if (bean.getTypeId().equals("65")  || bean.getTypeId().equals("1")) {
                fragment = IndustryQuoteFragment.newInstanceForList(bean.getTypeId(), bean.isMain);
            } else if (bean.getTypeId().equals("1061") || bean.getTypeId().equals("1130")) {
                fragment = IndustryQuoteFragment.newInstanceForSort(bean.getTypeId(), bean.isMain);
            } else {
                fragment = QuoteFragment.newInstance(bean);
            }

            // Only industry pages can be preselected. types.size() is read before the append, so
            // it is the position this page is about to take. The sub type id, which may be null,
            // is passed on to pick that page's bottom tab.
            if (TextUtils.equals(bean.tid, initialTypeId) && fragment instanceof IndustryQuoteFragment) {
                selectedIndex = types.size();
                ((IndustryQuoteFragment) fragment).changeBottomTab(initialSubTypeId);
            }

            // All three collections are appended together, so their positions stay aligned.
            typeNames.add(bean.getTypeName());
            fragmentMap.put(bean.getTypeName(), fragment);
            types.add(bean);
        }
    }

    @Override
    public void onDestroyView() {
        if (layout_fast.getVisibility() != View.GONE) {
            layout_fast.setVisibility(View.GONE);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The subscription is released before the page map is dropped.
        EventBus.getDefault().unregister(this);
        if (fragmentMap != null) {
            fragmentMap.clear();
            fragmentMap = null;
        }

        super.onDestroy();

        LogUtil.info("TAG＝＝＝＝＝＝", "报价onDestroy");
    }

    private void setTitleVisibility(int visibility) {
        TextView titleView = getTitleView();
        if (titleView == null)
            return;

        titleView.setVisibility(visibility);
        // The text colour is looked up from the skin manager on each call, so the title follows
        // the current skin.
        titleView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
    }

    private TextView getTitleView() {
        // Can return null, and setTitleVisibility then leaves the title alone.
        return (TextView) Router.getInstance().getActivityClass(822083587, this);
    }

    private boolean isOfficialChannel() {
        String channel = CommonCache.getAppChannel();
        // Returns true only when the channel equals one of the two literals. A null or empty
        // channel counts as not official.
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        return TextUtils.equals("gkoudai", channel) || TextUtils.equals("official", channel);
    }

}
