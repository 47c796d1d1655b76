/*
 * Keeps one chart point as raw strings and adds time and price fields that stay zero until
 * formateData parses t and c through CommonUtils.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.util.CommonUtils;

/**
 * 每个点的数据格式
 * 开，收，高，低，成交量，持仓量，时间，成交额
 */
public class TimePointModule extends BaseModel {
    /**
     * 时间
     */
    public String t;
    /**
     * 收
     */
    public String c;
    /**
     * 开
     */
    public String o;
    /**
     * 低
     */
    public String l;
    /**
     * 高
     */
    public String h;

    public String v;
    public String a;


    //额外增加的格式化字段
    public long time;
    public double price;

    /**
     * 格式化数据
     */
    public void formateData() {
        time = CommonUtils.parseLong(t);
        price = CommonUtils.parseNumber(c);
    }

    /**
     * Copies only t, c, o, l and h, leaving v and a as they were, then calls formateData so time
     * and price match the copied strings.
     */
    public void cloneModule(TimePointModule timePointModule) {
        t = timePointModule.t;
        c = timePointModule.c;
        o = timePointModule.o;
        l = timePointModule.l;
        h = timePointModule.h;
        formateData();
    }

}
