package org.veltarel.finance.util2;

/**
 * 类名：Placeholder
 *
 * 描述：占位用的bean
 */

public class Placeholder {
}
