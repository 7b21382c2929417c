/*
 * Common contract for conversion engines: clause conversion, conversion of given clauses, learning
 * selections and prediction.
 */
package info.repy.android.FullKeyboard.Ime.Japanese.Engine;

import java.util.List;

public interface JapaneseEngine {
	public Kouho convertHiraganaToKanji(String yomi);
	public Kouho convertBunsetsuToKanji(List<String> yomi);
	public void learn(Kouho kouho);
	public Tango predict(String yomi);
}
