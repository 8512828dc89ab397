package com.leo.stat.internal;

/**
 * Marks a call to StatService.setInstallReferrer as coming from InstallReferrerReceiver.
 */
public class InstallReferrerSource {
}
