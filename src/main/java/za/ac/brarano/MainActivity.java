/*
 * Builds the home screen as a grid of image buttons, one per entry of the appItems string array,
 * and starts cloud-messaging registration in the background. onCreate turns each label into a
 * drawable name and scales that image to the size of the eklas drawable. It stacks the image and
 * its caption in a vertical layout, adds that to the current table row, and opens a new row once
 * the row holds as many buttons as fit across the screen. Each button's id is its array index plus
 * one, which the shared click logic uses to look up the label and pick a screen, web page or popup
 * menu. After the grid is built, RegisterDeviceGCM checks for Google Play Services and starts
 * RegisterApp when no stored registration ID matches the installed version.
 */
package za.ac.brarano;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TableLayout mainTable = (TableLayout) findViewById(R.id.mainItemTable);
		mainTable.setGravity(Gravity.CENTER_HORIZONTAL);
		// The first row is added before the loop; later rows are added only when the current one
		// fills, so tr is the row that receives the next button.
		TableRow tr = new TableRow(getApplicationContext());

		mainTable.addView(tr);
		tr.setGravity(Gravity.CENTER_HORIZONTAL);
		final String[] items = getResources().getStringArray(R.array.appItems);
		ScrollView view = (ScrollView) findViewById(R.id.scrollableContents);
		// The eklas image sets the reference size: every item image is scaled to its intrinsic
		// width and height, and that width plus the default button padding is the space one button
		// takes across.
		Drawable image = getResources().getDrawable(
				R.drawable.eklas);

		ImageButton imagebtn = new ImageButton(getApplicationContext());
		Log.i("Aros", "Padding: " + String.valueOf(imagebtn.getPaddingLeft()));

		// This padding comes from a throwaway ImageButton with its default background and is used
		// only in the row-width estimate.
		int padding = imagebtn.getPaddingLeft();

		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		Log.i("Aros", String.valueOf(display.density * 10));
		Log.i("Aros", String.valueOf(display.densityDpi));
		Log.i("Aros", String.valueOf(display.widthPixels - 10 * display.density));
		Log.i("Aros", String.valueOf(image.getIntrinsicWidth() + padding));

		// Number of item buttons that fit on one row
		int aantalItems = (int) (((display.widthPixels - 10 * display.density) / ((image
				.getIntrinsicWidth() + padding))));
		// Example: with widthPixels 1080, density 3.0 and a 150-pixel image plus 30 pixels
		// padding, (1080 - 30) / 180 = 5.83, which the int cast truncates to 5 buttons per row.
		Log.i("Aros", "Aantal: " + String.valueOf(aantalItems));
		for (int i = 0; i < items.length; i++) {
			LinearLayout layout = new LinearLayout(getApplicationContext());
			final ImageButton imageButton = new ImageButton(
					getApplicationContext());

			layout.setOrientation(LinearLayout.VERTICAL);
			String itemName = items[i];
			// Labels map to drawable names by dropping spaces and hyphens and lowercasing, so
			// "Kontak ons" looks up kontakons and "e-Klas" looks up eklas; a label with no
			// matching drawable gives identifier 0 and getDrawable throws
			// Resources.NotFoundException.
			itemName = itemName.replaceAll(" ", "");
			itemName = itemName.replaceAll("-", "").toLowerCase();
			Drawable itemImage = getResources().getDrawable(
					getResources().getIdentifier(itemName, "drawable", getPackageName()));
			// The cast requires the item drawable to be a bitmap; scaling to the eklas size gives
			// every button the same image size whatever the source dimensions.
			Drawable scaledImage = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(
					((BitmapDrawable) itemImage).getBitmap(), image.getIntrinsicWidth(), image
							.getIntrinsicHeight(), true));
			// Ids start at 1 and the listener subtracts 1 to get the index back, e.g. the third
			// button has id 3 and reads items[2].
			imageButton.setId(i + 1);
			imageButton.setImageDrawable(scaledImage);
			// Only the horizontal padding is halved; top and bottom keep their defaults.
			imageButton.setPadding(imageButton.getPaddingLeft() / 2, imageButton.getPaddingTop(),
					imageButton.getPaddingRight() / 2, imageButton.getPaddingBottom());
			// Removing the background leaves only the image visible on the button.
			imageButton.setBackgroundDrawable(null);
			imageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int num = v.getId() - 1;
					String itemName = items[num];
					Log.i("Aros", itemName);
					// Labels are matched against fixed strings, so a change to the array text in
					// resources must be repeated here; a label matching none of them does nothing
					// when clicked.
					if (itemName.equals("Kaart")) {
						Intent intent = new Intent(getApplicationContext(),
								Kaart.class);
						// Kaart receives a fixed title plus latitude and longitude as double
						// extras under MyTitel, MyLat and MyLng, the same keys Nood uses for its
						// map entries.
						intent.putExtra("MyTitel",
								"100 Voorbeeld Street, Sample City, 0000");
						intent.putExtra("MyLat", -25.6991981);
						intent.putExtra("MyLng", 28.2437923);
						startActivity(intent);
					}
					if (itemName.equals("e-Klas")) {
						Intent internet = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://eklas.kollege.example"));
						startActivity(internet);
					}
					if (itemName.equals("Kontak ons")) {
						Intent kontakIntent = new Intent(
								getApplicationContext(), KontakOns.class);
						startActivity(kontakIntent);

					}
					if (itemName.equals("Sosiaal")) {
						Intent sosiaal = new Intent(getApplicationContext(),
								Sosiaal.class);
						startActivity(sosiaal);
					}
					if (itemName.equals("Biblioteek")) {
						// imageButton is this iteration's final button, captured by the listener,
						// so the popup is anchored at the tapped button.
						showBibMenu(imageButton);
					}
					if (itemName.equals("Daghuise")) {
						Intent internet = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://www.kollege.example/index.php/sr"));
						startActivity(internet);
					}
					if (itemName.equals("Nood")) {
						Intent nood = new Intent(getApplicationContext(),
								Nood.class);
						startActivity(nood);
					}
					if (itemName.equals("Snuffelgids")) {
						Intent snuffel = new Intent(getApplicationContext(),
								Snuffelgids.class);
						startActivity(snuffel);
					}
					if (itemName.equals("Afkondiging")) {
						Intent afkon = new Intent(getApplicationContext(),
								Afkondigings.class);
						startActivity(afkon);
					}
					if (itemName.equals("Alumni")) {
						Intent internet = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://www.kollege.example/index.php/alumni"));
						startActivity(internet);
					}
				}

			});
			layout.addView(imageButton);

			TextView itemText = new TextView(getApplicationContext());
			itemText.setText(items[i]);
			itemText.setGravity(Gravity.CENTER);
			itemText.setTextColor(Color.parseColor("#be1e2d"));
			layout.addView(itemText);

			tr.addView(layout);
			// A new row starts after every aantalItems buttons; with 5 per row, the buttons at i =
			// 4 and i = 9 close their rows.
			if (((i + 1) % aantalItems == 0)) {
				tr = new TableRow(getApplicationContext());
				mainTable.addView(tr);
				tr.setGravity(Gravity.CENTER_HORIZONTAL);
			}
		}
		// Registration is started after the grid is built, and its work runs in doInBackground
		// rather than on the UI thread.
		new RegisterDeviceGCM().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu resource.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the bibmenu popup at v; items are told apart by comparing their titles with the
	 * bibaanlyn and bibkampus strings, each opening its own screen, and any other title returns
	 * false so the click is left unhandled.
	 */
	public void showBibMenu(View v) {
		PopupMenu popup = new PopupMenu(MainActivity.this, v);

		MenuInflater inflator = popup.getMenuInflater();
		inflator.inflate(R.menu.bibmenu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item
						.getTitle()
						.equals(getResources().getString(R.string.bibaanlyn))) {
					Intent aanlyn = new Intent(getApplicationContext(),
							BibAanlyn.class);
					startActivity(aanlyn);
				} else

				if (item
						.getTitle()
						.equals(getResources().getString(R.string.bibkampus))) {
					Intent kampus = new Intent(getApplicationContext(),
							BibKampus.class);
					startActivity(kampus);
				} else
					return false;
				return true;
			}
		});
		popup.show();
	}

	/**
	 * The listener for the daghuise popup only reports whether the chosen title equals the
	 * concordia or rigters string; it starts nothing.
	 */
	public void showDaghuisMenu(View v) {
		PopupMenu popup = new PopupMenu(MainActivity.this, v);

		MenuInflater inflator = popup.getMenuInflater();
		inflator.inflate(R.menu.daghuise, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return item.getTitle().equals(
						getResources().getString(R.string.concordia))
						|| item.getTitle().equals(
								getResources().getString(R.string.rigters));
			}
		});
		popup.show();
	}

	public static final String EXTRA_MESSAGE = "message";
	/**
	 * PROPERTY_REG_ID and PROPERTY_APP_VERSION are the preference keys for the stored registration
	 * ID and for the version code it was stored under.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Request code handed to the Play Services error dialog.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Tag used on log messages.
	 */
	private static final String TAG = "GCMRelated";

	/**
	 * gcm and regid are assigned by RegisterDeviceGCM in doInBackground.
	 */
	GoogleCloudMessaging gcm;
	AtomicInteger msgId = new AtomicInteger();

	String regid;

	/**
	 * Reads the stored registration ID in doInBackground and starts RegisterApp only when none is
	 * valid for the installed version.
	 */
	private class RegisterDeviceGCM extends AsyncTask<Void, Void, Void> {

		/**
		 * Gets the current registration ID for application on GCM service, if there
		 * is one.
		 * 
		 * @return registration ID, or empty string if there is no existing
		 *         registration ID.
		 */
		private String getRegistrationId(Context context) {
			// Preferences come from a private file named after MainActivity's simple name,
			// whatever context is passed in.
			final SharedPreferences prefs = getGCMPreferences(context);
			String registrationId = prefs.getString(PROPERTY_REG_ID, "");
			// The empty default means no ID has been stored yet.
			if (registrationId.isEmpty()) {
				Log.i(TAG, "Registration not found.");
				return "";
			}
			// Check if app was updated; if so, it must clear the registration ID
			// since the existing regID is not guaranteed to work with the new
			// app version.
			int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
					Integer.MIN_VALUE);
			// A missing version key reads as Integer.MIN_VALUE, which differs from any real
			// version code, so an ID stored without a version is discarded.
			int currentVersion = getAppVersion(getApplicationContext());
			// Example: an ID stored under version 3 while version 4 is installed returns "", which
			// makes doInBackground register again.
			if (registeredVersion != currentVersion) {
				Log.i(TAG, "App version changed.");
				return "";
			}
			return registrationId;
		}

		/**
		 * @return Application's {@code SharedPreferences}.
		 */
		private SharedPreferences getGCMPreferences(Context context) {
			// This sample app persists the registration ID in shared
			// preferences, but
			// how you store the regID in your app is up to you.
			return getSharedPreferences(MainActivity.class.getSimpleName(),
					Context.MODE_PRIVATE);
		}

		/**
		 * @return Application's version code from the {@code PackageManager}.
		 */
		private int getAppVersion(Context context) {
			try {
				// Looks up this package's own PackageInfo; the checked NameNotFoundException is
				// rethrown as a RuntimeException.
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				return packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				// should never happen
				throw new RuntimeException("Could not get package name: " + e);
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {		
			// When Play Services is unavailable, checkPlayServices has already shown its dialog or
			// finished the activity, and registration is skipped.
			if (checkPlayServices()) {
				gcm = GoogleCloudMessaging
						.getInstance(getApplicationContext());
				regid = getRegistrationId(getApplicationContext());

				// RegisterApp is given the context, the GoogleCloudMessaging instance and the
				// current version code, and is started with execute.
				if (regid.isEmpty()) {
					new RegisterApp(getApplicationContext(), gcm,
							getAppVersion(getApplicationContext())).execute();
				}
			} else {
				Log.i(TAG, "No valid Google Play Services APK found.");
			}
			return null;
		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// Both failure paths return false: recoverable errors show the Play Services error dialog,
		// anything else logs and closes the activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

}
