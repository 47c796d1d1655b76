/*
 * Groups the startup data: the configuration, list entries, bottom tabs, overlapping apps and
 * domain-to-IP pairs, each left null until assigned.
 */
package org.veltarel.finance.init;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 主要初始化项目model
 */

public class InitModule extends BaseModel {
    public ConfModule conf;
    /**
     * 个人中心模块
     */
    public ArrayList<ExplorerItemModule> explores;
    /**
     * 底部tab
     */
    public ArrayList<TabModule> tabs;
    /**
     * 重叠应用列表
     */
    public ArrayList<OverlapAppBean> overlap_apps;

    public ArrayList<HttpDnsModule> httpDns;

}
