/*
 * Implements ApduHandler by delegating to external generators: createScanCode wraps the ScanCode
 * result in an ApiResponse, and createPaymentToken converts rsaUserId from hex to bytes and passes
 * the current time in milliseconds to CapecHceCoreUtil.getPaymentToken.
 */
package scancode;

import cn.drarara.hce.util.CapecHceCoreUtil;

import com.mirario.yuexiao.scancode.ScanCode;

import model.ApiResponse;
import api.ApduHandler;
import app.util.HexUtil;

public class PaymentCodeProvider implements ApduHandler {



    @Override
    public ApiResponse createScanCode(String uid, String cardId, String keySet) {
        ApiResponse apiResponse = new ApiResponse();

        // 生成2维码
        apiResponse.setData(new ScanCode().genCode(uid, cardId, keySet));
        return apiResponse;
    }

    @Override
    public String createPaymentToken(String uid,String gid, String MasterKey, String visitedPublicKey,
                                     String rsaUserId, String lastHostVersion) {
        String paymentToken = null;
        try {
            // Any exception leaves paymentToken null, so callers receive null instead of an error.
            paymentToken = CapecHceCoreUtil.getPaymentToken(gid,uid,MasterKey,
                    visitedPublicKey, HexUtil.hexToBytes(rsaUserId), lastHostVersion,
                    System.currentTimeMillis(), 0.5f);
        } catch (Exception e) {
        }
        return paymentToken;
    }

}
