/*
 * Platform runtime permission names gathered into string arrays, one per group, inside classes
 * whose private constructors keep them from being instantiated.
 */
package org.veltarel.permission.runtime;

import android.Manifest;

/**
 * Runtime permissions, grouped as the system asks for them.
 */
public final class Permission {

    private Permission() {
    }

    public static final class Group {

        public static final String[] CAMERA = {Manifest.permission.CAMERA};

        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
