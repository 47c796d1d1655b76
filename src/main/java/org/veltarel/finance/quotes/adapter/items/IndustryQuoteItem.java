/*
 * Binds one QuotesBean to a quote row: name, market code, dominant-contract tag, price, and a
 * change badge coloured by the sign of the margin. bindView stores the row's views in fields, so
 * it must run before handleData, which writes into them. Two maps keyed by quote name keep state
 * across binds: the price shown last time, which triggers a blink when it changes, and the
 * dominant flag first seen for that name. Each bind re-reads the colour setting through
 * applyColorScheme. Tapping the badge flips the margin/percent setting and posts QuoteRefreshEvent
 * so rows redraw.
 */
package org.veltarel.finance.quotes.adapter.items;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.QuoteRefreshEvent;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.finance.view.AutoTextView;
import org.veltarel.finance.widget.StockQuotesTipsView;

public class IndustryQuoteItem implements AdapterItem<QuotesBean> {
    private final Context context;
    // 上涨颜色
    private int riseTextColor;
    // 下跌颜色
    private int fallTextColor;

    // 平级颜色
    private final int flatTextColor;

    // 上涨底色闪动
    private int riseBlinkBg;
    // 下跌底色闪动
    private int fallBlinkBg;
    // 上涨圆角底色
    private Drawable riseCornerBg;
    // 下跌圆角底色
    private Drawable fallCornerBg;
    // 平圆角底色
    private Drawable flatCornerBg;

    private ImageView floatIcon;
    // 所在市场
    private TextView kindView;
    // 股票名称
    private AutoTextView nameView;
    // 主力小圆点
    private TextView dominantTag;
    // 股票现价
    private AutoTextView priceView;
    // 股票涨跌额
    private TextView marginView;
    //分割线
    private View dividerView;
    private View rightIcon;
    // 标签文案
    private StockQuotesTipsView tipsView;
    private int mode;
    // 红涨绿跌，绿涨红跌
    private int colorScheme = -1;
    private final Typeface typeface;
    // 临时的数据合集
    private final ArrayMap<String, Double> lastPrices;
    /**
     * Caches the first isDominantContract seen for each name. Later binds reuse the cached value,
     * so a changed flag in fresh data does not move the tag for this instance.
     */
    private final ArrayMap<String, Boolean> dominantFlags;
    private final SharedPrefsCache marginSetting;

    public IndustryQuoteItem(Context context, int mode) {
        this.context = context;
        // Flat colour and background come from the skin once, here. Rise and fall resources
        // instead depend on the colour setting and are loaded in applyColorScheme.
        flatTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        flatCornerBg = SkinManager.getInstance().getDrawable(R.drawable.tr_corner_bg_gray);
        // Loaded once and shared by the price and margin views in bindView.
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
        lastPrices = new ArrayMap<>();
        dominantFlags = new ArrayMap<>();
        this.mode = mode;
        marginSetting = SharedPrefsCache.getInstance(context);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_industry_quote;
    }

    @Override
    public void bindView(View itemView) {
        nameView = (AutoTextView) itemView.findViewById(R.id.tv_kind_name);
        dominantTag = (TextView) itemView.findViewById(R.id.tv_main);
        kindView = (TextView) itemView.findViewById(R.id.tv_kind);
        priceView = (AutoTextView) itemView.findViewById(R.id.tv_sell_price);
        marginView = (TextView) itemView.findViewById(R.id.tv_margin);
        floatIcon = (ImageView) itemView.findViewById(R.id.iv_float);
        priceView.setTypeface(typeface);
        // AutoTextView gets the font both as a normal typeface and through its own setter.
        priceView.setCustomTypeFace(typeface);
        marginView.setTypeface(typeface);

        dividerView = itemView.findViewById(R.id.view_line);
        rightIcon = itemView.findViewById(R.id.right_icon_font);
        tipsView = (StockQuotesTipsView) itemView.findViewById(R.id.qstv_stock);
    }

    /**
     * isColorEnabled true gives red rise and green fall; false swaps both the text colours and the
     * backgrounds. The early returns skip resource lookups when the scheme is unchanged, so
     * toggling the setting reloads resources once at the next bind.
     */
    private void applyColorScheme(Context context) {
        if (SettingData.getInstance(context).isColorEnabled()) {
            if (colorScheme == 0) {
                return;
            }
            //红涨绿跌
            colorScheme = 0;
            riseTextColor = context.getResources().getColor(R.color.public_red_text_color);
            riseBlinkBg = R.drawable.bg_quotes_list_red_bg;
            fallTextColor = context.getResources().getColor(R.color.public_green_text_color);
            fallBlinkBg = R.drawable.bg_quotes_list_green_bg;
            fallCornerBg = ContextCompat.getDrawable(context, R.drawable.public_corner_bg_green);
            riseCornerBg = ContextCompat.getDrawable(context, R.drawable.public_corner_bg_red);
        } else {
            if (colorScheme == 1) {
                return;
            }
            //绿涨红跌
            colorScheme = 1;
            fallTextColor = context.getResources().getColor(R.color.public_red_text_color);
            riseTextColor = context.getResources().getColor(R.color.public_green_text_color);
            riseBlinkBg = R.drawable.bg_quotes_list_green_bg;
            fallBlinkBg = R.drawable.bg_quotes_list_red_bg;
            fallCornerBg = ContextCompat.getDrawable(context, R.drawable.public_corner_bg_red);
            riseCornerBg = ContextCompat.getDrawable(context, R.drawable.public_corner_bg_green);
        }
    }

    @Override
    public void handleData(Object holder, QuotesBean bean, int position) {
        dividerView.setVisibility(View.VISIBLE);
        // Called every bind so a changed colour setting shows without recreating the item.
        applyColorScheme(context);
        marginView.setOnClickListener(createMarginClickListener());

        nameView.setText(bean.name);
        // remindIsVisible is passed straight through as a View visibility constant.
        rightIcon.setVisibility(bean.remindIsVisible);
        String quoteDisplayCode = tipsView.getQuoteDisplayCode(bean);
        if (!TextUtils.isEmpty(quoteDisplayCode)) {
            kindView.setVisibility(View.VISIBLE);
            kindView.setText(quoteDisplayCode);
        } else {
            kindView.setVisibility(View.GONE);
        }

        // 初始化本地数据
        boolean currentDominant;
        // A name is read from the bean only the first time it is seen; the map never holds null
        // because a primitive boolean is stored.
        if (dominantFlags.containsKey(bean.name)) {
            currentDominant = dominantFlags.get(bean.name);
        } else {
            currentDominant = bean.isDominantContract == 1;
            dominantFlags.put(bean.name, currentDominant);
        }
        // 主力图标
        if (currentDominant) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dominantTag.getLayoutParams();
            // Places the tag 6dp right of the name's drawn text width. For example, a name 120px
            // wide at density 2 gives leftMargin 120 + 12 = 132. The parent must be a
            // RelativeLayout for the cast above to work.
            layoutParams.leftMargin = (int) nameView.getRealWidth() + ToastUtils.dpToPx(context, 6.0F);
            dominantTag.setLayoutParams(layoutParams);
            dominantTag.setVisibility(View.VISIBLE);
        } else {
            dominantTag.setVisibility(View.GONE);
        }

        // -1 marks "no earlier price", so the first bind of a name never blinks.
        double lastPrice = -1;
        if (lastPrices.containsKey(bean.getName())) {
            Double price1 = lastPrices.get(bean.getName());
            if (price1 != null) {
                lastPrice = price1;
            }
        }
        priceView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        int showPriceType = SettingData.getInstance(context).getShowPriceType();
        // Price and text both follow the user's chosen price type, so the value compared and
        // stored below is that type's price.
        double price = SettingData.getPriceDouble(bean, showPriceType);
        String priceTxt = SettingData.getPriceString(bean, showPriceType);
        // 行情
        if (price > 0 || QuotesUtils.isFavorite(bean.getId(), context)) {
            priceView.setText(priceTxt);
        } else {
            priceView.setText("--");
        }

        // 处理涨跌状态
        if (bean.getMarginDouble() > 0.0f) {//涨
            priceView.setTextColor(riseTextColor);
            marginView.setBackground(riseCornerBg);
            if (marginSetting.isShowMargin()) {
                marginView.setText("+" + bean.marginString);
            } else {
                // The percent text has its "%" stripped, is formatted to two decimals, and gets
                // the sign and "%" re-added. The fall branch adds no sign, so the minus comes from
                // the bean's own text.
                marginView.setText("+" + SafeNumber.formatTwoDecimals(bean.getMarginPercent().replace("%", "")) + "%");
            }
            // Exact double equality: any change from a known previous price blinks, while an
            // identical price or the -1 sentinel hides the icon.
            if (price == lastPrice || lastPrice == -1) {
                floatIcon.setVisibility(View.GONE);
            } else {
                floatIcon.setVisibility(View.VISIBLE);
                floatIcon.setBackground(ContextCompat.getDrawable(context, riseBlinkBg));
                startBlinkAnimation(floatIcon);
            }
        } else if (bean.getMarginDouble() < 0.0f) {//跌
            priceView.setTextColor(fallTextColor);
            marginView.setBackground(fallCornerBg);
            if (marginSetting.isShowMargin()) {
                marginView.setText(bean.marginString);
            } else {
                marginView.setText(SafeNumber.formatTwoDecimals(bean.getMarginPercent().replace("%", "")) + "%");
            }
            if (price == lastPrice || lastPrice == -1) {
                floatIcon.setVisibility(View.GONE);
            } else {
                floatIcon.setVisibility(View.VISIBLE);
                floatIcon.setBackground(ContextCompat.getDrawable(context, fallBlinkBg));
                startBlinkAnimation(floatIcon);
            }
        } else {
            // A zero margin never blinks and shows a fixed zero in whichever mode is selected.
            floatIcon.setVisibility(View.GONE);
            priceView.setTextColor(flatTextColor);
            marginView.setBackground(flatCornerBg);
            if (marginSetting.isShowMargin()) {
                marginView.setText("0.00");
            } else {
                marginView.setText("0.00%");
            }
        }
        LogUtil.info("TestFutureQuotes", "=handleData=" + position + "==" + bean.name + "==" + price + "==" + bean.isDominantContract);
        // Stored after the comparison so the next bind compares against this one. Changing
        // showPriceType can therefore blink once, because the stored value came from the old type.
        lastPrices.put(bean.getName(), price);
    }

    /**
     * The branch is chosen by SkinManager.getInstance().isExternalSkin(). Either a 1200 ms fade from 0.4 to 0 alpha, or a
     * 200 ms rise to 0.5 followed by a 1000 ms fade. Both end at alpha 0, so the icon stays
     * VISIBLE but unseen.
     */
    private void startBlinkAnimation(ImageView floatIcon) {
        if (SkinManager.getInstance().isExternalSkin()) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(floatIcon, "alpha", 0.4f, 0.0f).setDuration(1200);
            animatorSet.play(alpha);
            animatorSet.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alphaPreEnter = ObjectAnimator.ofFloat(floatIcon, "alpha", 0.0f, 0.5f).setDuration(200);
            ObjectAnimator alphaEnter = ObjectAnimator.ofFloat(floatIcon, "alpha", 0.5f, 0.0f).setDuration(1000);
            AnimatorSet.Builder play = animatorSet.play(alphaPreEnter);
            play.before(alphaEnter);
            animatorSet.start();
        }

    }

    @Override
    public void setViews() {

    }

    /**
     * The setting is shared through SharedPrefsCache. After the event is handled, every row
     * reading isShowMargin switches together on its next bind.
     */
    private View.OnClickListener createMarginClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showMargin = marginSetting.isShowMargin();
                showMargin = !showMargin;
                marginSetting.setShowMargin(showMargin);
                EventBus.getDefault().post(new QuoteRefreshEvent());
            }
        };
    }
}
