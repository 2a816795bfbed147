/*
 * Lists the guide sections named in the snuffelgids string array, one table row each with an icon
 * and a caption. An entry's label, stripped of spaces and hyphens and lowercased, names both its
 * drawable and its caption string. Tapping an icon opens VertoonSnuffelgidsPoste for poste or
 * VertoonSnuffelgidsVerblyf for verblyf and passes the name as the tipe extra; other names do
 * nothing.
 */
package za.ac.brarano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class Snuffelgids extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_snuffelgids);
		TableLayout snuffelgidsTable = (TableLayout) findViewById(R.id.snuffelgidsTabel);
		TableRow tr = new TableRow(getApplicationContext());
		// An empty leading row with layout weight 0.1 is added ahead of the entries.
		tr.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.1f));
		snuffelgidsTable.addView(tr);
		String[] bibItems = getResources().getStringArray(R.array.snuffelgids);

		for (int i = 0; i < bibItems.length; i++) {
			TableRow tr1 = new TableRow(getApplicationContext());
			// One LayoutParams object is shared by the icon and the caption of this row: centred
			// vertically with 5-pixel margins.
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.gravity = Gravity.CENTER_VERTICAL;
			params.setMargins(5, 5, 5, 5);
			tr1.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			String itemName = bibItems[i];
			itemName = itemName.replaceAll(" ", "");
			itemName = itemName.replaceAll("-", "").toLowerCase();
			Log.i("Aros", itemName);

			// A label with no matching drawable gives identifier 0 and getDrawable throws
			// Resources.NotFoundException.
			Drawable itemImage = getResources().getDrawable(
					getResources().getIdentifier(itemName, "drawable",
							getPackageName()));
			Drawable scaledImage = new BitmapDrawable(
					getResources(),
					Bitmap.createScaledBitmap(
							((BitmapDrawable) itemImage).getBitmap(),
							itemImage.getIntrinsicWidth(),
							itemImage.getIntrinsicHeight(), true));
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setImageDrawable(scaledImage);
			imageView.setLayoutParams(params);

			final TextView itemText = new TextView(getApplicationContext());
			// This is setText(int), which loads the string resource with that id; identifier 0
			// throws Resources.NotFoundException.
			itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			itemText.setLayoutParams(params);
			itemText.setTextColor(Color.BLACK);
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.text_size));

			// A final copy lets the click listener keep this row's processed name.
			final String tipe = itemName;
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("Aros", tipe);
					// The two checks are independent, and a name can match at most one of them.
					if (tipe.equals("poste"))
					{
						Intent vertoon = new Intent(getApplicationContext(), VertoonSnuffelgidsPoste.class);
						vertoon.putExtra("tipe", tipe);
						startActivity(vertoon);
					}
					if (tipe.equals("verblyf"))
					{
						Intent vertoon = new Intent(getApplicationContext(), VertoonSnuffelgidsVerblyf.class);
						vertoon.putExtra("tipe", tipe);
						startActivity(vertoon);
					}
				}
			});
			tr1.addView(imageView);
			tr1.addView(itemText);
			snuffelgidsTable.addView(tr1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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

}
