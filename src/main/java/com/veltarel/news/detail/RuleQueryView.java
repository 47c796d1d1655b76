package com.veltarel.news.detail;

import com.veltarel.news.model.XPathRule;

/**
 * Receives the outcome of XPathRuleLoader.requestRules. The failure text is a ready-to-show
 * message.
 */
public interface RuleQueryView {
    void onQueryRule(XPathRule rule);
    void onQueryRuleFail(String errMsg);
    void onNoRule();
}
