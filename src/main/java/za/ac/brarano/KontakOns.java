/*
 * Builds the contact screen: a table of icon-and-text rows generated from a string array, plus two
 * buttons that open the department and staff contact screens. Each array entry is normalised into
 * a key that names both a drawable and a string resource. The entry whose key is "epos" gets email
 * handlers on both its icon and its text. The "tel" entry gets a call handler on its icon. Every
 * other entry is display only.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class KontakOns extends Activity {

        @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kontak_ons);
                
                //Display contact details
		TableLayout kontakTable = (TableLayout)findViewById(R.id.kontakTable);
		// Clears the table's layout children, then adds an empty leading row before the generated
		// ones.
		kontakTable.removeAllViews();
		TableRow tr = new TableRow(getApplicationContext());
		tr.setLayoutParams(
				new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 0.1f));
		kontakTable.addView(tr);
		
		String[] items = getResources().getStringArray(R.array.KontakOns);
		
		for (int i=0; i<items.length; i++){
			TableRow tr1 = new TableRow (getApplicationContext());
			// One params object is shared by the image and the text of a row. A new one is made
			// for each row.
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.gravity= Gravity.CENTER_VERTICAL;
			params.setMargins(5, 5, 5, 5);
			tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			String itemName = items[i];
			itemName=itemName.replaceAll(" ", "");
			itemName=itemName.replaceAll("-", "");
			// For example, "E-pos" becomes "epos" and "Tel" becomes "tel". Only these two exact
			// keys choose the special branches below.
			itemName=itemName.toLowerCase();
			Log.i("Aros",itemName);
			// getIdentifier returns 0 when no drawable has the name, and getDrawable(0) throws.
			// Each entry therefore needs a matching image.
			Drawable itemImage = getResources().getDrawable(getResources().getIdentifier(itemName, "drawable", getPackageName()));
			
                        //Scale the image to its intrinsic size
			final Drawable scaledImage = new BitmapDrawable(
					getResources(),
					Bitmap.createScaledBitmap(((BitmapDrawable)itemImage).getBitmap(), itemImage.getIntrinsicWidth(), itemImage.getIntrinsicHeight(), true));
			// The cast above requires each drawable to be a BitmapDrawable. Scaling to the
			// drawable's own intrinsic width and height keeps the icon at the size the resource
			// reports.
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setImageDrawable(scaledImage);
			imageView.setLayoutParams(params);
                        
			TextView itemText = new TextView(getApplicationContext());
			// Both the text and the icon open the same chooser, with a fixed address and subject.
			// The text is built from HTML markup held in the string resource.
			if (itemName.equals("epos")){
				itemText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
                                                //Direct user to the OS e-mail client
                                                Intent emailIntent = new Intent(
                                                        Intent.ACTION_SENDTO, 
                                                        Uri.fromParts("mailto","info@college.example",null));
                                                  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Aros toep navraag");
                                                  startActivity(Intent.createChooser(emailIntent, "Stuur 'n e-pos..."));						
				}
				});
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
                                                
						Intent emailIntent = new Intent(
								Intent.ACTION_SENDTO,
								Uri.fromParts("mailto","info@college.example",null));
		              	  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Aros toep navraag");
		              	  startActivity(Intent.createChooser(emailIntent, "Stuur 'n e-pos..."));						
					}
				});	
				itemText.setText(Html.fromHtml(getResources().getString(getResources().getIdentifier(itemName, "string", getPackageName()))));
			}else if(itemName.equals("tel")){
				// ACTION_CALL starts the call to a fixed number at once instead of opening the
				// dialer, and Android allows this only when the call-phone permission is granted.
				// Only the icon reacts to taps here.
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
                                                //Direct user to make a call on the OS using an intent
						Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0105550100"));
						startActivity(call);
						
					}
				});
				// This setText overload takes a resource id, so the row shows the string itself. A
				// missing name gives id 0, and setText then throws.
				itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			}
			
			else itemText.setText(getResources().getIdentifier(itemName, "string", getPackageName()));
			itemText.setLayoutParams(params);
			itemText.setTextColor(Color.BLACK);
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
			getResources().getDimension(R.dimen.text_size));
			tr1.addView(imageView);
			tr1.addView(itemText);
			kontakTable.addView(tr1);
		}
		
		// The buttons come from the layout, not from the generated table. removeAllViews cleared
		// only the table's children, so the buttons must sit outside it to still be found here.
		Button afdelingsButton = (Button)findViewById(R.id.afdelingButton);
		Button dosenteButton = (Button)findViewById(R.id.dosenteButton);
		
		afdelingsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The application context only names the package for this explicit Intent.
				// startActivity is called on this activity, so the new screen opens in its task.
				Intent afdelings = new Intent(getApplicationContext(), KontakAfdelings.class);
				startActivity(afdelings);		
			}
		});
		
		dosenteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent dosente = new Intent(getApplicationContext(), KontakDosente.class);
				startActivity(dosente);		
				
			}
		});	
	}

	/**
	 * No menu resource is inflated, so the options menu holds no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
}
