/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package com.quadatec.audiodialog;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.quadatec.audiodialog.permission.C2D_MESSAGE";
    }
}
