/*
 * Stand-in for com.leo.analytics.CheckDomainCallback of the maker's LeoAgent SDK: told which of
 * the domains given to LeoAgent.requireDomain was chosen.
 */
package com.leo.analytics;

public interface CheckDomainCallback {
    void onCheckDone(String domain);
}
