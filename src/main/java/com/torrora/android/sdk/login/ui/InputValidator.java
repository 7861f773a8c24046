/*
 * Checks login-form strings against fixed patterns. Each method returns false for null and
 * requires the whole string to match.
 */
package com.torrora.android.sdk.login.ui;

import java.util.regex.Pattern;

/** Format rules of the login forms. */
public class InputValidator {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,20}$");
    private static final Pattern CODE = Pattern.compile("^[A-Za-z0-9]{4,8}$");

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** 6 to 20 printable ASCII characters, no spaces. */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** 4 to 8 letters or digits. */
    public static boolean isValidCode(String code) {
        return code != null && CODE.matcher(code).matches();
    }
}
