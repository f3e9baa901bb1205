/*
 * Drives MainActivity under Robolectric through Start, which taps views by their visible text. It
 * checks the expression and result texts, the help and about dialogs, the saved frame rate and the
 * clipboard copy.
 */
package com.belrotix.TimeCalcFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's jobs, pressed on MainActivity's keys and menu as the start command presses them.
 */
@RunWith (RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp () {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any tap.
        main = Robolectric.buildActivity (MainActivity.class).setup ().get ();
    }

    private String result (String taps) {
        // The leading "C" clears the expression before each case. An empty taps string splits to
        // just ["C"], because split drops trailing empty strings. Names that are not on the
        // keypad, such as "Help", are found in the options menu by Start.tap.
        for (String tap : ("C," + taps).split (",")) { Start.tap (main, tap); }
        return Start.text (main, R.id.result);
    }

    @Test
    public void keypadSumsSpans () {
        // 4 h 30 min plus 5 h 45 min is 10 h 15 min, carried into hours.
        assertEquals ("10 hours 15 minutes", result ("4,hours,3,0,minutes,+,5,hours,4,5,minutes,="));
        assertEquals ("4 hours 30 minutes + 5 hours 45 minutes ", Start.text (main, R.id.expr));
        // "Del" removes the last pushed key, the unit, leaving the digits "12".
        result ("1,2,minutes,Del");
        assertEquals ("12", Start.text (main, R.id.expr));
        result ("");
        assertEquals ("...", Start.text (main, R.id.expr));
    }

    @Test
    public void evalRules () {
        assertEquals ("1 days 1 hours 1 minutes 1 seconds 1 frames",
                      result ("1,days,1,hours,1,minutes,1,seconds,1,frames,="));
        // 72 hours is shown as 3 days.
        assertEquals ("3 days", result ("7,2,hours,="));
        // The expected 6 hours matches (1 hours + 2 hours) × 2, worked left to right.
        assertEquals ("6 hours", result ("1,hours,+,2,hours,×,2,frames,="));
        // 62 s minus 65 s gives -3 s.
        assertEquals ("negative 3 seconds", result ("1,minutes,2,seconds,-,1,minutes,5,seconds,="));
        // At the default 24 fps, 24 frames is 1 second, so the difference is zero.
        assertEquals ("zero", result ("1,seconds,-,2,4,frames,="));
    }

    @Test
    public void evalErrors () {
        // These messages are whatever Eval throws, shown through onKey's catch.
        assertEquals ("Nothing to compute", result ("="));
        assertEquals ("Expected unit (eg minutes) after \"3\"", result ("3,="));
        assertEquals ("Expected unit (eg seconds) after \"3\"", result ("3,+,4,frames,="));
        assertEquals ("\"minutes\" is not proceeded by a number", result ("minutes,="));
        assertEquals ("Should start with number and a unit (eg 3 seconds)", result ("+,3,minutes,="));
        assertEquals ("\"+\" is not followed by something", result ("3,minutes,+,="));
        assertEquals ("Can not handle number \"1.5\"", result ("1,.,5,minutes,="));
        // Division by zero yields the ArithmeticException message from the JVM.
        assertEquals ("/ by zero", result ("3,minutes,÷,0,frames,="));
    }

    @Test
    public void helpFromMenu () {
        result ("Help");
        Dialog dialog = ShadowDialog.getLatestDialog ();
        assertTrue (dialog instanceof HelpDlg && dialog.isShowing ());
        assertEquals ("Help", shadowOf (dialog).getTitle ());
        WebView web = dialog.findViewById (R.id.help_body);
        assertTrue (shadowOf (web).getLastLoadData ().data.contains ("<pre>1 hours 15 minutes</pre>"));
    }

    @Test
    public void aboutFromMenu () {
        result ("About");
        Dialog dialog = ShadowDialog.getLatestDialog ();
        assertTrue (dialog instanceof AboutBox && dialog.isShowing ());
        assertEquals ("About Time Calculator", shadowOf (dialog).getTitle ());
        // The expected year is computed at run time, so the check holds in any year.
        assertEquals ("v1.0 \u00A9 2013-" + Calendar.getInstance ().get (Calendar.YEAR),
                      ((TextView)dialog.findViewById (R.id.about_version)).getText ().toString ());
        Spanned company = (Spanned)((TextView)dialog.findViewById (R.id.about_company)).getText ();
        assertEquals ("Belrotix", company.toString ());
        assertEquals (1, company.getSpans (0, company.length (), URLSpan.class).length);
    }

    @Test
    public void framesPerSecondChosenAndKept () {
        // At the default 24 fps, 25 frames is 1 second 1 frame.
        assertEquals ("1 seconds 1 frames", result ("2,5,frames,="));
        assertEquals ("1 seconds", result ("Frames per Second,25,2,5,frames,="));
        // A fresh activity still uses 25 fps, which shows the choice was saved.
        setUp ();
        assertEquals ("1 seconds", result ("2,5,frames,="));
    }

    @Test
    public void longPressCopiesResult () {
        // "hold:" long-presses the result view, whose text the preceding "=" set.
        result ("3,0,minutes,+,4,5,minutes,=,hold:1 hours 15 minutes");
        assertEquals ("1 hours 15 minutes", Start.clipboard (main));
    }
}
