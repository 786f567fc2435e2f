/*
 * Contract for building a payment scan code as an ApiResponse and an HCE payment token string from
 * account and key inputs.
 */
package api;

import model.ApiResponse;

/**
 * 付款码与HCE令牌的生成接口
 */
public interface ApduHandler {

	ApiResponse createScanCode(String uid, String cardId, String keySet);

	String createPaymentToken(String uid, String gid, String MasterKey, String visitedPublicKey,
			String rsaUserId, String lastHostVersion);
}
