// Stand-in for the com.wa.sdk SDK: the base of its activities.
package com.wa.sdk.wa.base;

import androidx.activity.ComponentActivity;

public class BaseActivity extends ComponentActivity {
}
