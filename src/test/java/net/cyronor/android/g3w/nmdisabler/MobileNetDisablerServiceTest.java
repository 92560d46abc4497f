/*
 * Tests, under Robolectric, how the service handles a start intent carrying a "cmd" extra and an
 * optional boolean "state" extra: it switches mobile data through the TelephonyManager, then stops
 * itself. Each test presets the data state first, so the assertion shows whether it changed.
 */
package net.cyronor.android.g3w.nmdisabler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileNetDisablerServiceTest {

  /**
   * Under Robolectric, setDataEnabled and isDataEnabled act on shadow state, so tests can preset
   * and read it.
   */
  private final TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
      .getSystemService(Context.TELEPHONY_SERVICE);

  private MobileNetDisablerService service;

  // Starts the service as Android does and returns what onStartCommand answered.
  private int start(Intent intent) {
    service = Robolectric.buildService(MobileNetDisablerService.class, intent).create().get();
    // create() only runs onCreate, so onStartCommand is called directly to capture its return
    // value.
    return service.onStartCommand(intent, 0, 1);
  }

  private static Intent command(String cmd) {
    return new Intent().putExtra("cmd", cmd);
  }

  @Test
  public void stateFalseDisablesMobileData() {
    tm.setDataEnabled(true);
    start(command("setMobileDataEnabled").putExtra("state", false));
    assertFalse(tm.isDataEnabled());
    assertTrue(shadowOf(service).isStoppedBySelf());
  }

  @Test
  public void missingStateEnablesMobileData() {
    tm.setDataEnabled(false);
    // With no "state" extra, data goes from false to true.
    start(command("setMobileDataEnabled"));
    assertTrue(tm.isDataEnabled());
  }

  @Test
  public void unknownCommandOrNoExtrasLeaveDataAsItWas() {
    tm.setDataEnabled(false);
    assertEquals(Service.START_NOT_STICKY, start(command("other").putExtra("state", true)));
    // An intent with no extras at all is also ignored.
    assertEquals(Service.START_NOT_STICKY, start(new Intent()));
    assertFalse(tm.isDataEnabled());
    // Checks only the service from the last start.
    assertTrue(shadowOf(service).isStoppedBySelf());
  }

  @Test
  public void applicationIsMobileNetDisablerApp() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MobileNetDisablerApp);
  }

}
