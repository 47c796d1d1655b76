/*
 * Shows quotes from several groups as one flat ListView. setData joins each group's quotes in
 * order and records where each group starts, and getView shows a group header on the first row of
 * a group when the parent has children. Each row gets a name, code, price and margin badge colored
 * by the margin's sign, and a per-name last price decides whether the badge flashes through
 * playFlashAnimation. Tapping the badge flips the stored show-margin setting and posts a
 * QuoteRefreshEvent so the page refreshes. getQuote and getView index the flat list with no bounds
 * check.
 */
package org.veltarel.finance.quotes.list.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import cn.feng.skin.manager.loader.SkinManager;

import de.greenrobot.event.EventBus;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.QuoteRefreshEvent;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.module.ParentTypeBean;
import org.veltarel.finance.quotes.list.module.TypeBean;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.finance.view.AutoTextView;

public class GroupedQuoteAdapter extends BaseAdapter {

    /**
     * Price last shown for each quote name, read back in getView to detect a change.
     */
    private ArrayMap<String, Double> lastPrices = new ArrayMap<>();
    ArrayList<TypeBean> typeList = new ArrayList<>();
    private ArrayList<QuotesBean> quotes = new ArrayList<>();
    ParentTypeBean parentType = new ParentTypeBean();
    private LayoutInflater inflater;
    /**
     * Start offset of each group in quotes, followed by the end offset of the last group; filled
     * by setData.
     */
    ArrayList<Integer> sectionOffsets = new ArrayList<>();
    /**
     * Group name keyed by the flat position of that group's first quote.
     */
    SparseArray<String> sectionNames = new SparseArray<>();

    private SharedPrefsCache marginSetting;

    private Typeface typeface;

    /**
     * Whether group headers are shown at all, taken from the parent in setData.
     */
    boolean hasChild;

    @Override
    public Object getItem(int position) {
        return getQuote(position);
    }

    /**
     * applyColorScheme uses only its argument, so it can run before this.context is set;
     * marginSetting is created after the assignment.
     */
    public GroupedQuoteAdapter(Context context) {
        applyColorScheme(context);
        neutralCornerBg = ContextCompat.getDrawable(context, R.drawable.tr_corner_bg_gray);
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
        this.context = context;
        inflater = LayoutInflater.from(context);
        marginSetting = SharedPrefsCache.getInstance(this.context);
    }

    /**
     * Replaces all content with the groups of the given parent and keeps a reference to its type
     * list. Example: group A with 3 quotes and B with 2 give 5 flat quotes, sectionOffsets [0, 3,
     * 5] and sectionNames {0: A, 3: B}. An empty group shares its start offset with the next
     * group, whose name then overwrites it in sectionNames. The list is not notified here.
     */
    public void setData(ParentTypeBean parentTypeTest) {
        this.parentType = parentTypeTest;
        typeList = parentTypeTest.getTypeList();
        final int listSize = typeList.size();
        quotes.clear();
        sectionOffsets.clear();
        sectionNames.clear();
        hasChild = parentTypeTest.getHasChild();
        sectionOffsets.add(0);
        int offset = 0;
        for (int i = 0; i < listSize; i++) {
            quotes.addAll(typeList.get(i).getQuotesList());

            sectionNames.put(offset, typeList.get(i).getTypeName());
            offset += typeList.get(i).getQuotesList().size();
            sectionOffsets.add(offset);

        }

    }

    private Drawable neutralCornerBg;

    /**
     * Returns the internal list itself, so a caller's changes alter what the adapter shows.
     */
    public ArrayList<QuotesBean> getQuotes() {
        return quotes;
    }

    /**
     * Ids in display order, one for each flat quote.
     */
    public ArrayList<String> getQuoteIds() {
        ArrayList<String> ids = new ArrayList<>(quotes.size());
        for (QuotesBean bean : quotes) {
            ids.add(bean.id);
        }
        return ids;
    }

    private int upFloatBg;
    private int upTextColor;
    private int downTextColor;
    private int downFloatBg;
    /**
     * Resolved once when the adapter is built; a later skin change does not update this field.
     */
    private int neutralTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
    /**
     * One Drawable instance per sign, set as the background on every row of that sign.
     */
    private Drawable upCornerBg;
    private Drawable downCornerBg;

    private Context context;

    /**
     * With color enabled, rises are red and falls are green; otherwise they are swapped. Corner
     * drawables are resolved here, while the flash backgrounds stay resource ids that getView
     * resolves on each bind.
     */
    public void applyColorScheme(Context context) {
        if (SettingData.getInstance(context).isColorEnabled()) {
            upTextColor = context.getResources().getColor(R.color.public_red_text_color);
            upFloatBg = R.drawable.bg_quotes_list_red_bg;
            downTextColor = context.getResources().getColor(R.color.public_green_text_color);
            downFloatBg = R.drawable.bg_quotes_list_green_bg;
            upCornerBg = context.getResources().getDrawable(R.drawable.public_corner_bg_red);
            downCornerBg = context.getResources().getDrawable(R.drawable.public_corner_bg_green);
        } else {
            downTextColor = context.getResources().getColor(R.color.public_red_text_color);
            upTextColor = context.getResources().getColor(R.color.public_green_text_color);
            upFloatBg = R.drawable.bg_quotes_list_green_bg;
            downFloatBg = R.drawable.bg_quotes_list_red_bg;
            downCornerBg = context.getResources().getDrawable(R.drawable.public_corner_bg_red);
            upCornerBg = context.getResources().getDrawable(R.drawable.public_corner_bg_green);
        }
    }

    @Override
    public int getCount() {
        return quotes == null ? 0 : quotes.size();
    }

    /**
     * No bounds check: a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public QuotesBean getQuote(int position) {
        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_quote, null);
            createHolder(view);
            // The badge listener is set only when a row view is created. Recycled views keep it,
            // and it reads marginSetting at click time.
            holder.marginLayout.setOnClickListener(createMarginToggleListener());
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupedQuoteHolder) view.getTag();
        }
        QuotesBean bean = quotes.get(position);

        // The last row hides its divider.
        if (quotes.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);

        }

        // Reset first because a recycled view may still show a header from an earlier position.
        holder.headerLayout.setVisibility(View.GONE);
        // sectionOffsets also holds the end offset, but that equals getCount and is never a bound
        // position, so only group starts get a header.
        if (hasChild && sectionOffsets.contains(position)) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.header.setText(sectionNames.get(position));

        }

        // -1 marks that no price has been seen yet for this name, so the first bind never flashes.
        double lastPrice = -1;
        if (lastPrices.containsKey(bean.getName()) && lastPrices.get(bean.getName()) != null) {
            lastPrice = lastPrices.get(bean.getName());
        }
        holder.name.setText(bean.getName());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mainText
                .getLayoutParams();
        // The label is placed 4 dp after the name's measured width on every bind, even when it is
        // hidden further down.
        lp.leftMargin = (int) holder.name.getRealWidth() + CommonUtils.dpToPx(context, 4);
        holder.mainText.setLayoutParams(lp);

        if (!TextUtils.isEmpty(bean.code)) {
            holder.code.setVisibility(View.VISIBLE);
            holder.code.setText(bean.code);
        } else {
            holder.code.setVisibility(View.GONE);
        }

        holder.sellPrice.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        double currencyPrice;
        int showPriceType = SettingData.getInstance(context).getShowPriceType();
        currencyPrice = SettingData.getPriceDouble(bean, showPriceType);
        String priceStr = SettingData.getPriceString(bean, showPriceType);
        // The price shows when it is positive or when the quote is a favorite; otherwise "--" is
        // shown.
        if ((currencyPrice > 0 || QuotesUtils.isFavorite(bean.getId(), context))) {
            holder.sellPrice.setText(priceStr);
        } else {
            holder.sellPrice.setText("--");
        }

        // Hidden by default; the up and down branches show it, then hide it again unless the price
        // changed.
        holder.floatIcon.setVisibility(View.GONE);

        if (bean.getMarginDouble() > 0) {
            holder.floatIcon.setVisibility(View.VISIBLE);
            holder.floatIcon.setBackground(ContextCompat.getDrawable(context, upFloatBg));
            holder.sellPrice.setTextColor(upTextColor);
            holder.margin.setBackground(upCornerBg);

            if (marginSetting.isShowMargin()) {
                holder.margin.setText("+" + bean.marginString);
            } else {
                // Strips "%", formats the rest to two decimals and appends "%" again; for example,
                // "1.5%" is passed on as "1.5".
                holder.margin.setText("+" + SafeNumber.formatTwoDecimals(bean.getMarginPercent().replace("%", "")) + "%");
            }

            // Flashes only when this name had a price before and it differs now. Example: last
            // 10.2 and now 10.3 flashes, while a first bind with -1 hides the icon.
            if (currencyPrice != lastPrice && lastPrice != -1) {
                playFlashAnimation(holder.floatIcon);
            } else {
                holder.floatIcon.setVisibility(View.GONE);
            }
        } else if (bean.getMarginDouble() < 0) {
            holder.floatIcon.setVisibility(View.VISIBLE);
            holder.floatIcon.setBackground(ContextCompat.getDrawable(context, downFloatBg));
            holder.sellPrice.setTextColor(downTextColor);
            holder.margin.setBackground(downCornerBg);

            if (marginSetting.isShowMargin()) {
                holder.margin.setText(bean.marginString);
            } else {
                holder.margin.setText(SafeNumber.formatTwoDecimals(bean.getMarginPercent().replace("%", "")) + "%");
            }


            if (currencyPrice != lastPrice && lastPrice != -1) {
                playFlashAnimation(holder.floatIcon);
            } else {
                holder.floatIcon.setVisibility(View.GONE);
            }
        } else {
            holder.floatIcon.setVisibility(View.GONE);
            holder.sellPrice.setTextColor(neutralTextColor);
            holder.margin.setBackground(neutralCornerBg);

            if (marginSetting.isShowMargin()) {
                holder.margin.setText("0.00");
            } else {
                holder.margin.setText("0.00%");
            }

        }


        // Saved after the comparison, so the next bind treats this price as the previous one.
        lastPrices.put(bean.getName(), currencyPrice);
        // The label follows only the current bean's flag, so it hides as soon as the flag is not
        // 1.
        if (bean.isDominantContract == 1) {
            holder.mainText.setVisibility(View.VISIBLE);
        } else {
            holder.mainText.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * SkinManager.getInstance().isExternalSkin() picks the style. When true, the icon fades from alpha 0.4 to 0 over 1200
     * ms. Otherwise it rises to 0.5 in 200 ms, then fades to 0 over 1000 ms, 1200 ms in total.
     * Both end at alpha 0, so the icon stays laid out but unseen.
     */
    private void playFlashAnimation(ImageView imageView) {
        if (SkinManager.getInstance().isExternalSkin()) {
            AnimatorSet flashSet = new AnimatorSet();
            ObjectAnimator alphaDarkFlash = ObjectAnimator.ofFloat(imageView, "alpha", .4f, 0f)
                    .setDuration(1200);
            flashSet.play(alphaDarkFlash);
            flashSet.start();
        } else {
            AnimatorSet flashSet = new AnimatorSet();
            ObjectAnimator alphaFlashUp = ObjectAnimator.ofFloat(imageView, "alpha", 0f, .5f)
                    .setDuration(200);
            ObjectAnimator alphaFlashDown = ObjectAnimator.ofFloat(imageView, "alpha", .5f, 0f)
                    .setDuration(1000);
            flashSet.play(alphaFlashUp).before(alphaFlashDown);
            flashSet.start();
        }
    }

    private View.OnClickListener createMarginToggleListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored choice between absolute margin and percent.
                boolean showMargin = !marginSetting.isShowMargin();
                marginSetting.setShowMargin(showMargin);
                // 告知页面，刷新UI
                EventBus.getDefault().post(new QuoteRefreshEvent());

            }
        };
    }

    /**
     * Holder for the row being bound; reassigned by createHolder and in each getView.
     */
    private GroupedQuoteHolder holder;

    /**
     * Caches the row's views and applies the asset typeface to price and margin. The holder is
     * stored in the field and returned, and getView keeps it as the view tag.
     */
    public GroupedQuoteHolder createHolder(View view) {
        holder = new GroupedQuoteHolder();
        holder.header = (TextView) view.findViewById(R.id.tv_header);
        holder.name = (AutoTextView) view.findViewById(R.id.tv_kind_name);
        holder.code = (TextView) view.findViewById(R.id.tv_kind);
        holder.sellPrice = (AutoTextView) view.findViewById(R.id.tv_sell_price);
        holder.margin = (TextView) view.findViewById(R.id.tv_margin);
        holder.floatIcon = (ImageView) view.findViewById(R.id.iv_float);
        holder.headerLayout = (LinearLayout) view.findViewById(R.id.llyt_header);
        holder.mainText = (TextView) view.findViewById(R.id.tv_main);
        holder.sellPrice.setTypeface(typeface);
        holder.sellPrice.setCustomTypeFace(typeface);
        holder.margin.setTypeface(typeface);
        holder.marginLayout = (LinearLayout) view.findViewById(R.id.ll_margin);
        holder.divider = view.findViewById(R.id.view_line);
        return holder;
    }

    /**
     * Returns the map itself, so callers see the names set by the latest setData.
     */
    public SparseArray<String> getSectionNames() {
        return sectionNames;
    }

    class GroupedQuoteHolder {
        TextView header;
        AutoTextView name;
        TextView code;
        AutoTextView sellPrice;
        TextView margin;
        TextView mainText;
        ImageView floatIcon;
        LinearLayout marginLayout;
        LinearLayout headerLayout;
        View divider;
    }
}
