/*
 * Three skin kinds for code to switch on; ordinals follow the declared order.
 */
package com.leo.browser.home.hotvideo;

public enum SkinType {
	DEFAULT_SKIN, SELECT_SKIN, OTEHERS
}
