/*
 * Builds the campus library screen: a table of rows made at run time from the string array
 * bibKampus, followed by a search form. Each entry is normalised into a resource name that selects
 * the row's drawable and caption. The contact entry opens an e-mail composer, the bibkontakons
 * entry opens the KontakOns activity, and other entries are display only. The search button copies
 * the title, author and subject fields into extras and starts BibDeursoek with them, while
 * queryBiblioteek opens and closes an HTTP connection to a search URL built from the same three
 * values.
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
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BibKampus extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bib_kampus);
		// permitAll lifts StrictMode checks for the UI thread, so network access made on it is not
		// stopped with NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        
		TableLayout bibkampusTable = (TableLayout) findViewById(R.id.bibKampusTable);
		TableRow tr = new TableRow(getApplicationContext());
		tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 0.1f));
		bibkampusTable.addView(tr);
		// Row order follows the array order; each entry needs a drawable and a string whose names
		// equal its normalised form.
		String[] bibItems = getResources().getStringArray(R.array.bibKampus);
		for (int i = 0; i < bibItems.length; i++) {
			TableRow tr1 = new TableRow(getApplicationContext());
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.gravity = Gravity.CENTER_VERTICAL;
			params.setMargins(5, 5, 5, 5);
			tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			
			String itemName = bibItems[i];
			itemName = itemName.replaceAll(" ", "");
			// For example, "Bib Kontak Ons" loses its spaces and is lower-cased to "bibkontakons",
			// which selects the branch that opens KontakOns.
			itemName = itemName.replaceAll("-", "").toLowerCase();
			Log.i("Aros", itemName);
			// A name with no drawable gives identifier 0, and getDrawable then throws
			// Resources.NotFoundException.
			Drawable itemImage = getResources().getDrawable(getResources().getIdentifier(itemName, "drawable", getPackageName()));
			Drawable scaledImage = new BitmapDrawable(getResources(),
	        		Bitmap.createScaledBitmap(((BitmapDrawable) itemImage).getBitmap(),
	        		itemImage.getIntrinsicWidth(), itemImage.getIntrinsicHeight(), true)
	        	);
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setImageDrawable(scaledImage);
			imageView.setLayoutParams(params);
						
			TextView itemText = new TextView(getApplicationContext());
			if(itemName.equals("bibkontakpersoon")) {
				// Image and caption share the same e-mail action: an ACTION_SENDTO mailto intent
				// with a fixed subject, offered through a chooser.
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
				
				itemText.setText(Html.fromHtml(getResources().getString(getResources().getIdentifier(itemName, "string", getPackageName()))));
			}
			else if(itemName.equals("bibkontakons")) {
				// Only the image starts KontakOns; the caption for this entry has no listener.
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent kontakons = new Intent(getApplicationContext(), KontakOns.class);
						startActivity(kontakons);
					}
				});
				
				itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			}
			
			else {
				itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			}
			itemText.setLayoutParams(params);
			itemText.setTextColor(Color.BLACK);
			// With COMPLEX_UNIT_PX the pixel value is not scaled again, so captions match the
			// dimension's size on each screen density.
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
			tr1.addView(imageView);
			tr1.addView(itemText);
			bibkampusTable.addView(tr1);
		}
		
		Button soekButton = (Button) findViewById(R.id.soekButton);
		// Declared final so the click listener below can read the fields when the button is
		// pressed.
		final EditText titelEdit = (EditText) findViewById(R.id.titelEdit);
		final EditText outeurEdit = (EditText) findViewById(R.id.outeurEdit);
		final EditText onderwerpEdit = (EditText) findViewById(R.id.onderwerpEdit);
		
		soekButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fields are read at click time, so empty fields pass as empty strings.
				String titel = titelEdit.getText().toString();
				String outeur = outeurEdit.getText().toString();
				String onderwerp = onderwerpEdit.getText().toString();
				
				// BibDeursoek receives the three values under the keys titel, outeur and
				// onderwerp.
				Intent deursoek = new Intent(getApplicationContext(), BibDeursoek.class);
				deursoek.putExtra("titel", titel);
				deursoek.putExtra("outeur", outeur);
				deursoek.putExtra("onderwerp", onderwerp);
				startActivity(deursoek);
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns true once connect and disconnect complete without exception; a malformed URL or an
	 * I/O failure is printed and leaves the result false. No response is read.
	 */
	private boolean queryBiblioteek(String titel, String outeur, String onderwerp) {
		boolean success = false;
		URL url;
		try {
			// The three values are placed into the query string exactly as given.
			url = new URL("http://college.example/web/biblioteek/bibsoekxml.php?titel="+titel+"&outeur="+outeur+"&onderwerp="+onderwerp);
			Log.i("Aros", url.toString());
	        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	        urlConnection.connect();
	        urlConnection.disconnect();
	        success = true;
			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return success;
	}

}
