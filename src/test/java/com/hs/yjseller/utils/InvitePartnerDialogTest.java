/*
 * Shows an InvitePartnerDialog over a plain resumed Robolectric activity, clicks its close view
 * and checks that the dialog no longer reports showing.
 */
package com.hs.yjseller.utils;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.hs.yjseller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The invite QR code dialog. */
@RunWith(RobolectricTestRunner.class)
public class InvitePartnerDialogTest {

    @Test
    public void theCloseIconClosesTheDialog() {
        // A resumed activity serves as the dialog's context so that show() can display it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InvitePartnerDialog dialog = new InvitePartnerDialog(host);
        dialog.show();
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
