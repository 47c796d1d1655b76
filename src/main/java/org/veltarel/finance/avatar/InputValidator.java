/*
 * Checks that a string is 6 to 18 ASCII letters, digits or underscores.
 */
package org.veltarel.finance.avatar;

import java.util.regex.Pattern;

public class InputValidator {
    public static boolean isValid(String row) {
        Pattern regex = Pattern.compile("^[0-9a-zA-Z_]{6,18}$");
        return regex.matcher(row).matches();
    }
}
