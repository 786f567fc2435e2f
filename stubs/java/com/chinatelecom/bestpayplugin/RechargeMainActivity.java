// Stand-in for the BestPay plugin app (package com.chinatelecom.bestpayplugin, a host program that can't be
// had): its recharge screen (RECHARGEPARAMS, request code 1001). Answers as PaymentActivity does: RESULT_CANCELED (unpaid).
package com.chinatelecom.bestpayplugin;

public class RechargeMainActivity extends PaymentActivity {
}
