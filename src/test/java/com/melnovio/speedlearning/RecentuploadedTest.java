/*
 * Opens the recent uploads screen from home and checks its rows and where a tap on a test, a video
 * and a book leads, including the extras each target screen receives. The second test points the
 * app's file URL at a local server that answers every request with one error object. The test
 * reply is then no question list, and no screen may start.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Recentuploaded;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Others.Global;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RecentuploadedTest extends ContentTestBase {

    @Test
    @Config(qualifiers = "h1600dp") // room for the whole list
    public void theNewestUploadsListAndEachOpensItsScreen() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        home.findViewById(R.id.recentuploadview).performClick();
        Activity recent = Start.follow(home);
        assertTrue(recent instanceof Recentuploaded);
        // Two rows are checked whole: a test with 2 questions and a book entry.
        String seen = shown(recent);
        assertTrue(seen, seen.contains("Grand test 1|Test|2 questions|Daily quiz") && seen.contains("Cell notes|Book|1 book"));

        tap(recent, "Daily quiz");
        Intent test = next();
        assertEquals(Testscreen.class.getName(), test.getComponent().getClassName());
        // A test row passes its timer, a show flag of no and the type daily to Testscreen.
        assertEquals("5", test.getStringExtra("timer"));
        assertEquals("no", test.getStringExtra("show"));
        assertEquals("daily", test.getStringExtra("type"));

        tap(recent, "Daily bones");
        Intent video = next();
        assertEquals(Videoscreen.class.getName(), video.getComponent().getClassName());
        // A video row opens Videoscreen with id 102 and status no.
        assertEquals("102", video.getStringExtra("id"));
        assertEquals("no", video.getStringExtra("status"));

        tap(recent, "Cell notes");
        Intent book = next();
        assertEquals(Bookscreen.class.getName(), book.getComponent().getClassName());
        assertEquals("211", book.getStringExtra("id"));
        // The viewed record holds type_id 102, the same id the video row opened with.
        assertTrue(held("viewed"), held("viewed").contains("\"type_id\":\"102\""));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aQuestionReplyThatIsNoListOpensNoTest() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        home.findViewById(R.id.recentuploadview).performClick();
        Activity recent = Start.follow(home);
        // From here on, every request the app builds on Global.fileurl gets the error object.
        // Stopping the server in finally frees the port even when the assertion fails.
        HttpServer failing = answering("{\"error\":\"Test not found\"}");
        try {
            tap(recent, "Daily quiz");
            // A null next() means the reply started no activity; describe supplies the failure
            // message.
            assertNull(Start.describe(recent), next());
        } finally {
            failing.stop(0);
        }
    }

    /** A server answering every request with the same reply (an API's error message), made the app's. */
    static HttpServer answering(String reply) throws IOException {
        // Port 0 binds a free loopback port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context at / matches every path, so the reply is the same whatever the app asks for.
        server.createContext("/", ex -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Sends status 200 with the exact body length, so the error arrives as a normal reply
            // and not as an HTTP failure.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the app's file URL at this server; the caller must stop the server when done.
        Global.fileurl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }
}
