/*
 * Checks OtpGenerator.generateHmacSha1 against two published values for one seed; as the expected
 * lengths show, the third argument is the number of digits.
 */
package otp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OtpGeneratorTest {

	private static final String SEED = "3132333435363738393031323334353637383930";

	@Test
	public void hotpAndTotpMatchTheRfcVectors() {
		// RFC 4226 appendix D, counter 0
		assertEquals("755224", OtpGenerator.generateHmacSha1(SEED, "0", "6"));
		// RFC 6238 appendix B, T = 59 s (step 1), 8 digits
		assertEquals("94287082", OtpGenerator.generateHmacSha1(SEED, "1", "8"));
	}
}
