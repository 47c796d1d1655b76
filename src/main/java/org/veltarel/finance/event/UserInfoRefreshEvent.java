package org.veltarel.finance.event;

/**
 * 用户信息需要刷新
 */
public class UserInfoRefreshEvent {
}
