/*
 * Builds an emergency-contacts screen from the Noodgevalle string array, with each entry giving a
 * title row followed by one row per detail. An entry's label, stripped of spaces and hyphens and
 * lowercased, names both a string array of detail resource names and a title string ending in nam,
 * which is rendered as HTML. Each detail's resource-name suffix picks an icon. Tapping the icon
 * either dials the number shown beside it or opens Kaart at the coordinates held in the text.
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
import android.text.Html;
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

public class Nood extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nood);
		
		TableLayout noodTable = (TableLayout)findViewById(R.id.noodTable);
		TableRow tr = new TableRow(getApplicationContext());
		// An empty leading row with layout weight 0.1 is added ahead of the entries.
		tr.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0.1f));
		noodTable.addView(tr);
		String[] noodItems =  getResources().getStringArray(R.array.Noodgevalle);
		
		for (int i = 0; i < noodItems.length; i++){
			TableRow tr1 = new TableRow(getApplicationContext());
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.gravity = Gravity.CENTER_VERTICAL;
			params.setMargins(5, 5, 5, 5);
			TableRow.LayoutParams paramsTitel = new TableRow.LayoutParams();
			paramsTitel.gravity = Gravity.CENTER_VERTICAL;
			paramsTitel.setMargins(5,5, 5,5);
			// The title spans both columns, the icon column and the text column used by the detail
			// rows below.
			paramsTitel.span = 2;
			tr1.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			String itemName = noodItems[i];
			itemName = itemName.replaceAll(" ", "");
			itemName = itemName.replaceAll("-", "").toLowerCase();
			Log.i("Aros", itemName);
			// For a label "Polisie Stasie" this reads the array polisiestasie and the title string
			// polisiestasienam; a missing resource gives identifier 0 and the lookup throws
			// Resources.NotFoundException.
			String[] inhoud = getResources().getStringArray(getResources().getIdentifier(itemName, "array", getPackageName()));
			TextView titelText = new TextView(getApplicationContext());
			 titelText.setText(Html.fromHtml(getResources().getString(getResources().getIdentifier(itemName + "nam", "string", getPackageName()))));
			titelText.setLayoutParams(paramsTitel);
			titelText.setTextColor(Color.BLACK);
			titelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			tr1.addView(titelText);
			noodTable.addView(tr1);
			
			String ikoon;
			for (int j = 0; j < inhoud.length; j++){
				TableRow tr3 = new TableRow(getApplicationContext());
				tr3.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// The suffix of the entry's resource name selects its icon
				ikoon = "";
				// Entries ending in nam, or in no known suffix, leave ikoon empty and are skipped,
				// so they get no row.
				if(inhoud[j].endsWith("nam"))
					ikoon = "";
				else if(inhoud[j].endsWith("tel"))
					ikoon = "tel";
				else if(inhoud[j].endsWith("adr"))
					ikoon = "daghuise";
				else if(inhoud[j].endsWith("krt"))
					ikoon = "kaart";
				Log.i("aros",ikoon);
				
				if(!ikoon.isEmpty()){
	
			// ikoon is one of tel, daghuise or kaart and names the drawable to show.
			Drawable itemImage = getResources().getDrawable(getResources().getIdentifier(ikoon, "drawable", getPackageName()));
			Drawable scaledImage = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(((BitmapDrawable)itemImage).getBitmap(), 
					itemImage.getIntrinsicWidth(), itemImage.getIntrinsicHeight(), true));
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setImageDrawable(scaledImage);
			imageView.setLayoutParams(params);
			Log.i("aros",inhoud[j]);
			final TextView itemText = new TextView(getApplicationContext());
			// The displayed text is the string resource whose name is the inhoud entry itself.
			itemText.setText(getResources().getString(getResources().getIdentifier(inhoud[j], "string", getPackageName())));
			itemText.setLayoutParams(params);
			itemText.setTextColor(Color.BLACK);
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
			// naam and titel are final copies so each listener keeps its own row's icon type and
			// the entry's processed name, which becomes the map title rather than the HTML title
			// text.
			final String naam = ikoon;
			final String titel = itemName;
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (naam.equals("tel"))
					{
						// Spaces are stripped before dialling, e.g. "012 345 6789" becomes
						// tel:0123456789; ACTION_CALL places the call directly and needs the
						// CALL_PHONE permission.
						Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + itemText.getText().toString().replace(" ", "")));
						startActivity(call);
					}
					else if (naam.equals("kaart"))
					{
						// Map entries hold "latitude;longitude"
						String[] koord = itemText.getText().toString().split(";");
						Intent kaart = new Intent(getApplicationContext(), Kaart.class);
						kaart.putExtra("MyTitel", titel);
						// Example: text "-25.5;28.1" splits into "-25.5" and "28.1"; text without
						// a semicolon leaves koord with one element and koord[1] throws.
						kaart.putExtra("MyLat", Double.valueOf(koord[0]));
						kaart.putExtra("MyLng", Double.valueOf(koord[1]));
						startActivity(kaart);
					}
				}
			});
			tr3.addView(imageView);
			tr3.addView(itemText);
			noodTable.addView(tr3);
			
				}
			}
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
