/*
 * Binds one variety search result into a list row. The row shows the name and code with the
 * keyword highlighted, a main-contract tag, an exchange tip, and an add button whose colours and
 * label depend on whether the variety is already saved. An empty group name means checks and saves
 * go to the full custom quote list, which is capped at 99. Any other group name means the holder
 * reads and rewrites that named group through CustomFeStore as one JSON list. Tapping the row
 * records the name as a recent search, then routes by static flags on QuoteSearchVarietyFragment.
 * The add button saves the quote and notifies an optional listener.
 */
package org.veltarel.finance.quotes.list.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.arouter.portfolio.IPortfolioIProvider;
import org.veltarel.finance.arouter.remind.RemindIProvider;
import org.veltarel.finance.auth.check.AuthChecker;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.QuotesCustomFeModule;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.list.custom.CustomFeStore;
import org.veltarel.finance.quotes.list.fragment.QuoteSearchVarietyFragment;
import org.veltarel.finance.quotes.list.module.ClusterSearchMetalBean;
import org.veltarel.finance.widget.StockQuotesTipsView;

/**
 * 搜索品种adapter
 */
public class SearchVarietyHolder implements AdapterItem<ClusterSearchMetalBean> {
    /**
     * Row holder from the latest handleData call; it is replaced on every bind, while the click
     * listeners capture their own metalBean.
     */
    private CommonRcvAdapter.RcvAdapterItem holder;
    protected Activity activity;
    /**
     * Starts empty rather than null because highlightKeyword calls toLowerCase on it.
     */
    private String keyword = "";
    /**
     * May stay null; the add click checks for null before notifying.
     */
    private OnQuoteAddedListener listener;
    private CustomQuotesData customQuotesData;
    private CustomFeStore quotesDataHelper;
    /**
     * Empty or null selects the full custom list. Any other value names the group to check and
     * save into. There is no setter, so it is fixed for the holder's life.
     */
    private String groupName;
    /**
     * Loaded only by isQuoteAdded with a group name and then reused by saveCustomQuote, so it is
     * only valid after that check has run.
     */
    private List<QuotesCustomFeModule> customModules;
    /**
     * Button label that isQuoteAdded overwrites on every call; handleData reads it right after
     * that call.
     */
    private String addButtonText = "\u81ea\u9009";

    public SearchVarietyHolder(Activity activity, String groupName) {
        this.activity = activity;
        customQuotesData = CustomQuotesData.getInstance(activity.getApplicationContext());
        quotesDataHelper = new CustomFeStore();
        this.groupName = groupName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_quote_search_variety;
    }

    /**
     * Takes effect on the next handleData; rows already bound keep their old highlight.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void handleData(Object holder, final ClusterSearchMetalBean metalBean, int position) {
        this.holder = (CommonRcvAdapter.RcvAdapterItem) holder;

        ((TextView) this.holder.getView(R.id.tv_search_quote)).setText(highlightKeyword(metalBean.base_name, keyword));
        // An empty code hides the short-code view instead of leaving a blank line.
        CharSequence showCode = highlightKeyword(metalBean.show_code, keyword);
        if (TextUtils.isEmpty(showCode)) {
            ((TextView) this.holder.getView(R.id.tv_search_quote_short)).setVisibility(View.GONE);
        } else {
            ((TextView) this.holder.getView(R.id.tv_search_quote_short)).setVisibility(View.VISIBLE);
            ((TextView) this.holder.getView(R.id.tv_search_quote_short)).setText(showCode);
        }
        RoundLinearLayout addQuoteContainer = (RoundLinearLayout) this.holder.getView(R.id.ll_add_quote);
        // With no group name, isQuoteAdded has just reset the label to its initial literal, so
        // each branch keeps it. With a group, isQuoteAdded sets a different literal, so each
        // branch replaces it with its own literal.
        if (isQuoteAdded(metalBean.id)) {
            if (TextUtils.equals("\u81ea\u9009", addButtonText)) {
                addButtonText = "\u81ea\u9009";
            } else {
                addButtonText = "\u5df2\u6dfb\u52a0";
            }
            this.holder.setText(R.id.tv_add_quote, addButtonText);
            // The saved state takes its colours from the skin manager, while the unsaved state
            // below reads fixed orange resources.
            int selectTextColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);
            ((TextView) this.holder.getView(R.id.iconFont)).setTextColor(selectTextColor);
            ((TextView) this.holder.getView(R.id.tv_add_quote)).setTextColor(selectTextColor);
            ((TextView) this.holder.getView(R.id.iconFont)).setText(activity.getString(R.string.ic_success_search));
            addQuoteContainer.setStaticColor(SkinManager.getInstance().getColor(R.color.stock_bg_color_40));
            addQuoteContainer.setBorderColor(R.color.sk_dim_text_color30);
        } else {
            if (TextUtils.equals("\u81ea\u9009", addButtonText)) {
                addButtonText = "\u81ea\u9009";
            } else {
                addButtonText = "\u6dfb\u52a0";
            }
            this.holder.setText(R.id.tv_add_quote, addButtonText);
            int normalTextColor = activity.getResources().getColor(R.color.stock_orange_color);
            ((TextView) this.holder.getView(R.id.iconFont)).setTextColor(normalTextColor);
            ((TextView) this.holder.getView(R.id.tv_add_quote)).setTextColor(normalTextColor);
            ((TextView) this.holder.getView(R.id.iconFont)).setText(activity.getString(R.string.ic_add_secrch));
            addQuoteContainer.setStaticColor(activity.getResources().getColor(R.color.stock_orange_color_8));
            addQuoteContainer.setBorderColor(R.color.stock_orange_color_50);
        }
        // 主力合约标签
        this.holder.setVisibility(R.id.tv_main, metalBean.future_main_flag == 1 ? View.VISIBLE : View.GONE);

        // The recent search is recorded first. The flags are then tested in order and the first
        // true one wins, so a screen with several flags set follows only the earliest branch.
        this.holder.setOnClickListener(R.id.rl_item_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordRecentSearch(metalBean.base_name);
                if (QuoteSearchVarietyFragment.fromPublish) {
                    Intent intent = new Intent();
                    // The whole bean is sent back as Gson JSON under publish_quote_key.
                    intent.putExtra("publish_quote_key", GsonHolder.getGson().toJson(metalBean));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else if (QuoteSearchVarietyFragment.fromPortfolio) {
                    IPortfolioIProvider iPortfolioIProvider = ARouter.getInstance().navigation(IPortfolioIProvider.class);
                    // The provider may be missing; the activity finishes either way.
                    if (null != iPortfolioIProvider) {
                        iPortfolioIProvider.openPortfolioDetail(activity, QuoteSearchVarietyFragment.portfolioAccountId, metalBean.id, metalBean.base_name);
                    }
                    activity.finish();
                } else if (QuoteSearchVarietyFragment.fromQuoteRemind) {
                    AuthChecker.Callback callback = new AuthChecker.Callback() {
                        @Override
                        public void onPassed() {
                            RemindIProvider provider = ARouter.getInstance().navigation(RemindIProvider.class);
                            if (provider != null) {
                                // is_stock is an int flag, and any non-zero value is passed as
                                // true.
                                provider.cancelRemind(activity, metalBean.id, metalBean.is_stock != 0);
                            }
                        }
                    };
                    dispatchWithCallback(callback);
                    // finish runs right after the check is dispatched, not from inside onPassed.
                    activity.finish();
                } else if (QuoteSearchVarietyFragment.fromQuoteRemindForResult) {
                    Intent intent = new Intent();
                    intent.putExtra("isStock", metalBean.is_stock != 0);
                    intent.putExtra("qid", metalBean.id);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    // This default branch is the only one that leaves the search activity open.
                    Intent intent = new Intent(activity, QuotesTradeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", metalBean.id);
                    activity.startActivity(intent);
                }
            }
        });
        this.holder.setOnClickListener(R.id.ll_add_quote, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides skipping quotes that are already saved, this call loads customModules
                // when a group is set, and saveCustomQuote below depends on that.
                if (isQuoteAdded(metalBean.id)) {
                    return;
                }

                // Only the full list can be full; with a group name this check is always false.
                if (isCustomQuotesFull()) {
                    ToastUtils.show(activity.getApplicationContext(), "\u81ea\u9009\u6570\u91cf\u8d85\u9650");
                    return;
                }

                // Only id and name are filled in before saving.
                QuotesBean quotesBean = new QuotesBean();
                quotesBean.id = metalBean.id;
                quotesBean.name = metalBean.base_name;

                saveCustomQuote(quotesBean);

                // The row is not rebound here, so the saved look shows only after the next
                // handleData.
                if (listener != null) {
                    listener.onQuoteAdded();
                }
            }
        });
        ((StockQuotesTipsView) this.holder.getView(R.id.sqtv_view)).setTipByValue(metalBean.is_stock, metalBean.exchange_id);
    }


    /**
     * 交由 AuthChecker 处理，通过后执行回调
     */
    private void dispatchWithCallback(final AuthChecker.Callback callback) {
        AuthChecker.getInstance().check(activity, "", -1, callback);
    }

    /**
     * Keeps the newest word at the end. A repeat is moved to the end. A new word first drops index
     * 0 once the list holds 15. Example: with 15 words saved, a new word removes the first one and
     * the list stays at 15.
     */
    private void recordRecentSearch(String word) {
        SharedPrefsCache sharedPrefsCache = SharedPrefsCache.getInstance(activity.getApplicationContext());
        if (null != sharedPrefsCache) {
            List<String> list = sharedPrefsCache.getSearchWords();
            if (list.contains(word)) {
                list.remove(word);
                list.add(word);
            } else {
                if (list.size() >= 15) {
                    list.remove(0);
                }
                list.add(word);
            }
            sharedPrefsCache.saveSearchWords(list);
        }
    }

    /**
     * Matches case-insensitively by lowering both strings, and colours only the first match.
     * Example: source "Gold" with keyword "go" gives start 0 and end 2, so "Go" is coloured. No
     * match gives start -1, and the plain source text is returned. An empty keyword matches at 0
     * and adds a zero-length span.
     */
    private CharSequence highlightKeyword(String sourceText, String keyword) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.public_blue_text_color));
        CharSequence style = new SpannableStringBuilder(sourceText);
        String lowerCaseSourceText = sourceText.toLowerCase();
        String lowerCaseKeyword = keyword.toLowerCase();
        int start = lowerCaseSourceText.indexOf(lowerCaseKeyword);
        int end = start + keyword.length();
        if (start >= 0 && end >= 0) {
            ((SpannableStringBuilder) style).setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return style;
        }
        return sourceText;
    }

    /**
     * Both branches also rewrite addButtonText, which handleData relies on.
     */
    private boolean isQuoteAdded(String qid) {
        boolean containsQuote = false;
        if (TextUtils.isEmpty(groupName)) {
            addButtonText = "\u81ea\u9009";
            // 全部自选
            containsQuote = customQuotesData.containsQuote(qid);
        } else {
            // 自选分组
            customModules = quotesDataHelper.loadCustomFeList();
            // Only the first group whose name matches is checked; if no group matches, the result
            // stays false.
            for (int i = 0; i < customModules.size(); i++) {
                if (TextUtils.equals(groupName, customModules.get(i).getFeName())) {
                    // Membership means the quote id is a key that maps to a non-null value.
                    if (customModules.get(i).getCsmbDatas().get(qid) != null) {
                        containsQuote = true;
                    }
                    break;
                }
            }
            addButtonText = "\u6dfb\u52a0";
        }
        return containsQuote;
    }

    /**
     * Left empty; every view is fetched from the holder inside handleData.
     */
    @Override
    public void bindView(View itemView) {
    }

    @Override
    public void setViews() {
    }

    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
    public void setOnQuoteAddedListener(OnQuoteAddedListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the add button has saved a quote.
     */
    public interface OnQuoteAddedListener {
        void onQuoteAdded();
    }

    /**
     * The full list is capped at 99: with 99 saved quotes the size check is true and the add is
     * refused with a toast.
     */
    private boolean isCustomQuotesFull() {
        if (TextUtils.isEmpty(groupName)) {
            // 判断全部自选数量
            return customQuotesData.getQuotes().size() >= 99;
        }
        return false;
    }

    /**
     * If no group name matches, the group list is still serialized and saved unchanged.
     */
    private void saveCustomQuote(QuotesBean bean) {
        // groupName不为空：添加到自选分组
        if (!TextUtils.isEmpty(groupName)) {
            for (int i = 0; i < customModules.size(); i++) {
                QuotesCustomFeModule module = customModules.get(i);
                if (TextUtils.equals(groupName, module.getFeName())) {
                    // Stores the id as both key and value; isQuoteAdded only checks that the key
                    // maps to something non-null.
                    module.getCsmbDatas().put(bean.id, bean.id);
                    break;
                }
            }
            // All groups are rewritten as one JSON string, not just the changed group.
            String feModules = GsonHolder.getGson().toJson(customModules);
            quotesDataHelper.saveCustomFeList(feModules);
        } else {
            // groupName 为空：添加到全部自选
            customQuotesData.addQuote(bean);
            customQuotesData.persist();
        }
    }
}
