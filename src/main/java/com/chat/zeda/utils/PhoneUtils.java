package com.chat.zeda.utils;

/**
 * Phone number checks.
 */
public class PhoneUtils {
    /**
     * A country code of 1 to 4 digits and a number of 5 to 14 digits, 15 digits at most together
     * (the international limit).
     */
    public static boolean isValidPhone(String countryCode, String number) {
        // A leading plus is dropped, so "+1" and "1" are the same code.
        String code = countryCode == null ? "" : countryCode.replace("+", "");
        return code.matches("\\d{1,4}") && number != null && number.matches("\\d{5,14}")
                && code.length() + number.length() <= 15;
    }
}
