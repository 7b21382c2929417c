/*
 * Acts as the input method: it picks one of two Ime objects from the "zenkaku" preference, feeds
 * it the key events, and turns what the Ime reports into edits on the current InputConnection.
 * Every hardware or soft key goes through key(), which remaps it using the scan-code table and
 * preferences, swallows bare modifier keys and handles a few special keys itself. Anything left
 * goes to the Ime. The result either consumes the key, returns it to the system, or has it re-sent
 * to the editor, wrapped in synthetic modifier press and release events. Both Imes are created in
 * onCreate, so the other callbacks assume onCreate has already run. Any preference change reloads
 * both Imes and rebuilds both views.
 */
package info.repy.android.FullKeyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import info.repy.android.FullKeyboard.Ime.English;
import info.repy.android.FullKeyboard.Ime.Ime;
import info.repy.android.FullKeyboard.Ime.Japanese.Japanese;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.KeyMap;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.KeyMapSelector;
import info.repy.android.FullKeyboard.Keyboard.SoftKeyboardView;
import info.repy.android.FullKeyboard.Settings.Pref;

import java.util.List;

public class FullInputMethodService extends InputMethodService {
   @Override
   public void onInitializeInterface() {
      Log.d("IME", "onInitializeInterface");
      super.onInitializeInterface();
   }

   @Override
   public void onStartInput(final EditorInfo attribute, final boolean restarting){
      Log.d("IME","onStartInput " + attribute.toString() + restarting);
      super.onStartInput(attribute, restarting);
      // On a restart the same field gets input again, so the active Ime's composing state is
      // dropped without being committed.
      if (restarting) {
         getIme().cancel();
      }

      // 保存されている文字列があれば確定して消去する
      final String mash = Pref.get().getString("mashroom", "");
      // The stored text is cleared before it is committed. A later onStartInput then finds an
      // empty string and cannot commit it a second time; the empty default means nothing is
      // pending.
      if(mash.length() > 0) {
         Pref.get().putString("mashroom", "");
         listener.onCommit(mash);
      }
   }

   @Override
   public boolean onEvaluateFullscreenMode(){
      Log.d("IME","onEvaluateFullscreenMode");
      // Always false, so the keyboard never switches to the fullscreen extract editor and shares
      // the screen with the app.
      return false;
   }

   @Override
   public boolean onEvaluateInputViewShown(){
      super.onEvaluateInputViewShown();
      Log.d("IME", "onEvaluateInputViewShown");
      // The result of super is ignored. The platform default hides the soft keyboard when a
      // hardware keyboard is present, and returning true keeps it visible.
      return true;
   }

   @Override
   public View onCreateInputView(){
      Log.d("IME","onCreateInputView");
      super.onCreateInputView();
      // A new view is built on every call, including the rebuilds from pref_change. The field
      // always points to the latest view, which the SWITCH_CHARSET handling in key() resets.
      keyboard = new SoftKeyboardView(this);

      // navigation bar の色設定
      if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
         // The navigation bar is only colored on SDK levels above M, while the system UI flags
         // below are cleared on every level.
         getWindow().getWindow().setNavigationBarColor(Color.BLACK);
      }
      getWindow().getWindow().getDecorView().setSystemUiVisibility(0);
      return keyboard;
   }

   @Override
   public View onCreateCandidatesView() {
      Log.d("IME", "onCreateCandidatesView ");
      super.onCreateCandidatesView();
      final LinearLayout view = (LinearLayout)getLayoutInflater().inflate(R.layout.candidatesview, null);
      // Both Imes get the same layout instance, so whichever Ime is active draws its candidates
      // into the one view the framework shows.
      zenkakuIme.setCandidatesView(view);
      hankakuIme.setCandidatesView(view);
      return view;
   }

   @Override
   public void onDestroy() {
      Log.d("IME","onDestroy ");
      // Pairs with the registration in onCreate, so the listener does not outlive the service.
      Pref.get().unregisterOnSharedPreferenceChangeListener();
      super.onDestroy();
   }


   @Override
   public void onUpdateSelection(
         final int oldSelStart,
         final int oldSelEnd,
         final int newSelStart,
         final int newSelEnd,
         final int candidatesStart,
         final int candidatesEnd) {
      Log.d("IME", "onUpdateSelection " + oldSelStart + " " +
            oldSelEnd + " " +
            newSelStart + " " +
            newSelEnd + " " +
            candidatesStart + " " +
            candidatesEnd );

      super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
      // A -1/-1 candidates range means there is no composing region. If the collapsed cursor then
      // moves, the text was committed or the user moved the caret, so the Ime's pending state is
      // discarded without being committed.
      if ( candidatesStart == -1 && candidatesEnd == -1 ) {
         // 確定されたとき
         if( oldSelStart == oldSelEnd &&
               newSelStart == newSelEnd &&
               oldSelStart != newSelStart) {
            // 入力中の状態を破棄する
            getIme().cancel();
         }

      } else {
         // 変換バーの変化を検知したとき
         if ( newSelStart != candidatesEnd || newSelEnd != candidatesEnd ){
            // 入力途中でカーソルが移るとき
            String composingText = getIme().cancel();
            if(composingText != null && composingText.length() > 0){
               listener.onCommit(composingText);
            }
            getCurrentInputConnection().setSelection(newSelStart, newSelEnd);
         }
      }
   }

   @Override
   public void onFinishInput() {
      Log.d("IME","onFinishInput ");
      // Cancelling before super drops the composing state while this field's input is still being
      // finished.
      getIme().cancel();
      super.onFinishInput();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent eve) {
      Log.d("IME","onKeyDown getScanCode "+ Integer.toString(eve.getScanCode()));
      Log.d("IME","onKeyDown KeyCode " + Integer.toString(eve.getKeyCode()));

      if (getCurrentInputConnection() == null){
         // With no connection, returning false lets the system handle the key normally.
         return false;
      }

      // key() applies all remapping and Ime handling. TRUE consumes the event, FALSE hands it back
      // to the system, and EMU re-sends retkey.event to the editor.
      final RetKey retkey = key(eve);
      if(retkey.option == RetKeyOption.TRUE){
         return true;
      } else if (retkey.option == RetKeyOption.FALSE){
         return false;
      }

      final KeyEvent event = retkey.event;
      Log.d("IME","RetKeyOption.EMU " + Integer.toString(event.getKeyCode()));
      // For each side-specific modifier bit set on the event, a synthetic press of that modifier
      // key is sent first, stamped 10 ms earlier, with an accumulating meta state. For example,
      // with left Shift and left Ctrl held, the editor sees SHIFT_LEFT (shift bits), then
      // CTRL_LEFT (shift and ctrl bits), then the key itself.
      int mash_metastate = 0;
      for(Meta.MetaKey meta:Meta.defaults){
         if ((event.getMetaState()&meta.getMainMeta())>0){
            mash_metastate |= meta.getMeta();
            KeyEvent new_event = new KeyEvent(
                  event.getDownTime()-10,
                  event.getEventTime()-10,
                  event.getAction(),
                  meta.getKeycode(),
                  0, mash_metastate,
                  event.getDeviceId(),
                  0, event.getFlags());
            // The connection is checked again before each send, because it can become null between
            // calls.
            if(getCurrentInputConnection() != null) {
               getCurrentInputConnection().sendKeyEvent(new_event);
            }
         }
      }

      if ( getCurrentInputConnection() != null ) {
         getCurrentInputConnection().sendKeyEvent(event);
      }

      // Returns true even when no connection was left to receive the event.
      return true;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent eve){
      Log.d("IME","onKeyUp getScanCode "+ Integer.toString(eve.getScanCode()));
      Log.d("IME","onKeyUp KeyCode " + Integer.toString(eve.getKeyCode()));

      if (getCurrentInputConnection() == null){
         return false;
      }

      final RetKey retkey = key(eve);
      if(retkey.option == RetKeyOption.TRUE){
         return true;
      } else if (retkey.option == RetKeyOption.FALSE){
         return false;
      }

      final KeyEvent event = retkey.event;
      Log.d("IME","RetKeyOption.EMU " + Integer.toString(event.getKeyCode()));
      // On release the main key is sent first and the modifier releases follow, the reverse of the
      // order in onKeyDown.
      if ( getCurrentInputConnection() != null ) {
         getCurrentInputConnection().sendKeyEvent(event);
      }

      int mash_metastate = 0;
      for(Meta.MetaKey meta:Meta.defaults){
         if ((event.getMetaState()&meta.getMainMeta())>0){
            mash_metastate &= ~meta.getMeta();
            KeyEvent new_event = new KeyEvent(
                  event.getDownTime() - 10,
                  event.getEventTime() + 10,
                  event.getAction(),
                  meta.getKeycode(),
                  0, mash_metastate,
                  event.getDeviceId(),
                  0, event.getFlags());
            if(getCurrentInputConnection() != null) {
               getCurrentInputConnection().sendKeyEvent(new_event);
            }
         }
      }

      return true;
   }

   @Override
   public void startActivity(Intent i){
      try {
         // Any exception in this branch, including one from a data URI with no scheme, falls
         // through to the catch below, which retries the unmodified intent.
         if (i.getAction() != null &&
               i.getAction().equals(Intent.ACTION_VIEW) &&
               i.getData() != null &&
               ( i.getData().getScheme().equalsIgnoreCase("http") ||
                 i.getData().getScheme().equalsIgnoreCase("https") ) ){

            // ブラウザを選んで明示的に起動する
            List<ResolveInfo> intentlist = getPackageManager().queryIntentActivities(i, 0);

            // With an empty result list nothing is started at all, and the catch fallback is not
            // reached either.
            if(intentlist.size() > 0) {
               ResolveInfo chrome = null;
               ResolveInfo browser = null;
               ResolveInfo firefox = null;
               ResolveInfo anything = null;
               // anything keeps the first resolved activity. If a package matches more than once,
               // the later entry replaces the earlier one.
               for (ResolveInfo ri : intentlist) {
                  if (anything == null) {
                     anything = ri;
                  }

                  if ("com.android.browser".equals(ri.activityInfo.packageName)) {
                     browser = ri;
                  }
                  if ("com.android.chrome".equals(ri.activityInfo.packageName)) {
                     chrome = ri;
                  }
                  if ("org.mozilla.firefox".equals(ri.activityInfo.packageName)) {
                     firefox = ri;
                  }
               }

               ResolveInfo browsable;

               // Three specific packages are tried in a fixed order, and the first entry of the
               // query result is used only when none of them is present.
               if (chrome != null) {
                  browsable = chrome;
               } else if (browser != null) {
                  browsable = browser;
               } else if (firefox != null) {
                  browsable = firefox;
               } else {
                  browsable = anything;
               }

               if (browsable != null) {
                  Intent intent = new Intent();
                  intent.setAction(i.getAction());
                  intent.setData(i.getData());
                  // Setting the class makes the intent explicit, so it opens that one activity
                  // with no chooser.
                  intent.setClassName(browsable.activityInfo.packageName, browsable.activityInfo.name);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  super.startActivity(intent);
               }
            }
         } else {
            // The intent is copied so the caller's intent is left unchanged. setFlags replaces any
            // flags the caller set with NEW_TASK alone.
            Intent intent = new Intent(i);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivity(intent);
         }
      } catch( Exception e ){
         try{
            // This second attempt uses the caller's intent as-is, and if it also fails the error
            // is swallowed and nothing opens.
            super.startActivity(i);
         } catch( Exception e2) {
         }
      }
   }

   /**
    * Runs the event through a fixed order of rewrites, each rebuilding the KeyEvent with a new
    * keycode and otherwise the same fields. First the hardware scan-code map, then the modifier
    * filter, then the preference remaps, then the special keys, and last the active Ime.
    */
   private RetKey key(KeyEvent event){
      if (KeyCode.isHardkey(event)){
         final KeyMap map = KeyMapSelector.hard();
         final Integer convCode;

         // The lookup is by scan code, not keycode. With no map or no entry the event is left as
         // it is, and the original scan code is kept on the rebuilt event.
         if (map != null && (convCode=map.getEventcodeMap().get(event.getScanCode())) != null){
            event = new KeyEvent(event.getDownTime(),
                  event.getEventTime(),
                  event.getAction(),
                  convCode,
                  event.getRepeatCount(),
                  event.getMetaState(),
                  event.getDeviceId(),
                  event.getScanCode(),
                  event.getFlags());
         }

         // マッピング後のkeycodeを出力
         Log.d("IME", "ハードキーマッピング " + Integer.toString(event.getKeyCode()));
      }

      switch(event.getKeyCode()){
         case KeyEvent.KEYCODE_ALT_LEFT: case KeyEvent.KEYCODE_ALT_RIGHT:
         case KeyEvent.KEYCODE_SHIFT_LEFT: case KeyEvent.KEYCODE_SHIFT_RIGHT:
         case KeyEvent.KEYCODE_SYM: case KeyEvent.KEYCODE_CTRL_LEFT:
         case KeyEvent.KEYCODE_CTRL_RIGHT:
            // Bare modifier presses are swallowed. Their effect reaches the editor through the
            // meta state of later keys, which onKeyDown and onKeyUp expand into synthetic modifier
            // events.
            return new RetKey(RetKeyOption.TRUE);
      }


      // The remaps run in sequence, and each one tests the keycode left by the ones before it. For
      // example, with hard_shiftspace on, Shift+Space becomes SWITCH_CHARSET; the hard_zenkaku
      // check then compares against that new code, and if hard_mash were also set to
      // SWITCH_CHARSET, the key would end as the code of the -10502 case below.
      if (Pref.get().getBoolean("hard_shiftspace", false) &&
            event.getKeyCode() == KeyEvent.KEYCODE_SPACE &&
            (event.getMetaState() & KeyEvent.META_SHIFT_MASK) != 0){
         event = new KeyEvent(event.getDownTime(),
               event.getEventTime(),
               event.getAction(),
               KeyEvent.KEYCODE_SWITCH_CHARSET,
               event.getRepeatCount(),
               event.getMetaState(),
               event.getDeviceId(),
               event.getScanCode(),
               event.getFlags());
      }

      // The default equals SWITCH_CHARSET, so with no setting this remap turns SWITCH_CHARSET into
      // itself.
      if (Pref.get().getInt("hard_zenkaku", KeyEvent.KEYCODE_SWITCH_CHARSET) == event.getKeyCode()) {
         event = new KeyEvent(event.getDownTime(),
               event.getEventTime(),
               event.getAction(),
               KeyEvent.KEYCODE_SWITCH_CHARSET,
               event.getRepeatCount(),
               event.getMetaState(),
               event.getDeviceId(),
               event.getScanCode(),
               event.getFlags());
      }

      if (Pref.get().getInt("hard_mash", KeyEvent.KEYCODE_UNKNOWN) == event.getKeyCode()) {
         // Rewrites to the code handled by the -10502 case below, which sends the pending text to
         // MushroomActivity.
         event = new KeyEvent(event.getDownTime() - 1000,
               event.getEventTime(),
               event.getAction(),
               -10502,
               event.getRepeatCount(),
               event.getMetaState(),
               event.getDeviceId(),
               event.getScanCode(),
               event.getFlags());
      }

      if (Pref.get().getInt("hard_muhen", KeyEvent.KEYCODE_UNKNOWN) == event.getKeyCode()) {
         // This code has no case in the switch below, so it reaches the active Ime.
         event = new KeyEvent(event.getDownTime() - 1000,
               event.getEventTime(),
               event.getAction(),
               -1004,
               event.getRepeatCount(),
               event.getMetaState(),
               event.getDeviceId(),
               event.getScanCode(),
               event.getFlags());
      }

      // 必要なものだけ吐き出す
      switch(event.getKeyCode()){
         case KeyEvent.KEYCODE_BACK:{
            // The shown state is refreshed before it is read. While the keyboard is visible, both
            // down and up are consumed, and the window closes on up; when it is hidden, FALSE lets
            // the app handle Back.
            updateInputViewShown();
            if (isInputViewShown()) {
               // キーを離したときにキーボードを閉じる
               if (event.getAction() == KeyEvent.ACTION_UP) {
                  this.hideWindow();
                  updateInputViewShown();
               }
               return new RetKey(RetKeyOption.TRUE);
            }else{
               return new RetKey(RetKeyOption.FALSE);
            }
         }
         case KeyEvent.KEYCODE_HOME:
         case KeyEvent.KEYCODE_CALL:
         case KeyEvent.KEYCODE_POWER:
         case KeyEvent.KEYCODE_CAMERA:
         case KeyEvent.KEYCODE_MENU:
         case KeyEvent.KEYCODE_SEARCH:
         {
            // These system keys skip the Ime and are returned as EMU, so they are re-sent to the
            // editor.
            return new RetKey(event);
         }
         case KeyEvent.KEYCODE_SWITCH_CHARSET: {
            if(event.getAction() == KeyEvent.ACTION_UP){
               // The composing text of the current Ime is committed before the preference flips,
               // because getIme() reads that preference and the flip makes the other Ime active.
               // The down event is consumed with no action.
               listener.onCommit(getIme().cancel());
               Pref.get().putBoolean("zenkaku", !Pref.get().getBoolean("zenkaku", false));
               if (keyboard != null) {
                  keyboard.resetKeyboard();
               }
            }
            return new RetKey(RetKeyOption.TRUE);
         }
         // Mushroom: the pending text goes to the Mushroom apps instead of the editor.
         case -10502: {
            if(event.getAction() == KeyEvent.ACTION_UP){
               final Intent intent = new Intent(this, MushroomActivity.class);
               // The cancelled composing text goes into the intent extra instead of being
               // committed. startActivity here is this class's override, which adds NEW_TASK.
               intent.putExtra(MushroomActivity.KEY, getIme().cancel());
               startActivity(intent);
            }
            return new RetKey(RetKeyOption.TRUE);
         }
      }


      // The Ime gets the key first. If it does not consume the key, the event is returned as EMU
      // and re-sent to the editor.
      final boolean ret = (event.getAction() == KeyEvent.ACTION_UP) ?
            getIme().onKeyUp(event.getKeyCode(), event)
            :
            getIme().onKeyDown(event.getKeyCode(), event);
      if( ret ){
         return new RetKey(RetKeyOption.TRUE);
      }

      return new RetKey(event);
   }

   /**
    * EMU means re-send RetKey.event, TRUE means consumed, FALSE means not handled.
    */
   public enum  RetKeyOption {  EMU, TRUE,   FALSE }
   /**
    * event is set only by the EMU constructor; for TRUE and FALSE it stays null.
    */
   private    class RetKey   {
      public RetKeyOption option;
      public KeyEvent     event;

      public RetKey(final RetKeyOption option) {
         event = null;
         this.option = option;
      }

      public RetKey(final KeyEvent event) {
         this.event = event;
         option = RetKeyOption.EMU;
      }

   }

   private Ime getIme(){
      // The preference is read on every call, so a toggle switches Imes at once. Before onCreate
      // both fields are null.
      return Pref.get().getBoolean("zenkaku", false) ? zenkakuIme : hankakuIme;
   }

   /**
    * Both Imes share this listener, so whichever is active writes through the same current
    * InputConnection.
    */
   private Ime.OnImeEventListener listener = new Ime.OnImeEventListener() {
      @Override
      public void onComposingTextUpdate(final String text) {
         Log.d("IME", "onComposingTextUpdate ");
         final String str;
         if( text != null ){
            str = text;
         } else {
            // A null update becomes an empty string, which clears the composing region in the
            // editor.
            str = "";
         }
         if (getCurrentInputConnection() != null) {
            getCurrentInputConnection().setComposingText(str, 1);
         }
      }

      @Override
      public void onCommit(final String text){
         Log.d("IME", "onCommit");
         // Null or empty text is ignored. Callers can therefore pass the result of cancel()
         // directly, as the SWITCH_CHARSET case does.
         if (getCurrentInputConnection() != null && text != null && text.length() > 0 ) {
            getCurrentInputConnection().commitText(text, 1);
         }
      }

      // With ui_candidates_alwaysshown set, the window's candidates area is always shown, whatever
      // the Ime asks.
      @Override
      public void setCandidatesViewShown(final boolean shown) {
         Log.d("IME", "setCandidatesViewShown ");
         // The Ime's request can only be widened to shown, never narrowed.
         final boolean show = ( shown || Pref.get().getBoolean("ui_candidates_alwaysshown", false) );
         FullInputMethodService.this.setCandidatesViewShown(show);
      }
   };

   /**
    * Stays null until the first onCreateInputView, which is why the SWITCH_CHARSET case checks it.
    */
   private SoftKeyboardView  keyboard;

   private Ime zenkakuIme;
   private Ime hankakuIme;

   private SharedPreferences.OnSharedPreferenceChangeListener
         pref_change =
         new SharedPreferences.OnSharedPreferenceChangeListener() {
               @Override
               public void onSharedPreferenceChanged(final SharedPreferences prefs, String key) {
                  Log.d("IME", "onSharedPreferenceChanged");
                  zenkakuIme.onPreferenceChange();
                  hankakuIme.onPreferenceChange();
                  setCandidatesView(onCreateCandidatesView());
                  setInputView(onCreateInputView());
               }
   };

   public FullInputMethodService(){
      Log.d("IME","FullInputMethodService init");
   }

   @Override
   public void onCreate(){
      super.onCreate();
      // The listener is registered before the Imes are created, and this is the only Pref.get call
      // that passes a context.
      Pref.get(this).registerOnSharedPreferenceChangeListener(pref_change);
      Log.d("IME","onCreate");
      zenkakuIme = new Japanese(this);
      zenkakuIme.setOnImeEventListener(listener);
      hankakuIme = new English();
      hankakuIme.setOnImeEventListener(listener);
   }

   // ログ出力のため親クラスのメソッドをオーバーライド
   @Override public void onAppPrivateCommand(java.lang.String action, android.os.Bundle data){
      Log.d("IME","onAppPrivateCommand");
      super.onAppPrivateCommand(action, data);
   }
   @Override public void onBindInput(){
      Log.d("IME","onBindInput");
      super.onBindInput();
   }
   @Override public void onComputeInsets(android.inputmethodservice.InputMethodService.Insets outInsets){
      Log.d("IME","onComputeInsets");
      super.onComputeInsets(outInsets);
   }
   @Override public void onConfigurationChanged(android.content.res.Configuration newConfig){
      Log.d("IME","onConfigurationChanged");
      super.onConfigurationChanged(newConfig);
   }
   @Override public void onConfigureWindow(android.view.Window win, boolean isFullscreen, boolean isCandidatesOnly){
      Log.d("IME","onConfigureWindow");
      super.onConfigureWindow(win, isFullscreen, isCandidatesOnly);
   }
   @Override public android.inputmethodservice.AbstractInputMethodService.AbstractInputMethodImpl onCreateInputMethodInterface(){
      Log.d("IME","onCreateInputMethodInterface");
      return super.onCreateInputMethodInterface();
   }
   @Override public void onDisplayCompletions(android.view.inputmethod.CompletionInfo[] completions){
      Log.d("IME","onDisplayCompletions");
      super.onDisplayCompletions(completions);
   }
   @Override public boolean onExtractTextContextMenuItem(int id){
      Log.d("IME","onExtractTextContextMenuItem");
      return super.onExtractTextContextMenuItem(id);
   }
   @Override public void onExtractedCursorMovement(int dx, int dy){
      Log.d("IME","onExtractedCursorMovement");
      super.onExtractedCursorMovement(dx, dy);
   }
   @Override public void onExtractedSelectionChanged(int start, int end){
      Log.d("IME","onExtractedSelectionChanged");
      super.onExtractedSelectionChanged(start, end);
   }
   @Override public void onExtractedTextClicked(){
      Log.d("IME","onExtractedTextClicked");
      super.onExtractedTextClicked();
   }
   @Override public void onExtractingInputChanged(android.view.inputmethod.EditorInfo ei){
      Log.d("IME","onExtractingInputChanged");
      super.onExtractingInputChanged(ei);
   }
   @Override public void onFinishCandidatesView(boolean finishingInput){
      Log.d("IME","onFinishCandidatesView");
      super.onFinishCandidatesView(finishingInput);
   }

   @Override public void onFinishInputView(boolean finishingInput){
      Log.d("IME","onFinishInputView");
      super.onFinishInputView(finishingInput);
   }


   @Override public boolean onKeyMultiple(int keyCode, int count, android.view.KeyEvent event){
      Log.d("IME","onKeyMultiple");
      return super.onKeyMultiple(keyCode, count, event);
   }
   @Override public boolean onShowInputRequested(int flags, boolean configChange){
      Log.d("IME","onShowInputRequested");
      return super.onShowInputRequested(flags, configChange);
   }
   @Override public void onStartCandidatesView(android.view.inputmethod.EditorInfo info, boolean restarting){
      Log.d("IME","onStartCandidatesView");
      super.onStartCandidatesView(info, restarting);
   }
   @Override public void onStartInputView(android.view.inputmethod.EditorInfo info, boolean restarting){
      Log.d("IME","onStartInputView");
      super.onStartInputView(info, restarting);
   }
   @Override public boolean onTrackballEvent(android.view.MotionEvent event){
      Log.d("IME","onTrackballEvent");
      return super.onTrackballEvent(event);
   }
   @Override public void onUnbindInput(){
      Log.d("IME","onUnbindInput");
      super.onUnbindInput();
   }
   @Override public void onUpdateCursor(android.graphics.Rect newCursor){
      Log.d("IME","onUpdateCursor");
      super.onUpdateCursor(newCursor);
   }
   @Override public void onUpdateExtractedText(int token, android.view.inputmethod.ExtractedText text){
      Log.d("IME","onUpdateExtractedText");
      super.onUpdateExtractedText(token, text);
   }
   @Override public void onUpdateExtractingViews(android.view.inputmethod.EditorInfo ei){
      Log.d("IME","onUpdateExtractingViews");
      super.onUpdateExtractingViews(ei);
   }
   @Override public void onUpdateExtractingVisibility(android.view.inputmethod.EditorInfo ei){
      Log.d("IME","onUpdateExtractingVisibility");
      super.onUpdateExtractingVisibility(ei);
   }
   @Override public void onWindowHidden(){
      Log.d("IME","onWindowHidden");
      super.onWindowHidden();
   }
   @Override public void onWindowShown(){
      Log.d("IME","onWindowShown");
      super.onWindowShown();
   }
}
