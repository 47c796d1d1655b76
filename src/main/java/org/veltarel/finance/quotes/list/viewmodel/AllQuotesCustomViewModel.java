/*
 * BaseObservable subclass with no members of its own.
 */
package org.veltarel.finance.quotes.list.viewmodel;

import androidx.databinding.BaseObservable;

public class AllQuotesCustomViewModel extends BaseObservable {

}
