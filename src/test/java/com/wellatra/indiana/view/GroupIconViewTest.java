/*
 * Robolectric test that measures a GroupIconView holding two null entries at an exact 80dp and
 * checks its own measured size and the layout width of its first avatar.
 */
package com.wellatra.indiana.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.wellatra.indiana.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The group avatar: it takes the size its parent gives it and scales its avatars to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupIconViewTest {

    @Test
    public void anIconGivenEightyDpKeepsItAndScalesItsAvatars() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        float density = host.getResources().getDisplayMetrics().density;
        GroupIconView icon = new GroupIconView(host);
        icon.setData(new String[] { null, null });
        int spec = View.MeasureSpec.makeMeasureSpec(Math.round(80 * density), View.MeasureSpec.EXACTLY);
        icon.measure(spec, spec);
        View avatar = icon.findViewById(R.id.groupType1Avatar0);
        // The expected avatar width is 24dp rounded to pixels, times 1.6, cast to int. At density
        // 1.0 that is 24 * 1.6 = 38.4, which truncates to 38, so the expected string is "80x80,
        // avatar 38".
        assertEquals(Math.round(80 * density) + "x" + Math.round(80 * density) + ", avatar " + (int) (Math.round(24 * density) * 1.6f),
                icon.getMeasuredWidth() + "x" + icon.getMeasuredHeight() + ", avatar " + avatar.getLayoutParams().width);
    }
}
