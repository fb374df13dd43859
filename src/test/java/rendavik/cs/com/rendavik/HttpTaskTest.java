/*
 * Tests the two form-POST tasks, CSHttpRequestAsyTask and CSMasterAsyTask, against a local
 * TestServer. Each task answers through a CSMasterHttpCallBack that records into a shared list. On
 * success both deliver the body once. On server errors each makes three attempts;
 * CSHttpRequestAsyTask then calls onCancel, while CSMasterAsyTask calls onResponse with null.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rendavik.cs.com.rendavik.common.http.CSMasterAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    /**
     * CopyOnWriteArrayList, because callbacks may be added on another thread while awaitMain polls
     * the list.
     */
    private final List<String> callbacks = new CopyOnWriteArrayList<>();
    private final CSMasterHttpCallBack callBack = new CSMasterHttpCallBack() {
        @Override
        public void onResponse(String response) {
            callbacks.add("response:" + response);
        }

        @Override
        public void onCancel() {
            callbacks.add("cancel");
        }
    };

    private static Map<String, Object> form() {
        Map<String, Object> params = new HashMap<>();
        // A value with &, = and + checks the encoding: spaces become +, and the three symbols
        // become %26, %3D and %2B.
        params.put("a", "1 & b=2+3");
        return params;
    }

    @Test
    public void requestTaskPostsFormAndAnswersOnceWithBody() throws Exception {
        try (TestServer server = new TestServer(200, "ok")) {
            CSHttpRequestAsyTask.newInstance().doPost(server.url(), form(), callBack);
            // The second task starts only after the first has answered, so the bodies arrive in a
            // known order.
            TestServer.awaitMain(() -> !callbacks.isEmpty());
            CSMasterAsyTask.newInstance().doPost(server.url(), form(), callBack);
            TestServer.awaitMain(() -> callbacks.size() == 2);
            assertEquals(List.of("a=1+%26+b%3D2%2B3", "a=1+%26+b%3D2%2B3"), server.bodies);
            assertEquals(List.of("response:ok", "response:ok"), callbacks);
        }
    }

    @Test
    public void failedRequestTriesThreeTimesThenCancelsOrAnswersNull() throws Exception {
        try (TestServer server = new TestServer(500, "")) {
            CSHttpRequestAsyTask.newInstance().doPost(server.url(), form(), callBack);
            TestServer.awaitMain(() -> !callbacks.isEmpty());
            assertEquals(3, server.bodies.size());
            assertEquals(List.of("cancel"), callbacks);

            callbacks.clear();
            CSMasterAsyTask.newInstance().doPost(server.url(), null, callBack);
            TestServer.awaitMain(() -> !callbacks.isEmpty());
            // Three more attempts make six in all, and a null form is sent as an empty body.
            assertEquals(6, server.bodies.size());
            assertEquals("", server.bodies.get(5));
            assertEquals(List.of("response:null"), callbacks);
        }
    }
}
