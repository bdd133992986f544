/*
 * Declares a nested constant holding a permission name string.
 */
package com.brivebex.viewPager;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.gcm.permission.C2D_MESSAGE";
    }
}
