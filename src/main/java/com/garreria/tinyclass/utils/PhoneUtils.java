/*
 * Validates a phone string by regex; matches needs the whole string to fit, so spaces or a country
 * prefix fail.
 */
package com.garreria.tinyclass.utils;

public class PhoneUtils {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNumber(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
