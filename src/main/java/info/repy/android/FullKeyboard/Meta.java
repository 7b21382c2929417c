/*
 * Tracks modifier keys as a set keyed by keycode, each MetaKey holding a three-step state (off,
 * on, locked) that toggle() cycles. getMetaState ORs the bits of every key currently on. The
 * static defaults array is also read directly by the service to build synthetic modifier events,
 * so only copies of those entries are added to a set, which keeps the shared array's states
 * unchanged.
 */
package info.repy.android.FullKeyboard;

import android.view.KeyEvent;

import java.util.HashSet;

public class Meta extends HashSet<Meta.MetaKey>{
   private static final long serialVersionUID = 1L;
   /**
    * mainMeta is the side-specific flag and subMeta the generic one. SYM has only one flag, so its
    * subMeta is 0.
    */
   public static final MetaKey[] defaults = {
         new MetaKey(KeyEvent.KEYCODE_SHIFT_LEFT,KeyEvent.META_SHIFT_LEFT_ON,   KeyEvent.META_SHIFT_ON),
         new MetaKey(KeyEvent.KEYCODE_SHIFT_RIGHT,KeyEvent.META_SHIFT_RIGHT_ON, KeyEvent.META_SHIFT_ON),
         new MetaKey(KeyEvent.KEYCODE_ALT_LEFT,  KeyEvent.META_ALT_LEFT_ON,     KeyEvent.META_ALT_ON),
         new MetaKey(KeyEvent.KEYCODE_ALT_RIGHT, KeyEvent.META_ALT_RIGHT_ON,    KeyEvent.META_ALT_ON),
         new MetaKey(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.META_CTRL_LEFT_ON,    KeyEvent.META_CTRL_ON),
         new MetaKey(KeyEvent.KEYCODE_CTRL_RIGHT,KeyEvent.META_CTRL_RIGHT_ON,   KeyEvent.META_CTRL_ON),
         new MetaKey(KeyEvent.KEYCODE_SYM, KeyEvent.META_SYM_ON),
   };

   public Meta(){
      this(defaults);
   }

   public Meta(final MetaKey[] arr){
      for (MetaKey key: arr){
         // Each entry is copied, so toggling a key in one Meta leaves the shared array and other
         // sets unchanged.
         add(new MetaKey(key));
      }
   }

   public boolean add(MetaKey key){
      // Duplicates are rejected by keycode. MetaKey does not override equals, so HashSet alone
      // would accept two keys with the same keycode.
      return (getMetaKey(key.getKeycode()) == null) ? super.add(key) : false;
   }

   public MetaKey getMetaKey(final int code){
      for (MetaKey key: this){
         if (key.isKeycode(code)){
            return key;
         }
      }
      return null;
   }

   /**
    * For example, with left Shift on and right Alt locked, the result is
    * SHIFT_LEFT_ON|SHIFT_ON|ALT_RIGHT_ON|ALT_ON.
    */
   public int getMetaState(){
      int meta = 0;
      for (MetaKey key: this){
         if(key.isOn()){
            meta |= key.getMeta();
         }
      }
      return meta;
   }


   public static class MetaKey{
      private final int keycode;
      private final int mainMeta;
      private final int subMeta;
      private int state;
      public MetaKey(final int code, final int main, final int sub){
         keycode = code;
         mainMeta = main;
         subMeta = sub;
         state = 0;
      }

      public MetaKey(final int code, final int main){
         this(code, main, 0);
      }

      public MetaKey(final MetaKey org){
         keycode = org.keycode;
         mainMeta = org.mainMeta;
         subMeta = org.subMeta;
         state = org.state;
      }

      public int getKeycode(){
         return keycode;
      }

      public int getMeta(){
         return mainMeta | subMeta;
      }

      public int getMainMeta(){
         return mainMeta;
      }

      public int getSubMeta(){
         return subMeta;
      }

      public boolean isKeycode(final int code){
         return keycode == code;
      }

      public boolean isOn(){
         return state >= 1;
      }

      public boolean isLock(){
         return state == 2;
      }

      public boolean isOff(){
         return state == 0;
      }

      public void off(){
         state = 0;
      }

      public void toggle(){
         // Steps 0 to 1 to 2 and back to 0. Only 3 can exceed 2, and 3 % 3 is 0.
         if (++ state > 2){
            state = state % 3;
         }
      }
   }
}
