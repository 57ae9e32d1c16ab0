/*
 * Stand-in for Google Cloud Messaging, whose push service can't be had here. register() makes the
 * registration id from the app's package name and the sender ids, so each app and sender gets its
 * own id; nothing is sent anywhere.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final String mPackageName;

	private GoogleCloudMessaging(Context context) {
		mPackageName = context.getPackageName();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Never contacts a server or throws; GCM gets the id from its service, while this stub returns
	 * a name-based UUID built from the package and sender ids.
	 */
	public String register(String... senderIds) throws IOException {
		String source = mPackageName + "/" + String.join(",", senderIds);
		return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
