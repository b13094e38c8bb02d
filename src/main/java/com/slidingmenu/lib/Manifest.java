package com.slidingmenu.lib;

public final class Manifest { 
    public static final class permission { 
        /**
         * This must equal the C2D_MESSAGE permission string in com.belvira.Manifest, which holds
         * the same value.
         */
        public static final String C2D_MESSAGE="com.belvira.permission.C2D_MESSAGE";
    }
}
