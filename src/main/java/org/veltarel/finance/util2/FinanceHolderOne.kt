/*
 * Declares an empty class with no members or behaviour.
 */
package org.veltarel.finance.util2

class FinanceHolderOne
