/*
 * Stand-in for the Hyphenate (Easemob) help desk SDK's Callback type. The code passes it to the help desk
 * provider (which the tree does not hold); SignInHelper implements its three result methods.
 */
package com.hyphenate.helpdesk.callback;

public interface Callback {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
