/*
 * Stand-in for the Hyphenate (Easemob) help desk SDK's Callback type. The code only passes it along to the help
 * desk provider, which the tree does not hold, and calls none of its methods.
 */
package com.hyphenate.helpdesk.callback;

public interface Callback {
}
