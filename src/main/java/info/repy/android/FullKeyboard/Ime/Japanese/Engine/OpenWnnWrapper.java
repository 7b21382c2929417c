/*
 * Wraps the OpenWnn Japanese engine, using a system dictionary from the app's native library
 * directory plus a writable user dictionary in its data directory. Conversion feeds the reading
 * into a ComposingText one character at a time and lets the engine split it into clauses. kanji
 * then walks the clauses, collecting each clause's candidates into a Tango and removing that
 * clause before the next. Conversion, learning and prediction synchronize on the instance.
 * getInstance shares one instance through a weak reference, and the user-dictionary methods edit
 * the same writable file.
 */
package info.repy.android.FullKeyboard.Ime.Japanese.Engine;

import android.content.Context;

import info.repy.android.FullKeyboard.Log;
import info.repy.android.FullKeyboard.Settings.Pref;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.co.omronsoft.openwnn.ComposingText;
import jp.co.omronsoft.openwnn.JAJP.OpenWnnEngineJAJP;
import jp.co.omronsoft.openwnn.StrSegment;
import jp.co.omronsoft.openwnn.WnnWord;

public class OpenWnnWrapper implements JapaneseEngine {
	public static WeakReference<OpenWnnWrapper> local;
	public static OpenWnnWrapper getInstance(Context context) {
		OpenWnnWrapper engine = null;
		if (OpenWnnWrapper.local != null) {
			engine = OpenWnnWrapper.local.get();
		}
		if (engine == null) {
			engine = new OpenWnnWrapper(context);
			OpenWnnWrapper.local = new WeakReference<OpenWnnWrapper>(engine);
		}
		return engine;
	}


	public OpenWnnEngineJAJP engine;

	private OpenWnnWrapper(Context context) {
		// If setup fails, the writable dictionary is deleted and setup runs once more; a second
		// failure propagates to getInstance.
		try {
			engine = new OpenWnnEngineJAJP(context.getApplicationInfo().nativeLibraryDir+"/libWnnJpnDic.so",context.getApplicationInfo().dataDir+"/writableJAJP.dic");
			// QWERTY keyboard
			engine.setKeyboardType(2);
			engine.setDictionary(0);
			engine.init();
		} catch (Exception e) {
			(new File(context.getApplicationInfo().dataDir+"/writableJAJP.dic")).delete();
			engine = new OpenWnnEngineJAJP(context.getApplicationInfo().nativeLibraryDir+"/libWnnJpnDic.so",context.getApplicationInfo().dataDir+"/writableJAJP.dic");
			engine.setKeyboardType(2);
			engine.setDictionary(0);
			engine.init();
		}
	}

	@Override
	public Kouho convertHiraganaToKanji(String yomi) {
		synchronized (this) {
			ComposingText tx = new ComposingText();
			for (Character yomic: yomi.toCharArray()) {
				tx.insertStrSegment(0, 1, new StrSegment(Character.toString(yomic)));
			}
			tx.setCursor(ComposingText.LAYER1, 0);
			engine.convert(tx);
			ArrayList<StrSegment> clauses = tx.getStringLayer(ComposingText.LAYER2);
			ArrayList<String> yomiList = new ArrayList<String>();
			for (StrSegment s: clauses) {
				// Segment bounds are inclusive indices into LAYER1, so each clause's reading is
				// the characters from from through to.
				yomiList.add(tx.toString(ComposingText.LAYER1, s.from, s.to));
			}
			return kanji(yomiList, tx);
		}
	}

	@Override
	public Kouho convertBunsetsuToKanji(List<String> yomi) {
		synchronized (this) {
			StringBuilder sb = new StringBuilder();
			for (String str: yomi) {
				sb.append(str);
			}
			String str = sb.toString();
			ComposingText tx = new ComposingText();
			for (Character yomic: str.toCharArray()) {
				tx.insertStrSegment(0, 1, new StrSegment(Character.toString(yomic)));
			}
			tx.setCursor(ComposingText.LAYER1, 0);
			engine.convert(tx);
			return kanji(yomi, tx);
		}
	}

	/**
	 * Takes candidates clause by clause: each pass reads the engine's first LAYER2 clause, then
	 * deletes it so the next requested clause comes first.
	 */
	private Kouho kanji(List<String> yomi, ComposingText tx) {
		Kouho kouho = new Kouho();
		int i = 0;
		for (String clauseYomi: yomi) {
			int engineLength,yomiLength;
			// Re-segment when the engine's first clause does not match the requested one
			if (tx.getStrSegment(ComposingText.LAYER2, 0).to + 1 != clauseYomi.length()) {
				tx.setCursor(ComposingText.LAYER1,clauseYomi.length() );
				engine.convert(tx);
				i = 0;
			}
			engineLength = tx.getStrSegment(ComposingText.LAYER2, 0).to + 1;
			yomiLength = clauseYomi.length();
			// A mismatch left after reconversion is only logged, and candidates still come from
			// the engine's clause.
			if (engineLength != yomiLength) {
				Log.e("IME", "WWW--Err " + tx.getStrSegment(ComposingText.LAYER2, 0).string + " != " + clauseYomi);
			}
			engine.makeCandidateListOf(i);
			i++;
			WnnWord word;
			Tango tango = new Tango(clauseYomi);
			while ((word = engine.getNextCandidate()) != null) {
				tango.add(word.candidate);
				Log.d("IME", "WnnWord " + word.candidate);
			}
			kouho.add(tango);
			tx.deleteStrSegment(ComposingText.LAYER2, 0,0);
		}
		return kouho;
	}

	@Override
	public void learn(Kouho kouho) {
		synchronized (this) {
			// Skipped when the preference is off. Otherwise each clause's selected word, whose
			// index must be set, is learned with its reading.
			if (Pref.get().getBoolean("engine_openwnn_study", true)) {
				for(Tango tango: kouho) {
					WnnWord word = new WnnWord(tango.getSelectedWord(), tango.getYomi());
					int s = engine.learn(word);
					Log.d("IME", "learn ret=" + s);
				}
			}
		}
	}

	@Override
	public Tango predict(String yomi) {
		synchronized (this) {
			ComposingText tx = new ComposingText();
			for (Character yomic: yomi.toCharArray()) {
				tx.insertStrSegment(0, 1, new StrSegment(Character.toString(yomic)));
			}
			tx.setCursor(ComposingText.LAYER1, 0);
			engine.predict(tx, 0, -1);

			Tango tango = new Tango(yomi);
			WnnWord word;
			while ((word = engine.getNextCandidate()) != null) {
				tango.add(word.candidate);
				Log.d("IME", "WnnWord " + word.candidate);
			}
			return tango;
		}
	}

	public static class Word {
		public String yomi;
		public String kanji;

		@Override
		public boolean equals(Object obj) {
			return this.equals((Word)obj);
		}

		public boolean equals(Word w) {
			return yomi.equals(w.yomi) && kanji.equals(w.kanji);
		}
		@Override
		public int hashCode() {
			return yomi.hashCode() ^ kanji.hashCode();
		}
	}

	public boolean addWord(Word word) {
		try {
			WnnWord w = new WnnWord(word.kanji,word.yomi);
			engine.addWord(w);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public void deleteWord(Word word) {
		try {
			for (WnnWord w : engine.getUserDictionaryWords()) {
				// Every user-dictionary entry matching both reading and word is deleted,
				// duplicates included.
				if (w.stroke.equals(word.yomi) && w.candidate.equals(word.kanji)) {
					engine.deleteWord(w);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<Word> allWords() {
		List<Word> words = new ArrayList<Word>();
		try {
			for (WnnWord w : engine.getUserDictionaryWords()) {
				Word ww = new Word();
				ww.yomi = w.stroke;
				ww.kanji = w.candidate;
				words.add(ww);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Word>();
		}
		return words;
	}

	public void deleteAllWords() {
		try {
			engine.initializeDictionary(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
