/*
 * Checks two invite screens. RecommendActivity's share icon is expected to open a share board
 * dialog with two entries. InvFriendsActivity is expected to open with its title set.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The invitation share, and the static invite page. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    private static AlertDialog shareBoard() {
        // Goes through every dialog Robolectric has recorded and returns the first AlertDialog
        // that is still showing and has a list. It returns null when there is none, so the await
        // keeps polling until the board appears.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void shareIconOpensTheShareBoard() {
        // The server is started inline because no later step needs its reference.
        EvaTests.logIn(EvaTests.start(), "13600005201", "abc12345");
        RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        screen.findViewById(R.id.toolbar_right_icon).performClick();
        // The board offers WeChat and WeChat Moments.
        await(() -> shareBoard() != null);
        assertEquals(2, shareBoard().getListView().getAdapter().getCount());

        InvFriendsActivity page = Robolectric.buildActivity(InvFriendsActivity.class).setup().get();
        assertEquals("邀请好友", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
