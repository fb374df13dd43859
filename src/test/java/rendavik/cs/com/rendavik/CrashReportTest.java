/*
 * Checks the crash path end to end: an exception thrown on a worker thread reaches the default
 * handler, the log is posted to a local TestServer, and the process exit that follows is caught by
 * a SecurityManager instead of stopping the JVM.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.Permission;

import rendavik.cs.com.rendavik.common.Constants;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /** Turns the app's System.exit into an exception, so that the test run goes on. */
    private static class NoExit extends SecurityManager {
        /**
         * Set by whichever thread calls System.exit and read by the test; null means that no exit
         * has been attempted yet.
         */
        volatile Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void uncaughtExceptionUploadsLogThenExits() throws Exception {
        NoExit noExit = new NoExit();
        TestServer server = new TestServer(200, "{\"state\":1}");
        Constants.URL_COMMIT_LOG = server.url();
        Constants.CHANNID = "official";
        System.setSecurityManager(noExit);
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom in game");
            });
            crashing.start();
            crashing.join();
            // Returns once exit has been attempted; if the SecurityException from checkExit is
            // thrown on this thread, the catch below ends the wait instead.
            TestServer.awaitMain(() -> noExit.status != null);
        } catch (SecurityException expected) {
            // System.exit, called by the upload's callback on the main looper
        } finally {
            System.setSecurityManager(null);
            server.close();
        }
        assertEquals(Integer.valueOf(0), noExit.status);
        String body = URLDecoder.decode(server.bodies.get(0), "UTF-8");
        // Fields the upload must carry: the game id and the channel, platform 3, device data, and
        // the exception text followed by a tab.
        for (String field : new String[] {"field#[gid]=1001", "field#[referer]=official", "field#[platform]=3", "name=sdk_log",
                "return_json=1", "field#[device_model]=", "field#[device_os]=",
                "field#[content]=java.lang.IllegalStateException: boom in game\t"}) {
            assertTrue(field, body.contains(field));
        }
    }
}
