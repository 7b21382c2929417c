/*
 * A launcher entry point that starts the FullInputMethodSettings activity in a fresh task,
 * clearing any existing task of that activity.
 */
package info.repy.android.FullKeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import info.repy.android.FullKeyboard.Settings.FullInputMethodSettings;

public class FullInputMethodSettingsActivity extends Activity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent =  new Intent(this, FullInputMethodSettings.class);
      // CLEAR_TASK takes effect only together with NEW_TASK, so both flags are needed here.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
   }
}
