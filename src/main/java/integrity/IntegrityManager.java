/*
 * Screens event parameters with an on-device model and moves flagged ones out of the map.
 * initialize must run first, because until it sets enabled, applyIntegrityFilter returns without
 * touching the map. Each key and value goes through hasIntegrityIssue, which asks detectIntegrity
 * for a label and treats anything but none as an issue. Every method checks CrashGuard first and
 * passes any Throwable to CrashGuard.handleThrowable instead of throwing.
 */
package integrity;

import com.facebook.appevents.ml.ModelManager;
import com.facebook.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import safety.CrashGuard;

/** This class is used to manage the integrity checks based on ml models */
public final class IntegrityManager {
  private static boolean enabled;
  private static boolean integritySampleEnabled;

  public static void initialize() {
    if (CrashGuard.isDisabled(IntegrityManager.class)) {
      return;
    }

    try {
      // enabled is set before the sampling flag is read, so it stays true even if that read
      // throws.
      enabled = true;
      integritySampleEnabled =
          com.facebook.internal.j_2.f("FBSDKFeatureIntegritySample", j_2.f(), false);
    } catch (Throwable t) {
      CrashGuard.handleThrowable(t, IntegrityManager.class);
    }
  }

  private static String detectIntegrity(String param) {
    if (CrashGuard.isDisabled(IntegrityManager.class)) {
      return null;
    }

    try {
      // zero-filled dense input; only the text feature is used
      float[] input = new float[30];
      Arrays.fill(input, 0.0f);
      // The model gets a single row: the 30-wide all-zero dense vector plus param as the text
      // input. A null result is treated as the none label.
      String[] res =
          ModelManager.o(
              ModelManager.Task.MTML_INTEGRITY_DETECT, new float[][] {input}, new String[] {param});
      return (res == null) ? "none" : res[0];
    } catch (Throwable t) {
      CrashGuard.handleThrowable(t, IntegrityManager.class);
      return null;
    }
  }

  public static void applyIntegrityFilter(Map<String, String> parameters) {
    if (CrashGuard.isDisabled(IntegrityManager.class)) {
      return;
    }

    try {
      if (!enabled || parameters.size() == 0) {
        return;
      }

      try {
        // The keys are copied first, so removing entries inside the loop does not disturb
        // iteration over the live key set.
        List<String> keys = new ArrayList<>(parameters.keySet());
        JSONObject onDeviceParams = new JSONObject();
        for (String key : keys) {
          String value = parameters.get(key);
          if (hasIntegrityIssue(key) || hasIntegrityIssue(value)) {
            // remove the parameter and add to _onDeviceParams
            parameters.remove(key);
            if (!integritySampleEnabled) {
              // set param value to empty string if flag not turned; otherwise keep as original
              // for sampling
              value = "";
            }
            // Example: if only key q with value x is flagged and sampling is off, q leaves the map
            // and _onDeviceParams becomes {"q":""}.
            onDeviceParams.put(key, value);
          }
        }
        // The summary entry is added after the loop, so it is never screened itself, and it is
        // left out when nothing was flagged.
        if (onDeviceParams.length() != 0) {
          parameters.put("_onDeviceParams", onDeviceParams.toString());
        }
      } catch (Exception ignored) {
      }
    } catch (Throwable t) {
      CrashGuard.handleThrowable(t, IntegrityManager.class);
    }
  }

  private static boolean hasIntegrityIssue(String param) {
    if (CrashGuard.isDisabled(IntegrityManager.class)) {
      return false;
    }

    try {
      // When the model call throws, detectIntegrity returns null, and null is not none, so the
      // parameter counts as an issue.
      return !"none".equals(detectIntegrity(param));
    } catch (Throwable t) {
      CrashGuard.handleThrowable(t, IntegrityManager.class);
      return false;
    }
  }
}
