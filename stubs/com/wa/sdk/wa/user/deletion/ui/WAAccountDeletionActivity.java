// Stand-in for the com.wa.sdk SDK: its account deletion screen, named so that the floating entry keeps off it; the stand-in shows it as a dialog.
package com.wa.sdk.wa.user.deletion.ui;

import com.wa.sdk.wa.base.BaseActivity;

public class WAAccountDeletionActivity extends BaseActivity {
}
