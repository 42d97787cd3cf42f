// Stand-in for the com.wa.sdk SDK: its constants.
package com.wa.sdk.wa;

public class SdkConstants {
    public static final String TAG = "WASDK";
}
