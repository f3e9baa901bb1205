/*
 * Evaluates a time-arithmetic expression held as a list of elements and returns the answer as
 * text. evalExpr runs a fixed pipeline. First, runs of digit and dot elements become numbers, and
 * each number is joined with the unit after it. Next, adjacent number-unit pairs are merged into
 * one frame count. Finally, operators are applied strictly left to right, with no precedence, on
 * frame counts. The total is then broken back into days, hours, minutes, seconds and frames. Each
 * stage builds a fresh Expr, and malformed input surfaces as an Exception carrying a readable
 * message.
 */
package com.belrotix.TimeCalcFree;

import android.util.Log;

import com.belrotix.TimeCalcFree.Expr.Type;

import java.util.ArrayList;

public class Eval {
    /**
     * Taken from MainActivity so that evaluation logs share the activity's tag.
     */
    private static String TAG = MainActivity.LOG_TAG;
    private static String QUOTE = "\"";

    /**
     * Collapses each run of consecutive DIGIT and DOT elements into one NUMBER holding their
     * joined text, and copies every other element through. For example, 1, 2, minutes becomes
     * NUMBER "12" then UNIT minutes. A run such as 1 . 5 gives "1.5", which convertToFrames later
     * rejects because it parses whole numbers only.
     */
    private static Expr convertDigitsToNumbers (Expr expr) {
        Expr new_expr = new Expr ();

        String buffer = "";
        for (Expr.Element elem : expr.getElements ()) {
            if (elem.isDigitOrDot ()) {
                buffer = buffer + elem.text;
                continue;
            }

            // A non-digit ends the current run, so the pending number is pushed before this
            // element to keep the original order.
            if (Util.hasContent (buffer)) {
                new_expr.push (buffer, Type.NUMBER);
                buffer = "";
            }

            new_expr.push (elem);
        }

        // Flushes a number that ends the expression, since no later element triggered the push
        // above.
        if (Util.hasContent (buffer)) {
            new_expr.push (buffer, Type.NUMBER);
        }

        return new_expr;
    }

    // returns true if the next element in the Expr exists
    private static boolean isNext (ArrayList<?> elements, int idx) {
        return ((idx + 1) < elements.size ());
    }

    // takes an expression and joins each number with the unit that follows it
    // assumes convertDigitsToNumbers has already been called.
    private static Expr joinNumberAndUnits (Expr expr) throws Exception {
        Expr new_expr = new Expr ();

        int idx = 0;
        ArrayList<Expr.Element> elements = expr.getElements ();
        while (idx < elements.size ()) {
            Expr.Element elem = elements.get (idx);
            if (elem.type == Type.NUMBER) {
                // A number as the last element has no unit, and this is an error rather than a
                // default unit.
                if (! isNext (elements, idx)) {
                    throw new Exception ("Expected unit (eg minutes) after " + QUOTE + elem.text + QUOTE);
                }

                Expr.Element nextElem = elements.get (idx + 1);
                if (nextElem.type != Type.UNIT) {
                    throw new Exception ("Expected unit (eg seconds) after " + QUOTE + elem.text + QUOTE);
                }

                // Joined with exactly one space because convertToFrames splits on a space and
                // expects two parts.
                new_expr.push (elem.text + " " + nextElem.text, Type.NUMBER_WITH_UNIT);
                // Skips both the number and its unit, which are consumed together.
                idx = idx + 2;
            }
            else if (elem.type == Type.UNIT) {
                // Any unit that followed a number was consumed by the branch above, so a unit
                // reaching here stands alone.
                throw new Exception (QUOTE + elem.text + QUOTE + " is not proceeded by a number");
            }
            else {
                new_expr.push (elem);
                idx++;
            }
        }

        return new_expr;
    }

    // converts a "number unit" string (eg "3 minutes") to a frame count
    private static long convertToFrames (long framesPerSecond, String numberWithUnits) throws Exception {
        String[] parts = numberWithUnits.split(" ");
        if (parts.length != 2) {
            throw new Exception ("Expected number followed by unit (eg 23 hours)");
        }

        long num = 0;
        try {
            // Parses base-10 whole numbers only, so text like "1.5" or a value beyond long range
            // lands in the catch.
            num = Long.parseLong (parts[0], 10);
        }
        catch (Exception e) {
            throw new Exception ("Can not handle number " + QUOTE + parts[0] + QUOTE);
        }

        long units = 0;
        String unitAsString = parts[1];
        // Units match case-insensitively. A unit not listed leaves units at 0, so that term adds
        // zero frames.
        if (unitAsString.equalsIgnoreCase ("frames")) {
            units = 1;
        }
        else if (unitAsString.equalsIgnoreCase ("seconds")) {
            units = framesPerSecond;
        }
        else if (unitAsString.equalsIgnoreCase ("minutes")) {
            units = framesPerSecond * 60;
        }
        else if (unitAsString.equalsIgnoreCase ("hours")) {
            units = framesPerSecond * 3600;
        }
        else if (unitAsString.equalsIgnoreCase ("days")) {
            units = framesPerSecond * 86400;
        }

        // At 24 frames per second, "3 minutes" gives 3 * 1440 = 4320 frames.
        return (num * units);
    }

    /**
     * Sums a group of adjacent number-unit elements into one element counted in frames. A group of
     * one is returned as it is, keeping its own unit, because evalExpr converts it to frames later
     * anyway. Elements of other types are left out of the sum.
     */
    private static Expr.Element convertToFrameElement (long framesPerSecond, Expr expr) throws Exception {
        ArrayList<Expr.Element> elements = expr.getElements ();
        if (elements.size () == 0) {
            throw new Exception ("Internal Error: convertToFrameElement given empty expr");
        }

        if (elements.size () == 1) {
            return elements.get (0);
        }

        long total = 0;
        for (Expr.Element elem : elements) {
            if (elem.type != Type.NUMBER_WITH_UNIT) {
                continue;
            }

            total = total + convertToFrames (framesPerSecond, elem.text);
        }

        return new Expr.Element (Util.longToString (total) + " frames", Type.NUMBER_WITH_UNIT);
    }

    // converts a complex number to a single long Frame count
    // assumes convertDigitsToNumbers() and joinNumberAndUnits() have already been called.
    private static Expr mergeComplexNumbers (long framesPerSecond, Expr expr) throws Exception {
        // At 24 fps, the sequence 4 hours, 30 minutes, +, 45 minutes becomes one element worth
        // 345600 + 43200 = 388800 frames, then +, then 45 minutes.
        Expr new_expr = new Expr ();
        Expr complexNum = new Expr ();

        for (Expr.Element elem : expr.getElements ()) {
            // it's a number, add it to the complex number
            if (elem.type == Type.NUMBER_WITH_UNIT) {
                complexNum.push (elem);
                continue;
            }

            // not a number, so close the current complex (if there is one)
            if (complexNum.hasContent ()) {
                new_expr.push (convertToFrameElement (framesPerSecond, complexNum));
                // Cleared so that the next run of number-unit elements starts a new group instead
                // of adding to this one.
                complexNum.clear ();
            }

            // write out this element (an operator)
            new_expr.push (elem);
        }

        // Flushes a group that ends the expression.
        if (complexNum.hasContent ()) {
            new_expr.push (convertToFrameElement (framesPerSecond, complexNum));
            complexNum.clear ();
        }

        return new_expr;
    }

    // converts a frame count to text of days, hours, minutes, seconds and frames
    private static String framesToString (long framesPerSecond, long frames) throws Exception {
        // At 24 fps, a minute is 1440 frames, an hour is 86400 and a day is 2073600.
        long FRAMES_PER_SECOND = framesPerSecond;
        long FRAMES_PER_MINUTE = 60 * FRAMES_PER_SECOND;
        long FRAMES_PER_HOUR = 3600 * FRAMES_PER_SECOND;
        long FRAMES_PER_DAY = 86400 * FRAMES_PER_SECOND;
        String str = "";

        // Written as a word because no unit branch below would add anything for zero.
        if (frames == 0) {
            str = "zero";
        }
        else {
            // The sign is written once as a word, then the magnitude is broken down. At 24 fps,
            // -30 frames reads "negative 1 seconds 6 frames".
            if (frames < 0) {
                frames = frames * -1;
                str = str + "negative";
            }

            if (frames >= FRAMES_PER_DAY) {
                long numDays = frames / FRAMES_PER_DAY;
                frames = frames % FRAMES_PER_DAY;
                // A space is added only after an earlier part, so the result never starts with a
                // space.
                if (Util.hasContent (str)) { str = str + " "; }
                str = str + numDays + " days";
            }

            if (frames >= FRAMES_PER_HOUR) {
                long numHours = frames / FRAMES_PER_HOUR;
                frames = frames % FRAMES_PER_HOUR;
                if (Util.hasContent (str)) { str = str + " "; }
                str = str + numHours + " hours";
            }

            if (frames >= FRAMES_PER_MINUTE) {
                long numMinutes = frames / FRAMES_PER_MINUTE;
                frames = frames % FRAMES_PER_MINUTE;
                if (Util.hasContent (str)) { str = str + " "; }
                str = str + numMinutes + " minutes";
            }

            if (frames >= FRAMES_PER_SECOND) {
                long numSeconds = frames / FRAMES_PER_SECOND;
                frames = frames % FRAMES_PER_SECOND;
                if (Util.hasContent (str)) { str = str + " "; }
                str = str + numSeconds + " seconds";
            }

            // Holds leftover frames below one second. For example, 2160 frames at 24 fps yields "1
            // minutes 30 seconds" and leaves nothing for this branch.
            if (frames > 0) {
                if (Util.hasContent (str)) { str = str + " "; }
                str = str + frames + " frames";
            }
        }

        return str;
    }

    /**
     * The three rewriting passes must run in this order, because each assumes the one before it.
     */
    public static String evalExpr (long framesPerSecond, Expr expr) throws Exception {
        Expr new_expr = convertDigitsToNumbers (expr);
        new_expr = joinNumberAndUnits (new_expr);
        new_expr = mergeComplexNumbers (framesPerSecond, new_expr);

        // Logs the expression as entered, not the rewritten one.
        Log.i (TAG, "evalExpr " + expr.toString());

        ArrayList<Expr.Element> elements = new_expr.getElements ();
        if (elements.size () == 0) {
            throw new Exception ("Nothing to compute");
        }

        // idx always points to an operator
        Expr.Element startElem = elements.get (0);
        // An expression that begins with an operator is rejected here.
        if (startElem.type != Type.NUMBER_WITH_UNIT) {
            throw new Exception ("Should start with number and a unit (eg 3 seconds)");
        }

        long total = 0;
        total = convertToFrames (framesPerSecond, startElem.text);

        int idx = 1;
        while (idx < elements.size ()) {
            Expr.Element currentElem = elements.get (idx);
            // operator, next example: NUM_A + NUM_B
            if (currentElem.type == Type.OP) {
                if (! isNext (elements, idx)) {
                    throw new Exception (QUOTE + currentElem.text + QUOTE + " is not followed by something");
                }

                Expr.Element nextElem = elements.get (idx + 1);
                // The operand is converted from its own unit, so a single-pair group such as "45
                // minutes" still becomes frames. An operand that is not a number-unit pair, such
                // as a second operator, fails the two-part split and throws.
                long nextValue = convertToFrames (framesPerSecond, nextElem.text);

                if (currentElem.text.equals("+")) {
                    total = total + nextValue;
                }
                else if (currentElem.text.equals("-")) {
                    total = total - nextValue;
                }
                else if (currentElem.text.equals(MainActivity.str_divide)) {
                    // Multiply and divide also act on frame counts with integer division. At 24
                    // fps, 10 minutes / 2 minutes is 14400 / 2880, which gives 5 frames.
                    total = total / nextValue;
                }
                else if (currentElem.text.equals(MainActivity.str_multiply)) {
                    total = total * nextValue;
                }

                // Moves past the operator and its operand, so idx lands on the next operator.
                idx = idx + 2;
            }
            else if (currentElem.type == Type.NUMBER_WITH_UNIT) {
                throw new Exception ("Sorry do not understand your request");
            }
        }

        // The result comes only from the total frame count, so the input's units are not kept. For
        // example, 72 hours returns "3 days".
        return framesToString (framesPerSecond, total);
    }
}
