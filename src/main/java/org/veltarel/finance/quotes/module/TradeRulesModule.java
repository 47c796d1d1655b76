/*
 * Trade rules as a list of rule name and value string pairs, each with an itemType defaulting to
 * 0.
 */
package org.veltarel.finance.quotes.module;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TradeRulesModule extends BaseModel {

    /**
     * Starts as an empty list, so a freshly created module can be iterated without a null check.
     */
    public List<QuoteRuleItem> quoteRuleItems = new ArrayList<>();

    public static class QuoteRuleItem extends BaseModel {

        public String ruleName = "";
        public String ruleValue = "";
        public int itemType = 0;
    }
}
