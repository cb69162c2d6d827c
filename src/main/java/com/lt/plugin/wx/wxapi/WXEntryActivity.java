/*
 * Empty WxCallbackHub subclass in the wxapi package; all behavior is inherited.
 */
package com.lt.plugin.wx.wxapi;

import wxsupport.WxCallbackHub;

public class WXEntryActivity extends WxCallbackHub {
}
