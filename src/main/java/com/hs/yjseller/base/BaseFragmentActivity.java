package com.hs.yjseller.base;

/**
 * Base for screens that host fragments; BaseActivity already is a support FragmentActivity, so
 * this adds nothing of its own.
 */
public class BaseFragmentActivity extends BaseActivity {
}
