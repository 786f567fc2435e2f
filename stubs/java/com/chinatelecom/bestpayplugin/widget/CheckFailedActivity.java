// Stand-in for the BestPay plugin app (package com.chinatelecom.bestpayplugin, a host program that can't be
// had): its screen for a rejected order ("error_feild" extra, e.g. ORDAMOUNT_LIMIT). Answers as
// PaymentActivity does: RESULT_CANCELED (unpaid).
package com.chinatelecom.bestpayplugin.widget;

import com.chinatelecom.bestpayplugin.PaymentActivity;

public class CheckFailedActivity extends PaymentActivity {
}
