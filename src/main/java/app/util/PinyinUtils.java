/*
 * Turns text into pinyin forms for search and sorting through pinyin4j. It uses lowercase output
 * without tones. getInitials and getPinyinCandidates write each character's readings as a comma
 * group followed by a space. toCountMaps then splits that text into one map per character, and
 * expandCombinations multiplies the groups into every possible spelling, joined by commas.
 * getCompactInitials and getFullPinyin keep only the first reading of each character.
 * getSectionLetter builds on getFullPinyin to give an A–Z index letter, or "#" for anything else.
 */
package app.util;

import app.util.text.TextUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /**
     * get initials from spelled characters
     *
     * @param spelledCharacters
     * @return string contains all possible combines of initials
     */
    public static String getInitials(String spelledCharacters) {
        StringBuffer result = new StringBuffer();

        char[] chars = spelledCharacters.toCharArray();
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < chars.length; i++) {
            // Characters up to 128 are copied as they are. For a character above it that pinyin4j
            // does not know, the array is null, so its group is empty.
            if (chars[i] > 128) {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[i], outputFormat);
                    if (pinyin != null) {
                        // Keeps only the first letter of each reading, so a group can hold
                        // repeats, such as z,z for two readings that both start with z.
                        for (int j = 0; j < pinyin.length; j++) {
                            // save first letter
                            result.append(pinyin[j].charAt(0));
                            if (j != pinyin.length - 1) {
                                result.append(",");
                            }
                        }
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                result.append(chars[i]);
            }

            // The space ends this character's group; toCountMaps splits on it.
            result.append(" ");
        }

        // Suppose the first character has readings starting with z and c and the second has one
        // reading starting with g. The buffer is "z,c g ", the maps are {z,c} and {g}, and the
        // result holds zg and cg in hash-table order.
        List<Map<String, Integer>> stringList = toCountMaps(result.toString());

        return expandCombinations(stringList);
    }

    /**
     * get possible full pinyin list string with "," splitter for input characters
     */
    public static String getPinyinCandidates(String input) {
        StringBuffer result = new StringBuffer();
        char[] chars = input.toCharArray();
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < chars.length; i++) {
            // Same grouping as getInitials, but whole readings are kept instead of their first
            // letters.
            if (chars[i] > 128) {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[i], outputFormat);
                    if (pinyin != null) {
                        for (int j = 0; j < pinyin.length; j++) {
                            result.append(pinyin[j]);
                            if (j != pinyin.length - 1) {
                                result.append(",");
                            }
                        }
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                result.append(chars[i]);
            }

            result.append(" ");
        }

        List<Map<String, Integer>> maps = toCountMaps(result.toString());
        return expandCombinations(maps);
    }

    /**
     * Splits on spaces into groups and on commas into candidates, counting repeats, so "z,z,c"
     * gives {z=2, c=1}. String.split drops trailing empty tokens, so the final space adds no
     * group. expandCombinations reads only the keys, so the counts do not change its output.
     */
    private static List<Map<String, Integer>> toCountMaps(String pinyinCandidateString) {
        List<Map<String, Integer>> result = new ArrayList<>();
        String[] words = pinyinCandidateString.split(" ");
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            String[] candidates = word.split(",");
            Map<String, Integer> table = new Hashtable<String, Integer>();
            for (int j = 0; j < candidates.length; j++) {
                String candidate = candidates[j];
                Integer currentTotal = table.get(candidate);
                Integer newTotal;
                if (currentTotal == null) {
                    newTotal = new Integer(1);
                } else {
                    // Removing before put gives the same map as a plain put, since put replaces
                    // the old count.
                    table.remove(candidate);
                    newTotal = ++currentTotal;
                }
                table.put(candidate, newTotal);
            }
            result.add(table);
        }
        return result;
    }

    public static String getCompactInitials(String source) {
        StringBuffer result = new StringBuffer();

        char[] chars = source.toCharArray();
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Takes the first letter of the first reading only, so each character gives at most one
        // letter and no combinations are built.
        for (char aChar : chars) {
            if (aChar > 128) {
                try {
                    String[] strings = PinyinHelper.toHanyuPinyinStringArray(aChar, outputFormat);
                    if (strings != null) {
                        result.append(strings[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                result.append(aChar);
            }
        }

        // \W removes every character that is not a letter, digit or underscore, including spaces
        // and punctuation, so "QQ Mail!" becomes "QQMail".
        return result.toString().replaceAll("\\W", "").trim();
    }

    public static String getFullPinyin(String source) {
        String result = "";
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so the output stays within a–z letters.
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] chars = source.trim().toCharArray();
        try {
            for (char aChar : chars) {
                // Only the CJK range U+4E00 to U+9FA5 is converted, each time with its first
                // reading. Other characters, including digits and Latin letters, are appended as
                // they are.
                if (Character.toString(aChar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] strings = PinyinHelper.toHanyuPinyinStringArray(aChar, outputFormat);
                    if (strings != null) {
                        result += strings[0];
                    }
                } else {
                    result += Character.toString(aChar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getSectionLetter(String source) {
        String pinyinString = getFullPinyin(source);
        // Empty input, or input that trims to empty, gives "#". Otherwise the first character of
        // the pinyin is uppercased, so "apple" gives "A".
        String letter = pinyinString.isEmpty() ? "#" : pinyinString.substring(0, 1).toUpperCase();

        // A first character outside A–Z, such as the 3 in "3d", falls through to "#".
        if (letter.matches("[A-Z]")) {
            return letter.toUpperCase();
        }

        return "#";
    }

    /**
     * Builds the Cartesian product one group at a time. temp holds the spellings so far, and each
     * round joins every old spelling with every candidate of the next group.
     */
    private static String expandCombinations(List<Map<String, Integer>> originCandidates) {
        Map<String, Integer> temp = null;
        for (int i = 0; i < originCandidates.size(); i++) {
            Map<String, Integer> result = new Hashtable<String, Integer>();
            if (temp != null) {
                for (String prev : temp.keySet()) {
                    for (String current : originCandidates.get(i).keySet()) {
                        result.put(TextUtil.concatStrings(prev, current), 1);
                    }
                }

                // The old set is cleared only when the new round produced something; otherwise
                // temp stays the previous set, so a group that adds nothing is skipped.
                if (result.size() > 0) {
                    temp.clear();
                }
            } else {
                for (String current : originCandidates.get(i).keySet()) {
                    result.put(current, 1);
                }
            }

            if (result.size() > 0) {
                temp = result;
            }
        }

        // Keys are joined with a trailing comma that is then cut off. The order follows Hashtable
        // iteration, not the input, and no groups give "".
        String resultString = "";
        if (temp != null) {
            for (String key : temp.keySet()) {
                resultString = TextUtil.concatThree(resultString, key, ",");
            }
        }

        if (resultString.length() > 0) {
            resultString = resultString.substring(0, resultString.length() - 1);
        }

        return resultString;
    }
}
