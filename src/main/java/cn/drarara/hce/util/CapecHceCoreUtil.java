/*
 * Exposes two static native methods that are implemented in a native library, which is loaded once
 * when the class is first initialized.
 */
package cn.drarara.hce.util;

import java.io.Serializable;

public class CapecHceCoreUtil implements Serializable{
	private static final long serialVersionUID = -4045198716511832731L;
	static{
		// If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError
		// and neither native method can be called.
		System.loadLibrary("CapecHceCore");
	}

	// Implemented in the CapecHceCore native library.
	public static native String getPaymentToken(String $tokenInstance,String $tokenSeqKey,String $tokenSessionKey,String $timeAuthCode,byte[] $accountDebitType,String $feeAmount,long $feeAmountOther,float $helperVersion);
	
	public static native String requsetDataConvert(String $requestData,String $accountDebitType);
}
