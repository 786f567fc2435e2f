/*
 * Callback that reports whether the watched package was installed (true) or removed (false).
 */
package com.brinofen.b2c.api.core;

public interface InstallListener {

    void onInstallChanged(boolean added);

}
