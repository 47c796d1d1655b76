/*
 * The title-bar settings the page passes in: texts, a colour, flags, one special button, a list of
 * buttons and an optional step bar.
 */
package org.veltarel.finance.modules;

import java.util.ArrayList;

/**
 * 网页标题栏配置（JS 调 KD_JSBridge 传入）
 */
public class WebMoreModelInfo {
    public String title;
    public String subTitle;
    public int hideMask;
    public boolean isRefresh;
    public String titleBgColor;
    public WebMoreModel specialBtn;
    public ArrayList<WebMoreModel> btn;
    public StepInfo menuTitle;

    /**
     * 标题下的步骤条
     */
    public static class StepInfo {
        public ArrayList<String> stepNames;
        public int currentStep;
    }
}
