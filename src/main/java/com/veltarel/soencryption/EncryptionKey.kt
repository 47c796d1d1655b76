/*
 * A plain holder of thirteen mutable string properties, with no methods or logic of its own.
 */
package com.veltarel.soencryption

class EncryptionKey {
    var key = ""
    var key1 = ""
    var key2 = ""
    var key3 = ""
    var key4 = ""
    var key5 = ""
    var key6 = ""
    var key7 = ""
    var key8 = ""
    var key9 = ""
    var keya = ""
    var keyb = ""
    var keyc = ""
}
