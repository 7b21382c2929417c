/*
 * Screen for managing the user dictionary held by OpenWnnWrapper. It lists every stored kanji/yomi
 * pair, adds a pair typed into two text fields, deletes one entry after a long press and a
 * confirmation, and clears every entry after a confirmation. onCreate only wires views and
 * listeners, and the wrapper is fetched in onResume. Every change is followed by setList, which
 * reloads all words from the wrapper and rebuilds the adapter, so the list field stays aligned
 * with the rows shown.
 */
package info.repy.android.FullKeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import info.repy.android.FullKeyboard.Ime.Japanese.Engine.OpenWnnWrapper;
import info.repy.android.FullKeyboard.Ime.Japanese.Engine.OpenWnnWrapper.Word;
import info.repy.util.ListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenWnnDicActivity extends Activity {
  private OpenWnnWrapper openwnnw;
  private List<Word> list;
  private ListView listview;
  private Button add;
  private Button all;
  private EditText yomi;
  private EditText kanji;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_open_wnn_dic);

    listview = (ListView) findViewById(R.id.openwnn_dic_listView);
    listview.setLongClickable(true);
    listview.setOnItemLongClickListener(listClick);
    add = (Button) findViewById(R.id.openwnn_dic_button_add);
    add.setOnClickListener(addClick);
    all = (Button) findViewById(R.id.openwnn_dic_button_all);
    all.setOnClickListener(allClick);
    yomi = (EditText) findViewById(R.id.openwnn_dic_textbox_yomi);
    kanji = (EditText) findViewById(R.id.openwnn_dic_textbox_kanji);
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Every handler uses this field, so they rely on onResume having run before any click can
    // arrive.
    openwnnw = OpenWnnWrapper.getInstance(this);
    setList();
  }

  private void setList() {
    // Replaced on each call; the long-press handler indexes into it by row position, so it must be
    // the same list the adapter below is built from.
    list = openwnnw.allWords();
    SimpleAdapter adapter = new SimpleAdapter(
        this,
        new ListAdapter<Word, Map<String, String>>(list) {
          @Override
          public Map<String, String> convert(Word item) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("kanji", item.kanji);
            map.put("yomi", item.yomi);
            return map;
          }

          @Override
          public Word convertBase(Map<String, String> item) {
            Word word = new Word();
            word.kanji = item.get("kanji");
            word.yomi = item.get("yomi");
            return word;
          }
        },
        android.R.layout.simple_list_item_2,
        new String[] { "kanji", "yomi" },
        new int[] { android.R.id.text1, android.R.id.text2 }
        );
    listview.setAdapter(adapter);
  }

  //
  // Event
  //
  private OnClickListener addClick = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // Both fields must be non-empty; otherwise nothing is added and the list is not reloaded.
      if ((kanji.getText().toString().length() > 0) &&
          (yomi.getText().toString().length() > 0)) {
        Word word = new Word();
        word.kanji = kanji.getText().toString();
        word.yomi = yomi.getText().toString();
        // The fields keep what was typed when the word could not be added.
        if (openwnnw.addWord(word)) {
          kanji.getText().clear();
          yomi.getText().clear();
        }
        // Reloads even when addWord returns false, so the list always reflects what the wrapper
        // holds.
        setList();
      }
    }
  };

  private OnClickListener allClick = new OnClickListener() {
    // Runs only when the user presses Yes; the No button has a null listener, so it just dismisses
    // the dialog.
    private final DialogInterface.OnClickListener okDialogEvent = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int whichButton) {
        openwnnw.deleteAllWords();
        setList();
      }
    };

    @Override
    public void onClick(View v) {
      AlertDialog.Builder builder = new AlertDialog.Builder(OpenWnnDicActivity.this);
      builder.setIcon(android.R.drawable.ic_dialog_alert);
      builder.setTitle(R.string.openwnn_dic_button_all);
      builder.setMessage(R.string.openwnn_dic_alert_sure);
      builder.setPositiveButton(android.R.string.yes, okDialogEvent);
      builder.setNegativeButton(android.R.string.no, null);
      builder.show();
    }
  };

  private OnItemLongClickListener listClick = new OnItemLongClickListener() {
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
      AlertDialog.Builder builder = new AlertDialog.Builder(OpenWnnDicActivity.this);
      builder.setTitle(R.string.openwnn_dic_button_delete);
      builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
          // Looks the row up in the list from the last setList call, which matches the rows shown
          // because only setList replaces it.
          openwnnw.deleteWord(list.get(position));
          setList();
        }
      });
      builder.setNegativeButton(android.R.string.no, null);
      builder.show();
      // Reports the long press as not consumed.
      return false;
    }
  };
}
