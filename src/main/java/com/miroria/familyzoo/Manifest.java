/*
 * Declares the MiPush receive permission name as a constant.
 */
package com.miroria.familyzoo;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.miroria.mccqx.mi.permission.MIPUSH_RECEIVE";
    }
}
