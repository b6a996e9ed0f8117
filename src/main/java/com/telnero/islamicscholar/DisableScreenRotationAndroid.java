/*
 * Declares an Activity subclass that adds nothing, so every behavior comes from Activity.
 */
package com.telnero.islamicscholar;

import android.app.Activity;

/**
 * With an empty body, each lifecycle callback keeps Activity's default implementation.
 */
public class DisableScreenRotationAndroid extends Activity {
}
