/*
 * Lists each activity that answers the Mushroom action and category, lets the user pick one in a
 * dialog, and starts it for a result. The text to hand over arrives in the starting intent under
 * KEY and is forwarded as it is. A returned string is written to preferences. The activity
 * finishes in every case: after a result, with or without a string, and when the dialog is
 * cancelled.
 */
package info.repy.android.FullKeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import info.repy.android.FullKeyboard.Settings.Pref;

import java.util.List;

/**
 * Offers the installed Mushroom apps with the text in replace_key, starts the chosen one and
 * keeps the text it returns in the "mashroom" setting, which the next onStartInput commits.
 */
public class MushroomActivity extends Activity {
   public static final String ACTION = "com.adamrocker.android.simeji.ACTION_INTERCEPT";
   public static final String CATEGORY = "com.adamrocker.android.simeji.REPLACE";
   public static final String KEY = "replace_key";

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      final Intent mushroom = new Intent(ACTION);
      mushroom.addCategory(CATEGORY);
      mushroom.putExtra(KEY, getIntent().getStringExtra(KEY));
      // With no matching apps the dialog has no items, so cancelling is the only way out.
      final List<ResolveInfo> apps = getPackageManager().queryIntentActivities(mushroom, 0);
      final String[] labels = new String[apps.size()];
      for (int i = 0; i < labels.length; i++) {
         labels[i] = apps.get(i).loadLabel(getPackageManager()).toString();
      }
      new AlertDialog.Builder(this)
            .setItems(labels, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  // The same intent, already carrying the text, is made explicit for the chosen
                  // app. Labels and apps share indices, so which selects the matching app.
                  mushroom.setClassName(apps.get(which).activityInfo.packageName, apps.get(which).activityInfo.name);
                  startActivityForResult(mushroom, 0);
               }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
               @Override
               public void onCancel(DialogInterface dialog) {
                  finish();
               }
            })
            .show();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // A cancelled or empty result stores nothing, so the earlier mashroom value stays as it was.
      if (resultCode == RESULT_OK && data != null && data.getStringExtra(KEY) != null) {
         Pref.get(this).putString("mashroom", data.getStringExtra(KEY));
      }
      finish();
   }
}
