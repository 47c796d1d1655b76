package org.ellalix.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Base of the app's ARouter service interfaces (init(Context) comes from IProvider).
 */
public interface BaseIProvider extends IProvider {
}
