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
 * Activity that lists open accommodation from the local verblyf table in a WebView, then fetches
 * newer items from the server for the type passed in the "tipe" extra.
 */
public class VertoonSnuffelgidsVerblyf extends Activity {
    private DatabaseOpenHelper verblyfDB;
    private SQLiteDatabase mDB;
    private DialogFragment mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertoon_snuffelgids);

        showDialogFragment(); //Wys die "besig om data te dowloaden" boodskap.
        verblyfDB = new DatabaseOpenHelper(getApplicationContext()); //verblyfDB is nou die db
        mDB = verblyfDB.getReadableDatabase(); //mDb is nou slegs leesbaar
        //Haal die gekose tipe data (poste, verblyf of werk) van die had-kaart by die vorige aktiwiteit af
        final Bundle extras = getIntent().getExtras();
        final String tipe = extras.getString("tipe");

        // Drawing the stored rows before the download gives the screen content even with no
        // connection. The task redraws once it finishes.
        verblyfVertoon(); //In die eerste instansie, wys bloot wat in die db gestoor word, sonder
        //om te kontroleer vir opdaterings BGV gebrek aan internet verbinding
        String id = String.valueOf(getMaxVerblyfData()); //Haal die grootste verblydId  uit die databasis


        // An empty table makes getMaxVerblyfData return 0, so the first download asks from id 1.
        // Otherwise the request starts at the largest verblydId already stored.
        if (id.equals("0")) //Wanneer die databasis nog leeg is, vra data vanaf id 1 aan
            id = "1";

        //Dowload die data vanaf die Aros bedienaar op ‘n agtergrondproses
        new HttpGetVerblyfTask().execute(id, tipe);
        mDialog.dismiss(); //Maak die "besig om data af te laai" boodskap toe
    }

    //Metodiek wat die inligting op die webtuie vertoon
    private void verblyfVertoon() {
        String html = "<html xmlns=\"http://www.w3.org/1999/xhtml\">"; //basis html kode
        html += "<head><title>Verblyf</title></head>";
        html += "<body>"; //oop die liggaam van die html kode

        //Enige navraag wat op die db uitgevoer word, word hier gedefineer
        Cursor c = mDB.query("verblyf",
                DatabaseOpenHelper.verblyf_columns, "SluitingsDatum>date('" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "')",
                null, null, null, "verblydId", null);

        // With no matching rows the cursor is already after the last row, so the loop is skipped
        // and the body stays empty.
        c.moveToFirst(); //Beweeg die cursor na die eerste ry wat uit die navraag afkomstig is
        while (!c.isAfterLast()) { //Voeg die data saam in ‘n paragraaf vir die webtuie tesame met
            //sekere kode om die data te formateer
            html += "<div><h2><b><a title=\"title\">" + kolomHtml(c, "Areagelee") + "</a></b></h2>";
            html += "<p><b>Kontakpersoon:</b> " + kolomHtml(c, "PersoonNaam") + "</p>";
            html += "<p><b>Kontaknommer:</b> " + kolomHtml(c, "Selfoon") + "</p>";
            html += "<p><b>e-Posadres:</b> " + kolomHtml(c, "Epos") + "</p>";
            html += "<p><b>Tipe verblyf:</b> " + kolomHtml(c, "TipeVerblyf") + "</p>";
            html += "<p><b>Slaapkamers:</b> " + kolomHtml(c, "Slaapkamers") + "</p>";
            html += "<p><b>Badkamers:</b> " + kolomHtml(c, "Badkamer") + "</p>";
            html += "<p><b>Kombuis:</b> " + kolomHtml(c, "Kombuis") + "</p>";
            html += "<p><b>Parkering:</b> " + kolomHtml(c, "Parkering") + "</p>";
            html += "<p><b>Ekstra geriewe:</b> " + kolomHtml(c, "EkstraGeriewe") + "</p>";
            html += "<p><b>Afstand vanaf Aros:</b> " + kolomHtml(c, "AfstandAros") + "</p>";
            html += "<p><b>Sekuriteit:</b> " + kolomHtml(c, "Sekuriteit") + "</p>";
            html += "<p><b>Beskikbare geriewe:</b> " + kolomHtml(c, "BeskikbareGeriewe") + "</p>";
            html += "<p><b>Huurtarief:</b> " + kolomHtml(c, "HuurTarief") + "</p>";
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

    //Basis celiesbykeer wat die die hoogste getal uit die kolom verblydId in die databasis verkry
    public int getMaxVerblyfData() {
        SQLiteStatement s = mDB.compileStatement("SELECT MAX(verblydId) FROM verblyf");
        // MAX(verblydId) over an empty table is NULL, and simpleQueryForLong reads that as 0. The
        // cast to int keeps only the low 32 bits of larger ids.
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
    //- Die webtuie se inhoudbestand oplaai                 (private class HttpGetVerblyfTask extends AsyncTask)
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

    //Laai die verblyf-inligting vanaf die Aros-bemarkingsbedienaar af en stoor dit in die databasis
    private class HttpGetVerblyfTask extends AsyncTask<String, Void, Integer> {
        String url;

        /**
         * This shadows the activity's mDB; the writable handle is used only inside doInBackground.
         */
        private SQLiteDatabase mDB = null;
        private DatabaseOpenHelper verblyfDB;

        @Override
        protected Integer doInBackground(String... params) {
            String id = params[0]; //Die hoogste id wat reeds gestoor is
            String tipe = params[1]; //Die gesoekte dataä tipe

            // tipe fills both the folder and the script name: tipe "verblyf" with id "7" asks for
            // verblyf/verblyfxml.php?id=7.
            url = "http://bemarking.example/web/bemarking/" + tipe + "/" + tipe + "xml.php?id=" + id;
            Log.i("Aros",url); //Merk die dowload adres op vir verdere gebruik

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            XMLParser parser = new XMLParser();

            String xml = parser.getXmlFromUrl(url); //Verkry die XML inhoud van die verblyf-had
            Document doc = parser.getDomElement(xml); //Ontleed die XML in 'n DOM-dokument

            // When the download or parse yields no document, nothing is inserted, yet the task
            // still returns 1 and the page is redrawn from stored rows.
            if(doc!=null){
                NodeList nl = doc.getElementsByTagName("item");
                // looping through all item nodes <item>
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);

                    verblyfDB = new DatabaseOpenHelper(getApplicationContext());
                    mDB = verblyfDB.getWritableDatabase();
                    ContentValues values = new ContentValues();

                    //Die inligting oor die verblyf word in die databsis se inligtingskolomme gestoor
                    values.put("verblydId", parser.getValue(e, "VerblyfId"));
                    values.put("PersoonNaam", parser.getValue(e, "PersoonNaam"));
                    values.put("Selfoon", parser.getValue(e, "Selfoon"));
                    values.put("Epos", parser.getValue(e, "Epos"));
                    values.put("TipeVerblyf", parser.getValue(e, "TipeVerblyf"));
                    values.put("Slaapkamers", parser.getValue(e, "Slaapkamers"));
                    values.put("Badkamer", parser.getValue(e, "Badkamer"));
                    values.put("Kombuis", parser.getValue(e, "Kombuis"));
                    values.put("Parkering", parser.getValue(e, "Parkering"));
                    values.put("EkstraGeriewe", parser.getValue(e, "EkstraGeriewe"));
                    values.put("Areagelee", parser.getValue(e, "Areagelee"));
                    values.put("AfstandAros", parser.getValue(e, "AfstandAros"));
                    values.put("Sekuriteit", parser.getValue(e, "Sekuriteit"));
                    values.put("BeskikbareGeriewe", parser.getValue(e, "BeskikbareGeriewe"));
                    values.put("HuurTarief", parser.getValue(e, "HuurTarief"));
                    values.put("SluitingsDatum", parser.getValue(e, "SluitingsDatum"));

                    // insert returns -1 for a rejected row instead of throwing, so one bad item
                    // does not stop the loop.
                    mDB.insert("verblyf", null, values);
                    verblyfDB.close();
                }
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // onPostExecute runs on the main thread, so verblyfVertoon may touch the WebView here.
            // It reads through the activity's readable mDB, not the task's field.
            if(result == 1){
                verblyfVertoon(); //Indien doInBackground korrek voltooi is, word die data aan
                //die gebruiker vertoon
            }
        }

    }
}
