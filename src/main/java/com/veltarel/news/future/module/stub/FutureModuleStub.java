/*
 * Empty class with no fields or methods.
 */
package com.veltarel.news.future.module.stub;

public class FutureModuleStub {
}
