/*
 * Maps numeric request codes to quotes-module work. handleResponseMessage answers queries by
 * returning a value, and handleMessage performs actions that return nothing. Both read their
 * arguments by position from the varargs array and cast each one to the type the case expects, so
 * callers must pass them in that order and with those types. Most actions build an Intent to
 * QuotesTradeActivity with an "id" extra, sometimes adding a QuotesBean, a bean list and an index,
 * and then start it. Other cases read or store flags through SharedPrefsCache or QuotePrefs. An
 * unknown code yields null or does nothing.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.ellalix.router.RouterService;
import org.ellalix.toast.AppContext;
import org.veltarel.finance.avatar.IndicatorMigrator;
import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.quotes.QuotesApplication;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.act.MainBuyAndSellRatioActivity;
import org.veltarel.finance.quotes.cache.QuotePrefs;
import org.veltarel.finance.quotes.config.activity.SettingIndicatorActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesBaseActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesKChartActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.detail.module.LivingTradeOperateMsg;
import org.veltarel.finance.quotes.list.fragment.AllQuotesFragment;
import org.veltarel.finance.quotes.list.fragment.QuoteSearchVarietyFragment;
import org.veltarel.finance.quotes.main.widget.HeaderCurRateView;
import org.veltarel.finance.spdb.common.BankChannelType;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;

public class QuoteRouter implements RouterService {

    /**
     * Returns the answer for request. Every case that breaks instead of returning falls through to
     * the final null, so null means either an unknown code or arguments a case rejected.
     */
    @Override
    public Object handleResponseMessage(int request, Object... params) {
        switch (request) {
            case 369098779:
                // Reads the margin flag through the application-wide context, so no caller
                // argument is needed. Case 369098781 reads the same flag through the Context
                // passed in params[0].
                return SharedPrefsCache.getInstance(AppContext.getContext()).isShowMargin();
            case 369098768:
                // Fixed reply that ignores params.
                return 100;
            case 369098772:
                // Only checks that the array exists and never reads its contents. Each call
                // creates a new fragment.
                if(params != null){
                    return new AllQuotesFragment();
                }
                break;
            case 369098776:
                if(params != null && params.length ==1){
                    Fragment fragment = (Fragment) params[0];
                    // Reports whether the given fragment has the type created by case 369098772. A
                    // null element gives false, because instanceof is false for null.
                    return fragment instanceof AllQuotesFragment;
                }
                break;
            case 369098753:
                // The single element is cast to String and used as the id for the subscription
                // lookup.
                if(params.length ==1){
                    String id = (String) params[0];
                    return QuotesUtils.isSubscribed(id);
                }
                break;
            case 369098782: {
                Context context = (Context) params[0];
                // Only a QuotesBaseActivity has a trading unit. Any other Context, or an empty or
                // null unit, returns the empty string, so this case never returns null.
                if(context instanceof QuotesBaseActivity){
                    QuotesBaseActivity quotesBaseActivity = (QuotesBaseActivity) context;
                    if(!TextUtils.isEmpty(quotesBaseActivity.tradingUnit)){
                        return quotesBaseActivity.tradingUnit;
                    }else {
                        return "";
                    }
                }else {
                    return "";
                }
            }
            case 369098758:
                // Builds a new header rate view bound to the caller's Context, or returns null
                // when no Context is given.
                if(params != null && params[0] instanceof Context){
                    Context context = (Context) params[0];
                    return new HeaderCurRateView(context);
                }else{
                    return null;
                }
            case 369098755:
                if(params != null && params[0] instanceof Context){
                    Context context = (Context) params[0];
                    return SharedPrefsCache.getInstance(context).getHotSearch();
                }else{
                    return null;
                }
            case 369098757:
                // Inflates the header layout with attachToRoot false. params[1] therefore only
                // supplies layout parameters and may be null, and the caller must add the returned
                // view itself.
                if(params != null && params.length ==2 && params[0] instanceof LayoutInflater){
                    LayoutInflater layoutInflater = (LayoutInflater) params[0];
                    ViewGroup viewGroup = (ViewGroup) params[1];
                    return layoutInflater.inflate(R.layout.view_header, viewGroup, false);
                }else {
                    return null;
                }
            case 369098780:
                if (params.length == 1 && params[0] instanceof Intent) {
                    Intent intent = (Intent) params[0];
                    // Gives null when the Intent has no extra under that key.
                    return intent.getStringExtra("publish_quote_key");
                }
                break;
            case 369098754:
                // Checks both order (id first, then Context) and types before asking whether the
                // id is tradeable. Anything else falls through to null.
                if (params != null && params.length == 2 && params[0] instanceof String && params[1] instanceof Context) {
                    String id = (String) params[0];
                    Context context = (Context) params[1];
                    return QuoteUtil.isTradeable(id, context);
                }
                break;
            case 369098781:
                // Same flag as case 369098779, read through the application context of the Context
                // passed in params[0].
                return SharedPrefsCache.getInstance(((Context) params[0]).getApplicationContext()).isShowMargin();
            case 369098773:
                // This case and the next return Class objects, not instances.
                return QuotesTradeActivity.class;
            case 369098791:
                return QuotesKChartActivity.class;
        }

        return null;
    }

    @Override
    public void handleMessage(int request, Object... params) {
        switch (request) {
            case 369098778:
                if (params != null && params.length == 1) {
                    // Stores the flag that response codes 369098779 and 369098781 read back.
                    Boolean isLiveShow = (Boolean) params[0];
                    SharedPrefsCache.getInstance(AppContext.getContext()).setShowMargin(isLiveShow);
                }
                break;
            case 369098790:
                if (params.length == 2) {
                    Activity activity = (Activity) params[0];
                    // params[1] must be a non-null Integer, because unboxing it into an int throws
                    // on null. It is forwarded as the "orientation" extra to the indicator
                    // settings screen.
                    int orientation = (Integer) params[1];
                    Intent intent = new Intent(activity, SettingIndicatorActivity.class);
                    intent.putExtra("orientation", orientation);
                    activity.startActivity(intent);
                }
                break;
            case 369098785:
                if(params.length ==2){
                    Context context = (Context) params[0];
                    String portfolioAccountId = (String) params[1];
                    // Opens the search fragment inside EmptyActivity, marked as coming from a
                    // portfolio and carrying that account id.
                    Intent portfolioIntent = new Intent(context,EmptyActivity.class);
                    portfolioIntent.putExtra("isFromPortfolio", true);
                    portfolioIntent.putExtra("portfolioAccountId", portfolioAccountId);
                    ActivityLauncher.startFragment(context, QuoteSearchVarietyFragment.class.getName(), portfolioIntent);
                }
                break;
            case 369098759:
                // This case and the four after it check only that params[0] is an Activity. They
                // then cast it to QuotesTradeActivity to drive its loading indicator or pop-ups.
                if (params != null && params[0] instanceof Activity) {
                    ((QuotesTradeActivity) params[0]).agDismissLoading();
                }
                break;
            case 369098760:
                if (params != null && params[0] instanceof Activity) {
                    ((QuotesTradeActivity) params[0]).agShowLoading();
                }
                break;
            // The channel type comes from params[1], which is cast to BankChannelType.
            case 369098761:
                if (params != null && params[0] instanceof Activity) {
                    ((QuotesTradeActivity) params[0]).showTDPoP((BankChannelType) params[1]);
                }
                break;
            case 369098763:
                if (params != null && params[0] instanceof Activity) {
                    ((QuotesTradeActivity) params[0]).agPoPShow();
                }
                break;
            case 369098764:
                if (params != null && params[0] instanceof Activity) {
                    ((QuotesTradeActivity) params[0]).agPopDismiss();
                }
                break;
            case 369098767:
                // params[0] may be any Context; a non-Activity one starts the screen in a new
                // task.
                if (params != null && params[0] instanceof Context && params[1] instanceof String) {
                    Intent intent = new Intent((Context) params[0], QuotesTradeActivity.class);
                    if (!(params[0] instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("id", (String) params[1]);
                    ((Context) params[0]).startActivity(intent);
                }
                break;
            // Uses the same number as the subscription query in handleResponseMessage. The two
            // switches are independent, so what a code means depends on which method receives it.
            case 369098753:
                // The app's start (AppInitializer.init) runs the quotes module's start-up here.
                if (params != null && params[0] instanceof Context) {
                    QuotesApplication.refreshIndicatorCache((Context) params[0]);
                }
                break;
            case 369098770:
                if (params != null && params[0] instanceof Context) {
                    IndicatorMigrator.fetchAllowConfig((Context) params[0]);
                }
                break;
            /*从直播间到交易详情*/
            case 369098774:
                // Needs five elements in this order: Context, direction, price, quote name,
                // channel id. All five are type-checked before any is used.
                if (params != null && params[0] instanceof Context && params[1] instanceof String && params[2] instanceof String && params[3] instanceof String && params[4] instanceof Integer) {
                    Context context = (Context) params[0];
                    String direction = (String) params[1];
                    String strategyPrice = (String) params[2];
                    String quoteName = (String) params[3];
                    int channelId = (Integer) params[4];
                    Intent intent = new Intent(context,QuotesTradeActivity.class);
                    LivingTradeOperateMsg livingTradeOperateMsg = new LivingTradeOperateMsg();
                    livingTradeOperateMsg.channelId = channelId;
                    // Direction becomes 0 only when the string equals the literal here. Any other
                    // value, including null, gives 1.
                    livingTradeOperateMsg.direction = TextUtils.equals("多",direction) ? 0 : 1;
                    livingTradeOperateMsg.price = strategyPrice;
                    intent.putExtra("LivingTradeMsg",livingTradeOperateMsg);
                    intent.putExtra("id",quoteName);
                    // No new-task flag is set here, unlike case 369098767, so the context must be
                    // an Activity for startActivity to succeed.
                    context.startActivity(intent);

                }
                break;

            case 369098786:
                {
                    // Reads six unchecked positional arguments in a different order from case
                    // 369098774. The live-trade message is built the same way.
                    String strategyId = (String) params[0];
                    String _quoteName = (String) params[1];
                    int _channelId = (Integer) params[2];
                    String _direction = (String) params[3];
                    String _price = (String) params[4];
                    Context _context = (Context) params[5];

                    // TextUtils.equals treats null as unequal, so a null strategy id goes on to
                    // open the trade screen. Only the exact string "1" shows the toast and stops.
                    if(TextUtils.equals("1", strategyId)){
                        CommonUtils.showToast(_context, "不支持该品种交易");
                        return;
                    }else {
                        Intent intent = new Intent(_context,QuotesTradeActivity.class);
                        intent.putExtra("id",_quoteName);
                        LivingTradeOperateMsg livingTradeOperateMsg = new LivingTradeOperateMsg();
                        livingTradeOperateMsg.channelId = _channelId;
                        livingTradeOperateMsg.direction = TextUtils.equals("多",_direction) ? 0 : 1;
                        livingTradeOperateMsg.price = _price;
                        intent.putExtra("LivingTradeMsg",livingTradeOperateMsg);
                        _context.startActivity(intent);
                    }
                }
                break;

            case 369098787:
                {
                    Context _pla_context = (Context) params[0];
                    QuotesBean _quotesBean = (QuotesBean) params[1];
                    Intent intent = new Intent(_pla_context,QuotesTradeActivity.class);
                    intent.putExtra("id",_quotesBean.id);
                    intent.putExtra("quotesBean",_quotesBean);
                    intent.putExtra("view","LivingContentFragment");
                    // params[2] is converted by QuotesUtils.asQuoteList into the "beans" list.
                    // params[3] must be a non-null Integer index, and the "view" extra is the
                    // fixed name LivingContentFragment.
                    intent.putParcelableArrayListExtra("beans", QuotesUtils.asQuoteList((ArrayList) params[2]));
                    intent.putExtra("index",(int)params[3]);
                    _pla_context.startActivity(intent);
                }
                break;

            case 369098788:
                // Requires exactly three elements; with any other count nothing starts.
                if (params.length == 3) {
                    Context _quo_context = (Context) params[0];
                    String _id = (String) params[1];
                    QuotesBean _quotesBean = (QuotesBean) params[2];
                    Intent intent = new Intent(_quo_context, QuotesTradeActivity.class);
                    intent.putExtra("id", _id);
                    intent.putExtra("quotesBean", _quotesBean);
                    _quo_context.startActivity(intent);

                }
                break;
            case 369098784:
                {
                    Context context = (Context) params[0];
                    String id = (String) params[1];
                    Intent intent = new Intent(context, QuotesTradeActivity.class);
                    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                    // activity.
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("id", id);
                    // The bean is optional and is attached only when a third, non-null element
                    // exists. For example, (ctx, id) and (ctx, id, null) both open the screen with
                    // just the id.
                    if (params.length == 3 && params[2] != null) {
                        intent.putExtra("quotesBean", (QuotesBean) params[2]);
                    }
                    context.startActivity(intent);
                }
                break;
            case 369098789:
                {
                    Context _context = (Context) params[0];
                    String id =(String) params[1];
                    String view = (String) params[2];
                    Intent intent = new Intent(_context,QuotesTradeActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("view",view);

                    ArrayList<QuotesBean> firstLevelType = new ArrayList<>();

                    QuotesBean _buble = new QuotesBean();
                    _buble.id = "5";
                    _buble.name = "黄金T+D";
                    firstLevelType.add(_buble);

                    QuotesBean _buble2 = new QuotesBean();
                    _buble2.id = "3";
                    _buble2.name = "纸黄金";
                    firstLevelType.add(_buble2);

                    // A null params[3] leaves the "beans" extra out entirely rather than sending
                    // an empty list.
                    if(params[3] != null){
                        ArrayList _quoteBeans = (ArrayList) params[3];
                        intent.putParcelableArrayListExtra("beans", QuotesUtils.asQuoteList(_quoteBeans));
                    }
                    int _listPos = (int)params[4];
                    // A negative position such as -1 omits the "index" extra, while 0 and above
                    // are sent.
                    if(_listPos >= 0){
                        intent.putExtra("index",_listPos);
                    }

                    if(!(_context instanceof Activity)){
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    _context.startActivity(intent);
                }

                break;

            case 369098792:
                if (params != null && params.length == 1 && params[0] instanceof Boolean) {
                    Boolean _isEmpty = (Boolean) params[0];
                    // Persists the boolean through QuotePrefs, and case 369098793 later copies it
                    // back.
                    QuotePrefs.setCgState(_isEmpty);
                }
                break;
            case 369098793:

                // Copies the stored state into the static QuotesUtils.isSubscribed field. params
                // is not read.
                QuotesUtils.isSubscribed = QuotePrefs.getCgState();

                break;
            case 369098794:

                // params[0] is cast to Context without any check.
                MainBuyAndSellRatioActivity.start((Context)params[0]);

                break;
            case 369098783:
                if(params.length == 2){
                    Context context = (Context)params[0];
                    // params[1] must be a non-null Integer. It is passed on as the request code,
                    // together with the animation flag true, when opening the search fragment
                    // marked as coming from publish.
                    int requestCode = (int)params[1];
                    Intent intent = new Intent(context,EmptyActivity.class);
                    intent.putExtra("isFromPublish",true);
                    ActivityLauncher.startFragmentAnimated(context, QuoteSearchVarietyFragment.class.getName(), intent, true, requestCode);
                }
                break;
        }
    }

}
