package com.garreria.tinyclass;

/**
 * Marks the app's root package; its package name identifies the app, e.g. for the app's settings
 * page.
 */
public final class AppPackageHolder {
}
