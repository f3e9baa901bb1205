package com.belrotix.TimeCalcFree;

import java.util.ArrayList;

/**
 * An ordered list of tokens that the keypad builds and Eval rewrites into new Expr objects.
 */
public class Expr {
    public enum Type {
        DIGIT,
        DOT,
        NUMBER,             // a collection of digits or dots or both: 1278.9
        UNIT,
        NUMBER_WITH_UNIT,   // a collection of numbers and units: 3 minutes 54 seconds and 2 frames
        OP
    }

    public static class Element {
        Type type;
        String text;

        Element (String txt, Type ty) { text = txt; type = ty; }

        boolean isDigitOrDot () { return (type == Type.DIGIT || type == Type.DOT); }
        /**
         * Every element other than a digit or dot gets spaces around it in toString.
         */
        boolean isPadded () { return (! isDigitOrDot ()); }

        String toDebugString () { return text + " " + type; }
    }

    private ArrayList<Element> elements = new ArrayList<Element> ();

    /**
     * Returns the live list, so changes made by callers change this expression.
     */
    public ArrayList<Element> getElements () { return elements; }

    public void push (Element elem) { elements.add (elem); }

    public void push (String text, Type type) {
        push (new Element (text, type));
    }

    public Element pop () {
        // Popping an empty expression returns null instead of throwing.
        if (elements.size() == 0) { return null; }

        Element lastElem = elements.get (elements.size() - 1);
        elements.remove (elements.size() - 1);

        return lastElem;
    }

    public void clear () { elements.clear(); }

    public boolean isEmpty () { return (elements.size() == 0); }

    public boolean hasContent () { return (elements.size() > 0); }

    // true if any element of type DIGIT or DOT
    public boolean hasDigitsOrDots () {
        for (Element elem : getElements ()) {
            if (elem.isDigitOrDot ()) { return true; }
        }
        return false;
    }

    // returns true if the last character is a space
    private boolean endsWithSpace (StringBuffer buffer) {
        if (buffer.length() == 0) { return false; }
        return (buffer.charAt(buffer.length() - 1) == ' ');
    }

    // digits and dots are written back to back, every other element is padded with spaces;
    // an empty expression is shown as "..."
    @Override
    public String toString () {
        StringBuffer buffer = new StringBuffer ();

        for (Element elem : elements) {
            if (elem.isPadded ()) {
                // Avoids a double space between two padded elements. For example "3","minutes","+"
                // becomes "3 minutes + ".
                if (! endsWithSpace (buffer)) { buffer.append (" "); }
                buffer.append (elem.text + " ");
            }
            else {
                buffer.append (elem.text);
            }
        }

        if (buffer.length() == 0) { buffer.append ("..."); }

        return buffer.toString();
    }

    // comma separated list of "text TYPE" for each element
    public String toDebugString () {
        StringBuffer buffer = new StringBuffer ();

        for (Element elem : elements) {
            if (buffer.length() != 0) { buffer.append (","); }
            buffer.append (elem.toDebugString ());
        }

        return buffer.toString();
    }
}
