/*
 * Implements a Japanese input method that collects typed keys into a kana reading, converts that
 * reading through a selectable engine into phrases that each hold a candidate list, and shows the
 * reading, predictions and candidates as tappable buttons. Key events enter through onKeyDown and
 * onKeyUp into onKey, which acts according to the state from layer(): 0 with an empty reading, 1
 * while the reading is edited, 2 once a conversion result is held in kanji. After a handled key,
 * setComposingText pushes the composing string to the listener and rebuilds both candidate rows.
 * Predictions run on a worker thread and are posted back through handler. The listener must be set
 * before keys arrive, and setCandidatesView must run before candidate rows can be drawn.
 */
package info.repy.android.FullKeyboard.Ime.Japanese;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.repy.android.FullKeyboard.AdView;
import info.repy.android.FullKeyboard.Ime.Ime;
import info.repy.android.FullKeyboard.Ime.Japanese.Engine.JapaneseEngine;
import info.repy.android.FullKeyboard.Ime.Japanese.Engine.Kouho;
import info.repy.android.FullKeyboard.Ime.Japanese.Engine.MozcWrapper;
import info.repy.android.FullKeyboard.Ime.Japanese.Engine.OpenWnnWrapper;
import info.repy.android.FullKeyboard.Ime.Japanese.Engine.Tango;
import info.repy.android.FullKeyboard.Ime.Japanese.Engine.YahooJapanJimServiceWrapper;
import info.repy.android.FullKeyboard.KeyCode;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.AlphabetHiragana;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.KeyMap;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.KeyMapSelector;
import info.repy.android.FullKeyboard.Log;
import info.repy.android.FullKeyboard.R;
import info.repy.android.FullKeyboard.Settings.Pref;

import java.util.ArrayList;
import java.util.List;

public class Japanese implements Ime {

	/**
	 * Replaced on each onPreferenceChange; a setting that matches no branch keeps the previous
	 * engine, which is null on first construction.
	 */
	private JapaneseEngine engine;
	
	/**
	 * Reassigned on every key to the hardware or soft key map, and read by hiraganaRomanKana when
	 * romaji is turned into kana.
	 */
	private KeyMap map;

	private Context context;
	
	/**
	 * Receives commits, composing text updates and candidate view visibility; setComposingText and
	 * allCommit call it without a null check.
	 */
	private OnImeEventListener listener;
	
	/**
	 * かな変換対象かな文字列<br>
	 */
	private AlphabetHiragana hiragana;
	
	/**
	 * 漢字変換結果<br>
	 * 	かな文字列との対応表として利用するが変換候補リストの先頭とは限らない<br>
	 */
	private ExKouho kanji;

	/**
	 * 文節位置(全角文字単位)<br>
	 * 	変換対象かな文字列と変換（候補）結果の対応短(文字単位)<br>
	 * <pre>
	 * 	Ex)<br>
	 * 		へんかんけってい<br>
	 * 		へんかん		|けってい<br>
	 * 		klm		 klm	  |klm<br>
	 * 		変換		 状態	  |結定<br>
	 * 		k = 3	 l = 2	  |m = 3<br>
	 * 		へんかんけってい<br>
	 * 		|へんかん	|けってい<br>
	 * 		|klm		 klm<br>
	 * 		|変換		 状態<br>
	 * 		|k = 3	 l = 2<br>
	 * </pre>
	 */
	private List<String> bunsetsu;
	
	/**
	 * Latest prediction for the current reading; written only on the handler thread in
	 * hiraganaPredictExe and cleared by hiraganaReset.
	 */
	private ExTango predict = null;
	
	/**
	 * Inflated in setCandidatesView and null until then.
	 */
	private LinearLayout baseview;
	private LinearLayout candidatesview;
	private LinearLayout phraseview;
	private LinearLayout adlayout;
	
	/**
	 * Advanced by checkAd and wrapped into 0..150; starting at 80, the first call gives 81 and ads
	 * appear only once the count passes 100.
	 */
	private int adcount = 80;
	/**
	 * True from the moment an ad view is posted until adOff(true), so a second ad is not added on
	 * each redraw.
	 */
	private boolean adviewing = false;
	private final static int AD_ON	 = 50;
	private final static int AD_OFF	 = 150;
	
	/**
	 * Bound to the thread that constructs this object; ad changes and prediction results are
	 * posted through it.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * Chooses the engine at once so the first key already has one.
	 */
	public Japanese(Context c) {
		hiragana = new AlphabetHiragana();
		context = c;
		onPreferenceChange();
	}
	
	@Override
	public void onPreferenceChange() {
		String s = Pref.get().getString("engine_select", "openwnn");
		if ( s.equals("openwnn") ){
			engine = OpenWnnWrapper.getInstance(context);
		}
		else if( s.equals("yahooj") ){
			engine = new YahooJapanJimServiceWrapper(context);
		}
		else if ( s.equals("mozc") ){
			engine = MozcWrapper.getInstance(context);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("IME", "onKeyDown "+Integer.toString(keyCode));
		boolean result = onKey(event);
		if (result && KeyCode.isHardkey(event)){
			setComposingText();
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d("IME", "onKeyUp "+Integer.toString(keyCode));
		boolean result = onKey(event);
		if (result && !KeyCode.isHardkey(event)){
			setComposingText();
		}
		return result;
	}

	/**
	 * 入力されたキーに対する処理
	 * @param event{@link KeyEvent}
	 * @return true = 処理済み, false = 未処理
	 */
	private boolean onKey(KeyEvent event) {
		Log.d("IME", "onKey");
		
		// ハードキーボードかソフトキーボードかの判定はON/OFF時の処理に影響。
		boolean action;
		if ( KeyCode.isHardkey(event) ){
			map = KeyMapSelector.hard();
			if ( event.getAction() == KeyEvent.ACTION_DOWN ){
				action = true;
			}
			else{
				action = false;
			}
		}
		else{
			map = KeyMapSelector.soft();
			if ( event.getAction() == KeyEvent.ACTION_UP ){
				action = true;
			}
			else{
				action = false;
			}
		}

		// Unicode keys are consumed in every state, and in state 2 the append commits the
		// conversion first.
		if (KeyCode.isUnicode(event)){
			if (action){
				/* 直接Unicodeで文字が指定されている場合
				 */
				hiraganaAppend(KeyCode.getUnicode(event));
			}
			return true;
		}
		
		// Maps the current state to 0, 1 or 2; layer() always matches one, so default is reached
		// only as part of case 0.
		switch(layer(0) ? 0 : layer(1) ? 1 : 2){
			
		// layer0
		default:
		case 0:
			// With an empty reading, space appends a full-width space and commits it at once.
			if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE){
				Log.d("IME", "KEYCODE_SPACE");
				if (action){
					hiraganaAppend("　");
					allCommit();
				}
				return true;
			}
			break;
			
		// layer1,2
		case 1:
		case 2:
			switch(event.getKeyCode()){
			// In state 1 these keys start conversion; in state 2 they step forward through the
			// selected phrase's candidates.
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case -1005:
				Log.d("IME", "KEYCODE_SPACE");
				if (action){
					if(layer(1)){
						// スペースを入力した場合は変換を行う
						kanjiZenhenkan();
					}
					else{
						kanjiKouhoidou(1);
					}
				}
				return true;
				
			case -1004:
				Log.d("IME", "KEYCODE_MUHENKAN");
				if (action){
					kanjiMUhenkan(null);
				}
				return true;
				
			// Commits whatever is shown: the reading in state 1, the converted text in state 2.
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_NUMPAD_ENTER:	// テンキーのEnter
				Log.d("IME", "KEYCODE_ENTER");
				if (action){
					allCommit();
				}
				return true;
				
			// In state 1 deletes the character before the cursor; in state 2 drops the conversion
			// and returns to editing the reading with the cursor at its end.
			case KeyEvent.KEYCODE_DEL:
				Log.d("IME", "KEYCODE_DEL");
				if (action){
					if(layer(1)){
						hiraganaBackspace();
					}
					else{
						bunsetsu = null;
						kanji = null;
						hiraganaSetCursor(hiraganaLength());
					}
				}
				return true;
				
			// In state 1 clears the reading without committing anything.
			case KeyEvent.KEYCODE_ESCAPE:
				Log.d("IME", "KEYCODE_ESCAPE");
				if (action){
					if(layer(1)){
						reset();
					}
					else{
						bunsetsu = null;
						kanji = null;
						hiraganaSetCursor(hiraganaLength());
					}
				}
				return true;
				
			case KeyEvent.KEYCODE_FORWARD_DEL:
				Log.d("IME", "KEYCODE_FORWARD_DEL");
				if (action){
					if(layer(1)){
						hiraganaDel();
					}
					else{
						bunsetsu = null;
						kanji = null;
						hiraganaSetCursor(hiraganaLength());
					}
				}
				return true;
				
			// In state 2 the shift state XOR the "engine_atokmode" preference (default true)
			// chooses: unshifted with the default resizes the selected phrase, shifted moves the
			// selection to another phrase; setting the preference false swaps the two.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (action){
					if(layer(1)){
						hiraganaMoveCursor(-1);
					}
					else if(layer(2)){
						if ( event.isShiftPressed() ^ Pref.get().getBoolean("engine_atokmode", true) ){
							// ATOKのように動作.
							kanjiMoveBunsetsu(false);
						}
						else{
							kanjiTangoidou(-1);
						}
					}
				}
				return true;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (action){
					if(layer(1)){
						hiraganaMoveCursor(1);
					}
					else if (layer(2)){
						if ( event.isShiftPressed() ^ Pref.get().getBoolean("engine_atokmode", true) ){
							kanjiMoveBunsetsu(true);
						}
						else{
							kanjiTangoidou(1);
						}
					}
				}
				return true;
			
			// Opposite of space in state 2: steps back one candidate, wrapping to the last.
			case KeyEvent.KEYCODE_DPAD_UP:
				if (action){
					if(layer(1)){
						kanjiZenhenkan();
					}
					else{
						kanjiKouhoidou(-1);
					}
				}
				return true;
				
			// 以下、テンキーにはないが一応対応。
			case KeyEvent.KEYCODE_F6:	// カタカナ変換(全角平仮名)
				Log.d("IME", "KEYCODE_F6");
				if (action){
					kanjiMUhenkan( MuhenkanType.HIRAGANA );
				}
				return true;
				
			case KeyEvent.KEYCODE_F7:	// カタカナ変換(全角カタカナ)
				Log.d("IME", "KEYCODE_F7");
				if (action){
					kanjiMUhenkan( MuhenkanType.KATAKANA );
				}
				return true;
				
			case KeyEvent.KEYCODE_F8:	// カタカナ変換(半角カタカナ)
				Log.d("IME", "KEYCODE_F8");
				if (action){
					kanjiMUhenkan( MuhenkanType.HALFKATAKANA );
				}
				return true;
				
			case KeyEvent.KEYCODE_F9:	// 全角英字変換
				Log.d("IME", "KEYCODE_F9");
				if (action){
					kanjiFullAlphabet( null );
				}
				return true;
				
			case KeyEvent.KEYCODE_F10:	// 半角英字変換
				Log.d("IME", "KEYCODE_F10");
				if (action){
					kanjiHalfAlphabet( null );
				}
				return true;
			}
			break;
		}
		// Unhandled keys return false so the caller can pass them on.
		Log.d("IME", "default");
		Log.d("IME", "false");
		Log.d("IME", "onKeyUp false");
		return false;
	}
	
	/**
	 * 入力を取り消し、入力中だった文字列を返す。
	 * @return 入力中だった文字列
	 */
	@Override
	public String cancel() {
		Log.d("IME", "cancel ");
		String s = reset();
		if (s != null && s.length() > 0){
			setComposingText();
		}
		return s;
	}

	/**
	 * 入力途中の文字列を取得する。
	 * @return {@link String}
	 */
	@Override
	public String get() {
		Log.d("IME", "get  ");
		return getString();
	}
	
	@Override
	public void setOnImeEventListener(OnImeEventListener lis) {
		listener = lis;
	}

	/**
	 * 特定のレイアよにいるかを返す(layer3は実装されていないので他のレイヤにいてもfalse)。
	 * @param l レイヤを指定。
	 * @return 指定したレイヤにいる場合はtrue
	 */
	private boolean layer(int l){
		if(hiraganaLength() == 0){
			return (l == 0);
		}else if(kanji == null){
			return (l == 1);
		}else{
			return (l == 2);
		}
	}
	
	/**
	 * 入力中の文字列を確定してlistener.onCommitを行う<br>
	 * 引数無しは候補IDを指定しないので、現在選択している候補で入力<br>
	 */
	private void allCommit() {
		if(kanji != null){
			engine.learn(kanji);
		}
		String s = reset();
		if (s.length() > 0){
			listener.onCommit(s);
		}
	}

	/**
	 * 入力中の文字列を完全に削除する<br>
	 * @return 入力中だった文字列
	 */
	private String reset() {
		String s = getString();
		kanji = null;
		hiraganaReset();
		return s;
	}

	/**
	 * 入力中の文字列を応答
	 * @return 入力中の文字列
	 */
	private String getString() {
		return layer(2) ? kanji.toString() : hiraganaToString();
	}
	
	@Override
	public void setCandidatesView(ViewGroup parent){
		Log.d("IME", "setCandidatesView");
		
		parent.removeAllViews();
		
		baseview = (LinearLayout)LinearLayout.inflate(parent.getContext(), R.layout.jpcandidatesview, null);
        parent.addView(baseview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        candidatesview = (LinearLayout)baseview.findViewById(R.id.jpcandidatesview);
        phraseview = (LinearLayout)baseview.findViewById(R.id.jpphraseview);
        adlayout = (LinearLayout)baseview.findViewById(R.id.adlayout);

        checkAd();
        setComposingText();
	}
	
	/**
	 * Each call advances adcount; counts 101..150 (50 calls) show an ad and 0..100 (101 calls)
	 * hide it, unless the "billing_noad" key is present.
	 */
	private void checkAd(){
		// 広告出す出さない制御
		Log.d("IME", "Ad check");
		if ( AD_OFF < ++adcount ){
			adcount = 0;
		}
		boolean showad = AD_OFF - AD_ON < adcount ? true : false;
		
		boolean noad = Pref.get().getKey("billing_noad");
		
		if ( showad && !noad ){
			if ( !adviewing ){
				Log.d("IME", "Ad start");
				DisplayMetrics dm = baseview.getContext().getResources().getDisplayMetrics();
				// Ad height is twice the candidate row height; width is half of baseview when that
				// is narrower than 600dp, else 320dp. Example at density 2: baseview 800px is
				// below 1200px, so width is 400px.
				final int h = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(Pref.get().getString("ui_candidates_height", "40"))*2, dm);
				int w = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 600, dm);
				final int adw = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 320, dm);
				final int finalAdWidth;
				if (baseview.getWidth() < w ){
					finalAdWidth = baseview.getWidth()/2;
				}else{
					finalAdWidth = adw;
				}
				Log.d("IME", "adw="+Integer.toString(finalAdWidth));
				// Adding the view is posted to handler rather than done inside this call.
				handler.post(new Runnable() {
					@Override
					public void run() {
						AdView adview = new AdView(context);
						adview.setClick(true);
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(finalAdWidth, h);
						adlayout.addView(adview, param);
					}
				});
				adviewing = true;
			}
		}
		else if( adviewing ){
			handler.post(new Runnable() {
				@Override
				public void run() {
					adOff(true);
				}
			});
		}
	}
	
	/**
	 * With off false only the views are removed and adviewing stays set; every call in this class
	 * passes true.
	 */
	private void adOff(boolean off){
		adlayout.removeAllViews();
		if( off ){
			adviewing = false;
		}
	}
	
	/**
	 * 漢字・かな・英数の入力画面更新
	 */
	private void setComposingText(){
		if( layer(1) || layer(0) ){
			String curString = hiraganaToString("|");
			String composintText = hiraganaToString();
			ExTango htango = hiraganaPredict();
			
			listener.onComposingTextUpdate(composintText);
			
			candidatesUpdate(curString, htango);

		}else if( layer(2) ){
			listener.onComposingTextUpdate(kanji.toString());
			
			candidatesUpdate(kanji);
		}
		
		if ( layer(0) ){
			// 余計なものを消す
			adOff(true);
			listener.setCandidatesViewShown(false);
		}
		if ( layer(1) || layer(2) ){
			listener.setCandidatesViewShown(true);
			checkAd();
		}
	}
	
	/**
	 * Returns early when setCandidatesView has not run yet.
	 */
	private void candidatesUpdate(final String curstr, final ExTango hpredict){
		if ( candidatesview == null || phraseview == null ){
			Log.e("IME", "onCandidatesUpdate null");
			return;
		}
		
		// 入力中の文字列の上書き
		candidatesview.removeAllViews();
		phraseview.removeAllViews();
		
		addButtonTango1(curstr, 0);
		
		// 予測変換の上書き
		int id = 0;
		// With no predictions an invisible placeholder is added; View.INVISIBLE keeps its space in
		// the bottom row.
		if(hpredict == null || hpredict.size() == 0){
			TextView v = addButtonTango2("", 1, 0);
			v.setVisibility(View.INVISIBLE);

		}else{
			for(String u : hpredict){
				addButtonTango2(u, 0, id);
				++id;
			}
		}
	}
	
	/**
	 * Top row gets one button per phrase with the selected one highlighted; bottom row gets the
	 * selected phrase's candidates.
	 */
	private void candidatesUpdate(final ExKouho candidates){
		candidatesview.removeAllViews();
		phraseview.removeAllViews();
		int i = 0;
		for(Tango tango : candidates){
			boolean cur = tango == candidates.getSelectedPhrase();
			addButtonKouho1(tango.toString(), cur ? 1 : 0, i);
			++i;
		}
		
		int j = 0;
		for(String u : candidates.getSelectedPhrase()){
			boolean cur = u == candidates.getSelectedPhrase().getSelectedWord();
			addButtonKouho2(u, cur ? 1 : 0, j);
			++j;
		}
	}
	
	/**
	 * 入力中かな一覧をボタンとして追加する
	 * @param text
	 * @param id
	 * @return
	 */
	private TextView addButtonTango1(final String text, int id){
		TextView b = makeButton(candidatesview.getContext(), text, id);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				map = KeyMapSelector.soft();
				kanjiZenhenkan();
				setComposingText();
			}
		});
		candidatesview.addView(b);
		
		return b;
	}
	
	/**
	 * 予測変換一覧をボタンとして追加する
	 * @param text
	 * @param candidate
	 * @param curtango
	 * @return
	 */
	private TextView addButtonTango2(final String text, int candidate, final int curtango){
		TextView b = makeButton(phraseview.getContext(), text, candidate);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reset();
				listener.onCommit(text);
				setComposingText();
			}
		});
		phraseview.addView(b);
		
		return b;
	}
	
	/**
	 * 変換途中単語一覧をボタンとして追加する
	 * @param text
	 * @param candidate
	 * @param curtango
	 * @return
	 */
	private TextView addButtonKouho1(final String text, int candidate, final int curtango){
		TextView b = makeButton(candidatesview.getContext(), text, candidate);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				kanjiTango(curtango);
				setComposingText();
			}
		});
		candidatesview.addView(b);
		
		return b;
	}
	
	/**
	 * 変換フレーズ一覧をボタンとして追加する
	 * @param text
	 * @param candidate
	 * @param curtango
	 */
	private TextView addButtonKouho2(final String text, int candidate, final int curtango){
		TextView b = makeButton(phraseview.getContext(), text, candidate);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				kanjiKouho(curtango);
				setComposingText();
			}
		});
		phraseview.addView(b);
		
		return b;
	}
	
	/**
	 * candidate 0 gives a normal button, 1 a highlighted one, any other value an unstyled
	 * TextView. Height comes from "ui_candidates_height" in dp (default 40) and text size is 70%
	 * of it, e.g. 40 gives 28dp; a non-numeric setting makes parseInt throw.
	 */
	private static TextView makeButton(final Context context, final String text, final int candidate){
		
		final TextView v;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		if ( candidate == 0 ){
			v = new TextView(context);
			v.setLines(1);
			v.setBackgroundResource(R.drawable.btn);
			v.setTextColor(Color.BLACK);
		}
		else if( candidate == 1 ){
			v = new TextView(context);
			v.setLines(1);
			v.setBackgroundResource(R.drawable.btn_hi);
			v.setTextColor(Color.BLACK);
		}
		else{
			v = new TextView(context);
		}
        
        float h = Integer.parseInt(Pref.get().getString("ui_candidates_height", "40"));
        int hpx = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, h, dm);
        v.setHeight(hpx);
        v.setMinimumHeight(hpx);
        v.setMinHeight(hpx);
        v.setMaxHeight(hpx);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, hpx));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, h*0.7f);
        v.setText(text);
        
        return v;
	}
	
	// ローマ字・ひらがな関係
	private int hiraganaLength(){
		return hiragana.length();
	}
	
	private void hiraganaReset(){
		hiragana.deleteAll();
		predict = null;
	}
	
	private void hiraganaSetCursor(int i){
		hiragana.setCursor(i);
	}
	
	private void hiraganaMoveCursor(int i){
		hiragana.moveCursor(i);
	}
	
	private String hiraganaToString(){
		return hiragana.toString();
	}
	
	private String hiraganaToString(String add){
		// Example: reading "かな" with cursor 1 and add "|" gives "か|な".
		return hiragana.toString(0, hiragana.getCursor()) + add + hiragana.toString(hiragana.getCursor(), hiragana.length());
	}
	
	/**
	 * Typing while a conversion is shown commits it first, then starts a new reading.
	 */
	private void hiraganaAppend(String s){
		if(layer(2)){
			allCommit();
		}
		hiragana.append(s);
		// false leaves unfinished romaji unconverted; kanjiZenhenkan passes true to finish it.
		hiraganaRomanKana(false);
		hiraganaPredictExe();
	}
	
	private void hiraganaBackspace(){
		// No-op with the cursor at 0; prediction reruns only when something was deleted.
		if(hiragana.getCursor() != 0){
			hiragana.delete(hiragana.getCursor()-1);
			hiraganaPredictExe();
		}
	}
	
	private void hiraganaDel(){
		if(hiragana.getCursor() < hiragana.length()){
			hiragana.delete(hiragana.getCursor());
			hiraganaPredictExe();
		}
	}
	
	private ExTango hiraganaPredict(){
		return predict;
	}
	
	/**
	 * Does nothing unless "engine_prediction" is on (default false) and the reading is non-empty;
	 * otherwise predict keeps its last value until reset.
	 */
	private void hiraganaPredictExe(){
		// 予測入力統計モード
		if ( !Pref.get().getBoolean("engine_prediction", false) ){
			return;
		}
		
		final String hira = hiraganaToString();
		final String roman = hiragana.toAlphabet();
		
		if ( hira.length() == 0 ){
			return;
		}
		
		// 別スレッドで予測を実行し、結果をUIスレッドに反映する
		new Thread(new Runnable() {
			@Override
			public void run() {
				ExTango tmp = null;
				// When the engine finds nothing, the reading itself becomes the single prediction.
				final Tango tango = engine.predict(hira);
				if (tango == null){
					tmp = new ExTango(hira);
				}else{
					tmp = new ExTango(tango);
				}
				tmp.setRoman(roman);
				tmp.init();
				final ExTango result = tmp;
				handler.post( new Runnable() {
					@Override
					public void run() {
						// A result for a reading that has since changed or been committed is dropped.
						if (!hira.equals(hiraganaToString())) return;
						predict = result;
						setComposingText();
					}
				});
			}
		}).start();
	}
	
	private void hiraganaRomanKana(boolean enter){
		hiragana.convert(map, enter);
	}
	
	/**
	 * {@link #hiragana}のローマ字列を{@link #kanji}の漢字列に対応付ける
	 */
	private void hiraganaKanjiLink(){
		// Splits the romaji along the bunsetsu readings and gives piece i to phrase i of kanji.
		List<String> t = hiragana.toAlphabet(bunsetsu);
		for(int i=0; i<t.size(); ++i){
			ExTango tango = (ExTango) kanji.get(i);
			tango.setRoman(t.get(i));
		}
	}
	
	// 文字返還系
	
	private void kanjiMUhenkan( MuhenkanType t ){
		if(layer(1)){
			if ( t != null ){
				kanjiZenhenkan(true, t);
			}
			else{
				kanjiZenhenkan(true, MuhenkanType.KATAKANA);
			}
		}else{
			kanjiKouho(kanji.getSelectedPhrase().getMuhenkanIndex(t));
		}
	}
	
	private void kanjiFullAlphabet( MuhenkanType t ){
		if(layer(1)){
			if ( t != null ){
				kanjiZenhenkan(true, t);
			}
			else{
				kanjiZenhenkan(true, MuhenkanType.FULLLOWER);
			}
		}else{
			kanjiKouho(kanji.getSelectedPhrase().getFullAlphabetCaseIndex(t));
		}
	}
	
	private void kanjiHalfAlphabet( MuhenkanType t ){
		if(layer(1)){
			if ( t != null ){
				kanjiZenhenkan(true, t);
			}
			else{
				kanjiZenhenkan(true, MuhenkanType.HALFLOWER);
			}
		}else{
			kanjiKouho(kanji.getSelectedPhrase().getHalfAlphabetCaseIndex(t));
		}
	}
	
	/**
	 * {@link #hiraganaToString()}を漢字とかな混じりに変換する。
	 */
	private void kanjiZenhenkan(){
		kanjiZenhenkan(false, null);
	}
	
	/**
	 * {@link #hiraganaToString()}を変換する。
	 * @param muhenkan 無変換でひらがな変換を行う場合はtrue, 漢字とかな混じりの変換をする場合はfalse
	 * @param t 無変換時に選択する変換種別
	 */
	private void kanjiZenhenkan(boolean muhenkan, MuhenkanType t){
		// Passing true finishes pending romaji before the reading is sent to the engine.
		bunsetsu = null;
		hiraganaRomanKana(true);
		
		Kouho ks = null;
		if ( muhenkan ){
			// The whole reading is passed as one phrase so the engine does not split it.
			List<String> l = new ArrayList<String>();
			l.add(hiraganaToString());
			ks = engine.convertBunsetsuToKanji(l);
		}
		else{
			ks = engine.convertHiraganaToKanji(hiraganaToString());
		}
		
		// A null result leaves kanji null, so the state stays 1.
		if ( ks == null ){
			// 候補がない場合はまったく変換不可能。
			return;
		}
		
		kanji = new ExKouho(ks);
		bunsetsu = kanji.getYomiKugiri();
		hiraganaKanjiLink();
		kanji.init();
		// Without a segmentation the conversion is dropped and the state returns to 1.
		if(bunsetsu == null){
			// 変換結果が無い場合は全部処理をする。
			kanji = null;
			return;
		}
		
		// Each phrase selects its candidate of the requested form instead of the engine's first
		// choice.
		if( muhenkan ){
			for (Tango tango : kanji ) {
				ExTango e = (ExTango)tango;
				e.setSelectedIndex(e.getMuhenkanIndex(t));
			}
		}
		
		kanjiTango(0);
	}
	
	/**
	 * Moves one character across the boundary after phrase i. Example: [へんかん, けってい], i 0: next
	 * gives [へんかんけ, ってい]; previous gives [へんか, んけってい]. Next on the last phrase and previous on a
	 * one-character phrase do nothing; previous on the last phrase creates a new phrase.
	 */
	private void kanjiMoveBunsetsu(boolean next){
		int i = kanji.getSelectedIndex();
		
		if ( next ){
			if ( bunsetsu.size() == i+1 ){
				return;
			}
			
			// 次の文節の文字列の頭(1文字)を取得
			String selected = bunsetsu.get(i);
			String following = bunsetsu.get(i+1);
			
			selected += following.charAt(0);
			following = following.substring(1);
			
			bunsetsu.set(i, selected);
			bunsetsu.set(i+1, following);

			// 2つ目が空になるようであれば消す。
			if ( following.length() == 0 ){
				bunsetsu.remove(i+1);
			}
			
		}else{
			if ( bunsetsu.get(i).length() == 1 ){
				return;
			}
			
			// 2つ目がない場合は作る
			if ( bunsetsu.size() == i+1){
				bunsetsu.add("");
			}
			
			String selected = bunsetsu.get(i);
			String following = bunsetsu.get(i+1);
			
			following = selected.charAt(selected.length()-1) + following;
			selected = selected.substring(0, selected.length()-1);
			
			bunsetsu.set(i, selected);
			bunsetsu.set(i+1, following);
		}
		
		// The edited segmentation is converted again and selection returns to the same phrase
		// index i.
		Kouho ks = engine.convertBunsetsuToKanji(bunsetsu);
		
		bunsetsu = null;
		kanji = new ExKouho(ks);
		bunsetsu = kanji.getYomiKugiri();
		
		hiraganaKanjiLink();
		kanji.init();
		if(bunsetsu == null){
			// 変換結果が無い場合は全部処理をする。
			kanji = null;
			return;
		}
		kanjiTango(i);
	}
	
	/**
	 * Wraps in both directions: with 3 phrases, selected 0 and i -1, ((-1 % 3) + 3) % 3 gives 2.
	 */
	private void kanjiTangoidou(int i){
		int s = kanji.size();
		i = ((i + kanji.getSelectedIndex()) % s + s) % s; 
		kanjiTango(i);
	}
	
	private void kanjiTango(int i){
		kanji.setSelectedIndex(i);
	}
	
	/**
	 * Same wrap as kanjiTangoidou, over the selected phrase's candidates.
	 */
	private void kanjiKouhoidou(int i){
		int s = kanji.getSelectedPhrase().size();
		i = ((i + kanji.getSelectedPhrase().getSelectedIndex()) % s + s) % s; 
		kanjiKouho(i);
	}
	
	private void kanjiKouho(int i){
		kanji.getSelectedPhrase().setSelectedIndex(i);
	}
}
