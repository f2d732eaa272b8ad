/*
 * Turns a simple validation pattern into a sample label and an expected input length, and also
 * offers static format checks for phone numbers and e-mail addresses. The constructor strips the
 * anchors and splits the pattern into groups at a '-' or '.' that follows a closing brace. It maps
 * each group's character class to a word type from wordTypes with its repeat count, then builds
 * the label from those pairs. For example, ^[A-Z]{3}-\d{4}$ gives the label AAA-1111 and length 8.
 * All parsing happens in the constructor; the getters only return the stored results.
 */
package com.quanoria.alystra.cr.utils;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexpUtil {
    public static final String CAPITALS = "CAPITALS";
    public static final String LOWER_CASE = "LOWER_CASE";
    public static final String CHARS = "CHARS";
    public static final String DIGITS = "DIGITS";
    public static final String CAPITALS_AND_DIGITS = "CAPITALS_AND_DIGITS";
    public static final String LOWER_CASE_AND_DIGITS = "LOWER_CASE_AND_DIGITS";
    public static final String CHARS_AND_DIGITS = "CHARS_AND_DIGITS";
    /**
     * Tried in list order; every delimiter whose split gives more than one group is used.
     */
    public static final List <String> DELIMITERS = new ArrayList <>();
    /**
     * A group's text must equal one of these entries character for character, so [A-Z] and ([A-Z])
     * both count as capitals while [A-Z0-9] matches nothing. Each text appears under only one
     * type, so HashMap iteration order does not change which type is found.
     */
    public static final Map <String, List <String>> wordTypes = new HashMap <>();

    static {
        wordTypes.put(CAPITALS, new ArrayList <>());
        wordTypes.get(CAPITALS).add("[A-Z]");
        wordTypes.get(CAPITALS).add("([A-Z])");

        wordTypes.put(LOWER_CASE, new ArrayList <>());
        wordTypes.get(LOWER_CASE).add("[a-z]");
        wordTypes.get(LOWER_CASE).add("([a-z])");

        wordTypes.put(CHARS, new ArrayList <>());
        wordTypes.get(CHARS).add("([A-Z][a-z])");
        wordTypes.get(CHARS).add("([a-z][A-Z])");

        wordTypes.put(DIGITS, new ArrayList <>());
        wordTypes.get(DIGITS).add("\\d");

        wordTypes.put(CAPITALS_AND_DIGITS, new ArrayList <>());
        wordTypes.get(CAPITALS_AND_DIGITS).add("([A-Z]\\d)");
        wordTypes.get(CAPITALS_AND_DIGITS).add("(\\d[A-Z])");
        wordTypes.get(CAPITALS_AND_DIGITS).add("\\w"); // any word char
        wordTypes.get(CAPITALS_AND_DIGITS).add("(\\w)");

        wordTypes.put(LOWER_CASE_AND_DIGITS, new ArrayList <>());
        wordTypes.get(LOWER_CASE_AND_DIGITS).add("([a-z]\\d)");
        wordTypes.get(LOWER_CASE_AND_DIGITS).add("(\\d[a-z])");

        wordTypes.put(CHARS_AND_DIGITS, new ArrayList <>());
        wordTypes.get(CHARS_AND_DIGITS).add("([A-Z][a-z]\\d)");
        wordTypes.get(CHARS_AND_DIGITS).add("([a-z][A-Z]\\d)");
        wordTypes.get(CHARS_AND_DIGITS).add("(\\d[A-Z][a-z])");
        wordTypes.get(CHARS_AND_DIGITS).add("(\\d[a-z][A-Z])");
        wordTypes.get(CHARS_AND_DIGITS).add("([A-Z]\\d[a-z])");
        wordTypes.get(CHARS_AND_DIGITS).add("([a-z]\\d[A-Z])");

        DELIMITERS.add("-");
        DELIMITERS.add(".");
    }


    //input regular expression
    private String regexp;
    //word type and length of each group between delimiters
    private List <Pair <String, Integer>> wordlist = new ArrayList <>();

    /**
     * Stays null when no delimiter split the pattern, in which case wordlist is also empty.
     */
    private String foudDelimiter;

    private String formatLabel;
    private int length;

    public RegexpUtil(String inputRegxp) {
        this.regexp = inputRegxp;
        analyze();
        generateFormatLabelAndLength();
    }

    /**
     * Removes one leading ^ and one trailing $ so they do not cling to the first or last group.
     */
    private void prepareInputRegexp() {
        if (regexp.startsWith("^")) {
            regexp = regexp.substring(1, regexp.length());
        }
        if (regexp.endsWith("$")) {
            regexp = regexp.substring(0, regexp.length() - 1);
        }
    }

    private void analyze() {
        prepareInputRegexp();
        String[] groupArr;
        // If both delimiters split the pattern, the groups from each are appended to wordlist and
        // the later delimiter is the one kept.
        for (String delimiter : DELIMITERS) {
            groupArr = getGroups(delimiter);
            if (groupArr != null && groupArr.length > 1) {
                foudDelimiter = delimiter;
                String[] typeAndLength;
                String word;
                String length;
                for (String group : groupArr) {
                    // A group like [A-Z]{3} splits into [A-Z] and 3}, and the final character, the
                    // closing brace, is cut from the count. Groups without exactly one '{' are
                    // skipped.
                    typeAndLength = group.split("\\{");
                    if (typeAndLength.length == 2) {
                        word = typeAndLength[0];
                        length = typeAndLength[1].substring(0, typeAndLength[1].length() - 1);
                        // A count that is not a plain number, such as 2,4 from {2,4}, throws here;
                        // that group is logged and dropped.
                        try {
                            processWord(word, Integer.parseInt(length));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Splitting [A-Z]{3}-\d{4} on the quoted text }- gives [A-Z]{3 and \d{4}. The loop restores
     * the brace on every piece except the last, which keeps its own. With no match the array holds
     * the whole pattern as its single element, which analyze ignores.
     */
    private String[] getGroups(String delimiter) {
        String splitByWithTag = Pattern.quote("}" + delimiter);
        //restore the closing } removed by the split
        final String[] result = regexp.split(splitByWithTag);
        for (int i = 0; i < result.length - 1; i++) {
            result[i] = result[i] + "}";
        }
        return result;
    }

    /**
     * Records the word type whose entry equals the group exactly. A group that matches no type is
     * dropped silently, so the label and length leave it out.
     */
    private void processWord(String word, int length) {
        for (String wordType : wordTypes.keySet()) {
            for (String wordSymbols : wordTypes.get(wordType)) {
                if (word.equals(wordSymbols)) {
                    wordlist.add(new Pair <>(wordType, length));
                    return;
                }
            }
        }
    }

    /**
     * Each pair adds its count plus one for the delimiter after it, and the trailing delimiter is
     * then removed. With (CAPITALS, 3), (DIGITS, 4) and '-', length goes 4, then 9, and ends at 8.
     * An empty wordlist gives an empty label and length 0.
     */
    private void generateFormatLabelAndLength() {
        StringBuilder sb = new StringBuilder();
        length = 0;
        //length of all words plus delimiters
        for (Pair <String, Integer> printType : wordlist) {
            length += printType.second;
            sb.append(generateWordExample(printType));
            sb.append(foudDelimiter);
            length++;
        }
        //remove last delimeter
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
            length--;
        }
        formatLabel = sb.toString();
    }

    /**
     * Repeats the type's sample unit and cuts the last repeat short so the sample has exactly the
     * recorded length: CHARS with 5 gives AaAaA, CHARS_AND_DIGITS with 5 gives Aa1Aa.
     */
    private String generateWordExample(Pair <String, Integer> printType) {
        final StringBuilder sb = new StringBuilder();
        for (String wordType : wordTypes.keySet()) {
            if (printType.first.equals(wordType)) {
                int length = printType.second;
                switch (wordType) {
                    case CAPITALS:
                        for (int i = 0; i < length; i++) {
                            sb.append("A");
                        }
                        break;

                    case LOWER_CASE:
                        for (int i = 0; i < length; i++) {
                            sb.append("a");
                        }
                        break;

                    case DIGITS:
                        for (int i = 0; i < length; i++) {
                            sb.append("1");
                        }
                        break;
                    case CHARS:
                        for (int i = 0; i < length / 2; i++) {
                            sb.append("Aa");
                        }
                        if (length % 2 != 0) {
                            sb.append("A");
                        }
                        break;
                    case CAPITALS_AND_DIGITS:
                        for (int i = 0; i < length / 2; i++) {
                            sb.append("A1");
                        }
                        if (length % 2 != 0) {
                            sb.append("A");
                        }
                        break;
                    case LOWER_CASE_AND_DIGITS:
                        for (int i = 0; i < length / 2; i++) {
                            sb.append("a1");
                        }
                        if (length % 2 != 0) {
                            sb.append("a");
                        }
                        break;
                    case CHARS_AND_DIGITS:
                        for (int i = 0; i < length / 3; i++) {
                            sb.append("Aa1");
                        }
                        if (length % 3 == 1) {
                            sb.append("A");
                        } else if (length % 3 == 2) {
                            sb.append("Aa");
                        }
                        break;
                    default:
                        break;
                }
                return sb.toString();
            }
        }
        return "error";
    }

    public String getFormatLabel() {
        return formatLabel;
    }

    public int getLength() {
        return length;
    }

    /**
     * Succeeds when the text ends in a run of digits, '+' or '-' characters, since find() with
     * only the end anchor searches for that tail.
     */
    public static boolean matchPhone(String phone) {
        String PHONE_PATTERN = "[\\d\\+\\-]+$";
        Pattern pattern = Pattern.compile(PHONE_PATTERN);
        Matcher matcher = pattern.matcher(phone);
        return matcher.find();
    }

    public static boolean matchEmail(String email) {
        String emailRegexp = "^[A-Za-z\\d\\._]{1,}\\@[A-Za-z\\d]{1,}(\\.[A-Za-z\\d]{1,}){1,}$";
        Pattern pattern = Pattern.compile(emailRegexp);
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }
}
