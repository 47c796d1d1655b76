/*
 * Binds trade-tick rows in four layouts: time and price only, time with volume and price, an empty
 * row, and a row that adds a position label and a volume difference. The price cell is colored
 * against curPrice, which setCurPrice stores and uses to trigger a refresh when it changes. The
 * volume cell color comes from type for rows flagged isHttp and otherwise from priceColor, which
 * updatePriceColor computes before binding by comparing the trade price with the previous and the
 * current best bid and ask. updatePriceColor has to be called tick by tick in arrival order,
 * because each call stores that tick's bid and ask as the reference for the next call;
 * setLastBuySell seeds that reference.
 */
package org.veltarel.finance.quotes.detail.module;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.adapter.base.ItemViewDelegate;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.adapter.base.ViewHolderAdapter;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.CommonUtils;

public class TradeRecordAdapter extends ViewHolderAdapter {
    private int upColor;
    private int downColor;
    private int normalColor;
    private int timeColor;
    private double curPrice;
    /**
     * Last value given to setCurPrice, kept only to detect a change; it starts at 0.0.
     */
    private double prevPrice;
    /**
     * Both references start at 0.0 and so are equal until seeded, which sends updatePriceColor
     * down its simpler bid-only branch.
     */
    private double lastBuyOne;//最后的买一价格
    private double lastSellOne;//最后的卖一价格


    @Override
    public void convert(int pos, ViewHolder vh, Object data) {
        TradeRecordModule tlm = (TradeRecordModule) data;
        bindRecord(pos, vh, tlm);
    }

    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
        // curPrice is already stored here, so rows rebound by this refresh compare against the new
        // price.
        if (prevPrice != curPrice)
            notifyDataSetChanged();
        prevPrice = curPrice;
    }

    /**
     * Only stores the references and logs them; no row is recolored until the next
     * updatePriceColor call or bind.
     */
    public void setLastBuySell(double lastBuyOne ,double lastSellOne){
        this.lastBuyOne = lastBuyOne;
        this.lastSellOne = lastSellOne;
        LogUtil.debug("janedoeupdateColor","过滤 buyOne:"+lastBuyOne +" sellOne:"+lastSellOne);
    }

    /**
     * Sets priceColor to 1 (up), 2 (down) or -1 (left to bindRecord's default branch). For
     * example, with previous bid 10.0 and ask 10.2 and current bid 10.1 and ask 10.3, a price of
     * 10.1 gives 2 and 10.15 gives -1.
     */
    public void updatePriceColor(TradeRecordModule module ,double buyOne,double sellOne){
        double price = SafeNumber.parseDoubleSafe(module.price);
        // Both operands are fields, so the full check runs only when the stored previous bid and
        // ask differ; otherwise a price at or below the current bid is 2 and anything higher is 1.
        if (this.lastBuyOne != lastSellOne){
            if (price <= lastBuyOne ){
                module.priceColor = 2;
            }else if(price >= lastSellOne){
                module.priceColor = 1;
            }else if (price <= buyOne){
                module.priceColor = 2;
            }else if(price < sellOne){
                module.priceColor = -1;
            }else{
                module.priceColor = 1;
            }
        }else{
            if (price <= buyOne){
                module.priceColor = 2;
            }else{
                module.priceColor = 1;
            }
        }

        LogUtil.debug("janedoeupdateColor" , " volume:"+module.nowVol ," price:"+price ," lastBuyOne:"+lastBuyOne ," lastSellOne:"+lastSellOne , " color:"+module.priceColor , " buyOne"+buyOne , " sellOne"+sellOne);

        // Saved after coloring so the next tick is judged against this tick's quote.
        lastSellOne = sellOne;
        lastBuyOne = buyOne;
    }

    public TradeRecordAdapter(Context mContext, List mData, ItemViewDelegate itemViewDelegate) {
        super(mContext, mData, itemViewDelegate);
        SettingData setting = SettingData.getInstance(mContext);
        // Same up/down color swap as the setting chooses, read through the skin manager.
        if (setting.isColorEnabled()) {
            upColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);//涨
            downColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);//跌
        } else {
            upColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
        }
        normalColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        timeColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
    }


    /**
     * @param pos  position
     * @param vh   viewholder
     * @param tlm  item data
     */
    public void bindRecord(int pos, ViewHolder vh, TradeRecordModule tlm) {
        // Shown when formatWanYi returns an empty string for the volume.
        String dashValue = "--";
        // This layout has no volume cell, so only time and price are bound.
        if (vh.layoutId == R.layout.item_trade_record_noch) {
            String timeStr;
            if (tlm != null) {
                // The time field is parsed as a long and formatted as HH:mm; a null tlm leaves the
                // recycled row's previous contents.
                timeStr = CommonUtils.formatTimeMillis(SafeNumber.parseLongSafe(tlm.time), "HH:mm");
                vh.setText(R.id.tv_record_time, timeStr);
                vh.setTextColor(R.id.tv_record_time, timeColor);
                vh.setText(R.id.tv_volume, tlm.price);
                if (SafeNumber.parseDoubleSafe(tlm.price) > curPrice) {
                    vh.setTextColor(R.id.tv_volume, upColor);
                } else if (SafeNumber.parseDoubleSafe(tlm.price) < curPrice) {
                    vh.setTextColor(R.id.tv_volume, downColor);
                } else {
                    vh.setTextColor(R.id.tv_volume, normalColor);
                }
            }
        } else if (vh.layoutId == R.layout.item_trade_record) {
            String timeStr;
            if (tlm != null) {
                timeStr = CommonUtils.formatTimeMillis(SafeNumber.parseLongSafe(tlm.time), "HH:mm");
                vh.setText(R.id.tv_record_time, timeStr);
                String countStr = NumberUtils.formatWanYi(tlm.nowVol);
                countStr = TextUtils.isEmpty(countStr) ? dashValue : countStr;
                vh.setText(R.id.tv_record_count, countStr);

                // Rows flagged isHttp are colored from type (0 down, 1 up, anything else normal);
                // other rows use the priceColor that updatePriceColor set.
                if (tlm.isHttp){
                    if (tlm.type == 0) {
                        vh.setTextColor(R.id.tv_record_count, downColor);
                    } else if (tlm.type == 1) {
                        vh.setTextColor(R.id.tv_record_count, upColor);
                    } else {
                        vh.setTextColor(R.id.tv_record_count, normalColor);
                    }
                }else{
                    switch (tlm.priceColor){
                        case 1:
                            vh.setTextColor(R.id.tv_record_count, upColor);
                            break;
                        case 2:
                            vh.setTextColor(R.id.tv_record_count, downColor);
                            break;
                        default:
                            vh.setTextColor(R.id.tv_record_count,normalColor);
                            break;
                    }
                }

                SkinManager.getInstance().isExternalSkin();
                vh.setTextColor(R.id.tv_record_time, timeColor);
                vh.setText(R.id.tv_volume, tlm.price);
                // Price cell: above curPrice is upColor, below it downColor, and equal
                // normalColor.
                if (SafeNumber.parseDoubleSafe(tlm.price) > curPrice) {
                    vh.setTextColor(R.id.tv_volume, upColor);
                } else if (SafeNumber.parseDoubleSafe(tlm.price) < curPrice) {
                    vh.setTextColor(R.id.tv_volume, downColor);
                } else {
                    vh.setTextColor(R.id.tv_volume, normalColor);
                }
            }
        } else if (vh.layoutId == R.layout.item_trade_record_empty) {
            // empty row, nothing to bind
        } else if (vh.layoutId == R.layout.item_trade_withvolum_record) {
            String timeStr = "";
            String countStr = "";
            String voluStr = "";
            if (tlm != null) {

                timeStr = CommonUtils.formatTimeMillis(SafeNumber.parseLongSafe(tlm.time), "HH:mm");
                vh.setText(R.id.tv_record_time, timeStr);
                countStr = NumberUtils.formatWanYi(tlm.nowVol);
                countStr = TextUtils.isEmpty(countStr) ? dashValue : countStr;
                vh.setText(R.id.tv_record_count, countStr);

                // type picks both the label family and the color: 0 takes getShortLabel with
                // downColor, 1 takes getLongLabel with upColor, and other values take
                // getDoubleLabel with normalColor.
                if (tlm.isHttp){
                    if (tlm.type == 0) {
                        voluStr = getShortLabel(tlm.diffVol);
                        vh.setTextColor(R.id.tv_operation, downColor);
                        vh.setTextColor(R.id.tv_record_count, downColor);
                    } else if (tlm.type == 1) {
                        voluStr = getLongLabel(tlm.diffVol);
                        vh.setTextColor(R.id.tv_operation, upColor);
                        vh.setTextColor(R.id.tv_record_count, upColor);
                    } else {
                        voluStr = getDoubleLabel(tlm.diffVol);
                        vh.setTextColor(R.id.tv_operation, normalColor);
                        vh.setTextColor(R.id.tv_record_count, normalColor);
                    }
                }else{
                    switch (tlm.priceColor){
                        case 1:
                            voluStr = getLongLabel(tlm.diffVol);
                            vh.setTextColor(R.id.tv_operation, upColor);
                            vh.setTextColor(R.id.tv_record_count, upColor);
                            break;
                        case 2:
                            voluStr = getShortLabel(tlm.diffVol);
                            vh.setTextColor(R.id.tv_operation, downColor);
                            vh.setTextColor(R.id.tv_record_count, downColor);
                            break;
                        // Covers priceColor -1 and any unset value: the price text is compared
                        // exactly with the buy and sell strings, so "10.10" and "10.1" do not
                        // match, and with no match the double label and normalColor are used.
                        default:
                            vh.setTextColor(R.id.tv_record_count,normalColor);
                            if(TextUtils.equals(tlm.price , tlm.buy)){
                                voluStr = getShortLabel(tlm.diffVol);
                                vh.setTextColor(R.id.tv_operation, downColor);
                                vh.setTextColor(R.id.tv_record_count, downColor);
                            }else if(TextUtils.equals(tlm .price , tlm.sell)){
                                voluStr = getLongLabel(tlm.diffVol);
                                vh.setTextColor(R.id.tv_operation, upColor);
                                vh.setTextColor(R.id.tv_record_count, upColor);
                            }else{
                                voluStr = getDoubleLabel(tlm.diffVol);
                                vh.setTextColor(R.id.tv_operation, normalColor);
                                vh.setTextColor(R.id.tv_record_count, normalColor);
                            }
                            break;
                    }
                }

                vh.setTextColor(R.id.tv_record_time, timeColor);
                vh.setText(R.id.tv_volume, tlm.price);
                if (SafeNumber.parseDoubleSafe(tlm.price) > curPrice) {
                    vh.setTextColor(R.id.tv_volume, upColor);
                } else if (SafeNumber.parseDoubleSafe(tlm.price) < curPrice) {
                    vh.setTextColor(R.id.tv_volume, downColor);
                } else {
                    vh.setTextColor(R.id.tv_volume, normalColor);
                }
                // The label and the diffVol count are written after the color branches have chosen
                // the label.
                vh.setText(R.id.tv_operation, voluStr);
                vh.setText(R.id.tv_volum_count, "" + tlm.diffVol);
            }
        }
    }


    /**
     * Picks one of three fixed labels by the sign of diffVol: positive, negative, or zero.
     */
    private String getLongLabel(int voluNum) {
        if (voluNum > 0) {
            return "多开";
        } else if (voluNum < 0) {
            return "空平";
        }
        return "多换";
    }

    /**
     * Same sign rule as getLongLabel, with the label set used for falling or bid-side trades.
     */
    private String getShortLabel(int voluNum) {
        if (voluNum > 0) {
            return "空开";
        } else if (voluNum < 0) {
            return "多平";
        }
        return "空换";
    }

    /**
     * Same sign rule again, with the label set used when neither side is chosen.
     */
    private String getDoubleLabel(int voluNum) {
        if (voluNum > 0) {
            return "双开";
        } else if (voluNum < 0) {

            return "双平";
        }
        return "双换";
    }
}
