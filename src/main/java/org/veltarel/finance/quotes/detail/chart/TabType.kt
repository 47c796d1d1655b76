package org.veltarel.finance.quotes.detail.chart

/**
 * Keys for the tab title and fragment maps in TabFragmentManager.
 */
enum class TabType {

    TYPE_CHANGE, //异动
    TYPE_PLANT,  //行情板块
    TYPE_COMPONENT, //成分股
    TYPE_NEWS, //资讯
    TYPE_SINGLE_PLANT, //个股板块
    TYPE_FUNDS, //资金
    TYPE_STOCK_DETAIL, //明细
    TYPE_F10, //F10
}
