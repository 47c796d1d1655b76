/*
 * One hot quote row whose string fields all default to empty, plus accessors that parse price and
 * margin into doubles or return raw strings.
 */
package org.veltarel.finance.quotes.module;

import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <br></br>热门行情
 */
public class HotQuoteBean extends BaseModel {
    public String code = "";
    public String nowPrice = "";
    public String id = "";
    public String margin = "";
    public String mp = "";
    public String name = "";

    /**
     * Parses nowPrice through NumberUtils.parseDoubleClean, whereas getMarginDouble uses
     * SafeNumber.parseDoubleSafe.
     */
    public double getDoubleNowPrice() {
        return NumberUtils.parseDoubleClean(nowPrice);
    }

    public double getMarginDouble() {
        return SafeNumber.parseDoubleSafe(margin);
    }

    public String getMarginString() {
        return margin;
    }

    /**
     * Returns mp unchanged, with no formatting or percent sign added.
     */
    public String getMarginPercent() {
        return mp;
    }

}
