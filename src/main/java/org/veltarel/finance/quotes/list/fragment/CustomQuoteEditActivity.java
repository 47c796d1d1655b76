/*
 * Lets the user reorder and delete their custom quotes in a three-column drag grid, then saves the
 * result. onCreate takes the cached quotes from CustomQuotesData. initArray builds two parallel
 * lists: selectedQuotes holds the beans and channelItems holds the grid entries. initChannelView
 * then inflates one tile per entry. A drag moves child views inside the grid, and when the drag
 * ends resetData rebuilds both lists from the new child order; a delete tap goes through
 * updateChannel, which edits the lists and then removes or rebuilds tiles in a posted runnable.
 * onPause writes the new id order back and starts a sync when it is judged different from the
 * order captured at creation, and a QuotesRefreshEvent2 from EventBus reloads everything.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.json.JSONArray;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.events.QuotesRefreshEvent2;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.network.QuotesSync;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.custom.ListFlags;
import org.veltarel.finance.quotes.list.module.QuoteListEntry;
import org.veltarel.finance.quotes.list.module.TypeBean;
import org.veltarel.finance.quotes.list.view.ItemDragListener;
import org.veltarel.finance.quotes.list.weidget.OptionalGridLayout;
import org.veltarel.finance.util.ActivityLauncher;
import com.veltarel.common.screen.ScreenMetrics;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 自选编辑
 */

public class CustomQuoteEditActivity extends AbstractActivity implements ItemDragListener {

    protected static final String TAG = "CustomQuoteEditActivity";

    /**
     * Receives the delayed message posted after a removal and the loading-state messages; see
     * ActivityHandler for why it holds the activity weakly.
     */
    ActivityHandler handler;

    private CustomQuotesData quotesData;

    /**
     * Id order captured in onCreate before any edit; saveChannelChanges compares the new id array
     * against it to decide whether to rewrite the cache and sync.
     */
    JSONArray originalOrder;

    LayoutInflater inflater;


    private FrameLayout addLayout;

    private TextView leftIconView;

    private ToggleButton switchButton;

    private LinearLayout loadingLayout;

    private SharedPrefsCache settings;

    private ScrollView scrollView;

    /**
     * While true, updateChannel returns immediately, so a second delete tap cannot edit the lists
     * before the first one has been applied to the grid.
     */
    private boolean isUpdating;

    protected OptionalGridLayout mFvMyChannel;//我的栏目

    protected boolean channelChanged;//栏目是否发生变化

    private int columnWidth;//行情模块宽度

    /**
     * Kept in the same order as the grid's children and as selectedQuotes; the grid position of a
     * tile is used directly as an index into selectedQuotes, so the three must stay aligned.
     */
    private List<QuoteListEntry> channelItems = new ArrayList<>();//首页展现的自选品种

    private HashMap<Integer, List<QuoteListEntry>> typeChannelItems = new HashMap<>();//品种map

    private View categoryLayout;

    /**
     * Window coordinates filled by getLocationInWindow: index 0 is x, index 1 is y.
     */
    private int[] itemLocation = new int[2];//操作的item位置信息

    private int[] targetLocation = new int[2];//动画目标位置信息

    private int myTypeId = 0;//自选tab的id，默认为0

    private ArrayList<TypeBean> typeBeans = new ArrayList<>();//品种列表

    private final HashMap<Integer, ArrayList<QuotesBean>> typeQuotes = new HashMap<>();//分品种对应的quotes列表

    /**
     * getTypeIndex looks ids up here; an id that is absent yields -1, which updateChannel treats
     * as a quote with no known type and removes outright.
     */
    private HashMap<String, Integer> idToTypeIndex = new HashMap<>();//品种和tab下标的映射map

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_quote_edit);

        // The check prevents a double registration; onDestroy does the matching unregister, and
        // registration is what lets onEvent receive QuotesRefreshEvent2.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        handler = new ActivityHandler(this);

        settings = SharedPrefsCache.getInstance(getApplicationContext());


        quotesData = CustomQuotesData.getInstance(getApplicationContext());
        // Snapshot of the stored id order, taken before the user can change anything.
        originalOrder = quotesData.getIdsArray();
        inflater = LayoutInflater.from(this);
        //列表/宫格视图切换按钮
        View fm_show_type = findViewById(R.id.fm_show_type);
        switchButton = (ToggleButton) fm_show_type.findViewById(R.id.fm_right_switch);
        switchButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.tr_togglebtn_change));
        // The checked state mirrors the stored list/grid preference; onClick flips the preference
        // and the button together.
        switchButton.setChecked(settings.isShowListView());
        switchButton.setOnClickListener(this);

        leftIconView = (TextView) findViewById(R.id.public_tb_tv_icon1_left);
        leftIconView.setOnClickListener(this);

        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);

        scrollView = (ScrollView) findViewById(R.id.scrollView);


        TextView textView = (TextView) findViewById(R.id.tv_zixuan_count);
        String quoteSize = "自选在首页仅支持显示排序靠前的" + CommonCache.getConfModule().maxQuotesSize + "个报价";
        textView.setText(quoteSize);


        //我的栏目
        mFvMyChannel = (OptionalGridLayout) findViewById(R.id.my_category);
        int padding = ToastUtils.dpToPx(this, 48.0F);
        // Three equal columns after 48dp of total horizontal padding; for example, a 1080px-wide
        // screen at density 3 gives (1080 - 144) / 3 = 312px per tile.
        columnWidth = (ScreenMetrics.screenWidth - padding) / 3;
        mFvMyChannel.setGfColumnWidth(columnWidth);

        categoryLayout = findViewById(R.id.category_layout);
        // The grid reports each drag phase back to onDrag.
        mFvMyChannel.setOnCateDragListener(this);

        //添加按钮
        addLayout = (FrameLayout) findViewById(R.id.tv_add);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.startFragment(CustomQuoteEditActivity.this, QuoteSearchVarietyFragment.class.getName());
            }
        });

        // Order matters: initArray must fill channelItems before initChannelView builds one tile
        // per entry, with isDetach true so the grid is cleared first.
        initArray();
        initChannelView(channelItems, mFvMyChannel, true);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves only when at least one quote remains, so an empty selection leaves the stored list
        // untouched. It runs on every pause, including when the add screen is opened on top.
        if (selectedQuotes.size() != 0) {
            saveChannelChanges();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Rebuilds selectedQuotes and channelItems from the cached quotes in their stored order, one
     * item per cached quote at the same index in both lists. A quote with an empty type name takes
     * the name of the first type in typeBeans whose quote list contains the same id; if no type
     * matches, the name stays empty.
     */
    public void initArray() {
        if (selectedQuotes != null) {
            selectedQuotes.clear();
        }
        if (channelItems != null) {
            channelItems.clear();
        }

        LinkedHashMap<String, QuotesBean> cachedMap = new LinkedHashMap<>();
        cachedMap = quotesData.getQuotes();
        if (cachedMap.size() > 0) {
            int index = 0;
            Set<String> keys = cachedMap.keySet();
            for (String key : keys) {
                QuotesBean quote = cachedMap.get(key);
                if (quote.getTname().equals("")) {
                    // The inner break stops scanning the current type on a match; the check after
                    // it stops scanning further types once a name has been set.
                    for (int i = 0; i < typeBeans.size(); i++) {
                        ArrayList<QuotesBean> quotesBeen = typeBeans.get(i).getQuotesList();
                        for (int j = 0; j < quotesBeen.size(); j++) {
                            if (TextUtils.equals(quote.id, quotesBeen.get(j).id)) {
                                quote.setTname(typeBeans.get(i).getTypeName());
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(quote.getTname())) {
                            break;
                        }
                    }
                }

                this.selectedQuotes.add(quote);
                // Entries start out hidden, which in this class means the entry is in the custom
                // list: only hidden entries get a drag listener, and updateChannel reads hidden
                // after flipping it to tell joining from leaving. The last argument is the entry's
                // starting position.
                QuoteListEntry entry = new QuoteListEntry("news_local", quote.getName(), "dfd", "dd", index);
                entry.hidden = true;
                entry.quote = quote;
                this.channelItems.add(entry);
                index++;
            }
        }
    }

    /**
     * Builds the id array from selectedQuotes in first-seen order and drops repeated ids.
     * LinkedHashMap.put on an existing key keeps the key's position but replaces its value, so for
     * the ids [A, B, A] the array is [A, B] and A maps to the later bean.
     */
    private void saveChannelChanges() {
        //做个保护，不存重复的行情数据
        LinkedHashMap<String, QuotesBean> localSelectedQuotes = new LinkedHashMap<>();
        for (QuotesBean quote : selectedQuotes) {
            localSelectedQuotes.put(quote.getId(), quote);
        }
        JSONArray onSelectedQuotesIdsArray = new JSONArray();
        if (localSelectedQuotes.size() > 0) {
            Set<String> keys = localSelectedQuotes.keySet();
            for (String key : keys) {
                onSelectedQuotesIdsArray.put(key);
            }
        }

        // When the arrays are judged different, the cache is replaced with the de-duplicated map,
        // both in memory and in storage.
        if (onSelectedQuotesIdsArray.equals(originalOrder)) {
            changed = false;
        } else {
            changed = true;
            quotesData.clearQuotes();
            quotesData.addAllQuotes(localSelectedQuotes);
            quotesData.saveToCache(localSelectedQuotes);
        }
        if (changed) {
            // The sync starts only after the cache has been rewritten.
            QuotesSync.syncQuotes(getApplicationContext());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Finishing goes through onPause, which is where the save happens.
        if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id == R.id.fm_right_switch) {
            // The new value comes from the stored setting, not from the button's own state; the
            // button is then set to match.
            if (settings.isShowListView()) {
                settings.setShowListView(false);
                switchButton.setChecked(false);
                ToastUtils.show(this, "自选切换为宫格视图");
            } else {
                settings.setShowListView(true);
                switchButton.setChecked(true);
                ToastUtils.show(this, "自选切换为列表视图");
            }
            ListFlags.Flag.setFlag(true);
        }
    }

    /**
     * An anonymous subclass that compares quotes by id rather than by object identity in contains,
     * scanning this same list. add, remove and get keep plain ArrayList behaviour. It is
     * initialised at construction, so it is non-null by the time onCreate calls initArray.
     */
    private ArrayList<QuotesBean> selectedQuotes = new ArrayList<QuotesBean>() {
        @Override
        public boolean contains(Object o) {
            boolean isExist = false;
            for (QuotesBean quote : selectedQuotes) {
                if (TextUtils.equals(((QuotesBean) o).id, quote.id)) {
                    isExist = true;
                    break;
                }
            }
            return isExist;
        }
    };

    /**
     * Returns the tab index mapped to the id, or -1 when the id is not mapped.
     */
    private int getTypeIndex(final String quoteId) {
        if (idToTypeIndex.containsKey(quoteId)) {
            return idToTypeIndex.get(quoteId);
        } else {
            return -1;
        }
    }

    /**
     * With isDetach true, clears the container and inflates a fresh tile for each non-null entry.
     * Each tile gets its title, tag and delete tap, and hidden entries also get a long-press drag.
     * With isDetach false, nothing is inflated into the container or bound: existing children are
     * only looked up by index. resetData relies on this to refresh visibility and layout after a
     * drag without rebuilding the views.
     */
    protected void initChannelView(List<QuoteListEntry> navigations, ViewGroup container, boolean isDetach) {

        if (container == null || navigations == null) {
            return;
        }

        if (isDetach) {
            container.removeAllViews();
        }
        int navigationSize = navigations.size();

        for (int i = 0; i < navigationSize; i++) {
            final QuoteListEntry navigation = navigations.get(i);
            if (navigation == null) {
                continue;
            }

            // After removeAllViews, this lookup finds nothing when isDetach is true, because at
            // step i the container holds at most i children.
            View itemView = container.getChildAt(i);
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.item_custom_quote_edit_main, null, false);
                //默认三列
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
                itemView.setDrawingCacheEnabled(true);
            }

            if (isDetach) {
                TextView textItem = (TextView) itemView.findViewById(R.id.text_item);
                textItem.setText(getDisplayName(navigation), TextView.BufferType.SPANNABLE);
                FrameLayout layout = (FrameLayout) itemView.findViewById(R.id.fl_delete);
                // The entry stored as the view tag is the source of truth for order: resetData and
                // the drag handlers read it back from here.
                itemView.setTag(navigation);
                container.addView(itemView);

                // An entry whose code is "__all__" is shown but disabled and gets no delete or
                // drag listener.
                if ("__all__".equals(navigation.code)) {
                    itemView.setEnabled(false);
                } else {
                    final View finalItemView = itemView;

                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuoteListEntry navigationData = (QuoteListEntry) finalItemView.getTag();
                            // Refuses to delete the last remaining custom quote and shows a toast
                            // instead; a hidden entry is one that is currently in the custom list.
                            if (channelItems.size() == 1 && navigationData.hidden) {
                                ToastUtils.show(CustomQuoteEditActivity.this, "至少保留一个自选行情");
                            } else {
                                // The runnable posted by updateChannel consumes this flag, clears
                                // it and schedules a delayed handler message.
                                awaitingRemoval = true;
                                // The tile's current grid index matches its index in channelItems
                                // and selectedQuotes, because resetData realigns both lists after
                                // every drag.
                                updateChannel(finalItemView, mFvMyChannel.indexOfChild(finalItemView));
                            }
                        }
                    });

                    if (navigation.hidden) {
                        itemView.setOnLongClickListener(new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                mFvMyChannel.startDrag(v);
                                v.setSelected(true);
                                v.setEnabled(true);
                                Object tag = v.getTag();
                                if (tag instanceof QuoteListEntry) {
                                    LogUtil.info("", "drag_mine_" + ((QuoteListEntry) tag).code);
                                }
                                return true;
                            }
                        });
                    }
                }
            }
        }

        // An empty list hides the whole grid; otherwise the grid is shown and laid out again.
        if (navigationSize <= 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
        container.requestLayout();
    }

    /**
     * Drag callback from OptionalGridLayout. State 1 hides the dragged tile's text and delete
     * icon, returning false if the tile has no text view. State 2 defers to handleMoveDrag. States
     * 3 and 4 restore the icons, clear the selection and resync the lists from the grid through
     * resetData. Any other state returns false.
     */
    @Override
    public boolean onDrag(int state, View dragView, View mDragView) {
        TextView textView = null;
        ImageView deleteImageView = null;
        boolean result = true;

        if (mDragView != null) {
            textView = (TextView) mDragView.findViewById(R.id.text_item);
            deleteImageView = (ImageView) mDragView.findViewById(R.id.iv_delete);
        }

        switch (state) {
            case 1:
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                    if (deleteImageView != null)
                        deleteImageView.setVisibility(View.INVISIBLE);
                } else {
                    result = false;
                }
                break;

            case 2:
                return handleMoveDrag(mDragView, dragView);

            case 3:
            case 4:
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    if (deleteImageView != null)
                        deleteImageView.setVisibility(View.VISIBLE);
                }

                resetData(mFvMyChannel, channelItems);

                if (mDragView != null) {
                    mDragView.setSelected(false);
                }
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    protected boolean handleMoveDrag(View dragView, View mDragView) {
        QuoteListEntry dragItem = null;
        if (dragView != null && dragView.getTag() instanceof QuoteListEntry) {
            dragItem = (QuoteListEntry) dragView.getTag();
        }


        QuoteListEntry dropItem = null;
        if (mDragView != null && mDragView.getTag() instanceof QuoteListEntry) {
            dropItem = (QuoteListEntry) mDragView.getTag();
        }

        if (dragItem == null || dropItem == null) {
            return false;
        }

        if (mDragView.equals(dragView)) {
            return false;
        }

        // Passes only when both entries are hidden, that is, when both are in the custom list.
        if (dragItem.hidden != dropItem.hidden || !dropItem.hidden) {
            return false;
        }

        // Moves this method's first view into the grid slot currently held by its second view.
        return handleChangeLocation(mDragView, dragView, mFvMyChannel);
    }

    /**
     * 把目标视图移动到拖动视图在容器中的位置。
     */
    protected boolean handleChangeLocation(View dragView, View targetView, ViewGroup container) {


        if (container == null || dragView == null || targetView == null) {
            return false;
        }

        int childCount = container.getChildCount();
        if (childCount <= 0) {
            return false;
        }

        View dropView = null;
        int dragIndex = -1;
        for (int i = 0; i < childCount; i++) {
            View curDragView = container.getChildAt(i);
            //确定移动的子视图的位置
            if (curDragView.equals(dragView)) {
                dragIndex = i;
            }
            if (curDragView.equals(targetView)) {
                dropView = curDragView;
            }
        }

        //搜索到拖动对象在集合中的位置，而且替换目标也找到了。
        if (dragIndex >= 0 && dropView != null) {
            targetView.setSelected(true);
            targetView.setEnabled(true);
            container.removeView(targetView);
            container.addView(targetView, dragIndex);
            channelChanged = true;

            return true;
        }

        return false;
    }

    /**
     * Rebuilds both lists from the grid's child tags in display order, so after a drag
     * channelItems and selectedQuotes follow the new tile order. It then calls initChannelView
     * without detaching, which only refreshes visibility and layout. It returns false and changes
     * nothing when the grid has no children or the list is empty.
     */
    protected boolean resetData(ViewGroup mFavoriteChannel, List<QuoteListEntry> items) {
        if (mFavoriteChannel == null || items.isEmpty()) {
            return false;
        }

        int childCount = mFavoriteChannel.getChildCount();
        if (childCount <= 0) {
            return false;
        }

        items.clear();
        selectedQuotes.clear();

        for (int i = 0; i < childCount; i++) {
            View child = mFavoriteChannel.getChildAt(i);
            if (child == null) {
                continue;
            }

            Object tag = child.getTag();
            if (tag instanceof QuoteListEntry) {
                items.add((QuoteListEntry) tag);
                selectedQuotes.add(((QuoteListEntry) tag).quote);
            }
        }

        initChannelView(items, mFavoriteChannel, false);
        return true;
    }

    private void removeChannelView(int position) {
        // The bounds check turns an out-of-range position into a no-op.
        if (mFvMyChannel != null && mFvMyChannel.getChildCount() > position) {
            mFvMyChannel.removeViewAt(position);
        }
    }

    /**
     * Update channelitem
     *
     * @param view     the item view
     * @param position the index of the item view
     */
    private void updateChannel(final View view, final int position) {
        if (isUpdating)
            return;
        LogUtil.debug("updateChannel----isUpdating true--->" + isUpdating);
        isUpdating = true;
        Object tag = view.getTag();
        if (!(tag instanceof QuoteListEntry)) {
            LogUtil.debug("updateChannel----isUpdating false--->" + isUpdating);
            isUpdating = false;
            return;
        }

        final QuoteListEntry entry = (QuoteListEntry) tag;
        // Flipping hidden decides the direction: afterwards, true means the entry joins the custom
        // list and false means it leaves it. A delete tap starts from a hidden entry, so it always
        // takes the leaving path.
        entry.hidden = !entry.hidden;//取反

        final int quoteTyeIndex = getTypeIndex(entry.quote.id);//品种下标
        // An unmapped quote is dropped from channelItems, and its bean is dropped from
        // selectedQuotes by grid position, which keeps the two lists aligned.
        if (quoteTyeIndex < 0) {
            LogUtil.debug("从服务器返回的品种tname中，找不到当前品种，直接移除");
            channelItems.remove(entry);
            if (selectedQuotes != null && position < selectedQuotes.size()) {
                selectedQuotes.remove(position);
            }
        } else {
            if (entry.hidden) {//移动到自选
                channelItems.add(entry);
                typeChannelItems.get(myTypeId).remove(entry);
                // The bean to add back is taken from removedQuotes at the same position, and only
                // when that position is in range.
                if (removedQuotes.size() <= position) {

                } else {
                    QuotesBean needMoveQuote = removedQuotes.get(position);
                    removedQuotes.remove(position);//点了添加以后，从类型集合中删除
                    typeQuotes.put(quoteTyeIndex, removedQuotes);
                    selectedQuotes.add(needMoveQuote);
                }
            } else {//移动到其他
                // Leaves without changing any list when the quote's type has no entry list.
                if (typeChannelItems.get(quoteTyeIndex) == null) {
                    LogUtil.debug("updateChannel----isUpdating 657 false--->" + isUpdating);
                    return;
                }
                channelItems.remove(entry);
                typeChannelItems.get(quoteTyeIndex).add(entry);
                // The bean at the tile's grid position is moved out of selectedQuotes and appended
                // to that type's quote list.
                if (selectedQuotes != null && selectedQuotes.size() > position) {
                    QuotesBean tmpQuote = selectedQuotes.get(position);//从已选中取出
                    selectedQuotes.remove(position);
                    ArrayList<QuotesBean> quotesBeen = typeQuotes.get(quoteTyeIndex);
                    quotesBeen.add(tmpQuote);
                    typeQuotes.put(quoteTyeIndex, quotesBeen);
                } else {
                    isUpdating = false;
                    LogUtil.debug("updateChannel----isUpdating 671 false--->" + isUpdating);
                    return;
                }
            }
        }


        // 获取动画初始位置坐标
        view.getLocationInWindow(itemLocation);
        final ViewGroup grid = mFvMyChannel;
        // The posted runnable reads the target position from the grid's last child at run time and
        // then removes the tile or animates it, depending on the type index.
        grid.post(new Runnable() {
            @Override
            public void run() {
                // 获取grid最后一个item目标位置坐标
                int nCount = grid.getChildCount();
                if (nCount > 0) {
                    View lastction = grid.getChildAt(nCount - 1);
                    if (lastction != null) {
                        lastction.getLocationInWindow(targetLocation);
                    }
                } else {
                    grid.getLocationInWindow(targetLocation);
                }

                // Both y values are shifted by the status bar height before the animation is
                // built.
                int statusBarHeight = getStatuBarHeight();

                int quoteTypeIndex = getTypeIndex(entry.quote.id);

                // A quote whose type index equals myTypeId animates the floating layout from the
                // tile to the grid's last tile; in that case the rebuild and the isUpdating reset
                // happen in the animation's end listener. In every other case, the tile at the old
                // position is removed right away if the entry left the list, and isUpdating is
                // cleared here.
                if (quoteTypeIndex == myTypeId) {
                    starChannelAnim(categoryLayout, itemLocation[0], itemLocation[1] - statusBarHeight, targetLocation[0], targetLocation[1] - statusBarHeight);
                    categoryLayout.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) view.findViewById(R.id.text_item);
                    TextView deleteImageView = (TextView) view.findViewById(R.id.tv_delete);
                    if (textView != null) {
                        textView.setVisibility(View.INVISIBLE);
                    }

                } else if (quoteTypeIndex < 0) {//从自选移除
                    categoryLayout.setVisibility(View.GONE);
                    if (!entry.hidden) {
                        removeChannelView(position);
                    }
                    channelChanged = true;
                    isUpdating = false;
                } else {
                    categoryLayout.setVisibility(View.GONE);
                    if (!entry.hidden) {
                        removeChannelView(position);
                    }
                    channelChanged = true;
                    isUpdating = false;
                }
                if (awaitingRemoval) {
                    awaitingRemoval = false;

                    // 删除之后延迟300毫秒发送消息
                    Message me = handler.obtainMessage();
                    me.what = 0;
                    handler.sendMessageDelayed(me, 300);
                }
            }
        });
    }

    /**
     * 给定位置坐标，执行移动动画
     *
     * @param view 动画视图
     * @param fX   起始X坐标
     * @param fY   起始y坐标
     * @param tX   结束X坐标
     * @param tY   结束y坐标
     */
    protected void starChannelAnim(final View view, float fX, float fY, float tX,
                                   float tY) {
        // Coordinates are absolute offsets from the view's own position. setAnimation followed by
        // startNow runs the 300 ms ease-in-out move at once. When it ends, the floating layout is
        // hidden, the grid is rebuilt from channelItems and isUpdating is cleared.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, fX, Animation.ABSOLUTE, tX,
                Animation.ABSOLUTE, fY, Animation.ABSOLUTE, tY);

        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                categoryLayout.setVisibility(View.GONE);

                //重新构建列表视图
                initChannelView(channelItems, mFvMyChannel, true);
                channelChanged = true;
                isUpdating = false;
            }
        });
        view.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    protected String getDisplayName(QuoteListEntry navigation) {
        // A null entry is shown as empty text.
        return navigation != null ? navigation.title : "";
    }


    /**
     * 获取状态栏高度
     */
    public int getStatuBarHeight() {
        // Reads the internal status_bar_height resource id by reflection and converts it to pixels
        // through the app's resources. Any exception on the way leaves the 38px default.
        int x = 0, statusBarHeight = 38;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            x = SafeNumber.parseIntSafe(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * The source of beans when updateChannel adds an entry back, indexed by grid position.
     */
    private ArrayList<QuotesBean> removedQuotes = new ArrayList<>();

    /**
     * Set by the delete tap just before updateChannel, and cleared by updateChannel's posted
     * runnable, which then schedules a message 300 ms later.
     */
    private boolean awaitingRemoval = false;

    /**
     * Result of the last saveChannelChanges comparison; true means the cache was rewritten and a
     * sync was started.
     */
    boolean changed = false;

    /**
     * Static, holding the activity only through a WeakReference, so delayed messages do not keep a
     * finished activity alive; a message is dropped once the activity has been collected or is
     * finishing.
     */
    static class ActivityHandler extends Handler {
        WeakReference<CustomQuoteEditActivity> activityRef;

        ActivityHandler(CustomQuoteEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomQuoteEditActivity activity = activityRef.get();

            if (activity != null && !activity.isFinishing()) {
                // 3191 shows the loading view and hides the list; 3192 stores the type list
                // carried in obj and swaps the views back; 3193 shows an error toast. Any other
                // value, including the 0 sent after a removal, is ignored.
                switch (msg.what) {
                    case 3191:
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                        activity.scrollView.setVisibility(View.INVISIBLE);
                        break;
                    case 3192:
                        // The type list stored here is what a later initArray call uses to fill in
                        // missing type names.
                        activity.typeBeans = (ArrayList<TypeBean>) msg.obj;

                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.scrollView.setVisibility(View.VISIBLE);
                        break;
                    case 3193:

                        ToastUtils.show(activity.getApplicationContext(), "加载错误");
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers each posted QuotesRefreshEvent2 to this method. It reloads both lists from
     * the cache and rebuilds the grid, so any order not yet saved is replaced by the cached one.
     */
    public void onEvent(QuotesRefreshEvent2 allEvent) {
        if (allEvent != null) {
            initArray();
            initChannelView(channelItems, mFvMyChannel, true);
        }
    }
}
