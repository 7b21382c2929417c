package info.repy.android.FullKeyboard.Mozc;

/*
 * Plain stand-in for the Mozc engine app's service, which lives in a package of its own
 * (info.repy.android.FullKeyboard.Mozc) and is not this app's: it answers IMozcEngineService
 * with the OpenWnn stand-in's small dictionary. Installing it is the host's part: a run
 * registers its binder for the bind intent.
 */

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jp.co.omronsoft.openwnn.ComposingText;
import jp.co.omronsoft.openwnn.StrSegment;
import jp.co.omronsoft.openwnn.JAJP.OpenWnnEngineJAJP;
import jp.co.omronsoft.openwnn.WnnWord;

import org.json.JSONArray;

public class MozcEngineService extends Service {
    private final OpenWnnEngineJAJP engine = new OpenWnnEngineJAJP(null, null);

    /** [reading, [candidates…]] of each clause the dictionary splits src into, or of each given clause. */
    private synchronized String clauses(String src, String[] given) {
        JSONArray out = new JSONArray();
        String[] parts = given != null ? given : new String[] {src};
        for (String part : parts) {
            ComposingText text = new ComposingText();
            for (char c : part.toCharArray()) text.insertStrSegment(0, 1, new StrSegment(String.valueOf(c)));
            text.setCursor(ComposingText.LAYER1, given != null ? part.length() : 0);
            int n = engine.convert(text);
            for (int i = 0; i < n && (given == null || i == 0); i++) {
                StrSegment s = text.getStrSegment(ComposingText.LAYER2, i);
                out.put(new JSONArray().put(text.toString(ComposingText.LAYER1, s.from, s.to)).put(candidates(i, -1)));
            }
        }
        return out.toString();
    }

    private JSONArray candidates(int clause, int max) {
        if (clause >= 0) engine.makeCandidateListOf(clause);
        JSONArray c = new JSONArray();
        WnnWord w;
        while ((max < 0 || c.length() < max) && (w = engine.getNextCandidate()) != null) c.put(w.candidate);
        return c;
    }

    private final IMozcEngineService.Stub binder = new IMozcEngineService.Stub() {
        @Override
        public String convert(String src) {
            return clauses(src, null);
        }

        @Override
        public String convertArray(String[] src) {
            return clauses(null, src);
        }

        @Override
        public String predict(String src, int num) {
            synchronized (MozcEngineService.this) {
                ComposingText text = new ComposingText();
                for (char c : src.toCharArray()) text.insertStrSegment(0, 1, new StrSegment(String.valueOf(c)));
                engine.predict(text, 0, -1);
                return new JSONArray().put(new JSONArray().put(src).put(candidates(-1, num))).toString();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
