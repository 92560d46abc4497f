/*
 * Runs one-shot commands delivered as Intent extras. onStartCommand reads the command name and,
 * for the mobile-data command, passes the boolean state to a helper. That helper calls
 * TelephonyManager's hidden setDataEnabled method through reflection, and the service then stops
 * itself for that start id. The service keeps no state between starts and cannot be bound.
 */
package net.cyronor.android.g3w.nmdisabler;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class MobileNetDisablerService extends Service {

  private static final String TAG = "mobileNetDisablerSvc";

  // Commands accepted by this service
  public static final String CMD_SET_MOBILE_DATA_ENABLED = "setMobileDataEnabled";

  // Intent extras carrying the command and its argument.
  public static final String EXTRA_CMD = "cmd";
  public static final String EXTRA_STATE = "state";


  @Override
  public IBinder onBind(Intent intent) {
    return null; // This service is not bindable
  }


  @Override
  public void onCreate() {
    // Intentionally left blank, no initialization needed.
  }


  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (Log.isLoggable(TAG, Log.INFO)) {
      Log.i(TAG, "onStartCommand called");
    }

    // An intent without extras skips straight to stopSelf, so a start with no command does
    // nothing.
    Bundle extras = intent.getExtras();
    if (extras != null) {
      String cmd = extras.getString(EXTRA_CMD);

      if (CMD_SET_MOBILE_DATA_ENABLED.equals(cmd)) {
        // A missing state extra defaults to true, so sending the command without EXTRA_STATE turns
        // mobile data on.
        boolean state = extras.getBoolean(EXTRA_STATE, true);
        setMobileDataEnabled(state);

        if (Log.isLoggable(TAG, Log.INFO)) {
          Log.i(TAG, String.format("--> Mobile network %s",
                                   state ? "enabled" : "disabled"));
        }
      }

    }

    // The command is done, so the service stops instead of holding its process.
    stopSelf(startId);

    // Do not restart this service if it gets killed.
    return START_NOT_STICKY;
  }


  @Override
  public void onDestroy() {
    if (Log.isLoggable(TAG, Log.INFO)) {
      Log.i(TAG, "onDestroy called");
    }
    super.onDestroy();
  }


  /**
   * Errors such as a missing hidden method, a permission denial or an exception inside the call
   * are caught and only logged, so the caller gets no failure signal.
   */
  private void setMobileDataEnabled(boolean state) {
    try {
      TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

      // Hidden TelephonyManager API, reached through reflection.
      Method setMobileDataEnabledMethod = tm.getClass().getDeclaredMethod("setDataEnabled", boolean.class);

      if (setMobileDataEnabledMethod != null) {
        // Invoke wraps any exception thrown by setDataEnabled in an InvocationTargetException,
        // which the catch below logs.
        setMobileDataEnabledMethod.invoke(tm, state);
        Log.i(TAG, String.format("setMobileDataState(%s) called -> done", state));
      }
    } catch (Exception e) {
      Log.e(TAG, "Error setting mobile data state", e);
    }
  }

  /**
   * Reads the mobile data flag through the hidden getDataEnabled method. Any reflection or
   * invocation error is logged and reported as false, so false cannot tell disabled apart from
   * unknown.
   */
  private boolean getMobileDataEnabled() {
    try {
      TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      Method getMobileDataEnabledMethod = tm.getClass().getDeclaredMethod("getDataEnabled");
      if (getMobileDataEnabledMethod != null) {
        boolean mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(tm);
        Log.i(TAG, String.format("getMobileDataState() called -> %s", mobileDataEnabled));
        return mobileDataEnabled;
      }
    } catch (Exception e) {
      Log.e(TAG, "Error getting mobile data state", e);
    }
    return false;
  }

}
