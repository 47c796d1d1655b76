package org.veltarel.net.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.veltarel.net.protocol.CryptoProtocol;

/**
 * The protocol that encodes a service's parameters and decodes its answers. On a method it replaces the one on
 * the interface.
 */
@Documented
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CRYPTO {
    Class<? extends CryptoProtocol> value();
}
