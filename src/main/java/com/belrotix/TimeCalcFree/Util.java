package com.belrotix.TimeCalcFree;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Small helpers shared by the activity, its dialogs and Eval.
 */
public class Util {
    // the manifest's versionName, as the PackageManager reports it
    public static String getVersionName (Context context) {
        try {
            return context.getPackageManager ().getPackageInfo (context.getPackageName (), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // "© 2013-" and this year
    public static String getCopyright (int firstYear) {
        return "\u00A9 " + firstYear + "-" + Calendar.getInstance ().get (Calendar.YEAR);
    }

    // makes the links in a TextView's text open when clicked
    public static void addLinkMovementMethod (TextView view) {
        view.setMovementMethod (LinkMovementMethod.getInstance ());
    }

    // true if the string is neither null nor empty
    public static boolean hasContent (String str) {
        return (str != null && str.length () > 0);
    }

    public static String longToString (long value) {
        return Long.toString (value);
    }
}
