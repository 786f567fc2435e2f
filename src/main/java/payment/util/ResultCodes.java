/*
 * Gives four integer constants descriptive names. As compile-time constants, they are inlined into
 * callers.
 */
package payment.util;

public class ResultCodes {

    public static final int RESULT_CODE_PRIMARY = 622890;
    public static final int RESULT_CODE_SECONDARY = 619067;
    public static final int RESULT_CODE_TERTIARY = 619068;
    public static final int RESULT_CODE_QUATERNARY = 619069;
}
