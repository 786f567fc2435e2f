/*
 * A Robolectric shadow of BroadcastReceiver that, at delivery, swaps in the context a test
 * recorded for that receiver, and otherwise keeps the one Robolectric passes.
 */
package net.drarara.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android hands a registered receiver the context that registered it (LoadedApk.ReceiverDispatcher keeps the
 * activity); Robolectric hands it the sender's ContextImpl, which all its activities share, so it can't tell the
 * activity either. The pay channels' receivers finish the registering cashier through that context: their tests
 * use this shadow ({@code @Config(shadows = RegistrantContextShadow.class)}) and name the activity that registered.
 */
@Implements(BroadcastReceiver.class)
public class RegistrantContextShadow extends ShadowBroadcastReceiver {
	/**
	 * Weak keys let an unreferenced receiver drop out with its entry; being static, entries
	 * outlive a single test within the class loader.
	 */
	static final Map<BroadcastReceiver, Context> registrants = new WeakHashMap<BroadcastReceiver, Context>();

	@RealObject
	BroadcastReceiver realReceiver;

	/** The receiver was registered by this context (an activity): it gets it in onReceive, as on Android. */
	public static void registeredBy(BroadcastReceiver receiver, Context context) {
		// A null receiver is ignored; registering the same receiver again replaces its context.
		if (receiver != null)
			registrants.put(receiver, context);
	}

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		Context registrant = registrants.get(realReceiver);
		// Receivers with no recorded context get Robolectric's context unchanged; the super call
		// does the delivery itself.
		super.onReceive(registrant != null ? registrant : context, intent, abort);
	}
}
