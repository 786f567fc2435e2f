/*
 * Holds a single compile-time boolean flag, set to true.
 */
package payment.util;

public class BuildFlags {
    public static final boolean ENABLED = true;
}
