/*
 * Shows a help dialog whose body is a fixed HTML page rendered in a WebView and titled from the
 * help_title string. The page gives worked examples of the input format, which is a number
 * followed by a unit, with operators between terms and an equals sign at the end. It also shows
 * the wording of results, with units always plural and long times normalized into days and hours.
 */
package com.belrotix.TimeCalcFree;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

public class HelpDlg extends Dialog {
    private MainActivity main;
    private WebView webHelp;
    private Resources mResources;

    public HelpDlg (MainActivity act) {
        super(act);

        main = act;

        // Captured when the dialog is built, so that onCreate can read the title without going
        // back to the activity.
        mResources = main.getResources ();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) { 
        super.onCreate (savedInstanceState);
        setContentView (R.layout.help_dialog);

        setTitle (mResources.getString (R.string.help_title));

        webHelp = findViewById (R.id.help_body);
        // The page is passed inline as a string with the text/html type and utf-8 encoding, so
        // help changes are made here rather than in a resource. Results quoted in it should match
        // what evalExpr returns, such as "3 days" for 72 hours.
        webHelp.loadData (
                  "<h2>Intro</h2>"
                + "This app helps you do math with time.  For example you can enter:"
                + "<pre>30 minutes + 55 minutes =</pre>"
                + "and get the result:"
                + "<pre>1 hours 15 minutes</pre>"
                + "<h2>Adding</h2>"
                + "Another adding example:"
                + "<pre>4 hours 30 minutes + 5 hours 45 minutes =</pre>yields:"
                + "<pre>10 hours 15 minutes</pre>"
                + "<h2>Normalizing</h2>"
                + "You can normalize a time too.  For example, if you enter"
                + "<pre>72 hours =</pre>"
                + "you will get:"
                + "<pre>3 days</pre>"
                + "<h2>Subtracting</h2>"
                + "Lets say you have to be somewhere at 9:30 and it will take 4 hours"
                + " to get there.  When should you leave?"
                + "<pre>9 hours 30 minutes - 4 hours =</pre>"
                + "will tell you:"
                + "<pre>5 hours 30 minutes</pre>"
                + "or 5:30"
                + "<h2>Film/Video/Animation</h2>"
                + "If you have a shot that's 100 frames and another that's 200 frames..."
                + " how long is that?"
                + "<pre>100 frames + 200 frames =</pre>"
                + "is what to enter."
                + "<h2>Settings</h2>"
                + "You can change the number of frames per second"
                + " by pressing your phone's [Menu] button and selecting \"Frames per Second\"."
                + "<h2>Copy and Paste</h2>"
                + "By long-pressing on the results (at the top)"
                + " you can copy and paste."
                , "text/html", "utf-8");
    }
}
