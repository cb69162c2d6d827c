/*
 * Another empty WxCallbackHub subclass here, with identical inherited behavior.
 */
package com.lt.plugin.wx.wxapi;

import wxsupport.WxCallbackHub;

public class WXPayEntryActivity extends WxCallbackHub {
}
