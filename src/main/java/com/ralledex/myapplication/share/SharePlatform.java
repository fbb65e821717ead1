/*
 * The two share choices that SharePopup reports back to its listener.
 */
package com.ralledex.myapplication.share;

/**
 * 分享目标：微信好友、微信朋友圈
 */
public enum SharePlatform {
    WEIXIN, WEIXINCHAT
}
