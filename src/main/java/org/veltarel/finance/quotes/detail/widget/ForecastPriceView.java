/*
 * Shows the live price of one quote id, with its change and percentage against a base price,
 * coloring text and a gradient background by direction. initView inflates the layout, picks
 * up/down colors from the color setting and creates a quote client whose listener holds the view
 * weakly. Two paths deliver prices. The client pushes updates to QuotesListener, and when it asks
 * for an HTTP fallback, requestDetail fetches the detail. Both end as message 1000 on
 * ForecastHandler, which calls updatePrice. Subscription follows visibility and setData; the
 * Router calls add or remove this client's interest in the current id.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.GradientLayout;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.tcp.TcpConstants;
import org.veltarel.finance.trade.modules.ForecastQuoteDetail;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;

import cn.feng.skin.manager.loader.SkinManager;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;

public class ForecastPriceView extends FrameLayout {

    public final String logTag = "ForecastView";

    private Context context;

    /**
     * Created with the no-arg Handler constructor, so messages run on the looper of the thread
     * that builds the view.
     */
    private ForecastHandler handler;

    private String quoteId;

    private String bubbleText;

    private TextView priceView;

    private TextView marginView;

    private GradientLayout gradientLayout;

    private TextView tipsView;

    private PopupWindow popWindow;

    private int upColor;

    private int downColor;

    private int upStartRes;

    private int upEndRes;

    private int downStartRes;

    private int downEndRes;

    /**
     * Pushes quote updates to QuotesListener at a 5000 ms interval once subscribed.
     */
    private DataGenerator<QuotesBean> quoteClient;

    /**
     * Base for the change and percentage. It stays 0 until setNowPrice, and any value not above 0
     * shows a placeholder instead of a change.
     */
    private double basePrice;

    public ForecastPriceView(Context context) {
        super(context);
        initView(context);
    }

    public ForecastPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ForecastPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        handler = new ForecastHandler(this);

        LayoutInflater.from(this.context).inflate(R.layout.view_forecast_price, this);

        priceView = (TextView) findViewById(R.id.tv_price);
        marginView = (TextView) findViewById(R.id.tv_margin);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        gradientLayout = (GradientLayout) findViewById(R.id.cl_parent);
        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTips();
            }
        });

        // With the color setting enabled, rises use red and falls green; otherwise the text colors
        // and matching gradient backgrounds are swapped.
        if (SettingData.getInstance(getContext()).isColorEnabled()) {
            upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            upStartRes = R.color.red_light_gradient_start;
            upEndRes = R.color.red_light_gradient_end;
            downStartRes = R.color.green_light_gradient_start;
            downEndRes = R.color.green_light_gradient_end;
        } else {
            upColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            upStartRes = R.color.green_light_gradient_start;
            upEndRes = R.color.green_light_gradient_end;
            downStartRes = R.color.red_light_gradient_start;
            downEndRes = R.color.red_light_gradient_end;
        }

        // Runs during construction, so the client exists before setData or setVisibility can
        // subscribe.
        subscribeQuotes();
    }

    private void subscribeQuotes(){
        quoteClient = DataGenerator.create(context.getApplicationContext(), QuotesBean.class);
        quoteClient.setInterval(5000);
        QuotesListener listener = new QuotesListener(this);
        quoteClient.setCallback(listener, TcpConstants.Quote.DataType.QUOTE);
    }

    /**
     * The display resets to dashes before the new id is used, so an old quote's price is not left
     * showing. Subscription only starts here when visible; otherwise setVisibility(VISIBLE) starts
     * it later.
     */
    public void setData(ForecastQuoteDetail data){
        this.quoteId = data.qid;
        bubbleText = data.bubbleCopywriting;
        resetPrice();
        if(getVisibility() == VISIBLE){
            sendSubscribe();
        }
    }

    /**
     * Takes effect on the next price update, not immediately.
     */
    public void setNowPrice(double nowPrice){
        this.basePrice = nowPrice;
    }

    /**
     * The popup is built once and reused. Its text is set on every show, so it reflects the bubble
     * text from the latest setData.
     */
    private void showTips(){
        if(popWindow == null){
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_forecast_price, null);
            popWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            popWindow.setBackgroundDrawable(new ColorDrawable(0));
            popWindow.setOutsideTouchable(true);
            popWindow.setTouchable(false);
        }
        TextView textView = (TextView) popWindow.getContentView().findViewById(R.id.tv_pop_tips);
        textView.setText(bubbleText);
        popWindow.showAsDropDown(tipsView);
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing the view subscribes the current id; any other visibility unsubscribes.
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            sendSubscribe();
        }else{
            sendUnsubscribe();
        }
    }

    /**
     * Stops the feed without changing visibility. When the view is not visible, setVisibility has
     * already unsubscribed.
     */
    public void stopIfVisible(){
        if(getVisibility() == VISIBLE){
            sendUnsubscribe();
        }
    }

    private void sendSubscribe(){
        LogUtil.debug(logTag, "subScribe" + quoteId);
        if(quoteClient != null) {
            // Even the single quote is passed as a list of ids.
            ArrayList<String> quoteIds = new ArrayList<>();
            quoteIds.add(quoteId);
            Router.getInstance().invoke(67108864, context.getApplicationContext(), quoteClient, quoteIds);
        }
    }

    private void sendUnsubscribe(){
        LogUtil.debug(logTag, "unSubScribe" + quoteId);
        Router.getInstance().invoke(67108865, context, quoteClient);
    }

    /**
     * The sign is read back from the formatted margin, so a change that rounds to zero at
     * data.digits decimals shows as unchanged. Example: base 100 and now 101.5 give a margin of
     * 1.5 and a rate of 1.5*100/100 = 1.5, shown with plus signs in the up color. Now at 98.5
     * gives -1.5, which carries its own minus signs and uses the down color.
     */
    private void updatePrice(QuotesBean data) {
        priceView.setText(data.getNowPrice());

        if(basePrice > 0) {
            String margin = NumberUtils.formatDecimal(data.getDoubleNowPrice() - basePrice, data.digits, false);
            String rate = NumberUtils.formatDecimal((data.getDoubleNowPrice() - basePrice) * 100 / basePrice, 2, false);

            if (SafeNumber.parseDoubleSafe(margin) > 0) {
                priceView.setTextColor(upColor);
                marginView.setTextColor(upColor);
                gradientLayout.setGradientColors(upStartRes, upEndRes);
                marginView.setText("（+"+margin+" +"+ rate + "%）");
            } else if (SafeNumber.parseDoubleSafe(margin) < 0) {
                priceView.setTextColor(downColor);
                marginView.setTextColor(downColor);
                gradientLayout.setGradientColors(downStartRes, downEndRes);
                marginView.setText("（" + margin + " " + rate + "%）");
            } else {
                priceView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                marginView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                gradientLayout.setGradientColors(R.color.blue_light_gradient_start, R.color.blue_light_gradient_end);
                marginView.setText("（"+margin + " " + "0.00%）");
            }
        }else{
            marginView.setText(" (-- --) ");
            priceView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            marginView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            gradientLayout.setGradientColors(R.color.blue_light_gradient_start, R.color.blue_light_gradient_end);
        }
    }

    private void requestDetail(String quoteId){
        // Status 1000 with data feeds handleDetail. Any other response goes to showError with the
        // server's description, and a null response goes to showError with a fixed message.
        QuoteRequests.getQuotesDetail(quoteId, new ResponseCallback<BaseObjectResponse<GetQuotesDetailModule>>() {
            @Override
            public void onFailure(int state, String msg) {
                showError("连接服务器失败，请稍后重试");
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<GetQuotesDetailModule> response) {
                if (response != null) {
                    if (response.status == 1000 && response.data != null) {
                        handleDetail(response.data);
                    } else {
                        showError(response.desc);
                    }
                }else{
                    showError("连接服务器失败，请稍后重试");
                }
            }

            @Override
            public void onSuccess(BaseObjectResponse<GetQuotesDetailModule> response) {

            }
        });
    }

    private void handleDetail(GetQuotesDetailModule detail) {
        // Drops results whose id no longer matches quoteId, such as a response arriving after
        // setData switched quotes. Posting through the handler puts the view update on the
        // handler's looper, whatever thread delivers the response.
        if(handler != null && detail.quotes != null && TextUtils.equals(detail.quotes.id, quoteId)) {
            Message msg = handler.obtainMessage(1000);
            msg.obj = detail.quotes;
            msg.sendToTarget();
        }
    }

    private void resetPrice(){
        priceView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        marginView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        gradientLayout.setGradientColors(R.color.blue_light_gradient_start, R.color.blue_light_gradient_end);
        priceView.setText("--");
        marginView.setText("--");
    }

    public void showError(String msg){
    }

    /**
     * Held by the quote client. The weak reference lets the view be collected while the client
     * still holds this listener. Each callback returns early if the view is gone, has no context,
     * or its activity is finishing.
     */
    static class QuotesListener implements QuoteCallback<QuotesBean>{

        WeakReference<ForecastPriceView> viewRef;

        QuotesListener(ForecastPriceView view){
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onQuoteUpdate(ArrayList arrayList, QuotesBean data) {
            ForecastPriceView view = viewRef.get();
            if(view == null || view.context == null){
                return;
            }
            if(view.context instanceof Activity && ((Activity) view.context).isFinishing() ){
                return;
            }
            // Only updates for the id currently shown are forwarded as message 1000.
            if(TextUtils.equals(view.quoteId, data.id)){
                view.handler.obtainMessage(1000, data).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList arrayList) {
            ForecastPriceView view = viewRef.get();
            if(view == null || view.context == null){
                return;
            }
            if(view.context instanceof Activity && ((Activity) view.context).isFinishing() ){
                return;
            }
            // Reads quoteId at callback time, so the request follows the latest setData.
            view.requestDetail(view.quoteId);
        }
    }

    /**
     * Handles only code 1000. Queued messages are dropped once the view is collected or its
     * activity is finishing.
     */
    static class ForecastHandler extends Handler{

        WeakReference<ForecastPriceView> viewRef;

        public ForecastHandler(ForecastPriceView view){
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ForecastPriceView view = viewRef.get();
            if(view == null || view.context == null){
                return;
            }
            if(view.context instanceof Activity && ((Activity) view.context).isFinishing() ){
                return;
            }
            switch (msg.what){
                case 1000:
                    view.updatePrice((QuotesBean)msg.obj);
                    break;
            }
        }
    }
}
