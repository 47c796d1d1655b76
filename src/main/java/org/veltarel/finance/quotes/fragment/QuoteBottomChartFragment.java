/*
 * Bottom panel for a single quote: it hosts a QuoteSingleTimeChartFragment in fl_container and
 * fills date, price, average price, volume and amount from the chart point the child reports
 * through its TimeDetailCallback. initViews creates the child from this fragment's "quotes" and
 * "date" arguments, registers the callback and sizes the container. loadQuote and resetChart later
 * drive the child and reset the texts to "--". Previous, next and close taps go to an optional
 * ChartActionListener, and previous and next clear the chart first. Volume and amount rows show
 * only when the quote's isCH value is "1".
 */
package org.veltarel.finance.quotes.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.AverageEntry;
import com.veltarel.common.screen.ScreenMetrics;

import java.math.BigDecimal;

import org.ellalix.toast.DateFormatter;
import org.ellalix.toast.NumberFormatter;
import org.ellalix.toast.NumberUtils;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.resource.IconFontTextView;

import cn.feng.skin.manager.loader.SkinManager;

public class QuoteBottomChartFragment extends BaseFragment {


    @BindView(R.id.ll_pre)
    LinearLayout llPre;
    @BindView(R.id.ll_next)
    LinearLayout llNext;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.iconf_next)
    IconFontTextView iconfNext;
    @BindView(R.id.iconf_pre)
    IconFontTextView iconfPre;
    @BindView(R.id.tv_price)
    TextView tvPrice; //当前价
    @BindView(R.id.tv_price_title)
    TextView tvPriceTitle;
    @BindView(R.id.tv_avg)
    TextView tvAvg; //均价
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.fl_container)
    LinearLayout flContainer;
    @BindView(R.id.tv_volume_title)
    TextView tvVolumeTitle;
    @BindView(R.id.tv_volume)
    TextView tvVolume; //成交量
    @BindView(R.id.tv_volume_price_title)
    TextView tvVolumePriceTitle;
    @BindView(R.id.tv_volume_price)
    TextView tvVolumePrice; //成交额
    /**
     * The child chart is created once in initViews; loadQuote and resetChart call into it, so they
     * rely on initViews having run.
     */
    private QuoteSingleTimeChartFragment timeChartFragment;
    private String date;
    private NumberFormatter formatter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qoute_chart_bottom;
    }

    @Override
    protected void initViews() {
        formatter = new NumberFormatter();
        timeChartFragment = new QuoteSingleTimeChartFragment();
        // Copies the quote and date into a new bundle for the child; without arguments the child
        // gets none.
        if (getArguments() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("quotes", getArguments().getParcelable("quotes"));
            bundle.putString("date", getArguments().getString("date"));
            timeChartFragment.setArguments(bundle);
            updateVolumeVisibility((QuotesBean) getArguments().getParcelable("quotes"));
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, timeChartFragment).commit();
        initColors();
        bindChartCallback();
        // onReset is sent only here, once per view setup, and only if setListener was called
        // before initViews.
        if (listener != null) {
            listener.onReset();
        }
        adjustChartHeight();
    }

    private void adjustChartHeight() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flContainer.getLayoutParams();
        // The container takes 38% of the screen height; 2000 px, for example, gives 760 px. The
        // cast requires fl_container's parent to use FrameLayout params.
        params.height = (int) (ScreenMetrics.screenHeight * 0.38f);
        flContainer.setLayoutParams(params);
    }

    private int riseColor;
    private int fallColor;
    private int neutralColor;
    private int currentColor;

    private void initColors() {
        // With the color setting enabled, rises are red and falls green; otherwise the two are
        // swapped.
        if (SettingData.getInstance(getContext()).isColorEnabled()) {
            riseColor = getResources().getColor(R.color.quote_red_color);
            fallColor = getResources().getColor(R.color.quote_green_color);
        } else {
            fallColor = getResources().getColor(R.color.quote_red_color);
            riseColor = getResources().getColor(R.color.quote_green_color);
        }
        if (!SkinManager.getInstance().isExternalSkin()) {
            neutralColor = SkinManager.getInstance().getColor(R.color.public_main_color);
            // The neutral color keeps the skin's main color but scales its alpha to 88%, so alpha
            // 255 becomes 224; an external skin uses white at alpha 0xd1 instead.
            neutralColor = Color.argb((int) (Color.alpha(neutralColor) * 0.88f), Color.red(neutralColor), Color.green(neutralColor), Color.blue(neutralColor));
        } else {
            neutralColor = Color.argb(0xd1, 0xff, 0xff, 0xff);
        }
    }

    /**
     * No presenter: both MVP hooks return null.
     */
    @Override
    protected BaseView getPresenterView() {
        return null;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    public void loadQuote(QuotesBean quotesBean, String date) {
        this.date = date;
        // The child receives the quote only after it is attached; before that it relies on the
        // arguments passed in initViews.
        if (timeChartFragment.isAdded()) {
            timeChartFragment.loadQuote(quotesBean, date);
        }
        // Texts stay at "--" until the child reports a point through the callback.
        resetTexts();
        updateVolumeVisibility(quotesBean);
    }

    public void resetChart() {
        resetTexts();
        if (timeChartFragment != null) {
            timeChartFragment.releaseResources();
        }
    }

    private void updateVolumeVisibility(QuotesBean quotesBean) {
        // Any isCH value other than "1", including null, hides the volume and amount rows and
        // their titles.
        if (!TextUtils.equals(quotesBean.getIsCH(), "1")) {
            tvVolumeTitle.setVisibility(View.GONE);
            tvVolume.setVisibility(View.GONE);
            tvVolumePriceTitle.setVisibility(View.GONE);
            tvVolumePrice.setVisibility(View.GONE);
        } else {
            tvVolumeTitle.setVisibility(View.VISIBLE);
            tvVolume.setVisibility(View.VISIBLE);
            tvVolumePriceTitle.setVisibility(View.VISIBLE);
            tvVolumePrice.setVisibility(View.VISIBLE);
        }
    }

    private void resetTexts() {
        tvDate.setText("--");
        tvAvg.setText("--");
        tvPrice.setText("--");
        tvPriceTitle.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        tvPrice.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        tvVolume.setText("--");
        tvVolumePrice.setText("--");
    }

    @OnClick({R.id.tv_close, R.id.ll_pre, R.id.ll_next})
    @Override
    public void onClick(View v) {
        // Previous and next clear the texts and release the child chart's resources before the
        // listener loads the neighbouring quote.
        if (v.getId() == R.id.tv_close) {
            if (listener != null) {
                listener.onClose();
            }
        } else if (v.getId() == R.id.ll_pre) {
            resetChart();
            if (listener != null) {
                listener.onPrev();
            }
        } else if (v.getId() == R.id.ll_next) {
            resetChart();
            if (listener != null) {
                listener.onNext();
            }
        }
    }

    public void setPrevEnabled(boolean enabled) {
        // Disabling removes clickability and dims the label and icon; the button itself stays
        // visible.
        if (enabled) {
            llPre.setClickable(true);
            tvPre.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            iconfPre.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        } else {
            llPre.setClickable(false);
            tvPre.setTextColor(SkinManager.getInstance().getColor(R.color.sk_dim_text_color));
            iconfPre.setTextColor(SkinManager.getInstance().getColor(R.color.sk_dim_text_color));
        }
    }

    public void setNextEnabled(boolean enabled) {
        if (enabled) {
            llNext.setClickable(true);
            tvNext.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            iconfNext.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        } else {
            llNext.setClickable(false);
            tvNext.setTextColor(SkinManager.getInstance().getColor(R.color.sk_dim_text_color));
            iconfNext.setTextColor(SkinManager.getInstance().getColor(R.color.sk_dim_text_color));
        }
    }

    private void bindChartCallback() {
        timeChartFragment.setDetailListener(new QuoteSingleTimeChartFragment.TimeDetailCallback() {
            @Override
            public void onTimeDetail(boolean continuous, int pos, float range, float basePrice) {
                // Ignores callbacks until the child has a quote.
                if (timeChartFragment.quotes == null) {
                    return;
                }
                CandleDataSet data = timeChartFragment.mChart.getCandleData().getDataSet();
                // A position of -1 means the latest point; 240 entries, for example, give position
                // 239.
                if (pos == -1) {
                    pos = data.getEntryCount() - 1;
                }
                CandleEntry entry = data.getEntryForXIndex(pos);
                // Skips the update when no entry sits at exactly this x index.
                if (entry == null || entry.getXIndex() != pos) {
                    return;
                }
                float close = entry.getClose();
                String dateStr = (timeChartFragment.getChartData().get(pos)).date;
                dateStr = DateFormatter.format(dateStr, "yyyy-MM-dd HH:mm");
                // Change in percent against basePrice: close 102 and base 100 give 2.0. A zero
                // base gives 0, and so the neutral color.
                double rate = basePrice == 0 ? 0 : (double) (close - basePrice) / basePrice * 100;
                AverageEntry mainL = (AverageEntry) entry.getMainEntry();
                // For a subscribed id the average is always printed; otherwise an average of 0
                // shows "--".
                if (QuotesUtils.isSubscribed(timeChartFragment.quotes.id)) {
                    tvAvg.setText(String.format(NumberUtils.formatDecimalHalfEven(mainL.getAveragePrice(), data.digits, false)));
                } else {
                    if (mainL.getAveragePrice() == 0) {
                        tvAvg.setText("--");
                    } else {
                        tvAvg.setText(String.format(NumberUtils.formatDecimalHalfEven(mainL.getAveragePrice(), data.digits, false)));
                    }
                }
                tvDate.setText(dateStr);
                updateChangeColor(rate);
                tvPrice.setTextColor(currentColor);
                tvPriceTitle.setTextColor(currentColor);
                tvPrice.setText(NumberUtils.formatDecimalHalfEven(close, data.digits, false));
                // Volume and amount are filled only for quotes whose isCH is "1"; otherwise
                // updateVolume hides them.
                if (TextUtils.equals("1", timeChartFragment.quotes.getIsCH())) {
                    updateVolume(true, entry.getmVolume(), entry.getAllPrice());
                } else {
                    updateVolume(false, entry.getmVolume(), entry.getAllPrice());
                }
            }
        });
    }

    public void updateChangeColor(double rate) {
        try {
            // Rounding to four decimals first makes tiny float noise count as unchanged: 0.00004
            // becomes 0 and takes the neutral color, while 0.00005 becomes 0.0001 and counts as a
            // rise. If rounding throws, as it does for NaN, the raw rate is used.
            BigDecimal bg = new BigDecimal(rate).setScale(4, BigDecimal.ROUND_HALF_UP);
            rate = bg.doubleValue();
        } catch (Exception e) {
        }
        if (rate > 0) {
            currentColor = riseColor;
        } else if (rate < 0) {
            currentColor = fallColor;
        } else {
            currentColor = neutralColor;
        }
    }

    public void updateVolume(boolean show, float volume, double volumePrice) {
        if (show) {
            // Zero values show "--"; other values are formatted with units from their string form.
            // Only the value views are toggled here, not their titles.
            tvVolume.setText(volume == 0 ? "--" : formatter.formatWithUnits(volume + ""));
            tvVolumePrice.setText(volumePrice == 0 ? "--" : formatter.formatWithUnits(volumePrice + ""));
            if (tvVolume.getVisibility() == View.GONE) {
                tvVolume.setVisibility(View.VISIBLE);
                tvVolumePrice.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvVolume.getVisibility() == View.VISIBLE) {
                tvVolume.setVisibility(View.GONE);
                tvVolumePrice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Optional; every call site checks it for null, so the panel works without a listener.
     */
    private ChartActionListener listener;

    public void setListener(ChartActionListener listener) {
        this.listener = listener;
    }

    public interface ChartActionListener {
        void onClose();

        void onPrev();

        void onNext();

        void onReset();
    }
}
