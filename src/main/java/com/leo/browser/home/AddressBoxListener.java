/*
 * Declares one no-argument callback, enterAddressBox, for listeners to implement.
 */
package com.leo.browser.home;

public interface AddressBoxListener {
    void enterAddressBox();
}
