/*
 * Checks that the password keyguard refuses a confirmation that differs from the new password and
 * accepts one that matches it. The anonymous subclass empties the view's callbacks, and only
 * submitSecretWithQuestion records the accepted answer in saved.
 */
package com.zenralix.security.keyguard.keyguardviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.zenralix.privacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyguardViewPasswdTest {
    private String saved;

    @Test
    public void confirmThatDiffersIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyguardViewPasswd view = new KeyguardViewPasswd(activity, true) {
            public void submitSecretWithQuestion(String a, String q, int type) { saved = a; }
            public void submitSecret(String answer, int type) {}
            public void onEnabledChanged(boolean enabled) {}
            public void showHint() {}
            public void reset() {}
        };
        view.newPasswordField.setText("2580");
        view.confirmField.setText("2581");
        view.submit();
        // A mismatch must leave saved null and show a toast. The toast is compared with the
        // private_password_no_same resource, so the wording can change without breaking the test.
        assertNull(saved);
        assertEquals(activity.getString(R.string.private_password_no_same), ShadowToast.getTextOfLatestToast());
        // The same view is reused: changing only the confirmation to 2580 and submitting again
        // must hand 2580 over.
        view.confirmField.setText("2580");
        view.submit();
        assertEquals("2580", saved);
    }
}
