package org.veltarel.finance.view.pullable;

/**
 * PullRefreshLayout 的内容视图：已在顶部、可以下拉时返回 true
 */
public interface Pullable {
    boolean canPullDown();
}
