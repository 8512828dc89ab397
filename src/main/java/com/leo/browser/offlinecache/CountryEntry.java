/*
 * Mutable holder for one country record, with a country code, a short code and a name, each set by
 * its own setter.
 */
package com.leo.browser.offlinecache;

public final class CountryEntry {
    private String countryCode;
    private String shortCode;
    private String countryName;

    public final void setCountryCode(String s) {
        countryCode = s;
    }

    public final void setShortCode(String s) {
        shortCode = s;
    }

    public final void setCountryName(String s) {
        countryName = s;
    }
}
