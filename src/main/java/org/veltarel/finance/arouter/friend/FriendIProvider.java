package org.veltarel.finance.arouter.friend;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 friend module 对外暴露方法
 */

public interface FriendIProvider extends BaseIProvider {

}
