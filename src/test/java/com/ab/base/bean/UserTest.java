/*
 * Checks under Robolectric that User keeps one current user across calls: none before saving, the
 * saved id, token and timestamp read back by getCurrentUser, and none again after clearUser.
 */
package com.ab.base.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserTest {

    @Test
    public void savedUserIsReadBackUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // Runs first so the round trip starts from an empty store; a user left over from elsewhere
        // would fail here.
        assertNull(User.getCurrentUser(context));

        User user = new User();
        user.setId("42");
        user.setAccessToken("token");
        user.setTimestamp(123456789L);
        User.saveUser(context, user);

        User stored = User.getCurrentUser(context);
        assertEquals("42", stored.getId());
        assertEquals("token", stored.getAccessToken());
        assertEquals(123456789L, stored.getTimestamp());

        User.clearUser(context);
        assertNull(User.getCurrentUser(context));
    }
}
