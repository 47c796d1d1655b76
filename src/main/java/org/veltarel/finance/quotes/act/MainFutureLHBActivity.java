/*
 * Shows the LHB data of one instrument whose id, name and code arrive as intent extras, and lets
 * the user switch instrument or open its trade detail. onCreate reads the extras, records the
 * instrument in RecentInstrumentStore, then reuses a restored QuotesLHBFragment or adds a new one,
 * giving it the query either way; saved values, when present, then override the extras. The three
 * quote fields are the shared state: a popup selection rewrites them, onSaveInstanceState stores
 * them under the extras' keys, and the detail link reads quoteId. onDestroy releases the store and
 * dismisses the popup.
 */
package org.veltarel.finance.quotes.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.avatar.RecentInstrumentStore;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.fragment.QuotesLHBFragment;
import org.veltarel.finance.quotes.module.InstumentItem;
import org.veltarel.finance.widget.InstrumentPopup;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;

public class MainFutureLHBActivity extends AbstractActivity {
    private RelativeLayout rootLayout;
    private TextView quoteNameView;
    /**
     * Current instrument; set from the extras, then from saved state or a popup selection, and
     * kept in step with quoteNameView and the fragment's query.
     */
    private String quoteId, quoteName, quoteCode;
    private InstrumentPopup instrumentPopup;
    private QuotesLHBFragment lhbFragment;

    /**
     * The keys qid_key, qname_key and qcode_key are the same ones onCreate and onSaveInstanceState
     * use, so launch values and saved values are read the same way.
     */
    public static void start(Context context, String id, String name, String code) {
        Intent intent = new Intent(context, MainFutureLHBActivity.class);
        intent.putExtra("qid_key", id);
        intent.putExtra("qname_key", name);
        intent.putExtra("qcode_key", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_future_lhb);
        initViews();
        // Runs after initViews, so on recreation the fragment first gets the extras and then the
        // saved values; since onSaveInstanceState stores the latest popup choice, the screen comes
        // back on that instrument rather than the launch one. The current field is the fallback
        // when a key is absent.
        if (savedInstanceState != null) {
            quoteId = savedInstanceState.getString("qid_key", quoteId);
            quoteName = savedInstanceState.getString("qname_key", quoteName);
            quoteCode = savedInstanceState.getString("qcode_key", quoteCode);
            quoteNameView.setText(quoteName);
            lhbFragment.setQuery(quoteId, quoteName, quoteCode);
        }
        bindClickListeners();
    }

    /**
     * 初始化
     */
    private void initViews() {
        rootLayout = findViewById(R.id.rl_root);
        quoteNameView = findViewById(R.id.tv_quote_name);
        // Must run before the fragment block, because setQuery below reads the fields it fills.
        loadIntentData();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment into
        // fl_container, so it is reused and only given the query; adding another would stack a
        // duplicate.
        if (fragmentManager.findFragmentById(R.id.fl_container) instanceof QuotesLHBFragment) {
            lhbFragment = (QuotesLHBFragment) fragmentManager.findFragmentById(R.id.fl_container);
            lhbFragment.setQuery(quoteId, quoteName, quoteCode);
            return;
        }
        lhbFragment = QuotesLHBFragment.newInstance(0);
        lhbFragment.setQuery(quoteId, quoteName, quoteCode);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_container, lhbFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("qid_key", quoteId);
        outState.putString("qname_key", quoteName);
        outState.putString("qcode_key", quoteCode);
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            quoteId = getIntent().getStringExtra("qid_key");
            quoteName = getIntent().getStringExtra("qname_key");
            quoteCode = getIntent().getStringExtra("qcode_key");
            quoteNameView.setText(quoteName);
            InstumentItem item = new InstumentItem();
            item.qid = quoteId;
            item.baseName = quoteName;
            item.showCode = quoteCode;
            // Called on every onCreate, recreations included, with the launch values.
            RecentInstrumentStore.getInstance().add(item);
        }
    }

    private void bindClickListeners() {
        // All four views route to onClick below; the layout must contain each id, or findViewById
        // returns null and this throws.
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        findViewById(R.id.ll_lhb_select).setOnClickListener(this);
        findViewById(R.id.tv_intent_detail).setOnClickListener(this);
        findViewById(R.id.ift_intent_detail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (v.getId() == R.id.ll_lhb_select) {
            // 相差的top为状态栏高度+标题高度
            int height = StatusBarUtils.getStatusBarHeight(getApplicationContext());
            // The offset is status bar plus 87dp tab plus 12dp margin, and the popup height is
            // what remains of the root layout. E.g. root 2000px, status bar 80px, at 3px per dp
            // tab 261px and margin 36px, giving height 1623px and offset 377px. The height is
            // fixed when the popup is first created; later opens reuse it.
            int tabHeight = ToastUtils.dpToPx(getApplicationContext(), 87.0F);
            int margin = ToastUtils.dpToPx(getApplicationContext(), 12.0F);
            if (instrumentPopup == null) {
                int popupHeight = rootLayout.getHeight() - tabHeight - height - margin;
                instrumentPopup = new InstrumentPopup(this, popupHeight);
                instrumentPopup.setOnSelectListener(new InstrumentPopup.InstrumentSelectListener() {
                    @Override
                    public void onSelect(InstumentItem item) {
                        // The id, name and code are updated here, so the detail page, the popup's
                        // selection and the saved state follow the newly chosen instrument.
                        quoteId = item.qid;
                        quoteName = item.baseName;
                        quoteCode = item.showCode;
                        quoteNameView.setText(item.baseName);
                        lhbFragment.setQuery(quoteId, item.baseName, item.showCode);
                        lhbFragment.requestData(true);
                    }
                });
            }
            // Each tap reuses the one popup instance, passing the current quoteId and the same
            // offset used in the height above.
            instrumentPopup.show(v, quoteId, tabHeight + height + margin);
        } else if (v.getId() == R.id.tv_intent_detail  || v.getId() == R.id.ift_intent_detail) {
            // quoteId here reflects any popup selection, not only the launch extras.
            Intent intent = new Intent(this, QuotesTradeActivity.class);
            intent.putExtra("id", quoteId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        RecentInstrumentStore.getInstance().release();
        // Dismissed before destruction so the popup does not outlive its activity; it is null when
        // the selector was never opened.
        if (instrumentPopup != null) {
            instrumentPopup.dismiss();
        }
        super.onDestroy();
    }
}
