/*
 * Runs the calculator screen. Keypad buttons route through onKey, which edits one shared Expr and
 * redraws its text. "=" passes that Expr and the frame rate to Eval and shows either the result or
 * the thrown message. The frame rate is read from the activity's preferences at creation, and the
 * options-menu dialog replaces and saves it, so it survives restarts.
 */
package com.belrotix.TimeCalcFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belrotix.TimeCalcFree.Expr.Type;

import java.util.Arrays;

/**
 * The app's start: the result at the top, the expression below it and a keypad that builds the
 * expression. "=" evaluates it with Eval at the chosen frames per second.
 */
public class MainActivity extends Activity {
    public static String LOG_TAG = "TimeCalc";
    // the operator keys' text, which Eval compares
    public static String str_divide = "\u00F7";
    public static String str_multiply = "\u00D7";
    private static String PREF_FPS = "framesPerSecond";

    /**
     * The expression being built; each key edits it in place, and "=" only reads it.
     */
    private Expr expr = new Expr ();
    private long framesPerSecond;

    // UI
    private TextView txtResult, txtExpr;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.main);

        // Falls back to 24 when no rate has been saved yet.
        framesPerSecond = getPreferences (MODE_PRIVATE).getLong (PREF_FPS, 24);

        txtResult = findViewById (R.id.result);
        txtExpr = findViewById (R.id.expr);
        // A long press copies the shown result to the clipboard; returning true marks the long
        // press as handled.
        txtResult.setOnLongClickListener (v -> {
            ClipboardManager clipboard = (ClipboardManager)getSystemService (CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip (ClipData.newPlainText ("result", txtResult.getText ()));
            return true;
        });
        txtExpr.setText (expr.toString ());
    }

    // the keypad's buttons call this; each key's text tells what it does
    public void onKey (View view) {
        String key = ((TextView)view).getText ().toString ();
        // The order of tests matters: "C" and "." are single characters, so they must be caught
        // before the one-character operator rule. Any other multi-character key except "Del" (for
        // example "minutes") becomes a unit, and any key starting with a digit becomes a digit.
        if (key.equals ("=")) {
            try {
                txtResult.setText (Eval.evalExpr (framesPerSecond, expr));
            }
            catch (Exception e) {
                // Any evaluation failure shows its message in place of a result, for example "/ by
                // zero".
                txtResult.setText (e.getMessage ());
            }
        }
        else if (key.equals ("Del")) { expr.pop (); }
        else if (key.equals ("C")) { expr.clear (); }
        else if (key.equals (".")) { expr.push (key, Type.DOT); }
        else if (Character.isDigit (key.charAt (0))) { expr.push (key, Type.DIGIT); }
        else if (key.length () == 1) { expr.push (key, Type.OP); }
        else { expr.push (key, Type.UNIT); }

        // Runs after every key, including "=", which leaves the expression unchanged.
        txtExpr.setText (expr.toString ());
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater ().inflate (R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId ()) {
            case R.id.menu_help: new HelpDlg (this).show (); return true;
            case R.id.menu_about: new AboutBox (this).show (); return true;
            case R.id.menu_fps: chooseFramesPerSecond (); return true;
        }
        return super.onOptionsItemSelected (item);
    }

    // a list of rates with the current one checked; picking one keeps it and closes the list
    private void chooseFramesPerSecond () {
        final String[] rates = getResources ().getStringArray (R.array.fps_rates);
        // Compares as strings (24 becomes "24"); a saved rate missing from the list gives -1, and
        // then no item is checked.
        int checked = Arrays.asList (rates).indexOf (Util.longToString (framesPerSecond));
        new AlertDialog.Builder (this)
            .setTitle (R.string.fps_title)
            .setSingleChoiceItems (rates, checked, (dialog, which) -> {
                framesPerSecond = Long.parseLong (rates[which]);
                // Saved here so onCreate reads it back on the next start.
                getPreferences (MODE_PRIVATE).edit ().putLong (PREF_FPS, framesPerSecond).apply ();
                dialog.dismiss ();
            })
            .show ();
    }
}
