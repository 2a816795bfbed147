/*
 * Defines the schema of a local SQLite database with three tables (positions, accommodation and
 * announcements) and creates it through the SQLiteOpenHelper lifecycle. The column names and the
 * per-table column arrays are package-visible, so other classes can build queries with the same
 * names the CREATE statements use. Android calls onCreate when the database file does not exist
 * yet, and onUpgrade when the stored version is lower than VERSION. The upgrade path drops all
 * three tables and builds them again, so every stored row is lost. deleteDatabase removes the
 * whole file through the Context kept at construction.
 */
package za.ac.brarano;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    
    /**
     * File name passed to the framework. deleteDatabase uses the same constant, so both always act
     * on the same file.
     */
    private static final String NAME = "aros_db";
    
    /**
     * Raising this on an installed app makes the framework call onUpgrade, which wipes all data.
     * The Integer is auto-unboxed when it is passed to super.
     */
    private static final Integer VERSION = 1;
    
    static final String POSTE_TABLE_NAME = "poste";
    
    static final String SKOOL_NAAM = "SkoolNaam";
    
    static final String AREA = "Area";
    
    static final String KONTAK_PERSOON = "Kontakpersoon";
    
    static final String KONTAK_TEL = "Kontaktel";
    
    static final String POS_FASE = "PosFase";
    
    static final String POS_TIPE = "PosTipe";
    
    static final String VEREIS_CV = "VereisCV";
    
    static final String VEREISTES = "Vereistes";
    
    static final String VERGOEDING = "Vergoeding";
    
    static final String VERDERE_INFO = "VerdereInligting";
    
    static final String SLUITINGS_DATUM_POSTE = "SluitingsDatum";
          
    /**
     * Declared INTEGER PRIMARY KEY, so in SQLite it aliases the rowid, and an insert that leaves
     * it out gets a generated value.
     */
    static final String POS_ID = "id";
    
    /**
     * Listed in the same order as in CREATE_CMD_POSTE, with the key first.
     */
    static final String[] poste_columns = new String[] { POS_ID, SKOOL_NAAM, AREA, KONTAK_PERSOON, KONTAK_TEL, POS_FASE, POS_TIPE, 
                                                            VEREIS_CV, VEREISTES, VERGOEDING, VERDERE_INFO, SLUITINGS_DATUM_POSTE };
    
    /**
     * Every data column is TEXT except the closing date. SQLite has no real date type, so DATE
     * gives that column NUMERIC affinity, and date text that is not a number stays stored as text.
     */
    private static final String CREATE_CMD_POSTE =
        "CREATE TABLE " + POSTE_TABLE_NAME +
            " (" + POS_ID + " INTEGER PRIMARY KEY, " + SKOOL_NAAM + " TEXT, " + AREA + " TEXT, " 
                                                         + KONTAK_PERSOON + " TEXT, " + KONTAK_TEL + " TEXT, "
                                                         + POS_FASE + " TEXT, " + POS_TIPE + " TEXT, " 
                                                         + VEREIS_CV + " TEXT, " + VEREISTES + " TEXT, "
                                                         + VERGOEDING + " TEXT, " + VERDERE_INFO + " TEXT, "
                                                         + SLUITINGS_DATUM_POSTE + " DATE "
                                                         + ")";
    
    static final String VERBLYF_TABLE_NAME = "verblyf";
    
    static final String PERSOON_NAAM = "PersoonNaam";
    
    static final String KONTAK_NOMMER = "Selfoon";
    
    static final String EPOS = "Epos";
    
    static final String TIPE_VERBLYF = "TipeVerblyf";
    
    static final String SLAAPKAMERS = "Slaapkamers";
    
    static final String BADKAMERS = "Badkamer";
    
    static final String KOMBUIS = "Kombuis";
    
    static final String PARKERING = "Parkering";
    
    static final String EKSTRA_GERIEWE = "EkstraGeriewe";
    
    static final String AREA_GELEE = "Areagelee";
    
    static final String AFSTAND_VANAF_AROS = "AfstandAros";
    
    static final String SEKURITEIT = "Sekuriteit";
    
    static final String BESKIKBARE_GERIEWE = "BeskikbareGeriewe";
    
    static final String HUUR_TARIEF = "HuurTarief";
    
    /**
     * Same column name as the closing date in the positions table. There is no clash because the
     * two columns live in different tables.
     */
    static final String SLUITINGS_DATUM_VERBLYF = "SluitingsDatum";

    /**
     * The key column really is spelled "verblydId", so queries should use this constant rather
     * than a retyped name.
     */
    static final String VERBLYF_ID = "verblydId";
    
    static final String[] verblyf_columns = new String[] { VERBLYF_ID, PERSOON_NAAM, KONTAK_NOMMER, EPOS, TIPE_VERBLYF, SLAAPKAMERS, 
        BADKAMERS, KOMBUIS, PARKERING, EKSTRA_GERIEWE, AREA_GELEE, AFSTAND_VANAF_AROS, SEKURITEIT, BESKIKBARE_GERIEWE, 
		HUUR_TARIEF, SLUITINGS_DATUM_VERBLYF };

    private static final String CREATE_CMD_VERBLYF =
            "CREATE TABLE " + VERBLYF_TABLE_NAME +
                " (" + VERBLYF_ID + " INTEGER PRIMARY KEY, " + PERSOON_NAAM + " TEXT, " + KONTAK_NOMMER + " TEXT, " 
                                                             + EPOS + " TEXT, " + TIPE_VERBLYF + " TEXT, "
                                                             + SLAAPKAMERS + " TEXT, " + BADKAMERS + " TEXT, " 
                                                             + KOMBUIS + " TEXT, " + PARKERING + " TEXT, "
                                                             + EKSTRA_GERIEWE + " TEXT, " + AREA_GELEE + " TEXT, "
                                                             + AFSTAND_VANAF_AROS + " TEXT, " + SEKURITEIT + " TEXT, "
                                                             + BESKIKBARE_GERIEWE + " TEXT, " + HUUR_TARIEF + " TEXT, "
                                                             + SLUITINGS_DATUM_VERBLYF + " DATE "
                                                             + ")";
    
    static final String AFKONDIGING_TABLE_NAME = "afkondigings";
    
    static final String AFKONDIGING = "Afkondiging";
        
    static final String DATUM = "Datum";
    
    static final String AFKON_ID = "id";
    
    static final String[] afkondiging_columns = new String[] { AFKON_ID, AFKONDIGING, DATUM };
    
    /**
     * Smallest of the three tables: key, announcement text and a date.
     */
    private static final String CREATE_CMD_AFKONDIGING =
            "CREATE TABLE " + AFKONDIGING_TABLE_NAME +
                " (" + AFKON_ID + " INTEGER PRIMARY KEY, " + AFKONDIGING + " TEXT, " + DATUM + " DATE )";

    /**
     * Kept only so that deleteDatabase can reach Context.deleteDatabase.
     */
    private final Context mContext;
    
    public DatabaseOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
        mContext = context;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once for a new database file. There are no foreign keys between the tables, so the
        // order of the three statements does not matter.
        db.execSQL(CREATE_CMD_POSTE);
        db.execSQL(CREATE_CMD_VERBLYF);
        db.execSQL(CREATE_CMD_AFKONDIGING);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the tables when upgrading the db
        db.execSQL("DROP TABLE IF EXISTS " + POSTE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + VERBLYF_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + AFKONDIGING_TABLE_NAME);
        // Builds the empty schema again after the drops. IF EXISTS keeps a drop from failing when
        // a table is already gone.
        onCreate(db);
    }

    void deleteDatabase() {
        // Removes the whole database file for this app by name, not just the rows.
        mContext.deleteDatabase(NAME);
    }

}
