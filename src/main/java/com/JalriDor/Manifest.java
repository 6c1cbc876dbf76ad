/*
 * Holds a single permission name string under a nested permission class.
 */
package com.JalriDor;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.example.gcm.permission.C2D_MESSAGE";
    }
}
