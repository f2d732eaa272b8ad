package com.quanoria.alystra.cr.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets through only typed edits that leave a number with at most digitsBefore digits before the
 * decimal point and digitsAfter after it. Both "." and "," are accepted as the decimal point.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsBefore, int digitsAfter) {
        pattern = Pattern.compile("[0-9]{0," + digitsBefore + "}([.,][0-9]{0," + digitsAfter + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // setText passes its whole value against a dest that is no Editable: text the app sets
        // itself, such as a stepped 1.60 - 1 = 0.6000000000000001, is kept as it is; typed or
        // pasted edits go against the field's Editable and are held, even in an empty field.
        if (!(dest instanceof Editable)) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null keeps the edit as typed; "" drops the inserted text.
        return pattern.matcher(result).matches() ? null : "";
    }
}
