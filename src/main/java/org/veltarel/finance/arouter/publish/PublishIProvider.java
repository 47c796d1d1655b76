/*
 * Publish service contract with one entry point taking a circle flag, a type and a product code.
 */
package org.veltarel.finance.arouter.publish;

import android.content.Context;

import org.ellalix.arouter.BaseIProvider;

/***
 * 发布模块模块,方便和其他模块进行对接
 */
public interface PublishIProvider extends BaseIProvider {


    void publish(Context context, boolean goCircle, String type, String productCode);


}
