/*
 * Runs a local HTTP server on a free port with one JSON success route and one 400 error route. It
 * points a Retrofit client there, built with the app's null and JSON converters and the RxJava2
 * call adapter. Each test sends one request through RxSchedulers.compose into a BaseObserver. The
 * observer's two callbacks record what they received and on which thread. The test then waits for
 * a result before asserting.
 */
package com.learninggenie.publicmodel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.converter.JsonConverterFactory;
import com.learninggenie.publicmodel.utils.converter.NullConverterFactory;
import com.lg.newbackend.ui.view.sign.ScreenRunner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/**
 * How a request built like the app's (RetrofitHttp's converters and call adapter, RxSchedulers)
 * hands the server's answer or its error message to a screen's BaseObserver on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /**
     * Paths are relative to the base URL ending in /api/v1/, so "ok" resolves to /api/v1/ok.
     */
    interface Api {
        @GET("ok")
        Observable<Answer> ok();

        @GET("taken")
        Observable<Answer> taken();
    }

    /**
     * Filled from the JSON "status" field.
     */
    static class Answer {
        String status;
    }

    private HttpServer server;
    private Api api;
    /**
     * Holds an Answer after success or a String after an error. It is null until either callback
     * runs.
     */
    private Object result;
    private String thread;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/ok", exchange -> reply(exchange, 200, "{\"status\":\"success\"}"));
        // Answers 400 with an error code and a message. The error test expects only the message to
        // reach onHandleError.
        server.createContext("/api/v1/taken", exchange -> reply(exchange, 400,
                "{\"error_code\":\"email_exists\",\"error_message\":\"Email already exists\"}"));
        server.start();
        api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/")
                .addConverterFactory(new NullConverterFactory())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);
    }

    /**
     * The Content-Length header is the UTF-8 byte count, not the character count. Closing the body
     * stream ends the exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void subscribe(Observable<Answer> request) throws Exception {
        request.compose(RxSchedulers.<Answer>compose()).subscribe(new BaseObserver<Answer>() {
            @Override
            protected void onHandleSuccess(Answer answer) {
                result = answer;
                thread = Thread.currentThread().getName();
            }

            @Override
            protected void onHandleError(String msg) {
                result = msg;
                thread = Thread.currentThread().getName();
            }
        });
        // Waits until one of the two callbacks has stored a result.
        ScreenRunner.waitUntil(() -> result != null);
    }

    @Test
    public void answerReachesOnHandleSuccessOnTheMainThread() throws Exception {
        subscribe(api.ok());

        // The JSON "status" field was parsed into the Answer.
        assertEquals("success", ((Answer) result).status);
        // The callback ran on the main looper's thread, not the network thread.
        assertEquals(Looper.getMainLooper().getThread().getName(), thread);
    }

    @Test
    public void serverErrorReachesOnHandleErrorAsItsMessage() throws Exception {
        subscribe(api.taken());

        // Only the server's error_message text reaches onHandleError.
        assertEquals("Email already exists", result);
        assertEquals(Looper.getMainLooper().getThread().getName(), thread);
    }

    /**
     * Screens read the message's length, so a failure without an answer must still give a text.
     */
    @Test
    public void unreachableServerStillGivesOnHandleErrorAText() throws Exception {
        // Stopping the server before the request means the connection fails without any HTTP
        // answer.
        server.stop(0);

        subscribe(api.ok());

        // Checks only that a String arrived, whatever its text.
        assertTrue(result instanceof String);
    }
}
