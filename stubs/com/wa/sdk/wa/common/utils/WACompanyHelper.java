// Stand-in for the com.wa.sdk SDK: the company's art for the floating button.
package com.wa.sdk.wa.common.utils;

import com.wa.sdk.wa.R;

public class WACompanyHelper {
    public static int getFloatingButtonImage() {
        return getFloatingButtonImage(false);
    }

    public static int getFloatingButtonImage(boolean pressed) {
        return pressed ? R.drawable.wa_sdk_floating_button_pressed : R.drawable.wa_sdk_floating_button;
    }
}
