/*
 * Empty public class with no fields or methods of its own.
 */
package com.veltarel.convenience.common;

public class Marker {
}
