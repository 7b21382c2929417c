package info.repy.android.FullKeyboard;

import android.view.KeyEvent;

import info.repy.android.FullKeyboard.Keyboard.KeyMap.KeyMap;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.KeyMapSelector;

/**
 * Tells hardware keys from the soft keyboard's, and the text a key types.
 */
public class KeyCode {
   /**
    * The soft keyboard's events carry FLAG_SOFT_KEYBOARD (see SoftKeyboardView.onKey).
    */
   public static boolean isHardkey(final KeyEvent event) {
      return (event.getFlags() & KeyEvent.FLAG_SOFT_KEYBOARD) == 0;
   }

   /**
    * The key map in use, looked up by scan code (the shifted column with Shift), else the event's
    * own character. Null for Space, Enter, Tab and other control characters, and while Ctrl or
    * Alt is held, so those reach the Ime and the editor as keys.
    */
   public static String getUnicode(final KeyEvent event) {
      if (event.isCtrlPressed() || event.isAltPressed()) {
         return null;
      }
      final KeyMap map = isHardkey(event) ? KeyMapSelector.hard() : KeyMapSelector.soft();
      String str = null;
      if (map != null) {
         str = event.isShiftPressed() ?
               map.getUnicodeMap().get2(event.getScanCode()) :
               map.getUnicodeMap().get1(event.getScanCode());
      }
      if (str == null) {
         final int c = event.getUnicodeChar();
         if (c != 0) {
            str = new String(Character.toChars(c));
         }
      }
      if (str == null || str.length() == 0 || str.codePointAt(0) <= ' ' || str.codePointAt(0) == 0x7f) {
         return null;
      }
      return str;
   }

   public static boolean isUnicode(final KeyEvent event) {
      return getUnicode(event) != null;
   }
}
