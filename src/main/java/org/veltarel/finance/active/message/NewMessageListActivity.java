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
import android.widget.TextView;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import org.veltarel.net.SocketMessage;
import com.veltarel.message.MessagePreference;
import com.veltarel.message.R;
import com.veltarel.message.model.NewMessageDetailBean;
import com.veltarel.message.model.NewMessageListBean;
import com.veltarel.message.model.NewMessageListModule;
import com.veltarel.tcpservice.appTips.AppTips;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.RedPointView;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.adapter.base.ViewHolderAdapter;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.redpoint.RedPointManager;

//消息列表页面
public class NewMessageListActivity extends AbstractActivity {
    private CustomListView listView;
    private LinearLayout loadingLayout;
    private MessageAdapter adapter;

    private ArrayList<NewMessageListBean> messageList = new ArrayList<>();

    private LinearLayout failureLayout;
    private Button retryButton;
    private ImageView failureIcon;
    private TextView failureText;
    private Context appContext;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id == R.id.btn_network_failure) {
            showLoding();
            getData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_list);
        appContext = getApplicationContext();
        initViews();
        bindListeners();
        initAdapter();
        showLoding();
    }


    private void initAdapter() {
        adapter = new MessageAdapter(this, messageList, R.layout.item_new_message_list);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        retryButton.setOnClickListener(this);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent goDetailIntent = new Intent(NewMessageListActivity.this, NewMessageDetailActivity.class);
                int realPosition = i - 1;
                if (realPosition < 0) {
                    return;
                }
                NewMessageListBean bean = messageList.get(realPosition);
                goDetailIntent.putExtra("type", bean.type);
                goDetailIntent.putExtra("name", bean.name);
                bean.count = 0;//进入后数量清0
                if (TextUtils.equals(bean.type, "exchangenotice")) {
                    MessagePreference.getInstance().setExchangeNoticeTime(System.currentTimeMillis());
                } else if (TextUtils.equals(bean.type, "sysnotice")) {
                    MessagePreference.getInstance().setNoticeTime(System.currentTimeMillis());
                }
                startActivityForResult(goDetailIntent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews() {
        listView = (CustomListView) findViewById(R.id.lv_content);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        //标题
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        failureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        failureIcon = (ImageView) findViewById(R.id.iv_network_failure);
        failureText = (TextView) findViewById(R.id.tv_network_failure);
    }


    //loading
    public void showLoding() {
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    public void showSuccess(ArrayList<NewMessageListBean> lists) {
        SocketMessage clearMessage = new SocketMessage("clearmsg");
        clearMessage.put("clearMessageType", "msg_unread_num");
        AppTips.send(this, clearMessage);


        int tradeCount = 0;
        for (NewMessageListBean item : lists) {
            //取到系统消息和交易通知消息，并记录
            if (item.latest_msg != null && TextUtils.equals(item.latest_msg.type, "sysnotice")) {
                MessagePreference.getInstance().setNoticeId(item.latest_msg.id);
            } else if (item.latest_msg != null && TextUtils.equals(item.latest_msg.type, "exchangenotice")) {
                MessagePreference.getInstance().setExchangeNoticeId(item.latest_msg.id);
            } else {//其余类型的未读数累加
                tradeCount += item.count;
            }
        }
        MessagePreference.getInstance().setTradeAndSysCount(tradeCount);
        listView.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        listView.onRefreshComplete();
        messageList.clear();
        messageList.addAll(lists);
        adapter.notifyDataSetChanged();

        //个人中心未读数设置
        RedPointManager.getInstance().update("letter_unread_num");
    }

    //没有内容
    public void noContent() {
        failureLayout.setVisibility(View.VISIBLE);
        failureIcon.setImageResource(R.drawable.public_empty_ic_chat);
        failureText.setText(getResources().getString(R.string.tr_network_null));
        retryButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        loadingLayout.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }

    //无网络
    public void showError() {
        failureLayout.setVisibility(View.VISIBLE);
        failureIcon.setImageResource(R.drawable.public_empty_ic_wifi);
        failureText.setText(getResources().getString(R.string.public_network_fail));
        retryButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        loadingLayout.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }


    public void getData() {
        final RequestParams request = new RequestParams("getList");
        request.put("accessToken", UserData.getInstance(appContext).getUser().accessToken);
        request.put("sysNoticeTime", MessagePreference.getInstance().getNoticeTime() + "");
        request.put("exchangeNoticeTime", MessagePreference.getInstance().getExchangeNoticeTime() + "");
        HttpRequests.getInstance().getSigned(0, ServerUrls.msgUrl, CommonUtils.getRequestParams(this, request),
				request,NewMessageListModule.class, new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (isFinishing()) {
                            return;
                        }
						NewMessageListModule model = (NewMessageListModule) response;
                        if (model != null && model.status == 1000) {
                            if (model.data != null && model.data.size() > 0) {
                                showSuccess(model.data);
                            } else {
                                noContent();
                            }
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError();
                    }
                }
        );
    }

    public class MessageAdapter extends ViewHolderAdapter {
        public MessageAdapter(Context mContext, List<NewMessageListBean> mData, int mResource) {
            super(mContext, mData, mResource);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, Object object) {
            bindItem(position, viewHolder, (NewMessageListBean) object);
        }

        public void bindItem(int position, ViewHolder viewHolder, NewMessageListBean item) {
            viewHolder.setText(R.id.tv_remind_title, item.name);
            RedPointView redPointView = (RedPointView) viewHolder.getView(R.id.red_point);
            redPointView.setNum(item.count);
            if (item.latest_msg == null) {
                item.latest_msg = new NewMessageDetailBean();
            }
            long timestamp = SafeNumber.parseLongSafe(item.latest_msg.timestamp);
            if (timestamp <= 0) {
                viewHolder.setVisibility(R.id.tv_remind_time, View.GONE);
            } else {
                viewHolder.setVisibility(R.id.tv_remind_time, View.VISIBLE);
                String formatTime = CommonUtils.formatRelativeTime(timestamp);
                viewHolder.setText(R.id.tv_remind_time, formatTime);
            }
            ImageView ivIcon = (ImageView) viewHolder.getView(R.id.iv_icon);
            ImageLoader.load(appContext, item.icon, ivIcon, ImageLoader.options().placeholder(R.drawable.ic_msg_default));

            String content;
            if (TextUtils.equals("tcmsg", item.latest_msg.type)) {
                content = item.latest_msg.content;
            } else {
                content = item.latest_msg.title;
            }
            if (dataList != null && position == dataList.size() - 1) {
                viewHolder.setVisibility(R.id.line, View.GONE);
            } else {
                viewHolder.setVisibility(R.id.line, View.VISIBLE);
            }
            ((TextView) viewHolder.getView(R.id.tv_remind_content)).setText(content);
        }
    }

}
