/*
 * Lists the signed-in user's exchange messages with pull-to-refresh and load-more, and routes taps
 * to a detail screen, an in-app page or a web view. ExchangeMsgPresenter loads the data and calls
 * back through the ExchangeMsgListView methods, which forward to setData or setDataError. The page
 * field works as a cursor: 0 means a fresh first load, and later it holds the id of the last
 * message received. The messages list is shared by the adapter and the click handler.
 */
package org.veltarel.finance.active.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.account.UserPrefs;
import com.veltarel.message.MessagePreference;
import com.veltarel.message.R;
import com.veltarel.message.item.ExchangeMessageRenderer;
import com.veltarel.message.item.MessageItemRenderer;
import com.veltarel.message.item.PlainMessageRenderer;
import com.veltarel.message.model.NewMessageDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.ItemViewDelegate;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.adapter.base.ViewHolderAdapter;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.active.message.presenter.ExchangeMsgPresenter;
import org.veltarel.finance.active.message.view.ExchangeMsgListView;
import org.veltarel.finance.active.message.module.ExchangeMsgModule;
import org.veltarel.finance.util.IntentLauncher;

public class NewMessageDetailActivity extends AbstractActivity  implements ExchangeMsgListView {

  
    private TextView titleView;
    private Context context;
    private LinearLayout loadingLayout,failureLayout;
    private CustomListView listView;
    private RelativeLayout contentLayout;
    private NewMessageAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed only in setDataSuccess, and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<NewMessageDetailBean> messages = new ArrayList<>();
    private ExchangeMsgPresenter presenter;
    /**
     * Cursor for getData: 0 requests the first page, and a positive value is the id of the last
     * loaded message, used to fetch the next page.
     */
    private int page = 0;
    private ImageView failureIcon;
    private Button retryButton;
    private TextView failureText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_detail);
        context = getApplicationContext();
        presenter = new ExchangeMsgPresenter(context);
        presenter.attachView(this);
        // Order matters: the adapter must exist before initViews attaches it, and the views must
        // exist before initListeners registers on retryButton and listView.
        initAdapter();
        initViews();
        initListeners();

         showLoding();
         getData(page);

    }

    private void initAdapter(){
        getIntent();

        // The delegate always answers with the exchange item layout and view type 0, so bindItem
        // takes its exchange branch for every row.
        adapter = new NewMessageAdapter(this, messages, new ItemViewDelegate<NewMessageDetailBean>() {
            @Override
            public int getLayoutId(int position, NewMessageDetailBean item) {
                return R.layout.list_item_newmsg_exchange;
            }

            @Override
            public int getViewTypeCount() {
                return 5;
            }

            @Override
            public int getItemViewType(int position, NewMessageDetailBean item) {
                return 0;
            }
        });

    }

    private void initListeners(){
        retryButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list's click position is one ahead of the messages index, so position 0 is
                // ignored and position 1 maps to messages[0].
                int itemIndex = i -1;
                if(itemIndex<0) return;
                NewMessageDetailBean item = messages.get(itemIndex);
                if(item == null)return;
                redirect(item);
            }
        });
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the cursor so that setDataSuccess replaces the list instead of
                // appending.
                page = 0;
                getData(page);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // Load-more sends the current cursor, which setDataSuccess has set to the last
                // message id.
                getData(page);
            }

        });
    }

    public void redirect(NewMessageDetailBean item){
        if(item == null)return;
        // The action picks the target: CONTENT opens MessageDetailMsgActivity, PAGE opens a client
        // page, and HTML5 opens the router's web activity with the url.
        String action = item.action;
        if(TextUtils.equals(action,"CONTENT")){
            //跳消息详情
            Intent intent = new Intent(this, MessageDetailMsgActivity.class);
            if(!TextUtils.isEmpty(item.noticeType))
                intent.putExtra("noticeType",item.noticeType);
            // The id goes out as a string because MessageDetailMsgActivity reads msgId with
            // getStringExtra.
            intent.putExtra("msgId",item.id+"");
            intent.putExtra("readStatus",1);
            intent.putExtra("titleStr","消息");
            startActivity(intent);
        }else if(TextUtils.equals(action,"PAGE")){
            //客户端页面
            if(TextUtils.isEmpty(item.url))return;
            // Circle-detail urls are parsed by hand: the query after '?' is split on '&' and then
            // '='. For example, "...CricleDetailActivity?messageId=5&commentId=9&type=COMMENT"
            // gives messageId "5", commentId "9" and type "COMMENT", which takes the router
            // branch; keys that are absent stay empty strings.
            if(item.url.contains("CricleDetailActivity")){
                String p = item.url.split("[?]")[1];
                String params[] = TextUtils.split(p,"&");
                String messageId = "";
                String commentId = "";
                String type = "";
                for (String s : params) {
                    String l[] = TextUtils.split(s,"=");
                    if(TextUtils.equals(l[0],"messageId")){
                        messageId = l[1];
                    }else if(TextUtils.equals(l[0],"commentId")){
                        commentId = l[1];
                    }else if(TextUtils.equals(l[0],"type")){
                        type = l[1];
                    }
                }
                if(TextUtils.equals(type,"COMMENT")||TextUtils.equals(type,"RECOMMENT")){
                    // The router call receives this activity, the content layout's current height
                    // and the two parsed ids.
                    Router.getInstance().invoke(100663307,this,contentLayout.getHeight(),messageId,commentId);
                }else{
                    // Types other than COMMENT and RECOMMENT fall back to launching the url as a
                    // normal page.
                    IntentLauncher.launch(this, "PAGE", item.url, null);
                }
            }else{
                IntentLauncher.launch(context,"PAGE",item.url,null);
            }
        }else if(TextUtils.equals(action,"HTML5")){
            //网页打开
            Intent intent = new Intent(this,(Class)Router.getInstance().getActivityClass(50331649));
            intent.putExtra("url",item.url);
            startActivity(intent);
        }

    }

    
    private void initViews(){
        contentLayout = (RelativeLayout)findViewById(R.id.rl_message_content);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        listView = (CustomListView) findViewById(R.id.lv_content);
        titleView = (TextView)findViewById(R.id.public_tb_tv_title);
        titleView.setText("消息");
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        failureIcon = (ImageView) findViewById(R.id.iv_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        failureText = (TextView)findViewById(R.id.tv_network_failure);
        failureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        // Attaches the adapter built in initAdapter, which must already exist at this point.
        listView.setAdapter(adapter);
    }

    public void showLoding(){
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

    }

    public void showListView(){
        listView.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }
    
    public void showError(){
        listView.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Empty-state variant of the failure layout: it replaces the failure text and icon and hides
     * the retry button.
     */
    public void showNothing(){
        listView.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failureText.setText("暂无任何消息");
        failureIcon.setImageResource(R.drawable.public_empty_ic_chat);
        retryButton.setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View v){
        final int id = v.getId();
        if(id == R.id.public_tb_tv_icon1_left){
            finish();
        }else if(id == R.id.btn_network_failure){
            // Retry starts over from the first page and shows the loading layout first.
            page = 0;
            showLoding();
            getData(page);
        }
    }

    public void setData(ExchangeMsgModule data){
        showListView();
        setDataSuccess(data);
    }

    public void setDataError(){
        // Existing rows stay visible after a failed load; the error layout appears only when
        // nothing has been loaded.
        if(messages.size()<=0){
            showError();
        }else{
            showListView();
        }
        // Ends whichever list animation started the request: refresh for page 0, load-more for a
        // positive cursor.
        if(page ==0){
            listView.onRefreshComplete();
        }

        if(page>0){
            listView.onLoadMoreError();
        }
    }

    /**
     * On the first page the list is replaced; a full batch of 20 moves the cursor to the last id
     * and enables load-more, and an empty result shows the empty state. For example, 20 messages
     * ending with id 537 set page to 537, and the next getData sends "537". Later pages append and
     * move the cursor only when the batch is non-empty.
     */
    public void setDataSuccess(ExchangeMsgModule data){
        listView.onLoadMoreComplete();
        if(page ==0){
            messages.clear();
            messages.addAll(data.msgs);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            if(data.msgs.size() == 20){
                page =  data.msgs.get(data.msgs.size()-1).id;
                listView.setCanLoadMore(true);
            }else{
                if(messages.size()<=0){
                    showNothing();
                }

            }
            if(messages.size()>0){
                // The newest message's id is the first element of a first-page load, and it is
                // saved to MessagePreference.
                MessagePreference.getInstance().setExchangeNoticeId(messages.get(0).id);
            }

        }
        else if(page >0){
            messages.addAll(data.msgs);
            adapter.notifyDataSetChanged();
            if(data.msgs.size()>0){
                page = data.msgs.get(data.msgs.size()-1).id;
            }

            listView.onLoadMoreComplete();
            // Load-more stops once currPage is within one of totalPage, for example currPage 4
            // with totalPage 5.
            if(data.totalPage - data.currPage<=1){
                listView.onNoMoreData();
            }
        }
    }

    @Override
    public void loading() {
        showLoding();
    }

    @Override
    public void setData(Object entity) {
        setData((ExchangeMsgModule)entity);
    }

    @Override
    public void setError() {
        setDataError();
    }

    public void getData(int id){
        // Sends the stored user token together with the cursor as a string.
        presenter.loadDetails(UserPrefs.getInstance().getToken(),id+"");

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Detaches the view from the presenter after the activity is destroyed.
        presenter.detachView();
    }
    
    class  NewMessageAdapter extends ViewHolderAdapter{
        /**
         * Points to whichever renderer bindItem chose last; each concrete renderer is created
         * lazily on first use and cached.
         */
        private MessageItemRenderer delegate;
        private PlainMessageRenderer tradeDelegate;
        private ExchangeMessageRenderer exchangeDelegate;
        private com.veltarel.message.item.NoticeMessageRenderer commonDelegate;
     
        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position,holder,(NewMessageDetailBean)item);
        }

        public NewMessageAdapter(Context context, List<NewMessageDetailBean> datas, ItemViewDelegate<NewMessageDetailBean> delegate){
            super(context,datas,delegate);

        }

        public void bindItem(int position, ViewHolder holder, NewMessageDetailBean item){
            // The renderer is chosen by the holder's layout id, so the layout returned by the item
            // delegate decides how a row is drawn.
            if(holder.layoutId==R.layout.list_item_newmsg_trade){
                if(tradeDelegate ==null)tradeDelegate = new PlainMessageRenderer(context);
                delegate = tradeDelegate;
            }else if(holder.layoutId==R.layout.list_item_newmsg_exchange){
                if(exchangeDelegate == null)exchangeDelegate = new ExchangeMessageRenderer(context);
                delegate = exchangeDelegate;
            }else if(holder.layoutId==R.layout.list_item_newmsg_common){
                if(commonDelegate == null)commonDelegate = new com.veltarel.message.item.NoticeMessageRenderer(context);
                delegate = commonDelegate;
            }
            delegate.bind(position,holder,item);

        }

    }
}
