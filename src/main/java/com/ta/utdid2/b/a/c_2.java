/*
 * Forwards bytes and flags unchanged to Android's Base64.encodeToString and returns its string.
 */
package com.ta.utdid2.b.a;

import android.util.Base64;

public class c_2
{
  public static String encodeToString(byte[] bytes, int flags)
  {
    return Base64.encodeToString(bytes, flags);
  }
}
