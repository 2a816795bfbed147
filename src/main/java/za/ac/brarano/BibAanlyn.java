/*
 * Builds a table of library links at run time from the string array bibAanlyn. Each entry is
 * normalised into a resource name that picks both a drawable for an image and a string for the
 * caption, and the two go into one new row, in array order. Names that match a known case get
 * click listeners that open a web page or an e-mail composer with a fixed subject. Any other name
 * is shown without a listener.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class BibAanlyn extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bib_aanlyn);
		
		TableLayout bibAanlynTable = (TableLayout) findViewById(R.id.bibAanlynTable);
		// An empty row with weight 0.1 is added ahead of the item rows.
		TableRow tr = new TableRow(getApplicationContext());
		tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 0.1f));
		bibAanlynTable.addView(tr);
		String[] bibItems = getResources().getStringArray(R.array.bibAanlyn);
		for (int i = 0; i < bibItems.length; i++) {
			TableRow tr1 = new TableRow(getApplicationContext());
			// One params object with vertical centring and 5-pixel margins is shared by the image
			// and the text of the same row.
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.gravity = Gravity.CENTER_VERTICAL;
			params.setMargins(5, 5, 5, 5);
			tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			
			String itemName = bibItems[i];
			// Spaces and hyphens are removed and the result lower-cased, so an entry "Bib
			// Kontak-Persoon" becomes "bibkontakpersoon"; that name must exist both as a drawable
			// and as a string.
			itemName = itemName.replaceAll(" ", "");
			itemName = itemName.replaceAll("-", "").toLowerCase();
			Log.i("Aros", itemName);
			// getIdentifier returns 0 when no resource has the name, and getDrawable(0) then
			// throws Resources.NotFoundException, ending onCreate.
			Drawable itemImage = getResources().getDrawable(getResources().getIdentifier(itemName, "drawable", getPackageName()));
			// The cast requires the drawable to be a BitmapDrawable; the bitmap is re-created at
			// its own intrinsic size with filtering on.
			Drawable scaledImage = new BitmapDrawable(getResources(),
	        		Bitmap.createScaledBitmap(((BitmapDrawable) itemImage).getBitmap(),
	        		itemImage.getIntrinsicWidth(), itemImage.getIntrinsicHeight(), true)
	        	);
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setImageDrawable(scaledImage);
			imageView.setLayoutParams(params);
						
			TextView itemText = new TextView(getApplicationContext());
			if(itemName.equals("aanlyn")) {
				// Only the image is clickable here; ACTION_VIEW hands the URL to whatever app
				// handles it, usually a browser.
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url = "http://www.christelikebiblioteek.co.za/chrmedia/aros";
						Intent internet = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(internet);							
					}
				});
				// setText with a resource id shows the string resource of the same name.
				itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			}
			else if (itemName.equals("ebscohost")) {
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url = "http://search.ebscohost.com/";
						Intent internet = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(internet);							
					}
				});
				itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			}
			else if (itemName.equals("jstore")) {
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url = "https://www.jstor.org/action/showLogin?redirectUri=%2F%20&";
						Intent internet = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(internet);							
					}
				});
				itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			}
			else if (itemName.equals("sabinet")) {
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url = "http://reference.sabinet.co.za/";
						Intent internet = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(internet);							
					}
				});
				itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			}
			else if (itemName.equals("bibkontakpersoon")) {
				// For the contact entry, both image and caption open a chooser for an
				// ACTION_SENDTO mailto intent with a fixed subject.
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
				        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "biblioteek@college.example", null));
				        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Aros toep biblioteek navraag");
				        startActivity(Intent.createChooser(emailIntent, "Stuur 'n e-pos..."));							
					}
				});
				
				itemText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
				        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "biblioteek@college.example", null));
				        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Aros toep biblioteek navraag");
				        startActivity(Intent.createChooser(emailIntent, "Stuur 'n e-pos..."));							
					}
				});
				
				// Only this caption goes through Html.fromHtml, so markup in its string resource
				// is rendered rather than shown literally.
				itemText.setText(Html.fromHtml(getResources().getString(getResources().getIdentifier(itemName, "string", getPackageName()))));
			}
			else {
				// Unknown names get an image and a caption but no click listener.
				itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			}
				
			itemText.setLayoutParams(params);
			itemText.setTextColor(Color.BLACK);
			// The pixel value from getDimensionPixelSize is applied in pixels.
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
			tr1.addView(imageView);
			tr1.addView(itemText);
			bibAanlynTable.addView(tr1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is reported as handled without further action; anything else goes to
		// the superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
