package org.veltarel.finance.common.inter;

/**
 * 随页面启停的视图：页面可见时 start，不可见时 stop，销毁时 release
 */
public interface Lifecycle {
    void start();

    void stop();

    void release();
}
