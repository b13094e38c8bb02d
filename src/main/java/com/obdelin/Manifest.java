package com.obdelin;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name string; code that checks this permission must use this exact value.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.belvira.permission.C2D_MESSAGE";
    }
}
