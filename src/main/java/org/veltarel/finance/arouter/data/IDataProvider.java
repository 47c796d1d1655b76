/*
 * Adds no methods; its interface type is the key for finding the provider.
 */
package org.veltarel.finance.arouter.data;

import org.ellalix.arouter.BaseIProvider;

public  interface IDataProvider extends BaseIProvider {

}
