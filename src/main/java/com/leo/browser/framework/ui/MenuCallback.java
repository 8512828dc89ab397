/*
 * Empty type; MainMenuPopup holds one, and DismissFadeListener checks it for null.
 */
package com.leo.browser.framework.ui;

interface MenuCallback {
}
