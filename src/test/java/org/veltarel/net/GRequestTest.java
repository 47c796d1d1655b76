/*
 * Tests GRequest against a local HttpServer started on a free port for each test. Its handler
 * records the request path and body into received, and replies with whatever status and answer the
 * test set. createService turns the annotated service interfaces into CallRequest objects. send
 * passes them to invokeHttpRequest, whose listener fills success or error, and then polls the main
 * looper until one of them is set. The last test instead starts StandInServer and sends socket
 * requests through RequestSender.
 */
package org.veltarel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.veltarel.net.callback.ResponseCallback;
import com.veltarel.net.error.RequestError;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.ellalix.toast.AppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.crypto.RequestSender;
import org.veltarel.net.annotation.BaseURL;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.NormalCrypto;
import org.veltarel.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GRequestTest {

    @CRYPTO(NormalCrypto.class)
    interface UserService {
        @POST("user/GetUserInfo")
        CallRequest<BaseResponse> fetchUserInfo(@Param("accessToken") String token);
    }

    /**
     * Same method as UserService, but the base URL comes from the annotation, so the call is sent
     * without one being set.
     */
    @BaseURL("https://ajin.finhub.example/UserWebServer/")
    @CRYPTO(NormalCrypto.class)
    interface BasedUserService {
        @POST("user/GetUserInfo")
        CallRequest<BaseResponse> fetchUserInfo(@Param("accessToken") String token);
    }

    private HttpServer server;
    /**
     * received is written on the server's handler thread and read on the test thread, hence the
     * AtomicReference.
     */
    private final AtomicReference<String> received = new AtomicReference<>();
    /**
     * status and answer are set by each test before sending and read by the handler. answer must
     * be non-null before any request arrives, since the handler calls getBytes on it.
     */
    private int status;
    private String answer;

    private final AtomicReference<BaseResponse> success = new AtomicReference<>();
    private final AtomicReference<ResponseThrowable> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and backlog 0 asks for the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.set(exchange.getRequestURI().getPath() + " " + body);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 answer. For the empty answer of the 500
            // test it is 0, which HttpServer treats as a chunked body of unknown length.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The tests expect requests for the service base URL to arrive at this server, whose host
        // and port are published here.
        System.setProperty("veltarel.server", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void send() throws InterruptedException {
        CallRequest<BaseResponse> call = GRequest.getInstance().createService(UserService.class).fetchUserInfo("t1");
        call.getRequestConfig().setUrl("https://ajin.finhub.example/UserWebServer/");
        send(call);
    }

    private void send(CallRequest<BaseResponse> call) throws InterruptedException {
        // onAsyncSuccess is left empty; the tests observe only onSuccess and onError.
        GRequest.getInstance().invokeHttpRequest(call, new OnResponseHandlerListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                success.set(response);
            }

            @Override
            public void onAsyncSuccess(BaseResponse response) {
            }

            @Override
            public void onError(ResponseThrowable throwable) {
                error.set(throwable);
            }
        });
        // Waits up to 1500 rounds of 20 ms, idling the main looper so callbacks posted there run.
        // It asserts nothing itself, so a timeout shows up as a failed assertion in the calling
        // test.
        for (int i = 0; i < 1500 && success.get() == null && error.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerReachesListener() throws Exception {
        status = 200;
        answer = "{\"status\":1000,\"desc\":\"ok\"}";
        send();
        assertNotNull(success.get());
        assertEquals(1000, success.get().status);
        assertEquals("ok", success.get().desc);
        // The body must begin with an x= field and still contain accessToken=t1 in readable form.
        assertTrue(received.get(), received.get().startsWith("/UserWebServer/user/GetUserInfo x="));
        assertTrue(received.get(), received.get().contains("accessToken=t1"));
    }

    @Test
    public void interfaceBaseUrlIsUsed() throws Exception {
        status = 200;
        answer = "{\"status\":1000,\"desc\":\"ok\"}";
        send(GRequest.getInstance().createService(BasedUserService.class).fetchUserInfo("t1"));
        assertNotNull(success.get());
        assertTrue(received.get(), received.get().startsWith("/UserWebServer/user/GetUserInfo x="));
    }

    @Test
    public void errorStatusReachesOnError() throws Exception {
        status = 500;
        answer = "";
        send();
        assertNotNull(error.get());
        // An HTTP 500 reply must reach onError with code 500.
        assertEquals(500, error.get().code);
    }

    /**
     * Records each outcome as "name ok|failed|error [status]", so answers from concurrent requests
     * can be sorted and compared as plain strings.
     */
    private static ResponseCallback<BaseResponse> note(List<String> answers, String name) {
        return new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                answers.add(name + " ok " + response.status);
            }

            @Override
            public void onFailure(BaseResponse response) {
                answers.add(name + " failed " + response.status);
            }

            @Override
            public void onError(RequestError error) {
                answers.add(name + " error");
            }
        };
    }

    @Test
    public void socketRequestsSentTogetherEachGetTheirOwnAnswer() throws Exception {
        StandInServer.start();
        try {
            List<String> answers = new ArrayList<>();
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                // Even indexes ask for popular and odd ones for noSuchApi, giving three "ok 1000"
                // and three "failed 404" answers.
                boolean known = i % 2 == 0;
                RequestSender.getInstance().sendRequest("quote.example:9000", null,
                        new RequestParams(known ? "popular" : "noSuchApi"), BaseResponse.class, note(answers, "" + i));
                expected.add(i + (known ? " ok 1000" : " failed 404"));
            }
            // Waits up to 250 rounds of 20 ms (about 5 s) for all six answers. They may arrive in
            // any order, so they are sorted. expected is already in that order, because each entry
            // starts with one of the digits 0 to 5.
            for (int i = 0; i < 250 && answers.size() < expected.size(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            answers.sort(null);
            assertEquals(expected, answers);
        } finally {
            StandInServer.stop();
        }
    }
}
