/*
 * Holds the C2D_MESSAGE permission name as a constant for lookup from code.
 */
package com.belvira;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE="com.belvira.permission.C2D_MESSAGE";
    }
}
