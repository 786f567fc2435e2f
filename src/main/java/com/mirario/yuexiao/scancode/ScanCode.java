/*
 * Loads the native scancode library when the class is first used and exposes its one
 * code-generating function.
 */
package com.mirario.yuexiao.scancode;

public class ScanCode {
    static {
        System.loadLibrary("scancode");
    }
    public native String genCode(String message, String keyFlag, String password);
}
