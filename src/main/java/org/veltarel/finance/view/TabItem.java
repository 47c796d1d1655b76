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

}
