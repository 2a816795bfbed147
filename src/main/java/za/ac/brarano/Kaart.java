package za.ac.brarano;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shows the place in the MyTitel, MyLat and MyLng extras on a map. The device's map app draws it.
 */
public class Kaart extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String titel = intent.getStringExtra("MyTitel");
		double lat = intent.getDoubleExtra("MyLat", 0);
		double lng = intent.getDoubleExtra("MyLng", 0);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q="
				+ lat + "," + lng + "(" + Uri.encode(titel) + ")")));
		finish();
	}
}
