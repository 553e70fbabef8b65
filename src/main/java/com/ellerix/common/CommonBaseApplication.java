package com.ellerix.common;

import android.app.Application;

/**
 * Common base of the app's Application class.
 */
public class CommonBaseApplication extends Application {
}
