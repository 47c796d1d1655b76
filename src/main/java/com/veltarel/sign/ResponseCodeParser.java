package com.veltarel.sign;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Plain Java stand-in for the app's decoder of the SMS code that the server returns in encrypted form. The real
 * cipher and its key are hidden and are not recovered here: this class holds no key and decodes nothing.
 * parse() always gives "", so the code is never filled in for the user (CaptchaDialog then posts the
 * "no code" event and the user types the SMS code).
 */
public class ResponseCodeParser {

    public String parse(String code) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return "";
    }
}
