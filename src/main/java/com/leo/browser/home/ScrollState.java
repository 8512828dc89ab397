/*
 * Scroll phase of a view: either at rest or scrolling.
 */
package com.leo.browser.home;

enum ScrollState {
    REST,
    SCROLLING
}
