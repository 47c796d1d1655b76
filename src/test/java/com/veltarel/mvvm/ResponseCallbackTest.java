/*
 * Feeds a stock request response handler three results in turn and collects each Response it emits
 * into a list: a BaseResponse with status 1000, one with status 503 and desc "busy", and a
 * ResponseThrowable with code 7002. The test expects status 1000 to give a SuccessResponse
 * carrying the same payload object. Status 503 should give an ErrorResponse with that status and
 * desc, and the throwable a FailureResponse with its code and message.
 */
package com.veltarel.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.stock.api.StockRequests;

@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    @Test
    public void callbackGetsPayloadOnSuccessAndCodeOnError() {
        List<Response<BaseResponse>> results = new ArrayList<>();
        // The handler takes the consumer in its constructor. results::add keeps the emitted
        // responses in call order, so indices 0 to 2 match the three calls below.
        StockRequests.Companion.ResponseHandler<BaseResponse> handler =
                new StockRequests.Companion.ResponseHandler<>(results::add);

        BaseResponse ok = new BaseResponse();
        ok.status = 1000;
        handler.onSuccess(ok);
        BaseResponse busy = new BaseResponse();
        busy.status = 503;
        busy.desc = "busy";
        handler.onSuccess(busy);
        ResponseThrowable timeout = new ResponseThrowable(new RuntimeException(), 7002);
        timeout.message = "timeout";
        handler.onError(timeout);

        assertTrue(results.get(0) instanceof SuccessResponse);
        assertSame(ok, results.get(0).getData());
        assertTrue(results.get(1) instanceof ErrorResponse);
        assertEquals(503, results.get(1).getCode());
        assertEquals("busy", results.get(1).getMessage());
        assertTrue(results.get(2) instanceof FailureResponse);
        assertEquals(7002, results.get(2).getCode());
        assertEquals("timeout", results.get(2).getMessage());
    }
}
