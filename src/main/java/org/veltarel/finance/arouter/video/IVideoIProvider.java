package org.veltarel.finance.arouter.video;

import com.alibaba.android.arouter.facade.template.IProvider;

/***
 * 直播视频模块
 */
public interface IVideoIProvider extends IProvider {

}
