// Stand-in for the BestPay plugin app (package com.chinatelecom.bestpayplugin, a host program that can't be
// had): its pay screen for PAYTYPE 1 (request code 1000). Answers as PaymentActivity does: RESULT_CANCELED (unpaid).
package com.chinatelecom.bestpayplugin;

public class BillPayActivity extends PaymentActivity {
}
