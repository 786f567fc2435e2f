/*
 * Dialog with no title bar (feature 1) and an opaque white window background (-1 is 0xFFFFFFFF). A
 * touch outside does not cancel it, but the back key does.
 */
package net.drarara.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

public final class BlankDialog extends Dialog
{

    public BlankDialog(Context context)
    {
        super(context);
        requestWindowFeature(1);
        ColorDrawable colordrawable = new ColorDrawable();
        colordrawable.setColor(-1);
        getWindow().setBackgroundDrawable(colordrawable);
        setFeatureDrawableAlpha(0, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }
}
