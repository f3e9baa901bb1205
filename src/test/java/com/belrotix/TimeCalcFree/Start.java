package com.belrotix.TimeCalcFree;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts MainActivity under Robolectric and presses the taps that the property "taps" lists, as a
 * finger would: mvn -q test -Dtest=Start -Dtaps="3,0,minutes,+,4,5,minutes,="
 * A tap names the text of a view in the front window or a menu item's title; "hold:" before it
 * makes it a long press. Then it prints the expression and the result and saves a screenshot.
 */
@RunWith (RobolectricTestRunner.class)
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start () throws Exception {
        MainActivity main = Robolectric.buildActivity (MainActivity.class).setup ().get ();
        String taps = System.getProperty ("taps", "");
        for (String tap : taps.split (",")) {
            if (Util.hasContent (tap)) { tap (main, tap); }
        }

        System.out.println ("expression: " + text (main, R.id.expr));
        System.out.println ("result: " + text (main, R.id.result));
        if (taps.contains ("hold:")) {
            System.out.println ("clipboard: " + clipboard (main));
        }

        View root = front ();
        Bitmap shot = Bitmap.createBitmap (root.getWidth (), root.getHeight (), Bitmap.Config.ARGB_8888);
        root.draw (new Canvas (shot));
        File file = new File ("target/start.png");
        try (FileOutputStream out = new FileOutputStream (file)) {
            shot.compress (Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println ("screenshot: " + file.getAbsolutePath ());
    }

    static String text (MainActivity main, int id) {
        return ((TextView)main.findViewById (id)).getText ().toString ();
    }

    static String clipboard (MainActivity main) {
        ClipboardManager clipboard = (ClipboardManager)main.getSystemService (MainActivity.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip ().getItemAt (0).getText ().toString ();
    }

    // the root view of the window on top: a dialog's, a menu's or else the activity's
    static View front () {
        List<View> roots = ReflectionHelpers.getField (WindowManagerGlobal.getInstance (), "mViews");
        return roots.get (roots.size () - 1);
    }

    // presses the last view in the front window that shows the text; a menu item's title is
    // pressed after the menu key opens the menu
    static void tap (MainActivity main, String tap) {
        boolean hold = tap.startsWith ("hold:");
        String text = tap.substring (hold ? 5 : 0);
        View view = find (front (), text);
        if (view == null) {
            main.openOptionsMenu ();
            shadowOf (Looper.getMainLooper ()).idle ();
            view = find (front (), text);
        }
        View root = view.getRootView ();
        int[] at = new int[2];
        view.getLocationInWindow (at);
        float x = at[0] + view.getWidth () / 2f, y = at[1] + view.getHeight () / 2f;
        long down = SystemClock.uptimeMillis ();
        root.dispatchTouchEvent (MotionEvent.obtain (down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofMillis (hold ? 1000 : 50));
        root.dispatchTouchEvent (MotionEvent.obtain (down, SystemClock.uptimeMillis (), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofSeconds (1));
    }

    static View find (View view, String text) {
        View found = null;
        if (view instanceof TextView && text.equals (((TextView)view).getText ().toString ())) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount (); i++) {
                View child = find (group.getChildAt (i), text);
                if (child != null) { found = child; }
            }
        }
        return found;
    }
}
