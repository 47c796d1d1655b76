package org.veltarel.finance.view;

/**
 * 选项卡的数据模型
 */
public class TabItem {
	/**
	 * 文字
	 */
	public String text="";
	/**
	 * 状态，选中状态:true,或者是没有选中状态：false
	 */
	public boolean checked;
	/**
	 * 样式：1 文字带圆点，2 图标，3 文字带角标，4 文字叠加角标图，其他为纯文字
	 */
	public int type;
	/**
	 * 图标的 drawable 资源 id
	 */
	public int icon;

}
