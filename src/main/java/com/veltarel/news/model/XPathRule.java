/*
 * Three lists of XPath expressions for a web page: content, source and additional rules. There are
 * no setters, so a list that is never set reads as null.
 */
package com.veltarel.news.model;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 网页正文的 XPath 解析规则
 */
public class XPathRule extends BaseModel {
    private List<String> contentRule;
    private List<String> sourceRule;
    private List<String> additionalRule;

    public List<String> getContentRule() {
        return contentRule;
    }

    public List<String> getSourceRule() {
        return sourceRule;
    }

    public List<String> getAdditionalRule() {
        return additionalRule;
    }
}
