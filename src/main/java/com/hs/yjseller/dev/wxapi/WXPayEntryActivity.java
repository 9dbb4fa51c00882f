/*
 * Concrete activity that takes all its behaviour from BaseWXPayEntryActivity and adds nothing.
 */
package com.hs.yjseller.dev.wxapi;

import com.hs.yjseller.payapi.wx.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {


}
