/*
 * Each checkPayStatus call stores its arguments in this object's fields and starts a new
 * PayResultThread. That thread reads the fields back to query and report the payment status away
 * from the calling thread.
 */
package app.pay;

import android.content.Context;

/**
 * <b>类描述</b>：核对支付状态<br>
 */
public class PayResultChecker {
    private final String tag="PayResult";
    Context context;
    String businessNo;
    String appId;
    String accCode;
    boolean h5;

    public final void checkPayStatus(Context context,String businessNo,
                               String appId,String accCode,boolean h5){
        this.context=context;
        this.businessNo=businessNo;
        this.appId=appId;
        this.accCode=accCode;
        this.h5=h5;
        new PayResultThread(this).start();
    }
}
