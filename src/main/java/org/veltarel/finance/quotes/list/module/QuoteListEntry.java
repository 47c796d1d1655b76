package org.veltarel.finance.quotes.list.module;

import org.veltarel.finance.bean.QuotesBean;

/**
 *  @desc 报价列表条目
 *
 */
public class QuoteListEntry {
    /** 类型 */
    public final int type;

    /** 品种代码 */
    public final String code;

    /** 品种名称 */
    public String title;

    /** 品种分组 */
    public final String group;

    /** 品种数据来源 */
    public final String source;

    /** 等级 */
    public final int level;

    /** 标签 */
    public final String tag;

    /**
     * tag defaults to null.
     */
    public QuoteListEntry(int type, String code, String title, String group, String source, int level) {
        this(type, code, title, group, source, level, null);
    }

    /**
     *
     * @param type 类型
     * @param code 品种代码
     * @param title 品种名称
     * @param group 品种分组
     * @param source 数据来源
     * @param level 等级
     * @param tag 标签
     */
    public QuoteListEntry(int type, String code, String title, String group, String source, int level, String tag) {
        this.type = type;
        this.code = code;
        // title is the only descriptive field that is not final, so it can change after
        // construction.
        this.title = title;
        this.group = group;
        this.source = source;
        this.level = level;
        this.tag = tag;
    }

    /**
     * type defaults to 4.
     */
    public QuoteListEntry(String code, String title, String group, String source, int level){
        this(4, code, title, group, source, level);
    }

    public boolean selected = false;

    /** 展开标志，true：展开，false：未打开 */
    public boolean expanded = false;

    /**
     * Stays -1 until something assigns a position.
     */
    public int position = -1;

    public boolean pinned = false;

    public boolean hidden = false;

    public boolean checked = false;

    public QuotesBean quote;
}
