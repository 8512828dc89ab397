/*
 * Plain holder exposing a single public, mutable text string.
 */
package com.leo.browser.data;

public final class PushHolder {
    public String text;
}
