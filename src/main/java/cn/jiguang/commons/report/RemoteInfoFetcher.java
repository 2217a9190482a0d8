/*
 * Requests a string from a remote binder service through an asynchronous callback and waits up to
 * one second for it. fetchValue builds a RemoteValueStub tied to this instance, obtains a
 * RemoteValueService for the binder, and calls requestValue with the stub. The stub stores the
 * answer through setValue and counts down the latch, reaching this instance's private state
 * through the static accessors. The latch is one-shot, so a later fetch on the same instance does
 * not wait again.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class RemoteInfoFetcher implements IInterface {
	/**
	 * Each array goes through ByteDecoder.decode: descriptorSalt yields the service descriptor,
	 * valueSalt the callback descriptor, and paramSalt the bundle key.
	 */
	private static final byte[] descriptorSalt = new byte[]{};
	private static final byte[] valueSalt = new byte[]{};
	private static final byte[] extraKeySalt = new byte[]{};
	private static final byte[] unusedSalt = new byte[]{};
	private static final byte[] paramSalt = new byte[]{};
	
	private IBinder binder;
	private final String descriptor;

	private String value;

	private final CountDownLatch latch = new CountDownLatch(1);

	public RemoteInfoFetcher(IBinder b) {
		binder = b;
		descriptor = ByteDecoder.decode(descriptorSalt);
	}

	@Override
	public final IBinder asBinder() {
		return null;
	}

	/**
	 * Uses a local implementation when the binder lives in this process and otherwise wraps it in
	 * RemoteValueServiceProxy; returns null if the lookup throws.
	 */
	private RemoteValueService obtainProxy() {
		RemoteValueService proxy;
		IInterface iInterface;
		try {
			iInterface = binder.queryLocalInterface(descriptor);
			if (iInterface != null && iInterface instanceof RemoteValueService) {
				proxy = (RemoteValueService) iInterface;
			} else {
				proxy = new RemoteValueServiceProxy(binder);
			}
			return proxy;
		} catch (Throwable t) {
			ErrorLogger.log(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
			return null;
		}
	}

	public final String fetchValue(Context context) {
		if (context == null) return "";
		// A non-empty cached value ends the call; an empty or null one triggers another request.
		if (!TextUtils.isEmpty(value)) return value;
		String val;
		try {
			ValueReceiver stub = new RemoteValueStub(this, true);
			RemoteValueService obtainProxy = obtainProxy();
			if (obtainProxy == null) {
				Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
				return "";
			}
			
			try {
				// The stub is passed to the remote side, which calls back on it from a binder
				// thread.
				obtainProxy.requestValue(stub);
			} catch (Throwable t) {
				Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode(""))
					.append(t.getMessage()).toString());
				return "";
			}
			
			// The stub counts the latch down once the remote side delivers the value.
			if (!latch.await(1, TimeUnit.SECONDS)) {
				// A timeout is only logged; whatever value holds afterwards is returned.
				Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
			}
		} catch (Throwable e) {
			ErrorLogger.log(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
		}
		// null is mapped to an empty string, so fetchValue never returns null.
		val = value;
		if (val != null) return val;
		return "";
	}

	public static CountDownLatch getLatch(RemoteInfoFetcher _infoFetcher) {
		return _infoFetcher.latch;
	}
	
	public static String getValue(RemoteInfoFetcher _infoFetcher) {
		return _infoFetcher.value;
	}

	public static String setValue(RemoteInfoFetcher _infoFetcher, String _val) {
		_infoFetcher.value = _val;
		return _val;
	}

	public static byte[] getDescriptorSalt() {
		return descriptorSalt;
	}

	public static byte[] getValueSalt() {
		return valueSalt;
	}
	
	public static byte[] getParamSalt() {
		return paramSalt;
	}
}
