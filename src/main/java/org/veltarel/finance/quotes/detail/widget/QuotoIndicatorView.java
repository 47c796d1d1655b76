/*
 * A horizontal strip with one checkable indicator chip and a "show all" link. loadIndicators
 * builds the single chip with gradient backgrounds for its normal and checked states.
 * IndicatorAdapter binds the chip, sets its text colour from the checked flag and reports user
 * toggles through OnCheckChangeListener. setCGChecked lets callers set the flag, but isCgEnabled
 * forces it off, and clears QuotesUtils.isSubscribed, when there is no access token or no valid
 * pay order. The link opens a router-resolved activity with ServerUrls.cgListUrl as its "url"
 * extra.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.widget.adapter.CommonAdapter;
import org.ellalix.widget.adapter.CommonHolder;
import org.ellalix.widget.drawable.DrawableUtils;
import org.veltarel.finance.bean.QuoteIndicatorBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;

import cn.feng.skin.manager.loader.SkinManager;

public class QuotoIndicatorView extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Backs the adapter. loadIndicators fills it with exactly one entry, which setCGChecked reads
     * at index 0.
     */
    private List<QuoteIndicatorBean> indicators = new ArrayList<>();

    private IndicatorAdapter adapter;

    private OnCheckChangeListener checkListener;
    private TextView showAllView;

    public QuotoIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public QuotoIndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public QuotoIndicatorView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with attachToRoot true places the layout's children directly inside this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_indicator_list, this, true);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_indicator);
        showAllView = (TextView)view.findViewById(R.id.iv_show_all);
        initRecyclerView();
        initShowAll();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new IndicatorAdapter(context, indicators, R.layout.item_indicator_quotes);
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter because loadIndicators calls notifyDataSetChanged on the adapter
        // created just above.
        loadIndicators();
    }

    private void initShowAll(){
        showAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity class comes from Router by a fixed id, and the list page
                // address is passed under the "url" extra.
                Intent intent = new Intent(context, (Class) Router.getInstance().getActivityClass(50331649));
                intent.putExtra("url", ServerUrls.cgListUrl);
                context.startActivity(intent);
            }
        });
    }

    private void loadIndicators() {
        QuoteIndicatorBean cgIndicator = new QuoteIndicatorBean();

        // The same pixel value is passed to both gradient drawables below.
        float dp = CommonUtils.dpToPx(context, 2);
        //正常
        cgIndicator.bgImg = DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.blue_gradient_start_20),
                SkinManager.getInstance().getColor(R.color.blue_gradient_end_20),
                dp);
        //选中
        cgIndicator.bgImgChoosed = DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.blue_gradient_start),
                SkinManager.getInstance().getColor(R.color.blue_gradient_end),
                dp);
        cgIndicator.text = context.getResources().getString(R.string.ic_indicator_cg);
        // Clearing before adding keeps exactly one entry however often this runs, which the
        // index-0 access in setCGChecked relies on.
        indicators.clear();
        indicators.add(cgIndicator);
        adapter.notifyDataSetChanged();
    }

    public class IndicatorAdapter extends CommonAdapter<QuoteIndicatorBean> {

        public IndicatorAdapter(Context context, List<QuoteIndicatorBean> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(int i, CommonHolder commonHolder, QuoteIndicatorBean quoteIndicatorBean) {
            final CheckBox checkBox = commonHolder.getView(R.id.cb_logo);
            checkBox.setBackground(createCheckedBackground(quoteIndicatorBean.bgImgChoosed, quoteIndicatorBean.bgImg));
            // The old listener is removed before restoring the stored checked state. Otherwise
            // setChecked on a recycled view would report a change the user never made.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(quoteIndicatorBean.checked);
            // The typeface is loaded from assets again on every bind.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "gkoudai_kline.ttf");
            checkBox.setTypeface(typeface);
            checkBox.setText(quoteIndicatorBean.text);
            if (quoteIndicatorBean.checked){
                checkBox.setTextColor(getResources().getColor(R.color.public_white_color));
            }else{
                checkBox.setTextColor(getResources().getColor(R.color.public_blue_color));
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Text colour is only updated when a listener is registered. Without one, the
                    // check flips but the colour keeps its value until the next bind.
                    if (checkListener != null) {
                        checkListener.onCheckChanged(isChecked);
                        if (isChecked){
                            checkBox.setTextColor(getResources().getColor(R.color.public_white_color));
                        }else{
                            checkBox.setTextColor(getResources().getColor(R.color.public_blue_color));
                        }
                    }
                }
            });
        }
    }

    public void setCGChecked(boolean checked) {
        if (!isCgEnabled()){
            // Assumes loadIndicators has already created entry 0, which the constructors ensure.
            indicators.get(0).checked = false;
            QuotesUtils.isSubscribed = false;
        }else{
            indicators.get(0).checked = checked;
        }
        // Notifying during a layout pass makes RecyclerView throw IllegalStateException. The flag
        // set above is still kept and shows at the next bind.
        if (recyclerView.isComputingLayout()){
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The checked state is added first because StateListDrawable uses the first matching state.
     * The empty state set is the fallback for every other state.
     */
    private Drawable createCheckedBackground(Drawable activeBg, Drawable normalBg) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_checked}, activeBg);
        bg.addState(new int[]{}, normalBg);
        return bg;
    }

    /**
     * Returns true only when an access token exists and the pay order found by
     * findPayOrder(context, 0) passes isOrderValid.
     */
    public boolean isCgEnabled(){
        boolean enable = false;
        String accessToken = UserData.getInstance(context).getAccessToken();
        if (TextUtils.isEmpty(accessToken)){
            enable = false;
            //未登录
        }else {
            if (IndicatorUtils.isOrderValid(IndicatorUtils.findPayOrder(context, 0))){
                //有cg权限
                enable = true;
            }else{
                //无cg权限
                enable = false;
            }
        }
        return enable;
    }

    public void setOnCheckChange(OnCheckChangeListener changeListener) {
        this.checkListener = changeListener;
    }


    /**
     * Called with the new checked state when the user toggles the chip, and only while a listener
     * is set.
     */
    public interface OnCheckChangeListener {
        void onCheckChanged(boolean checked);
    }


}
