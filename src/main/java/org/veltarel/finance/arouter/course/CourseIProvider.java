/*
 * Declares no methods; its type alone works as the lookup key.
 */
package org.veltarel.finance.arouter.course;

import org.ellalix.arouter.BaseIProvider;

public interface CourseIProvider extends BaseIProvider {

}
