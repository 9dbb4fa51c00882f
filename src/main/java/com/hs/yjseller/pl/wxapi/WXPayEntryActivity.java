package com.hs.yjseller.pl.wxapi;

import com.hs.yjseller.payapi.wx.BaseWXPayEntryActivity;

/**
 * @desc 微信支付的回调类
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
