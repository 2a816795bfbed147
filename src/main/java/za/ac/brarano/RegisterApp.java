package za.ac.brarano;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the device for cloud messaging and stores the registration id with the app version in
 * the preferences that MainActivity reads.
 */
public class RegisterApp extends AsyncTask<Void, Void, String> {
	/**
	 * The project number the app registers under. A placeholder: the college's real one is not
	 * part of this source.
	 */
	static final String SENDER_ID = "000000000000";

	private static final String TAG = "GCMRelated";

	private final Context context;
	private final GoogleCloudMessaging gcm;
	private final int appVersion;

	public RegisterApp(Context context, GoogleCloudMessaging gcm, int appVersion) {
		this.context = context;
		this.gcm = gcm;
		this.appVersion = appVersion;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		try {
			String regid = gcm.register(SENDER_ID);
			Log.i(TAG, "Device registered, registration ID=" + regid);
			SharedPreferences prefs = context.getSharedPreferences(
					MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
			prefs.edit().putString(MainActivity.PROPERTY_REG_ID, regid)
					.putInt(MainActivity.PROPERTY_APP_VERSION, appVersion).commit();
			return regid;
		} catch (IOException ex) {
			Log.i(TAG, "Error :" + ex.getMessage());
			return null;
		}
	}
}
