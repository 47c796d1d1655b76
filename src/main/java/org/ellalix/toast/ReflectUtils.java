package org.ellalix.toast;

/**
 * Reflection helpers.
 */
public class ReflectUtils {

    /** Creates an instance of the named class through its no-argument constructor. */
    public static Object newInstance(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
