package org.veltarel.baseModule.mvp;

/**
 * mvp中的view层
 */
public interface BaseView {
}
