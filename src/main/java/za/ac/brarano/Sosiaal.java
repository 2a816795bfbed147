/*
 * Lists social links from the Sosiaal string array, one table row per entry with an icon and a
 * caption. The label, stripped of spaces and hyphens and lowercased, names the drawable, the
 * caption string and, with the suffix link, the URL string. Tapping the icon opens that URL with
 * ACTION_VIEW.
 */
package za.ac.brarano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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

public class Sosiaal extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sosiaal);
		 TableLayout sosiaalTable = (TableLayout) findViewById(R.id.sosiaalTable); 
		 // Clears whatever the layout placed in the table before the rows are added.
		 sosiaalTable.removeAllViews();
		 TableRow tr = new TableRow(getApplicationContext());
		 // An empty leading row with layout weight 0.1 is added ahead of the entries.
		 tr.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0.1f));
		 sosiaalTable.addView(tr);
		String[] items = getResources().getStringArray(
				R.array.Sosiaal);

		for (int i = 0; i < items.length; i++) {
			TableRow tr1 = new TableRow(getApplicationContext());
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.gravity = Gravity.CENTER_VERTICAL;
			params.setMargins(5, 5, 5, 5);
			tr1.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			String itemName = items[i];
			itemName = itemName.replaceAll(" ", "");
			itemName = itemName.replaceAll("-", "").toLowerCase();
			// A final copy lets the click listener build the link resource name for this row.
			final String itemNameFinal = itemName;

			Drawable itemImage = getResources().getDrawable(getResources().getIdentifier(itemName, "drawable", getPackageName()));
			Drawable scaledImage = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(((BitmapDrawable)itemImage).getBitmap(),
					itemImage.getIntrinsicWidth(), itemImage.getIntrinsicHeight(), true));
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setImageDrawable(scaledImage);
			imageView.setLayoutParams(params);

			TextView itemText = new TextView(getApplicationContext());
			// setText(int) loads the caption string by id; identifier 0 throws
			// Resources.NotFoundException.
			itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			itemText.setLayoutParams(params);
			itemText.setTextColor(Color.BLACK);
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				// The link is stored in the string resource "<item>link"
				String url = getResources().getString(getResources().getIdentifier(itemNameFinal + "link", "string", getPackageName()));
				// For a label "Ons Blog" the listener reads the string onsbloglink; the lookup
				// runs on each click, so a missing link string throws then rather than during
				// onCreate.
				Intent internet = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(url));
				startActivity(internet);
				}
			});
			tr1.addView(imageView);
			tr1.addView(itemText);
			sosiaalTable.addView(tr1);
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
