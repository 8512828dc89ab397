/*
 * Callback interface with a single argument-free action.
 */
package com.leo.browser.explorer;

public interface ActionListener {

    void onAction();
}
