/*
 * Lets the user view and change the server base addresses that the app keeps in static fields of
 * ServerUrls and ServerHosts, either one row at a time or as a whole preset. onCreate binds the
 * views and builds a list row for each setting. Tapping a row opens an input dialog that stores a
 * typed value, a Test constant or a Release constant for that row. The buttons apply a full Test,
 * Release, Out or reset preset. After each change the values are written to Preferences by
 * setUrlPreferences, and setTrueUrl rebuilds the derived endpoint URLs from the hosts. A row index
 * links the label array, the value array and the three per-row switch statements.
 */
package com.veltarel.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.common.ServerHosts;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.Preferences;

/**
 * The activity holds no server state of its own: every host it shows or edits lives in static
 * fields of ServerUrls and ServerHosts, so a change made here is seen at once by any code that
 * reads those fields later.
 */
public class DynamicUrlActivity extends AbstractActivity {
    /**
     * The button and list fields are assigned with findViewById in onCreate, not through binding
     * annotations, so they are null until onCreate has run.
     */
    Button testButton;
    Button releaseButton;
    Button resetButton;
    ListView urlListView;

    /**
     * Row labels, rebuilt on every refresh. Index i names the setting that urlValues[i] shows and
     * that case i of useTestUrl, useReleaseUrl and setUrl changes.
     */
    private String[] urlNames;
    /**
     * Snapshot of the current static host values taken by refreshUrlList, so it goes stale after
     * any change until the next refresh. The row click listener reads it to prefill the dialog.
     */
    private String[] urlValues;
    /**
     * Backing list for the SimpleAdapter. The same list object is cleared and refilled on each
     * refresh rather than replaced.
     */
    private List<Map<String, String>> urlItems = new ArrayList<>();

    /**
     * Handle returned by ButterKnife.bind in onCreate, released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * Fetched once in onCreate. The per-row methods set the dynamic-URL flag through it, and
     * onClick passes it to the preset methods.
     */
    private Preferences preferences;

    /**
     * Replaced with a new adapter on every refreshUrlList call instead of being notified of
     * changes.
     */
    private SimpleAdapter adapter;

    /**
     * Test preset values. Entries without a scheme are host:port strings assigned to the socket
     * address fields, for example TestQuototcpUrl for quoteSocketAddress. Several constants share
     * one value.
     */
    public static final String TestFinanceQuoteServer = "http://192.168.1.130:8081";
    public static final String TestQuotesBaseServer = "http://192.168.1.200";
    public static final String TestClusteringSearchServer = "http://192.168.1.133:8083";
    public static final String TestMsgServer = "http://192.168.1.132:8083";
    public static final String TestTradeServer = "http://192.168.1.132:8080";
    public static final String TestFinanceTradingCircleServer = "http://192.168.1.132:8084";
    public static final String TestLogUploadServer = "http://192.168.1.130:8081";
    public static final String TestAdvertisingServer = "http://192.168.1.132:8085";
    public static final String TestUserWebServer = "http://192.168.1.133:8084";
    public static final String TestTradeOpenAccountServer = "http://192.168.1.132:8080";
    public static final String TestTDTradeServer = "http://192.168.1.133:8083";
    public static final String TestKLineServer = "http://192.168.1.132:8999";
    public static final String TestTDBankListUrl = "http://192.168.1.132:8081/bankList";
    public static final String TestQuototcpUrl = "192.168.1.217:1235";
    public static final String TestLiveRoomServer = "http://192.168.1.132:8000";
    public static final String TestApptipstcpUrl = "192.168.1.243:9020";
    public static final String TestTradeAnalyseServer = "http://192.168.1.200";
    public static final String TestFuturesServer = "http://192.168.1.219:8080";
    public static final String TestStockKServer = "http://192.168.2.89:8000";
    public static final String TestDATATradeServer = "http://192.168.1.200";
    public static final String TestPayTradeServer = "http://192.168.1.200";
    public static final String TestMockTradeServer = "http://192.168.1.200";
    public static final String TestICBCTradeServer = "http://192.168.1.228";
    public static final String TestVideorl = "http://192.168.1.200";
    public static final String TestArbitrageUrl = "http://192.168.1.200";
    public static final String TestRateDecisionShareUrl = "http://192.168.1.198:8080/#/";
    public static final String TestCourseLiveWebUrl = "http://192.168.1.94/webapp-h5-im/";
    public static final String TestGuangXiServer = "192.168.1.95:21130";
    public static final String TestXJYFuturesServer = "192.168.1.159:21130";
    public static final String TestTalentServer = "http://192.168.1.200";
    public static final String TestMT4Server = "http://192.168.1.154:8080";
    public static final String TestMT4NettyServer = "192.168.1.154:21130";
    public static final String TestMedalUrl = "http://192.168.1.200";
    public static final String TestPortfolio = "http://192.168.1.200";
    public static final String TestBOCTradeServer = "https://boc.service.example";
    /**
     * Release preset values, used by useReleaseUrl, setReleaseUrl and setResetUrl. Entries with no
     * scheme, such as ReleaseQuoteTcpUrl, are host:port socket addresses.
     */
    public static final String ReleaseFinanceQuoteServer = "https://jin.service.example";
    public static final String ReleaseQuotesBaseServer = "https://apigw.service.example";
    public static final String ReleaseClusteringSearchServer = "https://search.service.example";
    public static final String ReleaseMsgServer = "https://cmsg.service.example";
    public static final String ReleaseFinanceTradingCircleServer = "https://ijy.service.example";
    public static final String ReleaseLogUploadServer = "https://collect.service.example";
    public static final String ReleaseAdvertisingServer = "https://adv.service.example";
    public static final String ReleaseUserWebServer = "https://ajin.service.example";
    public static final String ReleaseTradeOpenAccountServer = "https://trade.service.example";
    public static final String ReleaseTradeServer = "https://trade.service.example";
    public static final String ReleaseTDTradeServer = "https://ttrade.service.example";
    public static final String ReleaseICBCTradeServer = "https://ghtrade.service.example";
    public static final String ReleaseKLineServer = "https://k.service.example";
    public static final String ReleaseTDBankListUrl = "https://c.webapp.example/api/bankList.json";
    public static final String ReleaseQuoteTcpUrl = "203.0.113.20:2235";
    public static final String ReleaseApptipsTcpUrl = "203.0.113.10:9020";
    public static final String ReleaseLiveRoomServer = "https://applive.service.example";
    public static final String ReleaseTradeAnalyseServer = "https://apigw.service.example";
    public static final String ReleaseFuturesServer = "https://zdqh.service.example";
    public static final String ReleaseKServerBaseServer = "https://stockapi.service.example";
    public static final String ReleaseDATATradeServer = "https://apigwaws.service.example";
    public static final String ReleasePayTradeServer = "https://apigw.service.example";
    public static final String ReleaseMockTradeServer = "https://apigw.service.example";
    public static final String ReleaseRateDecisionShareUrl = "https://dc.webapp.example/";
    public static final String ReleaseGuangXiServer = "gxgold.service.example:21130";
    public static final String ReleaseXJYFuturesServer = "xjy.service.example:21130";
    public static final String ReleaseTalentServer = "https://apigw.service.example";
    public static final String ReleaseMT4Server = "http://203.0.113.30:8080";
    public static final String ReleaseMT4NettyServer = "203.0.113.30:21130";
    public static final String ReleaseArbitrageUrl = "https://apigw.service.example";
    public static final String ReleaseVideoUrl = "https://apigw.service.example";
    public static final String ReleaseCourseLiveWebUrl = "https://im.webapp.example/";
    public static final String ReleaseMedalUrl = "https://apigw.service.example";
    public static final String ReleasePortfolio = "https://apigw.service.example";
    public static final String ReleaseBOCTradeServer = "https://boc.service.example";


    /**
     * Out preset values, read only by setOutUrl. Some entries have the same value as a Test
     * constant, for example OutMT4Server and TestMT4Server.
     */
    public static final String OutFinanceQuoteServer = "http://lp.service.example:8215";
    public static final String OutQuotesBaseServer = "http://lp.service.example:30001";
    public static final String OutClusteringSearchServer = "http://lp.service.example:8083";
    public static final String OutMsgServer = "http://lp.service.example:8193";
    public static final String OutTradeServer = "http://lp.service.example:8093";
    public static final String OutFinanceTradingCircleServer = "http://lp.service.example:8100";
    public static final String OutLogUploadServer = "http://lp.service.example:8215";
    public static final String OutAdvertisingServer = "http://lp.service.example:8085";
    public static final String OutUserWebServer = "http://lp.service.example:8091";
    public static final String OutTradeOpenAccountServer = "http://lp.service.example:8093";
    public static final String OutTDTradeServer = "http://lp.service.example:8083";
    public static final String OutKLineServer = "http://lp.service.example:9608";
    public static final String OutTDBankListUrl = "http://lp.service.example:8096/bankList";
    public static final String OutLiveRoomServer = "http://lp.service.example:8092";
    public static final String OutTradeAnalyseServer = "http://lp.service.example:30001";
    public static final String OutFuturesServer = "http://lp.service.example:9602";
    public static final String OutDATATradeServer = "http://lp.service.example:30001";
    public static final String OutPayTradeServer = "http://lp.service.example:30001";
    public static final String OutMockTradeServer = "http://lp.service.example:30001";
    public static final String OutICBCTradeServer = "http://lp.service.example:8095";
    public static final String OutGuangXiServer = "lp.service.example:9601";
    public static final String OutXJYFuturesServer = "lp.service.example:9609";
    public static final String OutRateDecisionShareUrl = "http://192.168.1.94/dataCenter/";
    public static final String OutCourseLiveWebUrl = "http://lp.service.example:8082/webapp-h5-im/";
    public static final String OutTalentServer = "http://lp.service.example:30001";
    public static final String OutMT4Server = "http://192.168.1.154:8080";
    public static final String OutMT4NettyServer = "192.168.1.154:21130";
    public static final String OutArbitrageUrl = "http://lp.service.example:30001";
    public static final String OutVideoUrl = "http://lp.service.example:30001";
    public static final String OutMedalUrl = "http://lp.service.example:30001";
    public static final String OutPortfolio = "http://lp.service.example:30001";
    public static final String OutBOCTradeServer = "https://boc.service.example";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because they look the views
        // up in this content view and would get null otherwise.
        setContentView(R.layout.setting_activity_dynamic_url);
        testButton = findViewById(R.id.btn_change_to_test);
        releaseButton = findViewById(R.id.btn_change_to_release);

        resetButton = findViewById(R.id.btn_reset);

        urlListView = findViewById(R.id.lv_url);

        // Binding happens after the manual lookups. The returned Unbinder is kept so that
        // onDestroy can release it.
        unbinder = ButterKnife.bind(this);

        // Each button sends its clicks to onClick, which branches on the view id. Only the test,
        // release and reset buttons are registered here.
        testButton.setOnClickListener(this::onClick);
        releaseButton.setOnClickListener(this::onClick);

        resetButton.setOnClickListener(this::onClick);
        // Must be set before any click or row tap can run, since the handlers and row methods all
        // use this field.
        preferences = Preferences.getInstance(getApplicationContext());

        // The listener is attached before the list has data. It reads urlNames and urlValues only
        // when a row is tapped, and by then refreshUrlList below has filled them.
        bindItemClick();
        // Fills urlNames, urlValues and the adapter from the current static hosts so that the
        // first screen shows the live values.
        refreshUrlList();
    }

    /**
     * Attaches the row tap handler. position is the list row index, and it is used directly as the
     * index into urlNames and urlValues and as the switch case for the row methods.
     */
    private void bindItemClick() {
        urlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The dialog is prefilled with the row label and current value. The confirm
                // listener gets the typed text, and the first DialogClickListener calls useTestUrl
                // while the second calls useReleaseUrl. The returned dialog view is searched for
                // the input field so that the caret can be placed below.
                EditText editText = (EditText) DialogBuilder.with(DynamicUrlActivity.this).showInputDialog(urlNames[position], urlValues[position], "设置", "取消", "测试地址", "正式地址", new DialogBuilder.DialogConfirmListener() {
                    @Override
                    public void onConfirm(View contentView, AlertDialog dialog, String value) {
                        // Each handler keeps the same order. First the static field is changed,
                        // then the list is refreshed to show it, then the values are persisted,
                        // and setTrueUrl runs last so that the derived URLs use the new host.
                        setUrl(position, value);
                        refreshUrlList();
                        ToastUtils.show(DynamicUrlActivity.this, "设置" + urlNames[position] + "成功");
                        // Persists every tracked value, not just this row's, so any unsaved static
                        // changes made elsewhere are stored too.
                        setUrlPreferences();
                        setTrueUrl();
                        // The dialog is closed only after all updates have run.
                        dialog.dismiss();
                    }
                }, null, new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View contentView, AlertDialog dialog) {
                        // For example, tapping row 15 and choosing the test button sets
                        // quoteSocketAddress to TestQuototcpUrl and forwards it through Router
                        // inside useTestUrl.
                        useTestUrl(position);
                        refreshUrlList();
                        setUrlPreferences();
                        ToastUtils.show(DynamicUrlActivity.this, "设置" + urlNames[position] + "为测试地址成功");
                        setTrueUrl();
                        dialog.dismiss();
                    }
                }, new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View contentView, AlertDialog dialog) {
                        // Uses the Release constant for the tapped row. The Release constants
                        // match those in setReleaseUrl, so resetting a single row gives the same
                        // value the full release preset would.
                        useReleaseUrl(position);
                        refreshUrlList();
                        setUrlPreferences();
                        ToastUtils.show(DynamicUrlActivity.this, "设置" + urlNames[position] + "为正式地址成功");
                        setTrueUrl();
                        dialog.dismiss();
                    }
                }).findViewById(R.id.et_url);

                // The field is prefilled with the current value. When that text is not empty the
                // caret is moved to its end, so that typing appends to the text instead of
                // starting before it.
                String txt = editText.getText().toString();
                if (!TextUtils.isEmpty(txt)) {
                    editText.setSelection(txt.length());
                }
            }
        });
    }

    /**
     * Sets one row to its Test constant. Case numbers must follow the row order of refreshUrlList,
     * so case 0 is the first label and jinHost. This method neither persists nor rebuilds derived
     * URLs, so callers must follow it with setUrlPreferences and setTrueUrl.
     */
    private void useTestUrl(int position) {
        // The dynamic-URL flag is set before the switch for every position, including one that
        // matches no case and changes no host.
        preferences.setDynamicUrl(true);

        switch (position) {
            case 0:
                ServerUrls.jinHost = TestFinanceQuoteServer;
                break;
            case 1:
                ServerUrls.apigwHost = TestQuotesBaseServer;
                break;
            case 2:
                ServerUrls.advHost = TestAdvertisingServer;
                break;
            case 3:
                ServerUrls.ijyHost = TestFinanceTradingCircleServer;
                break;
            case 4:
                ServerUrls.cmsgHost = TestMsgServer;
                break;
            case 5:
                ServerUrls.collectHost = TestFinanceQuoteServer;
                break;
            case 6:
                // Cases 6 and 7 each change a single field of TradeHost, host or backupHost, while
                // the presets set both.
                ServerHosts.TradeHost.host = TestTradeServer;
                break;
            case 7:
                ServerHosts.TradeHost.backupHost = TestTradeServer;
                break;
            case 8:
                ServerHosts.LiveRoomHost.host = TestLiveRoomServer;
                break;
            case 9:
                ServerUrls.searchHost = TestClusteringSearchServer;
                break;
            case 10:
                ServerUrls.ttradeHost = TestTDTradeServer;
                break;
            case 11:
                ServerUrls.ghtradeHost = TestICBCTradeServer;
                break;
            case 12:
                ServerUrls.bocHost = TestBOCTradeServer;
                break;
            case 13:
                ServerUrls.bankListUrl = TestTDBankListUrl;
                break;
            case 14:
                ServerUrls.ajinHost = TestUserWebServer;
                break;
            case 15:
                // Rows 15 and 16 are the only rows that also forward the new address, through
                // Router.getInstance().invoke with a fixed numeric id. The other rows only change
                // a static field.
                ServerUrls.quoteSocketAddress = TestQuototcpUrl;
                Router.getInstance().invoke(67108868, ServerUrls.quoteSocketAddress);
                break;
            case 16:
                ServerUrls.secondSocketAddress = TestApptipstcpUrl;
                Router.getInstance().invoke(67108869, ServerUrls.secondSocketAddress);
                break;
            case 17:
                ServerHosts.ZdqhHost.host = TestFuturesServer;
                break;
            case 18:
                ServerUrls.kHost = TestKLineServer;
                break;
            case 19:
                ServerHosts.XjySocketAddress.address = TestXJYFuturesServer;
                break;
            case 20:
                ServerHosts.ApiHost.host = TestDATATradeServer;
                break;
            case 21:
                // Case 21 sets both gateway hosts to one value. The list row and setUrlPreferences
                // read only AwsGatewayHostAlt, so the two stay in step only because every writer
                // sets both together.
                ServerHosts.AwsGatewayHostAlt.host = TestDATATradeServer;
                ServerHosts.AwsGatewayHost.host = TestDATATradeServer;
                break;
            case 22:
                ServerUrls.dcHost = TestRateDecisionShareUrl;
                break;
            case 23:
                ServerHosts.GxgoldSocketHost.address = TestGuangXiServer;
                break;
            case 24:
                ServerHosts.PaymentApiHost.host = TestPayTradeServer;
                break;
            case 25:
                ServerHosts.MainApiHost.host = TestTradeAnalyseServer;
                break;

            case 26:
                ServerHosts.GxgoldSocketAddress.address = TestMT4NettyServer;
                break;
            case 27:
                ServerHosts.LegacyServerHost.host = TestMT4Server;
                break;
            case 28:
                ServerHosts.QuoteApiHost.host = TestQuotesBaseServer;
                break;
            // Case 29 has no break, so control reaches default, which only breaks. No other
            // assignment runs.
            case 29:
                ServerHosts.TradeApiHost.host = TestQuotesBaseServer;

            default:
                break;
        }
    }

    /**
     * Mirrors useTestUrl with the Release constants and the same case-to-row mapping. It needs the
     * same follow-up calls to persist the values and rebuild the derived URLs.
     */
    private void useReleaseUrl(int position) {
        preferences.setDynamicUrl(true);


        switch (position) {
            case 0:
                ServerUrls.jinHost = ReleaseFinanceQuoteServer;
                break;
            case 1:
                ServerUrls.apigwHost = ReleaseQuotesBaseServer;
                break;
            case 2:
                ServerUrls.advHost = ReleaseAdvertisingServer;
                break;
            case 3:
                ServerUrls.ijyHost = ReleaseFinanceTradingCircleServer;
                break;
            case 4:
                ServerUrls.cmsgHost = ReleaseMsgServer;
                break;
            case 5:
                ServerUrls.collectHost = ReleaseLogUploadServer;
                break;
            case 6:
                // Rows 6 and 7 use ReleaseTradeOpenAccountServer, whose value is the same as
                // ReleaseTradeServer.
                ServerHosts.TradeHost.host = ReleaseTradeOpenAccountServer;
                break;
            case 7:
                ServerHosts.TradeHost.backupHost = ReleaseTradeOpenAccountServer;
                break;
            case 8:
                ServerHosts.LiveRoomHost.host = ReleaseLiveRoomServer;
                break;
            case 9:
                ServerUrls.searchHost = ReleaseClusteringSearchServer;
                break;

            case 10:
                ServerUrls.ttradeHost = ReleaseTDTradeServer;
                break;
            case 11:
                ServerUrls.ghtradeHost = ReleaseICBCTradeServer;
                break;
            case 12:
                ServerUrls.bocHost = ReleaseBOCTradeServer;
                break;
            case 13:
                ServerUrls.bankListUrl = ReleaseTDBankListUrl;
                break;
            case 14:
                ServerUrls.ajinHost = ReleaseUserWebServer;
                break;
            case 15:
                // As in useTestUrl, the socket rows pass the new address to Router along with
                // setting the field.
                ServerUrls.quoteSocketAddress = ReleaseQuoteTcpUrl;
                Router.getInstance().invoke(67108868, ServerUrls.quoteSocketAddress);
                break;
            case 16:
                ServerUrls.secondSocketAddress = ReleaseApptipsTcpUrl;
                Router.getInstance().invoke(67108869, ServerUrls.secondSocketAddress);
                break;
            case 17:
                ServerHosts.ZdqhHost.host = ReleaseFuturesServer;
                break;
            case 18:
                ServerUrls.kHost = ReleaseKLineServer;
                break;
            case 19:
                ServerHosts.XjySocketAddress.address = ReleaseXJYFuturesServer;
                break;
            case 20:
                // Row 20 takes ReleaseTradeAnalyseServer, the same constant setReleaseUrl assigns
                // to ApiHost.
                ServerHosts.ApiHost.host = ReleaseTradeAnalyseServer;
                break;
            case 21:
                ServerHosts.AwsGatewayHostAlt.host = ReleaseDATATradeServer;
                ServerHosts.AwsGatewayHost.host = ReleaseDATATradeServer;
                break;
            case 22:
                ServerUrls.dcHost = ReleaseRateDecisionShareUrl;
                break;
            case 23:
                ServerHosts.GxgoldSocketHost.address = ReleaseGuangXiServer;
                break;
            case 24:
                ServerHosts.PaymentApiHost.host = ReleasePayTradeServer;
                break;
            case 25:
                ServerHosts.MainApiHost.host = ReleaseTradeAnalyseServer;
                break;
            case 26:
                ServerHosts.GxgoldSocketAddress.address = ReleaseMT4NettyServer;
                break;
            case 27:
                ServerHosts.LegacyServerHost.host = ReleaseMT4Server;
                break;
            case 28:
                ServerHosts.QuoteApiHost.host = ReleaseQuotesBaseServer;
                break;
            case 29:
                ServerHosts.TradeApiHost.host = ReleaseQuotesBaseServer;
            default:


                break;
        }
    }

    /**
     * Stores the typed dialog text for one row exactly as given, with no trimming, scheme check or
     * emptiness check. An empty value for row 0 makes setTrueUrl build quoteApiUrl as
     * "/FinanceQuoteServer/client.action?". Case order must match refreshUrlList, as in
     * useTestUrl.
     */
    private void setUrl(int position, String string) {
        preferences.setDynamicUrl(true);

        switch (position) {
            case 0:
                ServerUrls.jinHost = string;
                break;
            case 1:
                ServerUrls.apigwHost = string;
                break;
            case 2:
                ServerUrls.advHost = string;
                break;
            case 3:
                ServerUrls.ijyHost = string;
                break;
            case 4:
                ServerUrls.cmsgHost = string;
                break;
            case 5:
                ServerUrls.collectHost = string;
                break;
            case 6:
                ServerHosts.TradeHost.host = string;
                break;
            case 7:
                ServerHosts.TradeHost.backupHost = string;
                break;
            case 8:
                ServerHosts.LiveRoomHost.host = string;
                break;
            case 9:
                ServerUrls.searchHost = string;
                break;

            case 10:
                ServerUrls.ttradeHost = string;
                break;
            case 11:
                ServerUrls.ghtradeHost = string;
                break;
            case 12:
                ServerUrls.bocHost = string;
                break;
            case 13:
                ServerUrls.bankListUrl = string;
                break;
            case 14:
                ServerUrls.ajinHost = string;
                break;
            case 15:
                // The typed text goes to Router unchanged, so a malformed host:port reaches Router
                // in the same form.
                ServerUrls.quoteSocketAddress = string;
                Router.getInstance().invoke(67108868, ServerUrls.quoteSocketAddress);
                break;
            case 16:
                ServerUrls.secondSocketAddress = string;
                Router.getInstance().invoke(67108869, ServerUrls.secondSocketAddress);
                break;
            case 17:
                ServerHosts.ZdqhHost.host = string;
                break;

            case 18:
                ServerUrls.kHost = string;
                break;
            case 19:
                ServerHosts.XjySocketAddress.address = string;
                break;
            case 20:
                ServerHosts.ApiHost.host = string;
                break;
            case 21:
                // Both gateway fields get the typed value, keeping them equal for
                // setUrlPreferences, which stores only the Alt one.
                ServerHosts.AwsGatewayHostAlt.host = string;
                ServerHosts.AwsGatewayHost.host = string;
                break;
            case 22:
                ServerUrls.dcHost = string;
                break;
            case 23:
                ServerHosts.GxgoldSocketHost.address = string;
                break;
            case 24:
                ServerHosts.PaymentApiHost.host = string;
                break;
            case 25:
                ServerHosts.MainApiHost.host = string;
                break;

            case 26:
                ServerHosts.GxgoldSocketAddress.address = string;
                break;
            case 27:
                ServerHosts.LegacyServerHost.host = string;
                break;
            case 28:
                ServerHosts.QuoteApiHost.host = string;
                break;
            case 29:
                ServerHosts.TradeApiHost.host = string;

            default:


                break;
        }
    }

    /**
     * Rebuilds the labels, the value snapshot and the adapter from the static fields. It must run
     * after every change for the list to show it. A new row needs an entry in both arrays, a
     * matching case in all three switches and, for it to persist, a setter in setUrlPreferences.
     */
    private void refreshUrlList() {
        // Clearing first keeps the rows from piling up, since the same list is refilled on every
        // call.
        urlItems.clear();
        // There are 30 labels, matching the 30 values below and cases 0 to 29.
        urlNames = new String[]{"示例应用服务器地址", "报价服务器地址", "广告服务器地址", "交易圈服务器地址", "消息服务器地址",
                "日志上传服务器地址", "交易服务器地址", "交易所开户服务器地址", "直播间服务器地址", "聚类搜索服务器地址", "浦发交易服务器地址",
                "工行交易服务器地址", "积利金交易服务器地址", "获取交易银行列表服务器地址", "基础用户服务器地址", "报价TCP地址", "红点TCP地址", "期货服务器地址",
                "k线服务器地址", "新纪元期货地址", "模拟交易服务器", "数据方舟服务器", "利率决议分享地址", "广西金地址" , "支付交易地址", "交易分析地址" , "MT4长链接地址" , "MT4地址","交易达人地址","投资组合"};

        // Values are read at call time. A null static field yields a null entry, which
        // SimpleAdapter shows as empty text.
        urlValues = new String[]{ServerUrls.jinHost, ServerUrls.apigwHost,
                ServerUrls.advHost, ServerUrls.ijyHost, ServerUrls.cmsgHost, ServerUrls.collectHost,
                ServerHosts.TradeHost.host, ServerHosts.TradeHost.backupHost, ServerHosts.LiveRoomHost.host,
                ServerUrls.searchHost, ServerUrls.ttradeHost, ServerUrls.ghtradeHost, ServerUrls.bocHost, ServerUrls.bankListUrl,
                ServerUrls.ajinHost, ServerUrls.quoteSocketAddress, ServerUrls.secondSocketAddress,
                ServerHosts.ZdqhHost.host, ServerUrls.kHost, ServerHosts.XjySocketAddress.address,
                ServerHosts.ApiHost.host, ServerHosts.AwsGatewayHostAlt.host, ServerUrls.dcHost, ServerHosts.GxgoldSocketHost.address, ServerHosts.PaymentApiHost.host, ServerHosts.MainApiHost.host, ServerHosts.GxgoldSocketAddress.address, ServerHosts.LegacyServerHost.host,ServerHosts.QuoteApiHost.host,ServerHosts.TradeApiHost.host};

        Map<String, String> urlItem;
        // The loop is bounded by urlNames.length. If urlValues had fewer entries, this loop would
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < urlNames.length; i++) {
            urlItem = new HashMap<>();
            urlItem.put("url_name", urlNames[i]);
            urlItem.put("url", urlValues[i]);
            urlItems.add(urlItem);
        }
        // The keys "url_name" and "url" bind to tv_url_name and tv_url in each row layout, in that
        // order. A fresh adapter is built on each call instead of notifying the old one.
        adapter = new SimpleAdapter(this, urlItems, R.layout.item_dynamic_url,
                new String[]{"url_name", "url"},
                new int[]{R.id.tv_url_name, R.id.tv_url});
        urlListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view id. An id that matches none of the branches, including
        // btn_other, does nothing.
        int i = v.getId();
        if (i == R.id.btn_change_to_test) {
                // Every preset branch sets the dynamic-URL flag first, then calls a preset method
                // that persists the values and rebuilds the derived URLs itself, and refreshes the
                // list last so that it shows the new hosts.
                preferences.setDynamicUrl(true);
                setTestUrl(preferences);
                ToastUtils.show(this, "服务器已经切换至测试地址");
                refreshUrlList();

        } else if (i == R.id.btn_change_to_release) {
                preferences.setDynamicUrl(true);
                setReleaseUrl(preferences);
                ToastUtils.show(this, "服务器已经切换至发布地址");
                refreshUrlList();

        } else if (i == R.id.btn_change_to_out) {
            {
                // The Out preset sets debug mode on and the transfer flag off, as the Test preset
                // does, but uses the Out constants.
                preferences.setDynamicUrl(true);
                setOutUrl(preferences);
                ToastUtils.show(this, "服务器已经切换至穿透地址");
                refreshUrlList();
            }
        } else if (i == R.id.btn_reset) {
                // Reset restores the release hosts but, unlike the release branch, leaves debug
                // mode and the page URLs as they were.
                preferences.setDynamicUrl(true);
                setResetUrl(preferences);
                ToastUtils.show(this, "服务器已经重置为打包地址");
                refreshUrlList();

        } else if (i == R.id.btn_other) {

        } else {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the Unbinder is assigned only inside onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }

    }

    /**
     * Copies the current static values into Preferences, one setter per value. Among them are
     * values with no list row, such as brokerFuturesJsonUrl, courseInfoUrl, videoUrl, stockApiHost
     * and openAccountUrl. The derived URLs that setTrueUrl builds are not stored here.
     */
    public void setUrlPreferences() {
        // This local Preferences is fetched again and used in place of the field.
        Preferences preferences = Preferences.getInstance(getApplicationContext());
        preferences.setIjyHost(ServerUrls.ijyHost);
        preferences.setJinHost(ServerUrls.jinHost);
        preferences.setAdvHost(ServerUrls.advHost);
        preferences.setCollectHost(ServerUrls.collectHost);
        preferences.setCmsgHost(ServerUrls.cmsgHost);
        preferences.setSearchHost(ServerUrls.searchHost);
        preferences.setApigwHost(ServerUrls.apigwHost);
        preferences.setAjinHost(ServerUrls.ajinHost);
        preferences.setTtradeHost(ServerUrls.ttradeHost);
        preferences.setGhtradeHost(ServerUrls.ghtradeHost);
        preferences.setBocHost(ServerUrls.bocHost);
        preferences.setBankListUrl(ServerUrls.bankListUrl);
        // Stores both TradeHost fields, because rows 6 and 7 can give them different values.
        preferences.setTradeBackupHost(ServerHosts.TradeHost.backupHost);
        preferences.setTradeHost(ServerHosts.TradeHost.host);
        preferences.setLiveRoomHost(ServerHosts.LiveRoomHost.host);
        preferences.setZdqhHost(ServerHosts.ZdqhHost.host);
        preferences.setKHost(ServerUrls.kHost);
        preferences.setXjySocketAddress(ServerHosts.XjySocketAddress.address);
        preferences.setApiHost(ServerHosts.ApiHost.host);
        // Only the Alt gateway value is stored. Rows and presets always write the same value to
        // both gateway fields, so nothing is lost.
        preferences.setAwsGatewayHost(ServerHosts.AwsGatewayHostAlt.host);
        preferences.setDcHost(ServerUrls.dcHost);
        preferences.setGxgoldSocketHost(ServerHosts.GxgoldSocketHost.address);
        preferences.setPaymentApiHost(ServerHosts.PaymentApiHost.host);
        preferences.setMainApiHost(ServerHosts.MainApiHost.host);
        preferences.setGxgoldSocketAddress(ServerHosts.GxgoldSocketAddress.address);
        preferences.setLegacyServerHost(ServerHosts.LegacyServerHost.host);
        preferences.setQuoteApiHost(ServerHosts.QuoteApiHost.host);
        preferences.setTradeApiHost(ServerHosts.TradeApiHost.host);
        // None of the values read from here on are written by setTrueUrl, so calling this method
        // before or after setTrueUrl stores the same data.
        preferences.setFuturesJsonUrl(ServerUrls.brokerFuturesJsonUrl);

        preferences.setCourseInfoUrl(ServerUrls.courseInfoUrl);
        preferences.setFuturesArbitrageUrl(ServerUrls.futuresArbitrageUrl);
        preferences.setVideoUrl(ServerUrls.videoUrl);
        preferences.setUserDataCollectionUrl(ServerUrls.userDataCollectionUrl);
        preferences.setStockApiHost(ServerUrls.stockApiHost);
        preferences.setOpenAccountUrl(ServerUrls.openAccountUrl);
        // The socket addresses are persisted as their host:port strings.
        preferences.setQuoteSocketAddress(ServerUrls.quoteSocketAddress);
        preferences.setSecondSocketAddress(ServerUrls.secondSocketAddress);
        preferences.setStockBaseServerUrl(ServerUrls.stockBaseServerUrl);
    }

    // Rebuilds the derived API URLs from the current hosts.
    public static void setTrueUrl() {
        // Each derived URL is a host plus a fixed path, joined with no check for a trailing slash.
        // A jinHost of H gives "H/FinanceQuoteServer/client.action?", and a host ending in "/"
        // would give a double slash. The method is static and reads only static fields.
        ServerUrls.quoteApiUrl = ServerUrls.jinHost + "/FinanceQuoteServer/client.action?";
        ServerUrls.quoteApiV2Url = ServerUrls.jinHost + "/FinanceQuoteServer/clientV2.action?";
        ServerUrls.tradingCircleUrl = ServerUrls.ijyHost + "/FinanceTradingCircle/client.action/";
        // userServerUrl must be built before the two captcha URLs below, which append to it.
        ServerUrls.userServerUrl = ServerUrls.ajinHost + "/UserWebServer/";
        ServerUrls.financeBaseApiUrl = ServerUrls.apigwHost + "/BaseServer/FinanceBaseApi/";
        ServerUrls.secondaryPageUrl = ServerUrls.apigwHost + "/BaseServer/secondaryPage/";
        ServerUrls.advertisingUrl = ServerUrls.advHost + "/Advertising/api/";
        ServerUrls.userInfoUrl = ServerUrls.collectHost + "/User_info?";
        ServerUrls.msgUrl = ServerUrls.cmsgHost + "/MsgServer/msg?";
        ServerUrls.msgDetailListUrl = ServerUrls.cmsgHost + "/MsgServer/msg/getDetailList?";
        ServerUrls.clusteringSearchUrl = ServerUrls.searchHost + "/ClusteringSearch/search/";
        ServerUrls.tradeApiUrl = ServerUrls.ttradeHost + "/Trade/api/";
        // tradeTdUrl is built here before tdCaptchaUrl appends to it further down.
        ServerUrls.tradeTdUrl = ServerUrls.ttradeHost + "/Trade/td/";
        ServerUrls.tdServerUrl = ServerUrls.ghtradeHost + "/td/";
        ServerUrls.apiServerUrl = ServerUrls.ghtradeHost + "/api/";
        ServerUrls.bocAccumulationGoldUrl = ServerUrls.bocHost + "/BOCAccumulationGold/";
        // This depends on the line that builds userServerUrl. If ajinHost is H, userServerUrl is
        // "H/UserWebServer/" and captchaImageUrl is "H/UserWebServer/captcha/getImage?account=".
        // Moving this line above that one would reuse the previous host.
        ServerUrls.captchaImageUrl = ServerUrls.userServerUrl + "captcha/getImage?account=";
        ServerUrls.captchaImageByTokenUrl = ServerUrls.userServerUrl + "captcha/getImageByAccessToken?accessToken=";
        // Built from tradeTdUrl, so it follows ttradeHost. A ttradeHost of H gives
        // "H/Trade/td/TDCaptcha?account=".
        ServerUrls.tdCaptchaUrl = ServerUrls.tradeTdUrl + "TDCaptcha?account=";
        ServerUrls.advLoadPageUrl = ServerUrls.advHost + "/Advertising/loadpage?";
        ServerUrls.klineUrl = ServerUrls.kHost + "/KLineAPI/api/";
        ServerUrls.klineConfigUrl = ServerUrls.kHost + "/KLineAPI/api/config/";


        // All four stock URLs below use apigwHost, so changing row 1 moves all of them.
        ServerUrls.stockServerUrl = ServerUrls.apigwHost + "/StockBaseServer/";
        ServerUrls.stockFinanceApiUrl = ServerUrls.apigwHost + "/StockBaseServer/FinanceBaseApi/";
        ServerUrls.stockSearchUrl = ServerUrls.apigwHost + "/StockSearchInterface/";
        ServerUrls.stockBaseFinanceApiUrl = ServerUrls.apigwHost + "/StockBaseServer/FinanceBaseApi/";
        // klineApiUrl uses stockApiHost, which has no list row. Only setTestUrl and setReleaseUrl
        // assign it, so after the Out or reset preset it keeps its earlier value.
        ServerUrls.klineApiUrl = ServerUrls.stockApiHost + "/KLineAPI/api/";


    }

    public void setTestUrl(Preferences preferences) {
        // The Test preset turns debug mode on, sets logEnabled to false and sets the transfer flag
        // to false. Most hosts are set from literals with the same values as the matching Test
        // constants, so the list afterwards shows what the per-row test button would set.
        preferences.setDebugMode(true);
        ServerUrls.ijyHost = "http://192.168.1.132:8084";

        ServerUrls.jinHost = "http://192.168.1.130:8081";

        ServerUrls.advHost = "http://192.168.1.132:8085";

        ServerUrls.cmsgHost = "http://192.168.1.132:8083";

        ServerUrls.collectHost = "http://192.168.1.130:8081";

        ServerUrls.searchHost = "http://192.168.1.133:8083";

        ServerUrls.apigwHost = "http://192.168.1.200";

        // stockApiHost is set only by the Test and Release presets. setTrueUrl uses it for
        // klineApiUrl.
        ServerUrls.stockApiHost = TestStockKServer;
        ServerUrls.ajinHost = "http://192.168.1.133:8084";

        ServerUrls.ttradeHost = "http://192.168.1.133:8083";

        ServerUrls.ghtradeHost = "http://192.168.1.228";

        ServerUrls.bocHost = TestBOCTradeServer;

        ServerUrls.bankListUrl = "http://192.168.1.132:8081/bankList";

        // advLoadPageUrl and the base and stock URLs further down are also rebuilt by setTrueUrl
        // at the end from the same hosts, so both results agree.
        ServerUrls.advLoadPageUrl = ServerUrls.advHost + "/Advertising/loadpage?";

        ServerUrls.kHost = "http://192.168.1.132:8999";
        // These URLs are built from constants rather than from the hosts, so a later row edit to
        // apigwHost does not change them.
        ServerUrls.futuresArbitrageUrl = TestArbitrageUrl + "/FuturesArbitrage/";
        ServerUrls.videoUrl = TestVideorl + "/VideoServer/video/";

        ServerUrls.financeBaseApiUrl = ServerUrls.apigwHost + "/BaseServer/FinanceBaseApi/";

        ServerUrls.stockServerUrl = ServerUrls.apigwHost + "/StockBaseServer/";
        ServerUrls.stockFinanceApiUrl = ServerUrls.apigwHost + "/StockBaseServer/FinanceBaseApi/";
        ServerUrls.stockBaseFinanceApiUrl = ServerUrls.apigwHost + "/StockBaseServer/FinanceBaseApi/";


        ServerUrls.userDataCollectionUrl = TestArbitrageUrl + "/UserDataCollection/";

        ServerHosts.LiveRoomHost.host = "http://192.168.1.132:8000";
        // roomInfoUrl must be assigned before setChannelDetail below reads it into Preferences.
        ServerHosts.LiveRoomHost.roomInfoUrl = "http://activity.webapp.example/s/2017/webapp/roominfo/indextest.html?";
        ServerHosts.TradeHost.backupHost = "http://192.168.1.132:8080";
        ServerHosts.TradeHost.host = "http://192.168.1.132:8080";
        ServerHosts.ZdqhHost.host = "http://192.168.1.219:8080";
        ServerHosts.XjySocketAddress.address = TestXJYFuturesServer;
        ServerHosts.ApiHost.host = TestDATATradeServer;
        ServerHosts.AwsGatewayHostAlt.host = TestDATATradeServer;
        ServerHosts.AwsGatewayHost.host = TestDATATradeServer;
        // Logging is turned off for Test and Out and on for Release and reset.
        ServerUrls.logEnabled = false;
        ServerUrls.dcHost = "http://192.168.1.198:8080/#/";

        ServerHosts.GxgoldSocketHost.address = TestGuangXiServer;
        ServerHosts.PaymentApiHost.host = TestPayTradeServer;
        ServerHosts.MainApiHost.host = TestTradeAnalyseServer;

        ServerHosts.GxgoldSocketAddress.address = TestMT4NettyServer;
        ServerHosts.LegacyServerHost.host = TestMT4Server;
        ServerHosts.QuoteApiHost.host = TestQuotesBaseServer;
        ServerHosts.TradeApiHost.host = TestQuotesBaseServer;

        // The transfer flag is false for Test and Out and true for Release and reset.
        preferences.setTransferUrlFlag(false);
        preferences.setChannelDetail(ServerHosts.LiveRoomHost.roomInfoUrl);
        ServerUrls.cgListUrl = "http://192.168.1.94/cg-list/cg/listNew/";
        //内嵌模拟交易
        ServerUrls.tradeStrategy2Url = "http://192.168.1.94/mock-trading/trade-strategy-2/index.html";
        ServerUrls.payOrderUrl = "https://www.webapp.example/test/#/";
        ServerUrls.vipLevelUrl = "http://192.168.1.94/vipLevel/#/";
        ServerUrls.imHost = "http://192.168.1.94/webapp-h5-im/";
        ServerUrls.qualificationUrl = "http://192.168.1.94/authentication/qualification.html#/";
        ServerUrls.authenticationUrl = "http://192.168.1.94/authentication/";
        ServerUrls.myIncomeUrl = "http://192.168.1.94/my-income/#/";
        ServerUrls.talnetApplyUrl = "http://192.168.1.94/trade-leader-apply/#/";
        ServerUrls.brokerFuturesJsonUrl = "http://192.168.1.228:83/qihuo/futures.json";
        ServerUrls.shopUrl = "http://192.168.1.33:8080/";
        ServerUrls.courseInfoUrl = TestArbitrageUrl + "/CoursesServer/courseInfo/";
        ServerUrls.collegeUrl = "http://192.168.1.94/webapp-college-h5/#/";
        ServerUrls.payUrl = "http://www.webapp.example/test/#/";
        ServerUrls.collegeCourseUrl = "http://192.168.1.94/webapp-college-h5/#/courseIntroduce";

        ServerUrls.communityUrl = "http://192.168.1.94/community/#/?bullId=";
        ServerUrls.videoShareUrl = "http://192.168.1.94/community/#/?bullId=";
        ServerUrls.postDetailUrl = "http://192.168.1.94/post-detail/index.html?id=";
        ServerUrls.badgeUrl = "http://192.168.1.94/webapp-badge/#/?uid=";
        ServerUrls.stockSearchUrl =  ServerUrls.apigwHost + "/StockSearchInterface/";


        // This preset sets the socket fields only. Unlike rows 15 and 16, it makes no Router call.
        ServerUrls.quoteSocketAddress = TestQuototcpUrl;
        ServerUrls.secondSocketAddress = TestApptipstcpUrl;
        ServerUrls.quoteF10Url = "http://192.168.1.94/webapp-f10/#/?id=";

        ServerUrls.openAccountUrl = "http://192.168.1.94/s/h5/stock/openAccount/";

        ServerUrls.aqUrl = "http://192.168.1.94/logout/#/";
        ServerUrls.stockBaseServerUrl = "http://192.168.2.47:8080/StockBaseServer/";

        // Persist first, then rebuild. setUrlPreferences reads none of the derived fields, so the
        // stored data is the same in either order.
        setUrlPreferences();
        setTrueUrl();

    }

    public void setReleaseUrl(Preferences preferences) {
        // The Release preset turns debug mode off and logging on and sets the transfer flag to
        // true, taking every host from a Release constant.
        preferences.setDebugMode(false);

        ServerUrls.ijyHost = ReleaseFinanceTradingCircleServer;

        ServerUrls.jinHost = ReleaseFinanceQuoteServer;

        ServerUrls.advHost = ReleaseAdvertisingServer;

        ServerUrls.collectHost = ReleaseLogUploadServer;

        ServerUrls.cmsgHost = ReleaseMsgServer;

        ServerUrls.searchHost = ReleaseClusteringSearchServer;

        ServerUrls.apigwHost = ReleaseQuotesBaseServer;

        // Part of the Release values that setResetUrl does not restore, so a reset keeps whatever
        // stockApiHost was before.
        ServerUrls.stockApiHost = ReleaseKServerBaseServer;
        ServerUrls.ajinHost = ReleaseUserWebServer;

        ServerUrls.ttradeHost = ReleaseTDTradeServer;

        ServerUrls.ghtradeHost = ReleaseICBCTradeServer;

        ServerUrls.bocHost = ReleaseBOCTradeServer;
        ServerUrls.bankListUrl = ReleaseTDBankListUrl;

        ServerUrls.kHost = ReleaseKLineServer;
        ServerUrls.futuresArbitrageUrl = ReleaseArbitrageUrl + "/FuturesArbitrage/";
        ServerUrls.videoUrl = ReleaseVideoUrl + "/VideoServer/video/";

        ServerUrls.userDataCollectionUrl = ReleaseArbitrageUrl + "/UserDataCollection/";


        ServerHosts.LiveRoomHost.host = ReleaseLiveRoomServer;
        ServerHosts.LiveRoomHost.roomInfoUrl = "http://activity.webapp.example/s/2017/webapp/roominfo/index.html?";
        ServerHosts.TradeHost.backupHost = ReleaseTradeOpenAccountServer;
        ServerHosts.TradeHost.host = ReleaseTradeOpenAccountServer;
        ServerHosts.ZdqhHost.host = ReleaseFuturesServer;
        ServerHosts.XjySocketAddress.address = ReleaseXJYFuturesServer;
        ServerHosts.ApiHost.host = ReleaseTradeAnalyseServer;
        ServerHosts.AwsGatewayHostAlt.host = ReleaseDATATradeServer;
        ServerHosts.AwsGatewayHost.host = ReleaseDATATradeServer;
        ServerUrls.logEnabled = true;
        ServerUrls.dcHost = ReleaseRateDecisionShareUrl;

        ServerHosts.GxgoldSocketHost.address = ReleaseGuangXiServer;

        ServerHosts.PaymentApiHost.host = ReleasePayTradeServer;
        ServerHosts.MainApiHost.host = ReleaseTradeAnalyseServer;
        ServerUrls.imHost = ReleaseCourseLiveWebUrl;
        ServerHosts.GxgoldSocketAddress.address = ReleaseMT4NettyServer;
        ServerHosts.LegacyServerHost.host = ReleaseMT4Server;

        ServerHosts.QuoteApiHost.host = ReleaseQuotesBaseServer;
        ServerHosts.TradeApiHost.host = ReleaseQuotesBaseServer;


        // The flag is set to true to match Release, and the page URLs below are the Release set.
        preferences.setTransferUrlFlag(true);
        preferences.setChannelDetail(ServerHosts.LiveRoomHost.roomInfoUrl);
        ServerUrls.cgListUrl = "https://act.webapp.example/cg/listNew/index.html";
        ServerUrls.tradeStrategy2Url = "https://act.webapp.example/mock-trading/trade-strategy-2/index.html";
        ServerUrls.payOrderUrl = "https://4ndrc7timqelmk.webapp.example/pay/order";
        ServerUrls.vipLevelUrl = "https://act.webapp.example/vipLevel/#/";
        ServerUrls.qualificationUrl = "https://act.webapp.example/authentication/qualification.html";
        ServerUrls.authenticationUrl = "https://act.webapp.example/authentication/index.html ";
        ServerUrls.myIncomeUrl = "https://act.webapp.example/my-income/#/";

        ServerUrls.talnetApplyUrl = "https://talnet.webapp.example/apply/";

        ServerUrls.brokerFuturesJsonUrl = "https://c.webapp.example/broker/futures.json";

        ServerUrls.shopUrl = "https://shop.service.example/";
        // courseInfoUrl is built on ReleaseQuotesBaseServer here, while the Test preset builds it
        // on TestArbitrageUrl.
        ServerUrls.courseInfoUrl = ReleaseQuotesBaseServer + "/CoursesServer/courseInfo/";

        ServerUrls.collegeUrl = "http://act.webapp.example/webapp-college-h5/#/";
        ServerUrls.payUrl = "https://4ndrc7timqelmk.webapp.example/pay/";

        ServerUrls.collegeCourseUrl = "http://act.webapp.example/webapp-college-h5/#/courseIntroduce";
        ServerUrls.communityUrl = "https://act.webapp.example/community/#/?bullId=";
        ServerUrls.videoShareUrl = "https://act.webapp.example/video-share/#/";
        ServerUrls.postDetailUrl = "https://act.webapp.example/post-detail/index.html?id=";
        ServerUrls.badgeUrl = "https://act.webapp.example/badge/index.html#/?uid=";

        ServerUrls.quoteSocketAddress = ReleaseQuoteTcpUrl;
        ServerUrls.secondSocketAddress = ReleaseApptipsTcpUrl;
        ServerUrls.quoteF10Url = "https://act.webapp.example/webapp-f10/#/?id=";

        ServerUrls.openAccountUrl = "http://act.webapp.example/activity/stock/openAccount/";

        ServerUrls.aqUrl = "https://aq.webapp.example/#/";

        ServerUrls.secondSocketAddress = ReleaseApptipsTcpUrl;
        ServerUrls.stockBaseServerUrl = ReleaseQuotesBaseServer + "/StockBaseServer/";


        // As in the Test preset, the values are persisted and then the derived URLs are rebuilt
        // from the new hosts.
        setUrlPreferences();
        setTrueUrl();

    }

    public void setOutUrl(Preferences preferences) {
        // The Out preset uses the Out hosts with debug mode on, logging off and the transfer flag
        // off. It does not assign stockApiHost, the socket addresses, videoShareUrl, quoteF10Url,
        // openAccountUrl, aqUrl or stockBaseServerUrl, so those keep their earlier values and are
        // persisted that way.
        preferences.setDebugMode(true);
        ServerUrls.ijyHost = "http://lp.service.example:8100";

        ServerUrls.jinHost = "http://lp.service.example:8215";

        ServerUrls.advHost = "http://lp.service.example:8085";

        ServerUrls.cmsgHost = "http://lp.service.example:8193";

        ServerUrls.collectHost = "http://lp.service.example:8215";

        ServerUrls.searchHost = "http://lp.service.example:8083";

        ServerUrls.apigwHost = "http://lp.service.example:30001";

        ServerUrls.ajinHost = "http://lp.service.example:8091";

        ServerUrls.ttradeHost = "http://lp.service.example:8083";

        ServerUrls.ghtradeHost = "http://lp.service.example:8095";

        ServerUrls.bocHost = "https://boc.service.example";

        ServerUrls.bankListUrl = "http://lp.service.example:8096/bankList";

        ServerUrls.advLoadPageUrl = ServerUrls.advHost + "/Advertising/loadpage?";

        ServerUrls.kHost = "http://lp.service.example:9608";
        // These base URLs come from the Out constants with a fixed path appended, as in the other
        // presets.
        ServerUrls.futuresArbitrageUrl = OutArbitrageUrl + "/FuturesArbitrage/";
        ServerUrls.videoUrl = OutVideoUrl + "/VideoServer/video/";

        ServerUrls.userDataCollectionUrl = OutArbitrageUrl + "/UserDataCollection/";



        ServerHosts.LiveRoomHost.host = "http://lp.service.example:8092";
        ServerHosts.LiveRoomHost.roomInfoUrl = "http://activity.webapp.example/s/2017/webapp/roominfo/indextest.html?";
        ServerHosts.TradeHost.backupHost = "http://lp.service.example:8093";
        ServerHosts.TradeHost.host = "http://lp.service.example:8093";
        ServerHosts.ZdqhHost.host = "http://lp.service.example:9602";
        ServerHosts.XjySocketAddress.address = OutXJYFuturesServer;
        ServerHosts.ApiHost.host = OutMockTradeServer;
        ServerHosts.AwsGatewayHostAlt.host = OutDATATradeServer;
        ServerHosts.AwsGatewayHost.host = OutDATATradeServer;
        ServerUrls.logEnabled = false;
        ServerUrls.dcHost = "http://192.168.1.94/dataCenter/";

        ServerHosts.GxgoldSocketHost.address = OutGuangXiServer;
        ServerHosts.PaymentApiHost.host = OutPayTradeServer;
        ServerHosts.MainApiHost.host = OutTradeAnalyseServer;
        // These take the Test MT4 constants, whose values are the same as OutMT4NettyServer and
        // OutMT4Server.
        ServerHosts.GxgoldSocketAddress.address = TestMT4NettyServer;
        ServerHosts.LegacyServerHost.host = TestMT4Server;
        // QuoteApiHost and TradeApiHost get two separate Out constants that share a value, whereas
        // the Release preset gives both ReleaseQuotesBaseServer.
        ServerHosts.QuoteApiHost.host = OutTalentServer;
        ServerHosts.TradeApiHost.host = OutPortfolio;


        // roomInfoUrl was set above, so the channel detail stored here is the Out preset's value.
        preferences.setTransferUrlFlag(false);
        preferences.setChannelDetail(ServerHosts.LiveRoomHost.roomInfoUrl);
        ServerUrls.cgListUrl = "http://lp.service.example:8082/cg-list/cg/listNew/";
        ServerUrls.tradeStrategy2Url = "http://lp.service.example:8082/mock-trading/trade-strategy-2/index.html";
        ServerUrls.payOrderUrl = "http://www.webapp.example/test/#/";
        ServerUrls.vipLevelUrl = "http://lp.service.example:8082/vipLevel/#/";
        ServerUrls.imHost = "http://lp.service.example:8082/webapp-h5-im/";
        ServerUrls.qualificationUrl = "http://lp.service.example:8082/authentication/qualification.html#/";
        ServerUrls.authenticationUrl = "http://lp.service.example:8082/authentication/";
        ServerUrls.myIncomeUrl = "http://lp.service.example:8082/my-income/#/";
        ServerUrls.talnetApplyUrl = "http://lp.service.example:8082/trade-leader-apply/#/";
        ServerUrls.brokerFuturesJsonUrl = "http://lp.service.example:9000/qihuo/futures.json";
        ServerUrls.shopUrl = "http://lp.service.example:9012";
        ServerUrls.courseInfoUrl = OutQuotesBaseServer + "/CoursesServer/courseInfo/";
        ServerUrls.collegeUrl = "http://lp.service.example:8082/webapp-college-h5/#/";
        ServerUrls.payUrl = "http://www.webapp.example/test/#/";
        ServerUrls.collegeCourseUrl = "http://lp.service.example:8082/webapp-college-h5/#/courseIntroduce";
        ServerUrls.communityUrl = "http://lp.service.example:8082/community/#/?bullId=";
        ServerUrls.postDetailUrl = "http://192.168.1.94/post-detail/index.html?id=";


        // The values are persisted and then the derived URLs are rebuilt, as at the end of the
        // other presets.
        setUrlPreferences();
        setTrueUrl();
    }

    /**
     * This restores the release hosts only. Unlike setReleaseUrl, it leaves alone debug mode,
     * stockApiHost, imHost, the socket addresses and the page URLs such as cgListUrl, payUrl and
     * brokerFuturesJsonUrl. Those keep whatever the last environment or row change set.
     */
    public void setResetUrl(Preferences preferences) {

        // Host assignments follow setReleaseUrl line for line, using the same Release constants.
        ServerUrls.ijyHost = ReleaseFinanceTradingCircleServer;

        ServerUrls.jinHost = ReleaseFinanceQuoteServer;

        ServerUrls.advHost = ReleaseAdvertisingServer;

        ServerUrls.collectHost = ReleaseLogUploadServer;

        ServerUrls.cmsgHost = ReleaseMsgServer;

        ServerUrls.searchHost = ReleaseClusteringSearchServer;

        ServerUrls.apigwHost = ReleaseQuotesBaseServer;
        ServerUrls.ajinHost = ReleaseUserWebServer;

        ServerUrls.ttradeHost = ReleaseTDTradeServer;

        ServerUrls.ghtradeHost = ReleaseICBCTradeServer;

        ServerUrls.bocHost = ReleaseBOCTradeServer;
        ServerUrls.bankListUrl = ReleaseTDBankListUrl;

        ServerUrls.kHost = ReleaseKLineServer;

        ServerHosts.LiveRoomHost.host = ReleaseLiveRoomServer;
        // roomInfoUrl is reset here so that setChannelDetail below stores the release value.
        ServerHosts.LiveRoomHost.roomInfoUrl = "http://activity.webapp.example/s/2017/webapp/roominfo/index.html?";
        ServerHosts.TradeHost.backupHost = ReleaseTradeOpenAccountServer;
        ServerHosts.TradeHost.host = ReleaseTradeOpenAccountServer;
        ServerHosts.ZdqhHost.host = ReleaseFuturesServer;
        ServerHosts.XjySocketAddress.address = ReleaseXJYFuturesServer;
        ServerHosts.ApiHost.host = ReleaseTradeAnalyseServer;
        ServerHosts.AwsGatewayHostAlt.host = ReleaseDATATradeServer;
        ServerHosts.AwsGatewayHost.host = ReleaseDATATradeServer;
        // Logging goes back on, as in the Release preset, while debug mode is left as it was.
        ServerUrls.logEnabled = true;
        ServerUrls.dcHost = ReleaseRateDecisionShareUrl;

        ServerHosts.GxgoldSocketHost.address = ReleaseGuangXiServer;
        ServerHosts.PaymentApiHost.host = ReleasePayTradeServer;
        ServerHosts.MainApiHost.host = ReleaseTradeAnalyseServer;
        ServerHosts.GxgoldSocketAddress.address = ReleaseMT4NettyServer;
        ServerHosts.LegacyServerHost.host = ReleaseMT4Server;
        ServerHosts.QuoteApiHost.host = ReleaseQuotesBaseServer;
        ServerHosts.TradeApiHost.host = ReleaseQuotesBaseServer;


        // The transfer flag is set to true, the same as the Release preset.
        preferences.setTransferUrlFlag(true);
        preferences.setChannelDetail(ServerHosts.LiveRoomHost.roomInfoUrl);


        // The derived URLs are rebuilt from the restored hosts, while the kept page URLs are
        // stored unchanged by setUrlPreferences.
        setUrlPreferences();
        setTrueUrl();
    }


}
