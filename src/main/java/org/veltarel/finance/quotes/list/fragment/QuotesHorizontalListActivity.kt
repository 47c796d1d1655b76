/*
 * Shows a full-screen, horizontally scrollable table of live quotes for the instrument ids passed
 * in the intent as a JSON array string. onCreate reads the extras, then builds the columns and
 * adapter, then the sort icons, then the listeners. Data loading starts in onResume: reload asks
 * the presenter for the list and the remind items. The presenter answers through the
 * QuotesListView callbacks: list, sorted list, single TCP quote and remind items. sortType,
 * firstLoad, remindList and the visible positions are shared by these callbacks, and push
 * subscriptions are dropped on scroll or pause and renewed when idle or resumed.
 */
package org.veltarel.finance.quotes.list.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.feng.skin.manager.loader.SkinManager
import com.veltarel.common.screen.ScreenMetrics
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils
import org.ellalix.toast.ToastUtils
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView
import org.json.JSONArray
import org.veltarel.baseModule.activity.AbstractActivity
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.cache.SharedPrefsCache
import org.veltarel.finance.common.SettingData
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.databinding.ActivityQuotesHorizontaiListBinding
import org.veltarel.finance.quotes.detail.activity.QuotesKChartActivity
import org.veltarel.finance.quotes.list.adapter.QuotesHorizontalAdapter
import org.veltarel.finance.quotes.list.presenter.QuotesListPresenter2
import org.veltarel.finance.quotes.list.view.QuotesListView
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo

/**
 * 显示具体交易品种的实时行情列表
 */
class QuotesHorizontalListActivity : AbstractActivity(), QuotesListView {

    /**
     * Column keys; they are the keys of ivMap and are matched against the key that updateSortIcons
     * derives from sortType.
     */
    companion object {
        @JvmStatic
        val PIRICE = "pirice"
        @JvmStatic
        val ZHANGDIEFU = "zhangdiefu"
        @JvmStatic
        val ZHANGDIE = "zhangdie"
        @JvmStatic
        val DEAL = "deal"
        @JvmStatic
        val FIVE = "five"
        @JvmStatic
        val YEAR = "year"

        // 品种编号列表
        @JvmStatic
        val QUOTES_IDS = "ids"

        // 是否需要主力合约标记
        @JvmStatic
        val QUOTES_NO_SHOW_MAIN = "no_show_main"

        // 是否需要隐藏持仓量和成交量
        @JvmStatic
        val QUOTES_DEAL = "quotes_hide_deal"

        // 是否需要显示现货标记
        @JvmStatic
        val QUOTES_STOCK_SHOW = "quotes_stock_show"

        /**
         * The ids are serialized as a JSON array string, so listOf("a", "b") travels as ["a","b"];
         * an empty list becomes "[]", which loadData treats as an empty page.
         */
        @JvmStatic
        fun start(context: Context?, idList: List<String>) {
            val intent = Intent(context, QuotesHorizontalListActivity::class.java)
            intent.putExtra(QUOTES_IDS, JSONArray(idList).toString())
            context?.startActivity(intent)
        }

        /**
         * isHideVolume is read back as hideDeal, which removes the deal column and changes the
         * column widths.
         */
        @JvmStatic
        fun start(context: Context?, idList: List<String>, isHideVolume: Boolean) {
            val intent = Intent(context, QuotesHorizontalListActivity::class.java)
            intent.putExtra(QUOTES_IDS, JSONArray(idList).toString())
            intent.putExtra(QUOTES_DEAL, isHideVolume)
            context?.startActivity(intent)
        }

        /**
         * Same launch, with the flag that the adapter receives as noShowMain.
         */
        @JvmStatic
        fun startNoShowMain(context: Context?, idList: List<String>) {
            val intent = Intent(context, QuotesHorizontalListActivity::class.java)
            intent.putExtra(QUOTES_IDS, JSONArray(idList).toString())
            intent.putExtra(QUOTES_NO_SHOW_MAIN, true)
            context?.startActivity(intent)
        }

        /**
         * @param isShowStock true 显示现货标志，false不显示现货标志
         */
        @JvmStatic
        fun startShowStock(context: Context?, idList: List<String>, isShowStock: Boolean) {
            // isShowStock is read back as stockShow and handed to the adapter.
            val intent = Intent(context, QuotesHorizontalListActivity::class.java)
            intent.putExtra(QUOTES_IDS, JSONArray(idList).toString())
            intent.putExtra(QUOTES_STOCK_SHOW, isShowStock)
            context?.startActivity(intent)
        }
    }


    private lateinit var binding: ActivityQuotesHorizontaiListBinding
    private lateinit var adapter: QuotesHorizontalAdapter
    private lateinit var settingData: SettingData
    /**
     * Column key to its sort arrow ImageView, filled in bindSortIcons and redrawn by
     * updateSortIcons.
     */
    private lateinit var ivMap: HashMap<String, ImageView>
    private lateinit var presenter: QuotesListPresenter2

    /**
     * Adapter range to subscribe: set by computeVisibleRange on a first load, by the scroll
     * listener when scrolling stops, and reused by onResume.
     */
    private var firstVisiblePos = 0
    private var lastVisiblePos = 0
    //是否隐藏成交量
    private var hideDeal = false

    /**
     * 价格排序
     */
    private lateinit var llPriceSort: LinearLayout

    /**
     * 涨跌幅排序
     */
    private lateinit var llMarginSort: LinearLayout

    /**
     * 涨跌排序
     */
    private lateinit var llRiseFallSort: LinearLayout

    /**
     * 持仓量排序
     */
    private lateinit var llDealSort: LinearLayout

    /**
     * 五日排序
     */
    private lateinit var llFiveSort: LinearLayout

    /**
     * 年线排序
     */
    private lateinit var llYearSort: LinearLayout
    /**
     * Screen width minus the pixel value of the fixed right-column width; negative when the
     * columns do not fit on screen.
     */
    private var rightScrollWidth = 0

    /**
     * 是否需要主力合约标记
     */
    private var noShowMain = false

    /**
     * 是否需要显示现货标记
     */
    private var stockShow = false


    /**
     * 品种编号列表
     */
    private var idsJson: String? = ""

    /**
     * 当前排序方式
     */
    private var sortType = "normal"

    /**
     * 提醒操作的变更列表
     */
    private val remindList = ArrayList<AllRemindItemModelInfo>()

    /**
     * The extras are read before setupViews because hideDeal, noShowMain and stockShow shape the
     * layout and the adapter. setupListeners runs last because it needs the sort headers and the
     * adapter. No data is requested here; onResume calls reload.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_quotes_horizontai_list)
        settingData = SettingData.getInstance(this.applicationContext)
        //获取传过来的参数
        idsJson = intent.getStringExtra(QUOTES_IDS)
        //是否隐藏成交量
        hideDeal = intent.getBooleanExtra(QUOTES_DEAL, false)
        //是否隐藏主力
        noShowMain = intent.getBooleanExtra(QUOTES_NO_SHOW_MAIN, false)
        //是否需要显示现货标记
        stockShow = intent.getBooleanExtra(QUOTES_STOCK_SHOW, false)
        //页面显示部分设置
        setupViews()
        //设置排序图标
        bindSortIcons()
        //设置与之相关事件的初始化
        setupListeners()
    }

    private fun setupViews() {
        //全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //数据层初始化
        presenter = QuotesListPresenter2(applicationContext)
        // The view is attached before any load, so presenter results can reach this activity's
        // callbacks.
        presenter.attachView(this)
        // The title layouts must be set before rightScrollView is searched for the sort headers
        // below.
        binding.rvList.setTitleLayouts(R.layout.item_quotes_horizontai_title_left, R.layout.item_quotes_horizontai_title_right)
        val titleRightContainer = binding.rvList.rightScrollView
        llPriceSort = titleRightContainer.findViewById(R.id.ll_right_price_sort)
        llMarginSort = titleRightContainer.findViewById(R.id.ll_right_range_sort)
        llRiseFallSort = titleRightContainer.findViewById(R.id.ll_right_fall_sort)
        llDealSort = titleRightContainer.findViewById(R.id.ll_right_turnover_sort)
        llFiveSort = titleRightContainer.findViewById(R.id.ll_right_five_sort)
        llYearSort = titleRightContainer.findViewById(R.id.ll_right_now_sort)

        // 设置列表布局
        if (hideDeal) {
            // With the deal column gone, the right columns take 658 instead of 758 as their fixed
            // width, and the year header gets the highlight instead of the five header.
            llDealSort.visibility = View.GONE
            llYearSort.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_blue_color_02))
            rightScrollWidth = ScreenMetrics.screenWidth - ToastUtils.dpToPx(this, 658f)
        } else {
            llFiveSort.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_blue_color_02))
            rightScrollWidth = ScreenMetrics.screenWidth - ToastUtils.dpToPx(this, 758f)
        }
        // Example: a 2400 px screen, 758 converting to 2274 px and a 72 px status bar give
        // rightScrollWidth 126 and extraWidth 54. The surplus is positive, so the block below
        // runs.
        val extraWidth = rightScrollWidth - StatusBarUtils.getStatusBarHeight(this@QuotesHorizontalListActivity) // 刘海屏显示差异调整屏幕宽度
        //右侧有剩余宽度时，标题栏铺满并加宽左侧列
        if (extraWidth > 0) {
            // The right title fills its parent and aligns to the end, and the left title is
            // widened by the surplus, e.g. 54 px plus the converted 158.
            val layoutParams = binding.rvList.rightScrollView.layoutParams
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            binding.rvList.rightScrollView.layoutParams = layoutParams
            val titleRightConstraintLayout = binding.rvList.rightScrollView.findViewById<ConstraintLayout>(R.id.cl_title_right)
            val titleRightParams = titleRightConstraintLayout.layoutParams as FrameLayout.LayoutParams
            titleRightParams.gravity = Gravity.END
            titleRightConstraintLayout.layoutParams = titleRightParams
            val titleLeftConstraintLayout = binding.rvList.findViewById<FrameLayout>(R.id.hv_left_layout)
                    .findViewById<ConstraintLayout>(R.id.cl_left)
            val titleLeftParams = titleLeftConstraintLayout.layoutParams as FrameLayout.LayoutParams
            titleLeftParams.width = extraWidth + ToastUtils.dpToPx(this@QuotesHorizontalListActivity, 158f)
            titleLeftConstraintLayout.layoutParams = titleLeftParams
        }

        // 初始化adapter
        adapter = QuotesHorizontalAdapter(this@QuotesHorizontalListActivity, hideDeal, extraWidth, noShowMain, stockShow)
        binding.rvList.setAdapter(adapter)
        //LinearLayoutManager 是RecyclerView内置的第一个LayoutManager，负责将Items竖向平铺，从上到下排放
        binding.rvList.recyclerView.setLayoutManager(LinearLayoutManager(this@QuotesHorizontalListActivity))

        //禁用加载更多功能
        binding.rvList.recyclerView.setAutoLoadMore(false)
        // Both automatic and manual load-more are off; the whole id list comes in one request and
        // is refreshed only by pull-to-refresh.
        binding.rvList.recyclerView.setLoadMore(false)
        //动画效果
        (binding.rvList.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        //默认的排序取自设置缓存
        sortType = settingData.quoteSortType
    }

    /**
     * The saved sort type is read at the end of setupViews, so it must already be set here before
     * the icons are drawn.
     */
    private fun bindSortIcons() {
        val titleRightContainer = binding.rvList.rightScrollView
        //价格排序
        val ivPriceSort = titleRightContainer.findViewById<ImageView>(R.id.iv_right_price_sort)
        //涨跌幅排序
        val ivMarginSort = titleRightContainer.findViewById<ImageView>(R.id.iv_right_range_sort)
        //涨跌排序
        val ivRiseFallSort = titleRightContainer.findViewById<ImageView>(R.id.iv_right_fall_sort)
        //成交量排序
        val ivDealSort = titleRightContainer.findViewById<ImageView>(R.id.iv_right_turnover_sort)
        //五日排序
        val ivFiveSort = titleRightContainer.findViewById<ImageView>(R.id.iv_right_five_sort)
        //年线
        val ivYearSort = titleRightContainer.findViewById<ImageView>(R.id.iv_right_now_sort)
        //现价、最新价单位
        val tvPriceTypeTitle = titleRightContainer.findViewById<TextView>(R.id.tv_right_price_type)

        //匹配现价、最新价
        settingData.setPriceTypeLabel(tvPriceTypeTitle)
        ivMap = HashMap<String, ImageView>().apply {
            put(PIRICE, ivPriceSort)//现价
            put(ZHANGDIEFU, ivMarginSort)//涨跌幅
            put(ZHANGDIE, ivRiseFallSort)//涨跌
            put(DEAL, ivDealSort)//持仓量
            put(FIVE, ivFiveSort)//五日
            put(YEAR, ivYearSort) //年线
        }
        //是否显示涨跌幅
        val isShowMargin = tradeConfig.isShowMargin
        //判断是否显示涨跌幅
        if (isShowMargin) {
            // When the margin column is shown, a saved margin sort is turned into the matching
            // rise/fall sort: "margin_down" becomes "fall_down" and "margin_up" becomes "rise_up".
            if (TextUtils.equals(sortType, "margin_down")) {
                sortType = "fall_down"
            } else if (TextUtils.equals(sortType, "margin_up")) {
                sortType = "rise_up"
            }
        }
        //初始化赋值
        updateSortIcons()
    }

    /**
     * Turns sortType into a column key and an arrow drawable, e.g. "five_up" gives FIVE with the
     * up arrow. "normal" or any unknown value leaves the key empty, so every icon gets the default
     * drawable.
     */
    private fun updateSortIcons() {
        var currentSort = ""
        var upDown = R.drawable.price_ic_default
        when (sortType) {
            "normal" -> currentSort = ""
            "price_up" -> {
                currentSort = PIRICE
                upDown = R.drawable.price_ic_up
            }
            "price_down" -> {
                currentSort = PIRICE
                upDown = R.drawable.price_ic_down
            }
            "margin_up" -> {
                currentSort = ZHANGDIEFU
                upDown = R.drawable.price_ic_up
            }
            "margin_down" -> {
                currentSort = ZHANGDIEFU
                upDown = R.drawable.price_ic_down
            }
            "rise_up" -> {
                currentSort = ZHANGDIE
                upDown = R.drawable.price_ic_up
            }
            "fall_down" -> {
                currentSort = ZHANGDIE
                upDown = R.drawable.price_ic_down
            }
            "deal_up" -> {
                currentSort = DEAL
                upDown = R.drawable.price_ic_up
            }
            "deal_down" -> {
                currentSort = DEAL
                upDown = R.drawable.price_ic_down
            }
            "five_up" -> {
                currentSort = FIVE
                upDown = R.drawable.price_ic_up
            }
            "five_down" -> {
                currentSort = FIVE
                upDown = R.drawable.price_ic_down
            }
            "year_up" -> {
                currentSort = YEAR
                upDown = R.drawable.price_ic_up
            }
            "year_down" -> {
                currentSort = YEAR
                upDown = R.drawable.price_ic_down
            }
        }
        // Only the matching column shows the arrow; every other icon is reset, so a column that
        // was sorted earlier loses its arrow.
        ivMap.entries.forEach {
            if (TextUtils.equals(it.key, currentSort)) {
                it.value.setBackgroundResource(upDown)
            } else {
                it.value.setBackgroundResource(R.drawable.price_ic_default)
            }
        }
    }

    private fun setupListeners() {
        //页面显示逻辑的刷新回调
        binding.status.setErrorClick {
            // Retry re-enables the error status for the next failure and drops live subscriptions.
            // firstLoad is set again so the next sorted list recomputes the visible range.
            showEmptyOnError = true
            presenter.unsubscribeTcp()
            firstLoad = true
            reload()
        }
        //点击遮罩取消当前Activity页面
        binding.vCircle.setOnClickListener {
            // Tapping the mask closes the page.
            finish()
        }
        //点击刷新
        binding.rvList.recyclerView.setLFRecyclerViewListener(object : PullToRefreshRecycleView.RefreshListener {
            override fun onLoadMore() {

            }

            // Same path as the error retry, but showEmptyOnError stays as it is. A failed refresh
            // over an existing list therefore does not switch to the error status.
            override fun onRefresh() {
                presenter.unsubscribeTcp()
                firstLoad = true
                reload()
            }

            override fun onRefreshComplete() {
            }
        })
        //滑动监听
        binding.rvList.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Only when there is data and the first load is over. When scrolling stops, the
            // visible range is shifted back by one and subscribed, e.g. positions 3..12 become
            // 2..11. Any other scroll state unsubscribes, so no pushes arrive while the list
            // moves.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (hasQuotes()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!firstLoad) {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                            if (null != layoutManager) {
                                //位置往前偏移一个item
                                firstVisiblePos = layoutManager.findFirstVisibleItemPosition() - 1
                                lastVisiblePos = layoutManager.findLastVisibleItemPosition() - 1
                                loadVisibleQuotes(firstVisiblePos, lastVisiblePos)
                            }
                        }
                    } else {
                        presenter.unsubscribeTcp()
                    }
                }
            }
        })
        //现价排序
        llPriceSort.setOnClickListener {
            // Each tap cycles the sort: any other sort goes to "price_down", then "price_up", then
            // "normal". Moving from another column always starts at the down direction.
            sortType = if (TextUtils.equals(sortType, "price_up")) {
                "normal"
            } else if (TextUtils.equals(sortType, "price_down")) {
                "price_up"
            } else {
                "price_down"
            }
            // Icons are not changed here; they are redrawn only when onGetSortQuoteList runs.
            presenter.sortQuotesBy(presenter.getQuotes(), sortType!!)
        }
        //涨跌幅排序
        llMarginSort.setOnClickListener {
            // Cycle: other sort, then "margin_down", then "margin_up", then "normal".
            sortType = if (TextUtils.equals(sortType, "margin_up")) {
                "normal"
            } else if (TextUtils.equals(sortType, "margin_down")) {
                "margin_up"
            } else {
                "margin_down"
            }
            presenter.sortQuotesBy(presenter.getQuotes(), sortType!!)
        }
        //涨跌排序
        llRiseFallSort.setOnClickListener {
            // This column uses its own pair of values: "fall_down", then "rise_up", then "normal".
            // The "margin" values that bindSortIcons rewrites also end up in this column.
            sortType = if (TextUtils.equals(sortType, "rise_up")) {
                "normal"
            } else if (TextUtils.equals(sortType, "fall_down")) {
                "rise_up"
            } else {
                "fall_down"
            }
            presenter.sortQuotesBy(presenter.getQuotes(), sortType!!)
        }
        //持仓量排序
        llDealSort.setOnClickListener {
            // Cycle for the deal column: "deal_down", then "deal_up", then "normal".
            sortType = if (TextUtils.equals(sortType, "deal_up")) {
                "normal"
            } else if (TextUtils.equals(sortType, "deal_down")) {
                "deal_up"
            } else {
                "deal_down"
            }
            presenter.sortQuotesBy(presenter.getQuotes(), sortType!!)
        }
        //五日排序
        llFiveSort.setOnClickListener {
            // Cycle for the five column: "five_down", then "five_up", then "normal".
            sortType = if (TextUtils.equals(sortType, "five_up")) {
                "normal"
            } else if (TextUtils.equals(sortType, "five_down")) {
                "five_up"
            } else {
                "five_down"
            }
            presenter.sortQuotesBy(presenter.getQuotes(), sortType!!)
        }
        //年线排序
        llYearSort.setOnClickListener {
            // Cycle for the year column: "year_down", then "year_up", then "normal".
            sortType = if (TextUtils.equals(sortType, "year_up")) {
                "normal"
            } else if (TextUtils.equals(sortType, "year_down")) {
                "year_up"
            } else {
                "year_down"
            }
            presenter.sortQuotesBy(presenter.getQuotes(), sortType!!)
        }
        //item的点击事件
        adapter.addScrollListener(object : QuotesHorizontalAdapter.ItemClickListener {
            // The chart page gets the tapped row's id, name and bean, the whole adapter list and
            // the row index, so it can move between the listed quotes.
            override fun onItemClick(position: Int) {
                val intent = Intent(this@QuotesHorizontalListActivity,
                        QuotesKChartActivity::class.java)
                intent.putExtra("id", adapter.data[position].id)
                intent.putExtra("quote_name", adapter.data[position].name)
                intent.putParcelableArrayListExtra("beans", adapter.data as java.util.ArrayList<QuotesBean>)
                intent.putExtra("quotesBean", adapter.data[position])
                intent.putExtra("isRestTab", true)
                intent.putExtra("index", position)
                startActivity(intent)
            }
        })
    }

    /**
     * 加载出错时是否显示错误状态
     */
    private var showEmptyOnError = true

    /**
     * Built with the activity itself at construction time; bindSortIcons reads isShowMargin from
     * it.
     */
    private val tradeConfig = SharedPrefsCache.getInstance(this)

    /**
     * Retry, pull-to-refresh and onResume all come here, and it always goes through loadData.
     */
    private fun reload() {
        loadData()
    }

    /**
     * An id list of exactly "[]" shows status 1 and skips the requests. A missing extra is sent as
     * an empty string instead.
     */
    private fun loadData() {
        //品种列表为空
        if ("[]" == idsJson) {
            binding.loading.visibility = View.GONE
            binding.status.setStatus(1)
            return
        }
        //订阅接口的调用
        showLoading()
        //loadQuotesByType
        presenter.loadQuotesByType(idsJson ?: "")
        //获取提醒的接口
        presenter.loadRemindItems()
    }

    /**
     * 可见区间订阅
     */
    private fun loadVisibleQuotes(start: Int, end: Int) {
        // The presenter subscribes adapter rows start..end of the current adapter data.
        presenter.subscribeVisibleQuotes(adapter.data, start, end)
    }

    /**
     * 判断列表是否有数据
     */
    private fun hasQuotes(): Boolean {
        // A null adapter list counts as empty, like a list of size zero.
        return adapter.data?.let {
            return adapter.data.size > 0
        } ?: let {
            return false
        }
    }

    /**
     * 首次进入时计算可见范围
     */
    private fun computeVisibleRange() {
        // Estimates the rows on screen from a fixed row height, e.g. a 1000 px list and 195 px
        // rows give lastVisiblePos 5. A list not yet laid out has height 0 and gives 0.
        firstVisiblePos = 0
        val height: Int = ToastUtils.dpToPx(this@QuotesHorizontalListActivity, 65f)
        lastVisiblePos = binding.rvList.recyclerView.height / height
    }

    /**
     * @param errEmpty 状态视图要显示的状态值
     */
    private fun showStatus(errEmpty: Int) {
        // Status values in use here: 0 error, 1 empty ids, 2 loading, 3 content.
        binding.status.setStatus(errEmpty)
        binding.loading.visibility = View.GONE
    }

    /**
     * Called once the list has arrived, so the content state replaces the loading state.
     */
    private fun hideLoadingState() {
        binding.loading.visibility = View.GONE
        showStatus(3)
    }

    /**
     * showStatus hides the spinner, so it has to be made visible again after that call.
     */
    override fun showLoading() {
        showStatus(2)
        binding.loading.visibility = View.VISIBLE
    }

    /**
     * The error status shows only while showEmptyOnError is true: at start and after a retry tap.
     * The flag is then cleared, so later failures leave the current list on screen. A running
     * pull-to-refresh is stopped as failed.
     */
    override fun onGetTypeQuoteError(message: String?) {
        if (showEmptyOnError) {
            showStatus(0)
        }
        if (binding.rvList.recyclerView.isRefreshing()) {
            binding.rvList.recyclerView.stopRefresh(false)
        }
        showEmptyOnError = false
    }

    /**
     * Builds id-to-dominant-flag and id-to-bean maps from the sorted list, with the last entry
     * winning for a duplicate id. It marks remind rows and hands the list to the adapter. On a
     * first load it also subscribes the estimated visible range, and it redraws the sort icons in
     * every case.
     */
    override fun onGetSortQuoteList(list: MutableList<QuotesBean>?) {
        val tipMap = HashMap<String, Int>()
        val stockTipMap = HashMap<String, QuotesBean>()
        if (list != null) {
            list.forEach {
                tipMap[it.id] = it.isDominantContract
                stockTipMap[it.id] = it
            }
            applyRemindFlags(list, remindList)
            adapter.setStockTipMap(stockTipMap)
            adapter.setMainTipMap(tipMap)
        }
        if (firstLoad) {
            computeVisibleRange()
            loadVisibleQuotes(firstVisiblePos, lastVisiblePos)
        }
        updateSortIcons()
    }

    /**
     * A pushed quote replaces the entry with the same id in the presenter's list. The dominant
     * flag and exchangeId saved in the adapter maps are copied onto it. A null quote changes
     * nothing; a quote with no matching id still reaches the adapter through applyRemindFlag.
     */
    override fun onGetTcpSingleQuoteSuccess(quote: QuotesBean?) {
        //初始化的订阅列表
        val subscribedQuotes = presenter.getQuotes()
        for (index in subscribedQuotes.indices) {
            if (TextUtils.equals(subscribedQuotes[index].id, quote?.id)) {
                quote?.let {
                    subscribedQuotes[index] = it
                    if (adapter.getMainTipMap()[subscribedQuotes[index].id] != null) {
                        val mainTip = adapter.getMainTipMap()[subscribedQuotes[index].id]
                        subscribedQuotes[index].isDominantContract = mainTip!!
                    }
                    if (adapter.getStockTipMap()[subscribedQuotes[index].id] != null) {
                        val stockExchangeId = adapter.getStockTipMap()[subscribedQuotes[index].id]?.exchangeId
                        subscribedQuotes[index].exchangeId = stockExchangeId
                    }
                }
                break
            }
        }
        quote?.let {
            applyRemindFlag(it, remindList)
        }
    }

    /**
     * Each quote whose id equals some remind qid gets remindIsVisible 0; flags already set are not
     * reset here. The check compares every quote with every remind item, and an empty remind list
     * goes straight to setData.
     */
    private fun applyRemindFlags(bean: MutableList<QuotesBean>, list: MutableList<AllRemindItemModelInfo>) {
        if (list.isEmpty()) {
            adapter.setData(bean)
        } else {
            for (index in bean.indices) {
                for (index1 in list.indices) {
                    if (TextUtils.equals(bean[index].id, list[index1].qid)) {
                        bean[index].remindIsVisible = 0
                    }
                }
            }
            adapter.setData(bean)
        }
    }

    /**
     * Single-quote version of applyRemindFlags, ending in adapter.updateQuote instead of setData.
     */
    private fun applyRemindFlag(bean: QuotesBean, list: MutableList<AllRemindItemModelInfo>) {
        if (list.isEmpty()) {
            adapter.updateQuote(bean)
        } else {
            for (index in list.indices) {
                if (TextUtils.equals(bean.id, list[index].qid)) {
                    bean.remindIsVisible = 0
                }
            }
            adapter.updateQuote(bean)
        }
    }

    /**
     * Success ends error mode and finishes a running refresh as successful. The list is sorted
     * with the current sortType, which leads to onGetSortQuoteList.
     */
    override fun onGetTypeQuoteListSuccess(list: MutableList<QuotesBean>?) {
        showEmptyOnError = false
        if (binding.rvList.recyclerView.isRefreshing()) {
            binding.rvList.recyclerView.stopRefresh(true)
        }
        hideLoadingState()
        list?.let {
            presenter.sortQuotesBy(it, sortType!!)
        }
    }

    /**
     * The first call only ends the first-load phase, which lets the scroll listener subscribe.
     * Later calls reload only while the table is still empty.
     */
    override fun onGetListDataByHttp() {
        if (firstLoad) {
            firstLoad = false
        } else {
            if (!hasQuotes()) {
                loadData()
            }
        }
    }

    /**
     * A null result clears the remind list; the current rows are then marked again.
     */
    override fun onSmallBellSuccess(textList: MutableList<AllRemindItemModelInfo>?) {
        // The new items replace the old ones, then mark the rows already shown.
        remindList.clear()
        textList?.let { remindList.addAll(it) }
        if (adapter.data != null) {
            val quotesBeans = adapter.data
            applyRemindFlags(quotesBeans, remindList)
        }
    }

    /**
     * A failed remind request keeps the previous remindList.
     */
    override fun onSmallBellError(message: String?) {

    }

    /**
     * With rows present, the last known range is subscribed again. Otherwise, including the first
     * launch, everything is loaded.
     */
    override fun onResume() {
        super.onResume()
        if (hasQuotes()) {
            loadVisibleQuotes(firstVisiblePos, lastVisiblePos)
        } else {
            reload()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pushes stop while the page is not in the foreground; onResume subscribes again.
        presenter.unsubscribeTcp()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
        // The presenter is detached after the binding is released, so no view callbacks are
        // expected afterwards.
        presenter.detachView()
    }

    /**
     * True until the first onGetListDataByHttp, and set again by retry and refresh. While true,
     * onGetSortQuoteList subscribes the computed range and the scroll listener does not subscribe.
     */
    private var firstLoad = true
}
