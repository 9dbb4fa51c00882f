package com.hs.yjseller.home;

import com.hs.yjseller.base.BaseFragment;

/**
 * Base of the fragments shown as tabs of the main screen.
 */
public class AbsHomeFragment extends BaseFragment {
}
