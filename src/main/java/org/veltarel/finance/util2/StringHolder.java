/*
 * Mutable wrapper around one String, set through the constructor and replaceable through the
 * public field.
 */
package org.veltarel.finance.util2;

public class StringHolder {
    public String value = "";

    public StringHolder(String value) {
        this.value = value;
    }
}
