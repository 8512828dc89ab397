/*
 * A one-method interface whose implementers are asked to refresh through refresh().
 */
package com.leo.browser.framework;

public interface Refreshable {
    void refresh();
}
