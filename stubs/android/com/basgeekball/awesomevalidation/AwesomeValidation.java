// Stand-in for awesome-validation (com.basgeekball:awesome-validation), which no registry here
// serves: numeric range rules on EditTexts, checked by validate() with errors shown in the BASIC
// style (EditText.setError). Only the members the app calls.
package com.basgeekball.awesomevalidation;

import android.widget.EditText;

import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AwesomeValidation {

    private static final class Rule {
        final EditText editText;
        final Range<?> range;
        final String errMsg;

        Rule(EditText editText, Range<?> range, String errMsg) {
            this.editText = editText;
            this.range = range;
            this.errMsg = errMsg;
        }
    }

    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    /** The field's text must be a number inside the range (Float or Double endpoints). */
    public void addValidation(EditText editText, Range<?> range, String errMsg) {
        rules.add(new Rule(editText, range, errMsg));
    }

    /** Marks every failing field with its message, clears the others, and says whether all pass. */
    public boolean validate() {
        Set<EditText> failed = new HashSet<>();
        for (Rule rule : rules) {
            if (!failed.contains(rule.editText) && !inRange(rule.range, rule.editText.getText().toString())) {
                rule.editText.setError(rule.errMsg);
                failed.add(rule.editText);
            }
        }
        for (Rule rule : rules) {
            if (!failed.contains(rule.editText)) {
                rule.editText.setError(null);
            }
        }
        return failed.isEmpty();
    }

    /** Drops every rule and the errors they showed. */
    public void clear() {
        for (Rule rule : rules) {
            rule.editText.setError(null);
        }
        rules.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean inRange(Range<?> range, String text) {
        double value;
        try {
            value = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        Object bound = range.hasLowerBound() ? range.lowerEndpoint() : range.hasUpperBound() ? range.upperEndpoint() : null;
        Comparable boxed = bound instanceof Float ? (Comparable) Float.valueOf((float) value) : (Comparable) Double.valueOf(value);
        return ((Range) range).contains(boxed);
    }
}
