/*
 * Checks ApiCompat's window and keystore helpers on real platform objects under Robolectric: the
 * light system bar flags on an activity window's insets controller, and the authentication type
 * set on a key spec builder.
 */
package app.compat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.WindowInsetsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCompatTest {
    @Test
    public void lightBarsAreSetAndClearedOnARealWindow() {
        WindowInsetsController controller =
                Robolectric.buildActivity(Activity.class).setup().get().getWindow().getInsetsController();
        int status = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        int navigation = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        ApiCompat.setLightStatusBars(controller, status);
        ApiCompat.setLightNavigationBars(controller, navigation);
        // Masking with both light-bar bits ignores any other appearance flags the window may
        // carry.
        assertEquals(status | navigation, controller.getSystemBarsAppearance() & (status | navigation));
        ApiCompat.clearSystemBarsAppearance(controller, status);
        assertEquals(navigation, controller.getSystemBarsAppearance() & (status | navigation));
        // Passing 0 as the appearance must clear the navigation bit, leaving neither light flag
        // set.
        ApiCompat.setLightNavigationBars(controller, 0);
        assertEquals(0, controller.getSystemBarsAppearance() & (status | navigation));
    }

    @Test
    public void userAuthenticationIsAskedForEveryUse() {
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("key", KeyProperties.PURPOSE_SIGN)
                .setUserAuthenticationRequired(true);
        ApiCompat.setUserAuthenticationType(builder, KeyProperties.AUTH_BIOMETRIC_STRONG);
        KeyGenParameterSpec spec = builder.build();
        assertEquals(KeyProperties.AUTH_BIOMETRIC_STRONG, spec.getUserAuthenticationType());
        // A validity duration of 0 means the key needs user authentication for each use, rather
        // than for a span of time after one authentication.
        assertEquals(0, spec.getUserAuthenticationValidityDurationSeconds());
    }
}
