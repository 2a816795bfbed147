package za.ac.brarano;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity that lists open posts from the local poste table in a WebView, then fetches newer items
 * from the server for the type passed in the "tipe" extra.
 */
public class VertoonSnuffelgidsPoste extends Activity {
    private DatabaseOpenHelper posteDB;
    private SQLiteDatabase mDB;
    private DialogFragment mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_vertoon_snuffelgids);

        showDialogFragment(); //Wys die "besig om data te dowloaden" boodskap.
        posteDB = new DatabaseOpenHelper(getApplicationContext()); //posteDB is nou die db
        mDB = posteDB.getReadableDatabase(); //mDb is nou slegs leesbaar
        //Haal die gekose tipe data (poste, verblyf of werk) van die had-kaart by die vorige aktiwiteit af
        final Bundle extras = getIntent().getExtras();
        final String tipe = extras.getString("tipe");

        // Drawing the stored rows before the download gives the screen content even with no
        // connection. The task redraws once it finishes.
        posteVertoon(); //In die eerste instansie, wys bloot wat in die db gestoor word, sonder
        //om te kontroleer vir opdaterings BGV gebrek aan internet verbinding
        String id = String.valueOf(getMaxPosData()); //Haal die grootste id uit die databasis

        // An empty table makes getMaxPosData return 0, so the first download asks from id 1.
        // Otherwise the request starts at the largest id already stored.
        if (id.equals("0")) //Wanneer die databasis nog leeg is, vra data vanaf id 1 aan
            id = "1";

        //Dowload die data vanaf die Aros bedienaar op ‘n agtergrondproses
        new HttpGetPosteTask().execute(id, tipe);
        mDialog.dismiss(); //Maak die "besig om data af te laai" boodskap toe
	}

    //Metodiek wat die inligting op die webtuie vertoon
    private void posteVertoon() {
        String html = "<html xmlns=\"http://www.w3.org/1999/xhtml\">"; //basis html kode
        html += "<head><title>Poste</title></head>";
        html += "<body>"; //oop die liggaam van die html kode

        //Enige navraag wat op die db uitgevoer word, word hier gedefineer
        Cursor c = mDB.query("poste",
                DatabaseOpenHelper.poste_columns, "SluitingsDatum>date('" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "')",
                null, null, null, "id", null);

        // With no matching rows the cursor is already after the last row, so the loop is skipped
        // and the body stays empty.
        c.moveToFirst(); //Beweeg die cursor na die eerste ry wat uit die navraag afkomstig is
        while (!c.isAfterLast()) { //Voeg die data saam in ‘n paragraaf vir die webtuie tesame met
            //sekere kode om die data te formateer
            html += "<div><h2><b><a title=\"title\">" + kolomHtml(c, "SkoolNaam") + "</a></b></h2>";
            html += "<p><b>Area:</b> " + kolomHtml(c, "Area") + "</p>";
            html += "<p><b>Kontakpersoon:</b> " + kolomHtml(c, "Kontakpersoon") + "</p>";
            html += "<p><b>Telefoon:</b> " + kolomHtml(c, "Kontaktel") + "</p>";
            html += "<p><b>Fase:</b> " + kolomHtml(c, "PosFase") + "</p>";
            html += "<p><b>Tipe pos:</b> " + kolomHtml(c, "PosTipe") + "</p>";
            html += "<p><b>Word 'n CV vereis:</b> " + kolomHtml(c, "VereisCV") + "</p>";
            html += "<p><b>Vereistes:</b> " + kolomHtml(c, "Vereistes") + "</p>";
            html += "<p><b>Vergoeding:</b> " + kolomHtml(c, "Vergoeding") + "</p>";
            html += "<p><b>Verdere inligting:</b> " + kolomHtml(c, "VerdereInligting") + "</p>";
            html += "<p><b>Sluitingsdatum:</b> " + kolomHtml(c, "SluitingsDatum") + "</p>";
            html += "</div><div class=\"content clearfix\">";
            c.moveToNext(); //Beweeg na die volgende ry
        }
        c.close();

        html += "</body></html>"; //Sluit die html tags af

        //Wys die data saamgestel in die html-formaat op die Webaansigsskerm
        WebView webView = (WebView) findViewById(R.id.snuffelWeb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    //Lees 'n kolom as teks en enkodeer dit vir HTML
    private static String kolomHtml(Cursor c, String kolom) {
        // A null column comes through String.valueOf as the text "null". htmlEncode escapes <, >,
        // & and quotes, so stored text shows as text and cannot add tags. A column name missing
        // from the cursor gives index -1, and getString then throws.
        return TextUtils.htmlEncode(String.valueOf(c.getString(c.getColumnIndex(kolom))));
    }

    //Basis celiusbykeer wat die die hoogste getal uit die kolom id in die databasis verkry
    public int getMaxPosData() {
        SQLiteStatement s = mDB.compileStatement("SELECT MAX(id) FROM poste");
        // MAX(id) over an empty table is NULL, and simpleQueryForLong reads that as 0. The cast to
        // int keeps only the low 32 bits of larger ids.
        try {
            return (int) s.simpleQueryForLong();
        } finally {
            s.close();
        }
    }

    //Standaard metodiek om ’n uitvalkieslys op die titelvenster van die gids se bladsye
    //vir die Android-weergawe
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	//Hanteer geen menu-keuses nie
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

    //Invoerwysie dialoogvenster wat die gebruiker op die periksel inlig van sekere prosesse
    //wat die program uitvoer, soos byvoorbeeld:
    //- Data aan die Aros-bemarkingsbedienaar vra           (private void showDialogFragment)
    //- Die webtuie se inhoudbestand oplaai                 (private class HttpGetPosteTask extends AsyncTask)
    private void showDialogFragment() {
        mDialog = new ProgressDialogFragment();
        mDialog.show(getFragmentManager(), "Verkry data");
    }

    //Die klas waarin die die spesifieke boodskappe vir die gebruiker vertoon word
    public static class ProgressDialogFragment extends DialogFragment {
        public static ProgressDialogFragment newInstance() {
            return new ProgressDialogFragment();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Instansieer die dialoog
            ProgressDialog dialogue = new ProgressDialog(getActivity());
            dialogue.setTitle("Verkry data...");
            // Die dialoog se titel
            dialogue.setMessage("Besig om data aan te vra");
            // Die dialoog se boodskap
            dialogue.setIndeterminate(true);
            // Onwaarseker meervoudige dialogie
            dialogue.setCancelable(false); //Nie kanseleerbaar nie (dui ‘n langerige proses aan)

            return dialogue;
        }
    }

    //Laai die poste vanaf die Aros-bemarkingsbedienaar af en stoor dit in die databasis
    private class HttpGetPosteTask extends AsyncTask<String, Void, Integer> {
        String url;

        /**
         * This shadows the activity's mDB; the writable handle is used only inside doInBackground.
         */
        private SQLiteDatabase mDB = null;
        private DatabaseOpenHelper posteDB;

        @Override
        protected Integer doInBackground(String... params) {
            String id = params[0]; //Die hoogste id wat reeds gestoor is
            String tipe = params[1]; //Die gesoekte dataä tipe

            // tipe fills both the folder and the script name: tipe "poste" with id "7" asks for
            // poste/postexml.php?id=7.
            url = "http://bemarking.example/web/bemarking/" + tipe + "/" + tipe + "xml.php?id=" + id;
            Log.i("Aros",url); //Merk die dowload adres op vir verdere gebruik

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            XMLParser parser = new XMLParser();

            String xml = parser.getXmlFromUrl(url); //Verkry die XML inhoud van die poste-had
            Document doc = parser.getDomElement(xml); //Ontleed die XML in 'n DOM-dokument

            // When the download or parse yields no document, nothing is inserted, yet the task
            // still returns 1 and the page is redrawn from stored rows.
            if(doc!=null){
                NodeList nl = doc.getElementsByTagName("item");
                // looping through all item nodes <item>
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);

                    posteDB = new DatabaseOpenHelper(getApplicationContext());
                    mDB = posteDB.getWritableDatabase();
                    ContentValues values = new ContentValues();

                    //Die inligting oor die poste word in die databsis se inligtingskolomme gestoor
                    values.put("id", parser.getValue(e, "posid"));
                    values.put("SkoolNaam", parser.getValue(e, "skoolnaam"));
                    values.put("Area", parser.getValue(e, "area"));
                    values.put("Kontakpersoon", parser.getValue(e, "kontakpersoon"));
                    values.put("Kontaktel", parser.getValue(e, "kontaktel"));
                    values.put("PosFase", parser.getValue(e, "posfase"));
                    values.put("PosTipe", parser.getValue(e, "postipe"));
                    values.put("VereisCV", parser.getValue(e, "vereisCV"));
                    values.put("Vereistes", parser.getValue(e, "vereistes"));
                    values.put("Vergoeding", parser.getValue(e, "vergoeding"));
                    values.put("VerdereInligting", parser.getValue(e, "verdereinfo"));
                    values.put("SluitingsDatum", parser.getValue(e, "sluitingsdatum"));

                    // insert returns -1 for a rejected row instead of throwing, so one bad item
                    // does not stop the loop.
                    mDB.insert("poste", null, values);
                    posteDB.close();
                }
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // onPostExecute runs on the main thread, so posteVertoon may touch the WebView here.
            // It reads through the activity's readable mDB, not the task's field.
            if(result == 1){
                posteVertoon(); //Indien doInBackground korrek voltooi is, word die data aan
                //die gebruiker vertoon
            }
        }

    }
}
