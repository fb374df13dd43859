/*
 * Starts an HTTP server on a free loopback port that records every request body in arrival order
 * and answers every path with the same status and body. Tests hand url() to the code under test
 * and later read bodies. awaitMain lets them wait for work that finishes on the Robolectric main
 * looper.
 */
package rendavik.cs.com.rendavik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A server on 127.0.0.1 that keeps each request body and answers with the given status and body. */
public class TestServer implements AutoCloseable {
    /**
     * A copy-on-write list, because the server's thread adds bodies while the test thread reads
     * them.
     */
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestServer(int status, String answer) throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // For an empty answer the length is -1, which HttpServer treats as "no body", while 0
            // would mean a chunked body of unknown length; "ok" sends 2.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, and there are at most 200 rounds of 50 ms,
        // about ten seconds. If it never holds the loop just ends, so callers must assert
        // afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
