/*
 * Wraps single Android platform calls (SDK extension version, biometric authenticator types, key
 * authentication parameters, window-insets animation callback, system bar appearance) in static
 * helpers. Each helper forwards its arguments unchanged and performs no API-level check of its
 * own.
 */
package app.compat;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.WindowInsetsController;

public abstract class ApiCompat {

    public static int getSdkExtensionVersion() {
        // Reports the SDK extension level for the Android R extension.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static void setAllowedAuthenticators(BiometricPrompt.Builder builder, int allowedAuthenticators) {
        builder.setAllowedAuthenticators(allowedAuthenticators);
    }

    public static void setUserAuthenticationType(KeyGenParameterSpec.Builder builder, int allowedAuthenticators) {
        // A timeout of 0 requires user authentication for every use of the key.
        builder.setUserAuthenticationParameters(0, allowedAuthenticators);
    }

    public static void clearWindowInsetsAnimationCallback(View view) {
        view.setWindowInsetsAnimationCallback(null);
    }

    public static void clearSystemBarsAppearance(WindowInsetsController insetsController, int appearance) {
        // With a value of 0 and the given mask, every bit in the mask is cleared.
        insetsController.setSystemBarsAppearance(0, appearance);
    }

    public static void setLightNavigationBars(WindowInsetsController insetsController, int value) {
        // Only the light-navigation bit is affected, so value should be that flag (light) or 0
        // (dark).
        insetsController.setSystemBarsAppearance(value, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setLightStatusBars(WindowInsetsController insetsController, int value) {
        insetsController.setSystemBarsAppearance(value, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
