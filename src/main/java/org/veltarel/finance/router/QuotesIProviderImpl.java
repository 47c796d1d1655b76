/*
 * Implements QuotesIProvider by opening quote screens, building search Intents and handing
 * custom-list persistence to CustomFeStore. Screens that open directly target QuotesTradeActivity
 * with an "id" extra. The search Intents are returned without being started; they point at
 * EmptyActivity with the search fragment's class name and a flag naming their flow. init does
 * nothing, so no call order is required. Each custom-list call creates a fresh CustomFeStore, and
 * this class keeps no state of its own.
 */
package org.veltarel.finance.router;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.veltarel.finance.arouter.quotes.QuotesIProvider;
import org.veltarel.finance.avatar.IndicatorMigrator;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.QuotesCustomFeModule;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.list.custom.CustomFeStore;
import org.veltarel.finance.quotes.list.fragment.AllQuotesFragment;
import org.veltarel.finance.quotes.list.fragment.QuoteSearchVarietyFragment;

public class QuotesIProviderImpl implements QuotesIProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void openQuotesWithName(Context context, String id, String name) {
        AllQuotesFragment.launch(context, id, name);
    }

    @Override
    public void openQuotesByCode(Context context, String id) {
        // Runs the indicator migration for this id before opening the screen. openSearch, which
        // otherwise builds the same Intent, skips this step.
        IndicatorMigrator.migrateIndicatorsIfNeeded(context, id);
        Intent intent = new Intent(context, QuotesTradeActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void openSearch(Context context, String id) {
        Intent intent = new Intent(context, QuotesTradeActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void openQuotes(Context context, Intent intent) {
        // setClass redirects the caller's own Intent to the trade screen while keeping its extras.
        intent.setClass(context, QuotesTradeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Intent getQuotesIntent(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("fragmentName", QuoteSearchVarietyFragment.class.getName());
        intent.putExtra("isFromQuoteRemind", true);
        return intent;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("fragmentName", QuoteSearchVarietyFragment.class.getName());
        // Differs from getQuotesIntent only in the name of the boolean flag extra.
        intent.putExtra("isFromQuoteRemindForResult", true);
        return intent;
    }

    @Override
    public List<QuotesCustomFeModule> getCustomModules() {
        return new CustomFeStore().loadCustomFeList();
    }

    @Override
    public void setCode(String code) {
        new CustomFeStore().saveCustomFeList(code);
    }
}
