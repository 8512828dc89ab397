/*
 * Declares three default-browser actions; this file does not use them.
 */
package com.leo.browser.setting;

enum DefaultBrowserOption {
    ClearDefault,
    SetDefault,
    finish
}
