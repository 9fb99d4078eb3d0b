// Stand-in for the zxing camera scanner (com.dtr.zxing), which needs a camera: a plain Activity.
// A test hands its result to the caller as the scanner would: RESULT_OK with the scanned text in
// the "result" extra.
package com.dtr.zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
