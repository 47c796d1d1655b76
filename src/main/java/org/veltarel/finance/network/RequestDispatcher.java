package org.veltarel.finance.network;

import android.content.Context;

import com.android.volley.Request;

/**
 * Ties a request to the context that sent it: a request without a tag of its own is tagged with the context,
 * so RequestQueue.cancelAll(context) stops it.
 */
public class RequestDispatcher {

    public static void attach(Request<?> request, Context context) {
        if (request.getTag() == null) {
            request.setTag(context);
        }
    }
}
