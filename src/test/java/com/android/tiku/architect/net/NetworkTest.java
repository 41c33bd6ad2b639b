/*
 * Runs QuestionDataLoader and HttpUtils against LocalHttpServer. Each test starts a fresh server,
 * points HttpConfig.SERVER_PROPERTY at it and saves a logged-in user whose token goes out with
 * requests. The loader's callbacks store the outcome in result, which awaitResult polls while
 * running the main looper. The two DNS tests clear the property and call a localhost URL directly.
 * They queue failing replies to see how HttpUtils retries through addresses stored in DnsManager.
 */
package com.android.tiku.architect.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.QuestionStatistic;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.model.wrapper.SubmitHomework;
import com.android.tiku.architect.net.dns.DnsManager;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.UserHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HTTP layer against a server on this machine: what a request sends, how a reply's
 * status/data envelope is read and the retry through the DNS store.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Passed to every loader call; its tag only names this test.
     */
    private final IEnvironment environment = new IEnvironment() {
        @Override
        public String getEnvironmentTag() {
            return "NetworkTest";
        }
    };

    private Context context;
    private LocalHttpServer server;
    /**
     * Written by the handler's callbacks and read by awaitResult, which clears it after each read
     * so the next call waits afresh.
     */
    private Object result;

    private final IBaseLoadHandler handler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object data) {
            result = data;
        }

        @Override
        public void onDataFail(DataFailType failType) {
            result = failType;
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new LocalHttpServer();
        // Sends the loaders' requests to this test's server; tearDown clears it again.
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        // The token tok-7 is what the submit body is checked for below.
        User user = new User(7, "zhang", "tok-7", 0, "", "", false, 0, true, "13800000000");
        user.lastLoginTime = System.currentTimeMillis();
        UserHelper.saveUser(context, user);
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpConfig.SERVER_PROPERTY);
        server.stop();
    }

    private Object awaitResult() throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 seconds, idling the main looper each round so
        // callbacks posted there run; on timeout it returns null.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object r = result;
        result = null;
        return r;
    }

    @Test
    public void submittedHomeworkCarriesItsParamsAndTokenAndCodeOneIsSuccess() throws Exception {
        // A status code of 1 with data counts as success, so the handler receives the parsed
        // SubmitHomework.
        server.reply(200, "{\"status\":{\"code\":1,\"msg\":\"ok\"},\"data\":{\"user_homework_id\":55,\"homeworkId\":9}}");

        QuestionDataLoader.getInstance().submitHomework(context, environment, 11, 22, 1000, 2000, 33,
                "[{\"question_id\":1,\"topic_id\":2,\"answer\":[\"A\"]}]", handler);

        SubmitHomework submitted = (SubmitHomework) awaitResult();
        assertEquals(55, submitted.user_homework_id);
        LocalHttpServer.Received sent = server.received().get(0);
        assertEquals("POST", sent.method);
        assertEquals("/qbox_api/v1/pratice/submit_homework", sent.path);
        // The body is form-encoded, so the JSON answer list arrives percent-encoded, e.g. [ as %5B
        // and { as %7B; the message argument prints the whole body on failure.
        assertTrue(sent.body, sent.body.contains("zaltenex_token=tok-7"));
        assertTrue(sent.body, sent.body.contains("box_id=11"));
        assertTrue(sent.body, sent.body.contains("homework_id=33"));
        assertTrue(sent.body, sent.body.contains("json_answer_list=%5B%7B%22question_id%22%3A1"));
    }

    @Test
    public void statusCodeDecidesBetweenDataEmptyAndFailure() throws Exception {
        // Three replies are queued in order, one per call below: code 0 with data, code 30001 and
        // code 40001.
        server.reply(200, "{\"status\":{\"code\":0,\"msg\":\"\"},\"data\":{\"5\":{\"question_id\":5,\"right_num\":3}}}");
        server.reply(200, "{\"status\":{\"code\":30001,\"msg\":\"no data\"},\"data\":null}");
        server.reply(200, "{\"status\":{\"code\":40001,\"msg\":\"expired\"},\"data\":null}");

        QuestionDataLoader.getInstance().loadQuestionStatistics(context, environment, handler, new long[] {5});
        // The statistics come back keyed by question id as a Long.
        Map<Long, QuestionStatistic> statistics = (Map<Long, QuestionStatistic>) awaitResult();
        assertEquals(3, statistics.get(5L).right_num);
        // The ids are sent in the query string as question_ids.
        assertTrue(server.received().get(0).query.contains("question_ids=5"));

        QuestionDataLoader.getInstance().loadQuestionStatistics(context, environment, handler, new long[] {5});
        assertEquals(DataFailType.DATA_EMPTY, awaitResult());

        QuestionDataLoader.getInstance().loadQuestionStatistics(context, environment, handler, new long[] {5});
        assertEquals(DataFailType.DATA_FAIL, awaitResult());
    }

    @Test
    public void failedHostIsRetriedThroughAnAddressFromTheDnsStore() throws Exception {
        // The request below gives its full URL, so no server base is configured.
        System.clearProperty(HttpConfig.SERVER_PROPERTY);
        // The first attempt by host name gets a 502; the retry gets the 200.
        server.reply(502, "");
        server.reply(200, "ok");
        DnsManager.getInstance().addIp("localhost", "127.0.0.1");

        Response response = HttpUtils.execute(
                new Request.Builder().url("http://localhost:" + server.port() + "/dns_retry").build());

        assertNotNull(response);
        assertEquals(200, response.code());
        // Two requests arrived: the failed first try and the successful retry.
        assertEquals(2, server.received().size());
        // the retry went to the stored address, naming the host in its Host header
        assertEquals("localhost", server.received().get(1).host);
        // The stored address stays in the DNS cache after the successful retry.
        assertEquals("127.0.0.1", DnsManager.getInstance().getDnsCache().getIp("localhost"));
    }

    @Test
    public void hostFailingOnEveryStoredAddressEndsInAnError() throws Exception {
        System.clearProperty(HttpConfig.SERVER_PROPERTY);
        // Each round queues one 502 and stores the address again, giving four failing replies.
        for (int i = 0; i < 4; i++) {
            server.reply(502, "");
            DnsManager.getInstance().addIp("localhost", "127.0.0.1");
        }

        try {
            HttpUtils.execute(new Request.Builder().url("http://localhost:" + server.port() + "/dns_fail").build());
            fail("no error after " + server.received().size() + " requests");
        } catch (IOException expected) {
            // the first try and three retries, then the failure
        }
        // Exactly four requests arrived, so the retries stop before a fifth, which would have got
        // the default 404.
        assertEquals(4, server.received().size());
    }
}
