/*
 * Mutable holder whose public text field callers can reassign through a shared reference.
 */
package com.veltarel.convenience.common;

/**
 * 可以通过引用修改原String内容
 */
public class StringHolder {
    /**
     * The empty default is replaced at once by the constructor, so text holds whatever was passed,
     * including null.
     */
    public String text = "";

    public StringHolder(String text){
        this.text = text;
    }
}
