/*
 * Checks user-typed strings against regular expressions. Some methods validate a finished value,
 * and others accept partial input while the user is still typing. Each one uses String.matches, so
 * the whole string must match, and a null argument throws.
 */
package com.quaberen.agmegm.utility;

public class Validate {

    public static boolean mobileNumberValidate(String mobileNumber) {
        // Exactly one ten-digit number that starts with 06, 08 or 09.
        return mobileNumber.matches("^0[689][0-9]{8}$");
    }

    public static boolean emailValidate (String email) {
        return email.matches("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,}$");
    }

    public static boolean isEmailCharacter(String email) {
        return email.matches("^[\\w-\\.@\\d]*");
    }

    /**
     * Dashes are removed first, so "1-2345-67890-12-3" becomes 13 digits and passes. An empty
     * string also passes, because the count starts at zero.
     */
    public static boolean idcardValidate(String id) {
        return id.replace("-", "").matches("^([a-zA-Z0-9ก-ฮ\\.\\/]{0,13})");
    }

    public static boolean personalNameValidate(String str) {
        // Any digit anywhere in the name, such as "5" or "5abc", returns false.
        return !str.matches("(?s).*[0-9].*");
    }

    public static boolean isIDCardCharacter(String id) {
        return id.matches("^[a-zA-Z0-9ก-ฮ\\.\\/]{0,13}");
    }

    public static boolean isAddressCharacter(String address) {
        return address.matches("^[a-zA-Z0-9\\/]*");
    }

    public static boolean addressNoValidate(String str) {
        return str.matches("^\\d+\\/\\d+$");
    }

    /**
     * With two or more characters, "081" passes and "071" fails. A single character passes only as
     * "0". The empty string falls through to the last match and returns true.
     */
    public static boolean isPhoneCharacter(String phone) {
        if (phone.length() >= 2) {
            return  (phone.startsWith("06") && phone.matches("^\\d{0,10}$"))
                    || (phone.startsWith("09") && phone.matches("^\\d{0,10}$"))
                    || (phone.startsWith("08") && phone.matches("^\\d{0,10}$"));
        } else if (phone.length() == 1) {
            return phone.equals("0");
        }
        return phone.matches("^\\d{0,10}$");
    }

    public static boolean isNumeric(String str) {
        // The empty string returns true.
        return str.matches("^\\d*$");
    }
}
