package com.cymelix.stock.push.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送的 CommonService
 */

public class JMyCommonService extends JCommonService {
}
