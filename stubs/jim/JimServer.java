/*
 * Serves conversion answers over HTTP on a loopback port. Each request's query is split on '&' and
 * '=' and URL-decoded into sentence and mode. answer then builds the ResultSet XML from the one
 * shared engine, and the result is sent as UTF-8 with status 200. answer is synchronized because
 * concurrent requests would otherwise interleave on the engine's single candidate list, which
 * segment walks.
 */
package jim;

/*
 * Stand-in for the JIM conversion web service that YahooJapanJimServiceWrapper calls: a small
 * HTTP server on 127.0.0.1 answering its XML API (ResultSet/Result/SegmentList/Segment) from the
 * OpenWnn stand-in's small dictionary. Spaces in the sentence mark the given clauses;
 * mode=predictive gives one segment with the words that start with the sentence.
 */

import com.sun.net.httpserver.HttpServer;

import jp.co.omronsoft.openwnn.ComposingText;
import jp.co.omronsoft.openwnn.StrSegment;
import jp.co.omronsoft.openwnn.JAJP.OpenWnnEngineJAJP;
import jp.co.omronsoft.openwnn.WnnWord;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class JimServer {
    private final HttpServer server;
    private final OpenWnnEngineJAJP engine = new OpenWnnEngineJAJP(null, null);

    /** Starts on a free port of 127.0.0.1. */
    public JimServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<String, String>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String kv : (raw == null ? "" : raw).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) query.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
            byte[] body = answer(query.getOrDefault("sentence", ""), "predictive".equals(query.get("mode")))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address to set as engine_webengine_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/conversion";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(String sentence, boolean predictive) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ResultSet><Result><SegmentList>");
        if (predictive) {
            engine.predict(text(sentence.trim()), 0, -1);
            segment(xml, sentence.trim());
        } else {
            for (String part : sentence.contains(" ") ? sentence.trim().split(" +") : new String[] {sentence}) {
                ComposingText text = text(part);
                text.setCursor(ComposingText.LAYER1, sentence.contains(" ") ? part.length() : 0);
                int n = engine.convert(text);
                for (int i = 0; i < n && (i == 0 || !sentence.contains(" ")); i++) {
                    StrSegment s = text.getStrSegment(ComposingText.LAYER2, i);
                    engine.makeCandidateListOf(i);
                    segment(xml, text.toString(ComposingText.LAYER1, s.from, s.to));
                }
            }
        }
        return xml.append("</SegmentList></Result></ResultSet>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static ComposingText text(String reading) {
        ComposingText text = new ComposingText();
        for (char c : reading.toCharArray()) text.insertStrSegment(0, 1, new StrSegment(String.valueOf(c)));
        return text;
    }

    /** One Segment: the reading, its hiragana and katakana, and the engine's current candidates. */
    private void segment(StringBuilder xml, String reading) {
        StringBuilder katakana = new StringBuilder();
        for (char c : reading.toCharArray()) katakana.append(c >= 'ぁ' && c <= 'ゖ' ? (char) (c + 0x60) : c);
        xml.append("<Segment><SegmentText>").append(escape(reading)).append("</SegmentText><Hiragana>").append(escape(reading))
                .append("</Hiragana><Katakana>").append(escape(katakana.toString())).append("</Katakana><CandidateList>");
        WnnWord w;
        while ((w = engine.getNextCandidate()) != null) {
            xml.append("<Candidate>").append(escape(w.candidate)).append("</Candidate>");
        }
        xml.append("</CandidateList></Segment>");
    }
}
