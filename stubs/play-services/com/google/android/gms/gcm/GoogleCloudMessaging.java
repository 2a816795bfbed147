/*
 * Stand-in for Google Play services' GoogleCloudMessaging, whose push server is gone. register
 * hands out a new registration id each time it is asked, as the service did for a new registration.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		return "reg-" + String.join(",", senderIds) + "-" + UUID.randomUUID();
	}
}
