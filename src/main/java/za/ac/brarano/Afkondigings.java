/*
 * Lists the announcements kept in the local SQLite table afkondigings, highest id first, and
 * refreshes that table from a web XML feed. onCreate opens a readable database into mDB, renders
 * the list, reads the highest stored id and passes it to HttpGetAfkondigingsTask. The task fetches
 * and parses the feed on a worker thread and inserts a row per item through its own writable
 * connection. Then, on the UI thread, it calls afkondigingsVertoon to rebuild the list from the
 * table.
 */
package za.ac.brarano;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Afkondigings extends ListActivity {
	private DialogFragment mDialog;
	private SQLiteDatabase mDB;
	private DatabaseOpenHelper afkonDB;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_afkondigings);
		
		//Toon vordering dialoog
		showDialogFragment();
		
		afkonDB = new DatabaseOpenHelper(getApplicationContext());
		// mDB must be open before afkondigingsVertoon and getMaxAfkonData run, as both query it.
		mDB = afkonDB.getReadableDatabase();

		String tipe = "afkondigings";
		afkondigingsVertoon();
		
		// An empty table is read as 0 and replaced by 1, so the id sent is never 0; with a highest
		// stored id of 42 the id sent is "42".
		String id = String.valueOf(getMaxAfkonData());
		if(id.equals("0"))
			id = "1";
		// execute returns at once, so the download and the list refresh happen later, after
		// onCreate has finished.
		new HttpGetAfkondigingsTask().execute(id, tipe);

		//Stop vordering dialoog
		mDialog.dismiss();
	}

	private void afkondigingsVertoon() {
		String[] datum = {new SimpleDateFormat("yyyy-MM-dd").format(new Date())};

		//Lys al die afkondigings in die databasis se afkondigingstabel
		Cursor c = mDB.query("afkondigings", DatabaseOpenHelper.afkondiging_columns, 
														 	null, null, null, null, 
														 	"id DESC", 
														 	null);

		ArrayList<HashMap<String, String>> afkonItems = new ArrayList<HashMap<String,String>>();
		// On an empty cursor isAfterLast is already true, so the loop is skipped and an empty list
		// is shown.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			HashMap<String, String> map = new HashMap<String,String>();
			map.put("afkondiging", c.getString(c.getColumnIndex("Afkondiging")));
			map.put("datum", c.getString(c.getColumnIndex("Datum")));
			afkonItems.add(map);
			c.moveToNext();
		}
		c.close();
		
		ListAdapter adapter = new SimpleAdapter(this,
															afkonItems,
															R.layout.afkondiging,
															new String[] { "afkondiging","datum" },
															new int[] {R.id.afkondiging, R.id.datum}
															);
		setListAdapter(adapter);
	}
	
	public int getMaxAfkonData() {
		SQLiteStatement stmt = mDB.compileStatement("SELECT MAX(id) FROM afkondigings");
		try {
			return (int)stmt.simpleQueryForLong();
		} finally {
			stmt.close();
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	
	private class HttpGetAfkondigingsTask extends AsyncTask<String, Void, Integer> {
		/**
		 * These fields shadow the activity's afkonDB and mDB, so the task writes through its own
		 * helper and never touches the activity's readable connection.
		 */
		private DatabaseOpenHelper afkonDB;
		private SQLiteDatabase mDB = null;
		String url;
		
		@Override
		protected Integer doInBackground(String... params) {
			String id = params[0];
			String tipe = params[1];
						
			url = "http://college.example/web/toep/afkondigingxml.php?id="+id;
			Log.i("Aros", url);
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
			
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url); // getting XML
			Document doc = parser.getDomElement(xml); // getting DOM element
			// If parsing yields no document, nothing is inserted, yet 1 is still returned and the
			// list is redrawn.
			if(doc!=null) {
				NodeList nl = doc.getElementsByTagName("item");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					
					//Bêre afkondigings in afkondigings tabel
			    	 afkonDB = new DatabaseOpenHelper(getApplicationContext());
			    	 mDB = afkonDB.getWritableDatabase();
			    	 ContentValues values = new ContentValues();
					 // Each item element becomes one row: AfkondigId goes to id, and Afkondiging
					 // and Datum go to the columns of the same name.
					 values.put("id", parser.getValue(e, "AfkondigId"));
					 values.put("Afkondiging", parser.getValue(e, "Afkondiging"));
					 values.put("Datum", parser.getValue(e, "Datum"));
					 mDB.insert("afkondigings", null, values);
					 afkonDB.close();

				}
			}			
			
			
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// doInBackground only returns 1, so the list is rebuilt after every run.
			if (result==1) {
				afkondigingsVertoon();
			}
		}
		
	}

	/**
	 * Static so the framework can recreate the fragment without a reference to the activity.
	 */
	public static class ProgressDialogFragment extends DialogFragment {
		public static ProgressDialogFragment newInstance() {
			return new ProgressDialogFragment();
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final ProgressDialog dialog = new ProgressDialog(getActivity());
			dialog.setTitle("Verkry data...");
			dialog.setMessage("Besig om data aan te vra");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			return dialog;
		}
	}

	private void showDialogFragment() {
       mDialog = ProgressDialogFragment.newInstance();
       mDialog.show(getFragmentManager(), "Verkry data");
	}

}
