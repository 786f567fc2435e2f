/*
 * Caches the four views of one pay-way row so ThirdPayWayAdapter can rebind a recycled row without
 * looking them up again.
 */
package net.drarara.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PayWayViewHolder
{

	ImageView icon;
	TextView  name;
	TextView  info;
	ImageView radio;
	final ThirdPayWayAdapter owner;

	PayWayViewHolder(ThirdPayWayAdapter thirdpaywayadapter)
	    {
	        owner = thirdpaywayadapter;
	    }

}
