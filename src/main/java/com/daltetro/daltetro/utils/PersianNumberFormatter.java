/*
 * Converts number text between ASCII and Persian digits. formatNumber parses a decimal string,
 * groups its thousands, then passes the text through toPersianDigits; toEnglishDigits reverses
 * that digit and separator mapping.
 */
package com.daltetro.daltetro.utils;

import java.text.DecimalFormat;

public class PersianNumberFormatter {
    public String formatNumber(String number) {
        // Concatenation turns null into the text null, which parseDouble rejects with
        // NumberFormatException; empty input fails the same way.
        String num = "" + number;
        // Groups the integer digits in threes, taking the separator symbol from the default
        // locale.
        DecimalFormat formater = new DecimalFormat("###,###,###,###,###");
        // A double holds every amount exactly up to 2^53. The pattern has no fraction digits, so
        // decimals are rounded away.
        double myNumber = Double.parseDouble(num);
        // Example: 1234567 formats as 1,234,567, then each digit becomes its U+06F0 to U+06F9 form
        // and each comma becomes U+066C.
        return toPersianDigits("" + formater.format(myNumber));
    }

    /**
     * Maps the Persian digits U+06F0 to U+06F9 back to 0 to 9 and U+066C to a comma, leaving every
     * other character as it is; null input throws.
     */
    public String toEnglishDigits(String number) {
        String[] persianNumbers = new String[]{"\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6",
                "\u06f7", "\u06f8", "\u06f9", "\u066c"};
        String output = number.replace(persianNumbers[0], "0");
        output = output.replace(persianNumbers[1], "1");
        output = output.replace(persianNumbers[2], "2");
        output = output.replace(persianNumbers[3], "3");
        output = output.replace(persianNumbers[4], "4");
        output = output.replace(persianNumbers[5], "5");
        output = output.replace(persianNumbers[6], "6");
        output = output.replace(persianNumbers[7], "7");
        output = output.replace(persianNumbers[8], "8");
        output = output.replace(persianNumbers[9], "9");
        output = output.replace(persianNumbers[10], ",");
        return output;
    }

    /**
     * Inverse of toEnglishDigits: ASCII digits and commas become their Persian forms, so a round
     * trip returns the same text.
     */
    public String toPersianDigits(String number) {
        String[] nums = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ","};
        String output = number.replace(nums[0], "\u06f0");
        output = output.replace(nums[1], "\u06f1");
        output = output.replace(nums[2], "\u06f2");
        output = output.replace(nums[3], "\u06f3");
        output = output.replace(nums[4], "\u06f4");
        output = output.replace(nums[5], "\u06f5");
        output = output.replace(nums[6], "\u06f6");
        output = output.replace(nums[7], "\u06f7");
        output = output.replace(nums[8], "\u06f8");
        output = output.replace(nums[9], "\u06f9");
        output = output.replace(nums[10], "\u066c");
        return output;
    }
}
