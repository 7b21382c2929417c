/*
 * Tests the conversion engines chosen by engine_select: Mozc through its bound service, a web
 * engine against a local JimServer, and fallback when that server cannot be reached. convert
 * starts a Harness with the settings, types romaji, presses SPACE and returns the clause row. A
 * server started by a test is stopped afterwards, along with the shared state.
 */
package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;

import jim.JimServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private JimServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        Harness.reset();
    }

    private static String convert(Map<String, String> settings, String romaji) {
        Harness h = new Harness(settings);
        h.romaji(romaji);
        h.tap("SPACE");
        return h.rowText(0);
    }

    @Test
    public void mozcConvertsOnceBound() {
        Harness.installMozc();
        assertEquals("今日 は 良い 天気", convert(Map.of("engine_select", "mozc"), "kyouhaiitenki"));
    }

    @Test
    public void mozcUnboundOffersCouldNotLoad() {
        // Without the Mozc service bound, the clause row shows only a could-not-load message.
        assertEquals("Mozcがロードできませんでした。再入力してください。", convert(Map.of("engine_select", "mozc"), "kyou"));
    }

    @Test
    public void webEngineConvertsAndKeepsGivenClauses() throws Exception {
        server = new JimServer();
        Harness h = new Harness(Map.of("engine_select", "yahooj", "engine_webengine_url", server.url(),
                "engine_webengine_useopenwnn", "false"));
        h.romaji("kyouhaiitenki");
        // Before conversion, the first entry in row 1 is the plain reading.
        assertEquals("きょうはいいてんき", h.rowText(1).split(" ")[0]);
        h.tap("SPACE");
        assertEquals("今日 は 良い 天気", h.rowText(0));
        // Growing the first clause shows it as its reading, while the other clauses keep the
        // server's results.
        h.tap("\u2192");
        assertEquals("きょうは 良い 天気", h.rowText(0));
    }

    private static Map<String, String> unreachable(String useOpenWnn) throws Exception {
        int port;
        // Binding port 0 and then closing the socket gives a local port with nothing listening.
        // Retry 0 and a 500 timeout keep the failure short.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        Map<String, String> s = new HashMap<String, String>();
        s.put("engine_select", "yahooj");
        s.put("engine_webengine_url", "http://127.0.0.1:" + port + "/conversion");
        s.put("engine_webengine_retry", "0");
        s.put("engine_webengine_timeout", "500");
        s.put("engine_prediction", "false");
        s.put("engine_webengine_useopenwnn", useOpenWnn);
        return s;
    }

    @Test
    public void webEngineFallsBackToOpenWnnOnlyWhenAllowed() throws Exception {
        // With OpenWnn allowed, conversion still succeeds. Without it, only the reading and its
        // cursor mark remain.
        assertEquals("今日 は 良い 天気", convert(unreachable("true"), "kyouhaiitenki"));
        // The reset between runs gives the second Harness fresh engines and settings.
        Harness.reset();
        assertEquals("きょう|", convert(unreachable("false"), "kyou"));
    }
}
