/*
 * Builds a table of staff contacts in code, grouped under three headings, with each group fed by a
 * string array found by name. Each staff entry adds two rows: the person's name in bold, then an
 * email line whose tap opens an email chooser. Both the shown text and the address are string
 * resources looked up by keys derived from the entry. The arrays and the strings must therefore
 * stay in step.
 */
package za.ac.brarano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class KontakDosente extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kontak_dosente);
		
		TableLayout kontakTable = (TableLayout)findViewById(R.id.dosenteTable);
		// Clears whatever the layout placed in the table, then adds an empty leading row.
		kontakTable.removeAllViews();
		TableRow tr = new TableRow(getApplicationContext());
		tr.setLayoutParams(
				new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 0.1f));
		kontakTable.addView(tr);
		
		// k runs from 1 to 3 and indexes opskrifte with k-1. The heading text chosen by k has to
		// match the array name at the same position.
		for (int k = 1; k<=3; k++){
		TableRow tr1 = new TableRow(getApplicationContext());
		tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		String[] opskrifte = {"lektore", "juniorlektore", "lekotradmin"};
		// Arrays are found by name. getIdentifier returns 0 for an unknown name, and
		// getStringArray(0) throws.
		String[] items = getResources().getStringArray(getResources().getIdentifier(opskrifte[k-1], "array", getPackageName()));
		
		TextView opskrif = new TextView(getApplicationContext());
		if (k==1)opskrif.setText(Html.fromHtml("<b>Lektore:</b>"));
		else if(k==2)opskrif.setText(Html.fromHtml("<b>Junior lektore:</b>"));
		else if(k==3)opskrif.setText(Html.fromHtml("<b>Administasiewe beamptes:</b>"));
				
		opskrif.setTextColor(Color.BLACK);
		// getDimensionPixelSize rounds the dimension to whole pixels. The size is then applied in
		// raw pixels, so it is not scaled a second time.
		opskrif.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		
		tr1.addView(opskrif);
		kontakTable.addView(tr1);
		
	
		// Each entry becomes a key with spaces and hyphens removed and lower-cased. For example,
		// "Example Name-Two" becomes "examplenametwo".
		for (int i=0; i<items.length; i++){
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.gravity= Gravity.CENTER_VERTICAL;
			params.setMargins(5, 5, 5, 5);
			String itemName = items[i];
		    			
			itemName=itemName.replaceAll(" ", "");
			itemName=itemName.replaceAll("-", "");
			itemName=itemName.toLowerCase();
			
			// There are two passes per entry. With l=1 the row shows the string named by the key.
			// With l=2 "epos" is appended, giving "examplenametwoepos", and the row becomes the
			// email line.
			for(int l = 1; l<=2; l++){
			if (l==2){itemName=itemName+"epos";}
			// The copy is taken after the suffix is added, so the listener captures the full email
			// key for this pass. itemName itself cannot be captured because it is reassigned.
			String epos=itemName;
			TableRow tr4 = new TableRow(getApplicationContext());
			tr4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			TextView itemText = new TextView(getApplicationContext());
			
			// The email branch is chosen by the key's suffix, not by the value of l.
			if (itemName.endsWith("epos")){
				itemText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The address is looked up again from the captured key at click time, not
						// taken from eposadres.
						Intent emailIntent = new Intent(
								Intent.ACTION_SENDTO, 
								Uri.fromParts("mailto",getResources().getString(getResources().getIdentifier(epos, "string", getPackageName())),null));
		              	  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Navraag vanaf Aros toep");
		              	  startActivity(Intent.createChooser(emailIntent, "Stuur 'n e-pos..."));						
					}
				});	
				String eposadres = getResources().getString(getResources().getIdentifier(itemName, "string", getPackageName()));
				// The mailto link is only rendered as styled text. Taps on this row reach the
				// OnClickListener set above.
				itemText.setText(Html.fromHtml("e-Pos: <a href=\"mailto:"+eposadres+"\">"+eposadres+"</a>"));
											
			}
			else itemText.setText(Html.fromHtml("<b>"+getResources().getString(getResources().getIdentifier(itemName, "string", getPackageName()))+"</b>"));
			itemText.setLayoutParams(params);
			itemText.setTextColor(Color.BLACK);
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
			getResources().getDimensionPixelSize(R.dimen.text_size));
			tr4.addView(itemText);
			kontakTable.addView(tr4);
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
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
