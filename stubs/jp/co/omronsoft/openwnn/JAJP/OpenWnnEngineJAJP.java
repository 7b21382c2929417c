/*
 * Converts kana readings with a built-in table plus user and learned words, which init and save
 * keep as tab-separated lines in the writable file. convert splits the LAYER1 reading into
 * longest-match clauses and records their readings. makeCandidateListOf (after convert) or predict
 * then fills the list that getNextCandidate walks. learn, addWord, deleteWord and
 * initializeDictionary rewrite the whole file on each call.
 */
package jp.co.omronsoft.openwnn.JAJP;

/*
 * Stand-in for the OpenWnn conversion engine, which no registry serves: only the members the
 * project calls. It converts with a small built-in dictionary, plus the user's words and what it
 * has learned, both kept in the writable dictionary file.
 */

import jp.co.omronsoft.openwnn.ComposingText;
import jp.co.omronsoft.openwnn.StrSegment;
import jp.co.omronsoft.openwnn.WnnWord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class OpenWnnEngineJAJP {
    /** Reading, then its words, most common first. */
    private static final String[][] SYSTEM = {
            {"にほんご", "日本語"}, {"にほん", "日本", "二本"}, {"ご", "語", "後", "五"},
            {"にゅうりょく", "入力"}, {"へんかん", "変換", "返還"}, {"けってい", "決定"},
            {"かんじ", "漢字", "感じ"}, {"かな", "仮名", "かな"}, {"きょう", "今日", "京"},
            {"は", "は", "葉"}, {"いい", "良い"}, {"てんき", "天気", "転機"}, {"です", "です"},
            {"わたし", "私"}, {"の", "の", "野"}, {"を", "を"}, {"が", "が", "蛾"},
            {"に", "に", "二"}, {"で", "で", "出"}, {"と", "と", "都"}, {"あめ", "雨", "飴"},
            {"き", "木", "気"}, {"ひと", "人"}, {"がっこう", "学校"}, {"いく", "行く"},
            {"じしょ", "辞書"}, {"たんご", "単語"}, {"ぶんせつ", "文節"},
    };
    private static final int DICTIONARY_LEARN = 1;
    private static final int DICTIONARY_USER = 2;

    private final String writableDic;
    private final List<WnnWord> learned = new ArrayList<WnnWord>();
    private final List<WnnWord> user = new ArrayList<WnnWord>();
    /** Readings of the clauses of the last convert. */
    private final List<String> clauses = new ArrayList<String>();
    private List<String> candidates = new ArrayList<String>();
    private String candidateStroke = "";
    private int next = 0;

    /**
     * dicLib is ignored here, while in OpenWnn it names the native system dictionary library that
     * the engine loads; only writableDic is kept.
     */
    public OpenWnnEngineJAJP(String dicLib, String writableDic) {
        this.writableDic = writableDic;
    }

    public void setKeyboardType(int type) {
    }

    /**
     * Empty here, so every input mode converts with the same words; in OpenWnn this switches which
     * dictionaries the engine consults.
     */
    public void setDictionary(int dictionary) {
    }

    /**
     * Loads the user's and the learned words; a damaged file throws.
     */
    public void init() {
        learned.clear();
        user.clear();
        if (writableDic == null || !new File(writableDic).exists()) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(writableDic), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t", -1);
                if (f.length != 3 || !(f[0].equals("U") || f[0].equals("L"))) {
                    throw new IllegalStateException("broken dictionary " + writableDic);
                }
                (f[0].equals("U") ? user : learned).add(new WnnWord(f[2], f[1]));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save() {
        if (writableDic == null) {
            return;
        }
        File file = new File(writableDic);
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            for (WnnWord w : user) {
                out.write("U\t" + w.stroke + "\t" + w.candidate + "\n");
            }
            for (WnnWord w : learned) {
                out.write("L\t" + w.stroke + "\t" + w.candidate + "\n");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every word, learned first, then the user's, then the built-in ones. */
    private Map<String, List<String>> words() {
        Map<String, List<String>> all = new LinkedHashMap<String, List<String>>();
        for (List<WnnWord> list : List.of(learned, user)) {
            for (WnnWord w : list) {
                all.computeIfAbsent(w.stroke, k -> new ArrayList<String>()).add(w.candidate);
            }
        }
        for (String[] entry : SYSTEM) {
            List<String> c = all.computeIfAbsent(entry[0], k -> new ArrayList<String>());
            for (int i = 1; i < entry.length; i++) {
                c.add(entry[i]);
            }
        }
        return all;
    }

    private String longestWordAt(Map<String, List<String>> words, String reading, int pos) {
        String best = null;
        for (String stroke : words.keySet()) {
            if (reading.startsWith(stroke, pos) && (best == null || stroke.length() > best.length())) {
                best = stroke;
            }
        }
        return best;
    }

    /**
     * Splits the LAYER1 reading into LAYER2 clauses by longest match; a run of characters no word
     * starts with is one clause. With the LAYER1 cursor inside the reading, the first clause ends
     * there.
     */
    public int convert(ComposingText text) {
        Map<String, List<String>> words = words();
        String reading = text.toString(ComposingText.LAYER1);
        int cursor = text.getCursor(ComposingText.LAYER1);
        clauses.clear();
        int pos = 0;
        if (cursor > 0 && cursor <= reading.length()) {
            clauses.add(reading.substring(0, cursor));
            pos = cursor;
        }
        while (pos < reading.length()) {
            String word = longestWordAt(words, reading, pos);
            int end = pos + 1;
            if (word != null) {
                end = pos + word.length();
            } else {
                while (end < reading.length() && longestWordAt(words, reading, end) == null) {
                    end++;
                }
            }
            clauses.add(reading.substring(pos, end));
            pos = end;
        }
        List<StrSegment> layer2 = text.getStringLayer(ComposingText.LAYER2);
        layer2.clear();
        int from = 0;
        for (String clause : clauses) {
            List<String> c = words.get(clause);
            layer2.add(new StrSegment(c != null ? c.get(0) : clause, from, from + clause.length() - 1));
            from += clause.length();
        }
        return clauses.size();
    }

    /**
     * Makes clause i of the last convert the list getNextCandidate walks: its words, then its
     * reading.
     */
    public int makeCandidateListOf(int clausePosition) {
        candidateStroke = clauses.get(clausePosition);
        LinkedHashSet<String> c = new LinkedHashSet<String>();
        List<String> found = words().get(candidateStroke);
        if (found != null) {
            c.addAll(found);
        }
        c.add(candidateStroke);
        candidates = new ArrayList<String>(c);
        next = 0;
        return candidates.size();
    }

    /**
     * Makes the words whose reading starts with the LAYER1 text the list getNextCandidate walks.
     */
    public int predict(ComposingText text, int minLen, int maxLen) {
        String reading = text.toString(ComposingText.LAYER1);
        LinkedHashSet<String> c = new LinkedHashSet<String>();
        for (Map.Entry<String, List<String>> e : words().entrySet()) {
            if (e.getKey().startsWith(reading)) {
                c.addAll(e.getValue());
            }
        }
        candidateStroke = reading;
        candidates = new ArrayList<String>(c);
        next = 0;
        return candidates.size();
    }

    public WnnWord getNextCandidate() {
        if (next >= candidates.size()) {
            return null;
        }
        return new WnnWord(candidates.get(next++), candidateStroke);
    }

    /**
     * The chosen word comes first for its reading from now on.
     */
    public int learn(WnnWord word) {
        remove(learned, word);
        learned.add(0, new WnnWord(word.candidate, word.stroke));
        save();
        return 0;
    }

    public int addWord(WnnWord word) {
        remove(user, word);
        user.add(new WnnWord(word.candidate, word.stroke));
        save();
        return 0;
    }

    public boolean deleteWord(WnnWord word) {
        boolean removed = remove(user, word);
        save();
        return removed;
    }

    private static boolean remove(List<WnnWord> list, WnnWord word) {
        return list.removeIf(w -> w.stroke.equals(word.stroke) && w.candidate.equals(word.candidate));
    }

    public WnnWord[] getUserDictionaryWords() {
        return user.toArray(new WnnWord[0]);
    }

    /**
     * Empties the user's words (2) or the learned ones (1).
     */
    public boolean initializeDictionary(int dictionary) {
        if (dictionary == DICTIONARY_USER) {
            user.clear();
        } else if (dictionary == DICTIONARY_LEARN) {
            learned.clear();
        } else {
            return false;
        }
        save();
        return true;
    }
}
