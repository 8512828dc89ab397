/*
 * Interface with no methods, so implementing it adds no obligations.
 */
package com.leo.browser.framework.ui;

public interface MultiWindowListener {
}
