// Stand-in for Google Play services' client (sign-in). connect() answers through the main thread's queue
// with nextConnectResult: SIGN_IN_REQUIRED, signed out, unless a test's own call sets SUCCESS (signed in)
// or SERVICE_MISSING. Each connect and disconnect is logged under the tag GoogleApiClient.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public static int nextConnectResult = ConnectionResult.SIGN_IN_REQUIRED;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener connectionFailedListener;
	private boolean connecting;
	private boolean connected;

	private GoogleApiClient(ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
		this.connectionCallbacks = connectionCallbacks;
		this.connectionFailedListener = connectionFailedListener;
	}

	public void connect() {
		if (connecting || connected)
			return;
		Log.i("GoogleApiClient", "connect");
		// The result is taken from the static nextConnectResult when connect() is called, unlike
		// the real client, whose result comes from Google Play services.
		final int result = nextConnectResult;
		connecting = true;
		handler.post(() -> {
			if (!connecting)
				return;
			connecting = false;
			connected = result == ConnectionResult.SUCCESS;
			if (connected)
				connectionCallbacks.onConnected(null);
			else
				connectionFailedListener.onConnectionFailed(new ConnectionResult(result));
		});
	}

	public void disconnect() {
		Log.i("GoogleApiClient", "disconnect");
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private ConnectionCallbacks connectionCallbacks;
		private OnConnectionFailedListener connectionFailedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
			this.connectionCallbacks = connectionCallbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener connectionFailedListener) {
			this.connectionFailedListener = connectionFailedListener;
			return this;
		}

		/**
		 * The stub ignores the API, and build() accepts a builder with none; the real builder
		 * rejects a build when no API was added.
		 */
		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(connectionCallbacks, connectionFailedListener);
		}
	}
}
