package info.repy.android.FullKeyboard;

/**
 * The project's log calls, passed on to android.util.Log.
 */
public class Log {
   public static void d(final String tag, final String msg) {
      android.util.Log.d(tag, msg);
   }

   public static void e(final String tag, final String msg) {
      android.util.Log.e(tag, msg);
   }
}
