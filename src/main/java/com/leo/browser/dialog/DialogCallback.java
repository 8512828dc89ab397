/*
 * Empty callback type, held by MessageDialog and checked in DismissClickListener.
 */
package com.leo.browser.dialog;

public interface DialogCallback {
}
