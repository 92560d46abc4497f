/*
 * Application subclass that only runs the default Application startup.
 */
package net.cyronor.android.g3w.nmdisabler;

import android.app.Application;

public class MobileNetDisablerApp extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
  }

}
