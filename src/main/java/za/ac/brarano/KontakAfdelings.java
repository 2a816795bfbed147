/*
 * Shows a list of departments, each row holding a heading, enquiry text, a contact person and an
 * email address, all read from string resources. Department names come from a string array. Each
 * name is turned into a key prefix, and four string resources are looked up for it. Tapping a row
 * opens an app chooser to write an email to the address shown in that row.
 */
package za.ac.brarano;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class KontakAfdelings extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kontak_afdelings);
		
        // The array order sets the row order in the list.
        String[] afdelingsItems = getResources().getStringArray(R.array.kontakafdelings);
        ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
        
        for (int i=0; i < afdelingsItems.length; i++ )
        {
        	
        	HashMap<String, String> map = new HashMap<String, String>();
        	String itemName = afdelingsItems[i];
        	// Keys are normalised by removing spaces and hyphens and lower-casing. For example,
        	// "Student Affairs-Desk" becomes "studentaffairsdesk", which is then looked up as
        	// "studentaffairsdeskopskrif", "studentaffairsdesknavrae" and so on.
        	itemName = itemName.replaceAll(" ", "");
        	itemName = itemName.replaceAll("-", "").toLowerCase();
        	Log.i("Aros", itemName);
        	// getIdentifier returns 0 when no such string exists, and getString(0) throws
        	// Resources.NotFoundException. Every department therefore needs all four strings, or
        	// the screen fails to open.
        	map.put("opskrif", getResources().getString(getResources().getIdentifier(itemName+"opskrif", "string", getPackageName())));
        	map.put("navrae", getResources().getString(getResources().getIdentifier(itemName+"navrae", "string", getPackageName())));
        	map.put("persoon", getResources().getString(getResources().getIdentifier(itemName+"persoon", "string", getPackageName())));
        	map.put("epos", getResources().getString(getResources().getIdentifier(itemName+"epos", "string", getPackageName())));
        	menuItems.add(map);
        }
        
        // The map keys in the from array pair up in order with the view ids in the to array of the
        // afdelings row layout.
        SimpleAdapter adapter = new SimpleAdapter(this, menuItems, R.layout.afdelings,
        		new String[] { "opskrif", "navrae", "persoon", "epos" }, 
                new int[] { R.id.opskrif, R.id.navrae, R.id.persoon, R.id.epos });
        
        setListAdapter(adapter);
        
        ListView lv = getListView();

         // Listening to single list item on click
         lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             // The address is read back from the tapped row's epos TextView, not from menuItems,
             // so position and id go unused.
             public void onItemClick(AdapterView<?> parent, View view,
                 int position, long id) {
            	          	     
            	// User clicked a department, so we
                // launch the e-mail client with its address
                 Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
              	    "mailto",((TextView) view.findViewById(R.id.epos)).getText().toString(), null));
              	  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Aros toep navraag");
              	  // SENDTO with a mailto URI limits the choice to email apps, and createChooser
              	  // shows the picker even when a default app is set.
              	  startActivity(Intent.createChooser(emailIntent, "Stuur 'n e-pos..."));
                 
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
		// The settings id is matched and the event is consumed, with no further action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
}
