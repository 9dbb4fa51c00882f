/*
 * Subclasses AnimationDrawable without adding or overriding any member, so it behaves like the
 * framework class.
 */
package com.hs.yjseller.view.drawable;

import android.graphics.drawable.AnimationDrawable;

public class MDAnimationDrawable extends AnimationDrawable {
}
