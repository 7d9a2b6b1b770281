// Stand-in for the store's billing service; the store itself (a Stub) comes from the run that plays the device.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A remote binder gives null here; generated AIDL stubs wrap it in a proxy.
		 */
		public static IInAppBillingService asInterface(IBinder obj) {
			return obj == null ? null : (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
