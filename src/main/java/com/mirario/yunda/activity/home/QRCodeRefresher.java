/*
 * Runnable that asks QRCodeActivity to generate its code again each time it is run or posted.
 */
package com.mirario.yunda.activity.home;

class QRCodeRefresher implements Runnable
{
    final QRCodeActivity qrCodeActivity;

    QRCodeRefresher(QRCodeActivity qrCodeActivity)
    {
        this.qrCodeActivity = qrCodeActivity;
    }

    public void run()
    {
        this.qrCodeActivity.generateCode();
    }
}
