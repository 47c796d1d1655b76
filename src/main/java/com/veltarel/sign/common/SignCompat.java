/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.veltarel.sign.common;

public class SignCompat {
}
