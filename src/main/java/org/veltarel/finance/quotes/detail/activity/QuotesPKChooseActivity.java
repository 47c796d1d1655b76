/*
 * Lets the user pick which saved comparison quotes to compare, from two up to five, then opens
 * QuotesPKActivity. Each onResume reads the saved ids and builds the list and an id-to-position
 * index on a background executor. It posts them to ChooseHandler, which fills the adapter on the
 * main thread and subscribes to the push service. Push updates patch beans in place and ask for a
 * redraw at most every 500 ms, while a signed batch HTTP request started by the push client
 * replaces the list. Checked ids are kept in checkedMap, restored at creation and saved as JSON
 * after each accepted tap.
 */
package org.veltarel.finance.quotes.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.veltarel.tcp.status.TcpStatus;
import com.veltarel.tcp.status.TcpStatusEvent;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.veltarel.tcpservice.quotes.QuoteService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;

import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.executor.BackgroundExecutor;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.adapter.base.ItemViewDelegate;
import org.json.JSONArray;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CustomPKQuotesData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.cache.PKChooseCache;
import org.veltarel.finance.quotes.detail.adapter.CheckableQuotesAdapter;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.CommonUtils;

/**
 * 行情PK界面 选择界面
 */
public class QuotesPKChooseActivity extends AbstractActivity {
    /**
     * Bounds on the selection: PK is enabled only with MIN or more checked items, and a tap that
     * would go past MAX is undone.
     */
    public final static int MIN_SELECTED_COUNT = 2;//最小选择的个数
    public final static int MAX_SELECTED_COUNT = 5;//最大选择的个数
    /**
     * What codes for messages posted to ChooseHandler; what=0 is used separately for the locally
     * built list.
     */
    public final static int HTTP_LOADING = 100;
    public final static int HTTP_SUCCESS = 101;
    public final static int HTTP_ERROR = 102;
    public final static int TCP_LIST = 200;
    public final static int HTTP_REFRESH = 201;
    Unbinder binder;
    @BindView(R.id.lv_choose)
    ListView lv_choose;
    @BindView(R.id.public_tb_tv_icon1_left)
    TextView tb_iv_left;
    @BindView(R.id.public_tb_tv_right)
    TextView tb_tv_right;
    @BindView(R.id.btn_pk)
    Button btn_pk;

    @BindView(R.id.tv_network_failure)
    TextView tv_network_failure;
    @BindView(R.id.iv_network_failure)
    ImageView iv_network_failure;
    @BindView(R.id.btn_network_failure)
    Button btn_network_failure;
    @BindView(R.id.lly_network_failure)
    LinearLayout lly_network_failure;
    @BindView(R.id.nfl_loading)
    NetworkFailureLayout nfl_loading;

    private CheckableQuotesAdapter quotesAdapter;//行情列表的adapter
    private ArrayList<QuotesBean> quotesList = new ArrayList<QuotesBean>();//行情列表的数据源
    private ChooseHandler handler;
    private Timer refreshTimer = null;
    /**
     * Ids read from CustomPKQuotesData in the last onResume; these are also the ids sent in the
     * batch HTTP request.
     */
    private JSONArray selectedIds = new JSONArray();
    /**
     * Checked in onResume to decide whether to reload the saved ids; onActivityResult sets it when
     * a child screen returns.
     */
    private boolean needRefresh = true;//控制行情列表刷新的标志
    /**
     * Maps a quote id to its position in the list built by loadLocalQuotes; it is replaced as a
     * whole from the background task and is volatile so the push callback reads the latest map.
     */
    private volatile LinkedHashMap<String, Integer> indexMap = new LinkedHashMap<String, Integer>();//记录QuotesBean对应quotesList下标的索引
    /**
     * Holds selected ids only, so its size is the selection count; the adapter is given this same
     * map object.
     */
    private LinkedHashMap<String, Boolean> checkedMap = new LinkedHashMap<>(); //已经选中的行情项，均存放在这个哈希表中
    private DataGenerator<QuotesBean> quotesPushClient;
    private CacheData cacheData;
    /**
     * Set only after a non-empty HTTP batch result; the PK button refuses to start without it.
     */
    private boolean hasData = false;

    /**
     * Starts at zero, so the first qualifying push update always schedules a redraw.
     */
    private long lastRefreshTime;//记录推送行情上次刷新的时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_pk_choose);
        binder = ButterKnife.bind(this);
        cacheData = CacheData.getInstance(getApplicationContext());
        restoreChecked();
        // Needs the views bound two lines above, otherwise the listeners would be set on null
        // fields.
        bindClicks();

        // Created before the push callback below, which posts to it.
        handler = new ChooseHandler(QuotesPKChooseActivity.this);
        quotesAdapter = new CheckableQuotesAdapter(this, checkedMap, quotesList,
                new ItemViewDelegate<QuotesBean>() {
                    @Override
                    public int getViewTypeCount() {
                        return 1;
                    }

                    @Override
                    public int getItemViewType(int position, QuotesBean val) {
                        return 0;
                    }

                    @Override
                    public int getLayoutId(int position, QuotesBean val) {
                        return R.layout.item_pk_choose;
                    }
                });

        quotesPushClient = DataGenerator.create(getApplicationContext(), QuotesBean.class);
        // The stored preference is scaled by 1000, so a stored 3 becomes 3000.
        quotesPushClient.setInterval(Preferences.getInstance(getApplicationContext()).getQuotesRefreshInterval() * 1000);
        quotesPushClient.setCallback(new QuoteCallback<QuotesBean>() {
            @Override
            public void onQuoteUpdate(ArrayList<String> arrayList, QuotesBean quotesBean) {
                boolean needRefreash = false;
                LinkedHashMap<String, QuotesBean> map = CustomPKQuotesData.getInstance(getApplicationContext()).getQuotesMap();
                // Only quotes still in the saved comparison set count. The index is bounds-checked
                // and the id rechecked because an HTTP result may have replaced the list, in a
                // different order, since indexMap was built.
                if (map != null && (map.containsKey(quotesBean.id))) {
                    needRefreash = true;
                    Integer index = indexMap.get(quotesBean.id);
                    if (index != null && index < quotesAdapter.getDataList().size()) {
                        QuotesBean quotesbean = quotesAdapter.getDataList().get(index);
                        if (TextUtils.equals(quotesbean.id, quotesBean.id)) {
                            // Copies into the bean the adapter already shows, so a redraw is
                            // enough and the list is not rebuilt.
                            quotesbean.cloneBean(quotesBean);
                        }
                    }
                }
                // Throttles redraws: with updates at 0, 200 and 600 ms, messages go out at 0 and
                // 600; the 200 ms change is already in its bean and appears on the 600 ms redraw.
                if (needRefreash && System.currentTimeMillis() - lastRefreshTime > 500) {
                      handler.sendEmptyMessage(TCP_LIST);
                      lastRefreshTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onHttpQuotesRequest(ArrayList<String> arrayList) {
                if (!isFinishing()) {
                    // Skipped when TcpStatus is -1, the same value that blocks subscribing; the
                    // request uses selectedIds rather than the ids passed in.
                    if (TcpStatus.status == -1) {
                        return;
                    }
                    requestQuotes(selectedIds);
                }
            }
        });

        lv_choose.setAdapter(quotesAdapter);
        lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without the checkbox are ignored.
                CheckBox item_cb_choose = (CheckBox) view.findViewById(R.id.cb_choose);
                if(item_cb_choose==null){
                    return;
                }
                // The checkbox's current state decides the toggle, not checkedMap.
                if (!item_cb_choose.isChecked()) {
                    quotesList.get(position).checked = true;
                    // Counted before the new id is added. With four checked this is 4 and the
                    // fifth is accepted; with five it is 5 and the tap is rolled back with a
                    // toast. A count of 1 or more means this tap makes at least two, so PK is
                    // enabled.
                    int countCheck = countCheck();
                    if(countCheck>=1){
                        btn_pk.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        btn_pk.setEnabled(true);
                    }

                    if (countCheck >= MAX_SELECTED_COUNT) {
                        item_cb_choose.setChecked(false);
                        quotesList.get(position).checked = false;
                        quotesAdapter.notifyDataSetChanged();
                        ToastUtils.show(QuotesPKChooseActivity.this,"最多选择5个");
                        return;
                    } else {
                        checkedMap.put(quotesList.get(position).id, true);
                    }
                } else {
                    quotesList.get(position).checked = false;
                    checkedMap.remove(quotesList.get(position).id);

                    // Counted after removal, so going from two checked to one disables PK.
                    if (countCheck() < MIN_SELECTED_COUNT) {
                        btn_pk.setBackgroundResource(R.drawable.tr_corner_bg_gray);
                        btn_pk.setEnabled(false);
                    }
                }
                quotesAdapter.notifyDataSetChanged();
                // Reached only for accepted taps, because the rejected case returns earlier.
                PKChooseCache.saveChecked(GsonHolder.getGson().toJson(checkedMap));
            }
        });
    }

    /**
     * Clears first so that repeated calls don't merge old entries; an empty stored string leaves
     * nothing selected.
     */
    private void restoreChecked(){
        String restoreMap = PKChooseCache.getChecked();
        checkedMap.clear();
        if (!TextUtils.isEmpty(restoreMap)) {
            LinkedHashMap<String, Boolean> temp = GsonHolder.getGson().fromJson(restoreMap,checkedMap.getClass());
            checkedMap.putAll(temp);
        }
    }

    public int countCheck() {
        return checkedMap.size();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops push updates while the screen is hidden; onResume subscribes again.
        if (quotesPushClient != null) {
            QuoteService.unsubscribe(this, quotesPushClient);
        }
    }

    /**
     * The list and index are filled in the map's iteration order, so for keys A, B and C indexMap
     * holds A=0, B=1 and C=2, matching list positions. A null map still posts an empty list, which
     * clears the shown list.
     */
    private void loadLocalQuotes() {
        final ArrayList<QuotesBean> quotes = new ArrayList<>();

        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                HashMap<String, QuotesBean> map = CustomPKQuotesData.getInstance(getApplicationContext()).getQuotesMap();
                if (map != null) {
                    Iterator<String> iter = map.keySet().iterator();
                    LinkedHashMap<String, Integer> newIndex = new LinkedHashMap<String, Integer>();
                    int i = 0;
                    while (iter.hasNext()) {
                        String key = iter.next();
                        QuotesBean val = map.get(key);
                        quotes.add(val);
                        newIndex.put(key, i);
                        i++;
                    }
                    // Assigned only once complete, so the push callback sees either the old index
                    // or the finished one.
                    indexMap = newIndex;
                }
                Message message = new Message();
                // what=0 selects the local-load case in ChooseHandler.
                message.what = 0;
                message.obj = quotes;
                handler.sendMessage(message);
            }
        });
    }

    private void requestQuotes(JSONArray ids) {
        if (isFinishing()) {
            return;
        }

        // For a null or empty id array nothing is sent and no message is posted.
        if (ids != null && ids.length() > 0) {
            org.veltarel.net.RequestParams request = new org.veltarel.net.RequestParams("GetBatchQuotes");//得到多个商品的行情
            request.put("ids", ids.toString());
            request.put("from", "PKChooseActivity");
            HttpRequests.getInstance().getSigned(
                    com.android.volley.Request.Method.POST, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(getApplicationContext(), request), request,
                    QuotesModelInfo.class, new HttpRequests.ResultCallback<QuotesModelInfo>() {

                        @Override
                        public void onResponse(QuotesModelInfo quotesModelInfo) {
                            if (quotesModelInfo != null) {
                                // Status 1000 with data is success; any other reply posts
                                // HTTP_ERROR with the server's desc or a default message.
                                if (quotesModelInfo.status == 1000 && quotesModelInfo.data != null) {
                                    handler.obtainMessage(HTTP_SUCCESS, 0, 0, quotesModelInfo.data).sendToTarget();
                                } else {
                                    handler.obtainMessage(HTTP_ERROR, 0, 0, quotesModelInfo.desc).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(HTTP_ERROR, 0, 0, CommonUtils.getDefaultMessage()).sendToTarget();
                            }
                        }

                        @Override
                        public void onAsyncResponse(QuotesModelInfo response) {

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handler.obtainMessage(HTTP_ERROR, 0, 0, CommonUtils.getDefaultMessage()).sendToTarget();
                        }
                    });
        }
    }

    /**
     * Static, with a WeakReference, so queued messages do not hold the activity; messages that
     * arrive after it is gone or finishing are dropped.
     */
    static class ChooseHandler extends Handler {
        WeakReference<QuotesPKChooseActivity> activityRef;

        public ChooseHandler(QuotesPKChooseActivity activity) {
            activityRef = new WeakReference<QuotesPKChooseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuotesPKChooseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 0:
                        ArrayList<QuotesBean> quotes = (ArrayList<QuotesBean>) msg.obj;
                        activity.quotesList.clear();
                        activity.quotesList.addAll(quotes);
                        activity.quotesAdapter.notifyDataSetChanged();
                        // Subscribes only after the adapter holds the new list, so getQuoteIds is
                        // read from it; the subscribe in onResume may have used the previous list.
                        if (TcpStatus.status != -1) {
                            QuoteService.subscribe(activity, activity.quotesPushClient, activity.quotesAdapter.getQuoteIds());
                        }
                        break;
                    case HTTP_SUCCESS:
                        ArrayList<QuotesBean> tempBeans = (ArrayList<QuotesBean>) msg.obj;
                        boolean canUse = (tempBeans != null);
                        canUse &= (tempBeans.size() > 0);
                        // Only a non-empty batch replaces the list and sets hasData.
                        if (canUse) {
                            activity.quotesList.clear();
                            activity.quotesList.addAll(tempBeans);
                            activity.quotesAdapter.notifyDataSetChanged();
                            activity.hasData = true;
                        }
                        break;
                    case TCP_LIST:
                        // The push callback has already patched the beans in place, so only the
                        // redraw is needed.
                        activity.quotesAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    private void bindClicks() {
        // All three clicks are routed to onClick below.
        tb_iv_left.setOnClickListener(this);
        tb_tv_right.setOnClickListener(this);
        btn_pk.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            // Releases the bound view fields.
            binder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id == R.id.public_tb_tv_right) {
            Intent intent = new Intent(QuotesPKChooseActivity.this, org.veltarel.finance.quotes.detail.activity.QuotesPKEditActivity.class);
            startActivityForResult(intent, 0);
        } else if (id == R.id.btn_pk) {
            // hasData comes only from a successful HTTP batch, so locally loaded beans alone
            // cannot start PK.
            if (!hasData) {
                ToastUtils.show(QuotesPKChooseActivity.this,"获取数据失败");
                return;
            }
            Intent intent = new Intent(QuotesPKChooseActivity.this, org.veltarel.finance.quotes.detail.activity.QuotesPKActivity.class);
            ArrayList<QuotesBean> list = new ArrayList<>();
            // Copies the whole adapter list, checked or not, into the extra; the intent carries it
            // as Serializable, so each element must serialize.
            list.addAll(quotesAdapter.getDataList());
            intent.putExtra("data", list);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes set the flag, so returning from the edit screen (0) or the PK screen
        // (1) reloads the list.
        if (requestCode == 1) {
            needRefresh = true;
        } else {
            needRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty selection shows the empty-state view with its retry button hidden and PK
        // disabled.
        if(needRefresh){
            selectedIds = CustomPKQuotesData.getInstance(getApplicationContext()).getKeysArray();
            if (selectedIds != null && selectedIds.length() > 0) {
                nfl_loading.setVisibility(View.GONE);
                loadLocalQuotes();
            } else {
                nfl_loading.setVisibility(View.VISIBLE);
                tv_network_failure.setText("您尚未添加任意商品至对比");
                iv_network_failure.setImageResource(R.drawable.public_empty_ic_empty);
                lly_network_failure.setVisibility(View.VISIBLE);
                btn_network_failure.setVisibility(View.GONE);
                btn_pk.setEnabled(false);
                btn_pk.setBackgroundResource(R.drawable.tr_corner_bg_gray);
            }
        }

        // Recomputed from the restored checks with the same two-item minimum, independently of the
        // empty-state branch above.
        if(checkedMap!=null){

            if(checkedMap.size()<2){
                btn_pk.setEnabled(false);
                btn_pk.setBackgroundResource(R.drawable.tr_corner_bg_gray);
            }else {
                btn_pk.setEnabled(true);
                btn_pk.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            }
        }

        // The list loads asynchronously, so this subscribes with whatever the adapter holds now;
        // ChooseHandler subscribes again when the new list arrives.
        if (TcpStatus.status != -1) {
            QuoteService.subscribe(this, quotesPushClient, quotesAdapter.getQuoteIds());
        }
    }

    /**
     * Follows connection changes: a non-negative status subscribes with the current ids, and a
     * negative one unsubscribes.
     */
    public void onEvent(TcpStatusEvent event) {
        if (event.status >= 0) {
            QuoteService.subscribe(this, quotesPushClient, quotesAdapter.getQuoteIds());
        } else {
            QuoteService.unsubscribe(this, quotesPushClient);
        }
    }
}
