// Stand-in for the com.wa.sdk SDK: its account screen, named so that the floating entry keeps off it; the stand-in shows it as a dialog.
package com.wa.sdk.wa.user.ui.activity;

import com.wa.sdk.wa.base.BaseActivity;

public class WAAccountActivity extends BaseActivity {
}
