/*
 * Main screen of a nuclide chart: it builds the options menu and turns menu choices into static
 * display state that the chart view and the other screens read. That state covers the base shown,
 * the data set with its palette and legend, the parity filter and the selected nucleus. Each menu
 * action changes those static fields and then rebuilds the menu through
 * supportInvalidateOptionsMenu, so titles and visible groups follow the new state. Theory masses
 * come from the raw theo resource and are read once: in onCreate when the saved base is THEOMAS,
 * or on the first switch to that base. The comparison file eplus is likewise read once, on its
 * menu item. setLocal must run before changeLanguage, which fills every legend table from the
 * resources of the current locale. Preferences are read once in onCreate and written on every
 * pause, stop, resume, restart, destroy and confirmed exit.
 */
package com.belravio.g_factor.nucleusv1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Nearly all state is kept in static fields so that the chart view and the other activities can
 * read and change it without it being passed to them; instances of this activity rebuild their
 * menu from those fields.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    // Nubase
    static final byte NUBASE = 0;
    // Public version
    static final byte PUBLIC = 1;
    // Theomass
    static final byte THEOMAS = 2;

    // Chart drawing mode
    static int m_DrawCarte;
    /**
     * Values of m_DrawCarte. A successful selection in the nuclide dialog switches to
     * DrawCarteReg; back in that mode, and every onCreate, restore DrawCarteGlob. Only in
     * DrawCarteGlob does back offer to quit.
     */
    static final int DrawCarteGlob = 0;
    static final int DrawCarteReg = 1;

    // Id menu select
    static public final int ID_MENU_DATA = 1;
    /**
     * Menu item ids. onCreateOptionsMenu adds submenus and items under these ids and
     * onOptionsItemSelected switches on them, so they must differ from each other and from the
     * R.id values used as case labels there; Java rejects duplicate case labels.
     */
    static public final int ID_MENU_LEGEND = 4;
    static public final int ID_MENU_THEORY = 8;
    static public final int ID_MENU_OPTION = 7;
    // Displayed parity
    public static final byte ALL = 0;
    /**
     * Values of m_pariteAffichee, set by the parity submenu items. onCreate resets the filter to
     * ALL.
     */
    public static final byte EVENEVEN = 1;
    public static final byte EVENODD = 2;
    public static final byte ODDEVEN = 3;
    public static final byte ODDODD = 4;
    /**
     * BRANCHING and HALF_LIFE are values of m_donneesAffichees, like the data codes further down.
     * Their byte values overlap the parity codes above, but in the shown code m_donneesAffichees
     * only takes data codes and m_pariteAffichee only parity codes.
     */
    public static final byte BRANCHING = 0;
    public static final byte HALF_LIFE = 1;
    //Image size
    static int m_tailleNucX = 75;
    /**
     * Both sizes are set to 171 when the nuclide dialog accepts a nucleus.
     */
    static int m_tailleNucY = 75;
    static int m_tailleNucXDelay = 0;
    static int m_tailleNucYDelay = 0;
    // Data menu
    public static final int ID_MENU_SPIN_PARITY = 9;
    /**
     * Items of the data submenu. Each of them sets m_donneesAffichees and copies a matching
     * palette and legend in onOptionsItemSelected; the PUBLIC base removes the spin, parity and
     * three mass items.
     */
    public static final int ID_MENU_SPIN = 10;
    public static final int ID_MENU_PARITY_SUB = 11;
    public static final int ID_MENU_YEAR_DISCOVERY = 12;
    public static final int ID_MENU_BINDING_ENERGY = 13;
    public static final int ID_MENU_DECAY_MODE = 14;
    public static final int ID_MENU_HALF_LIFE = 15;
    public static final int ID_MENU_MASS_PRECISION = 16;
    public static final int ID_MENU_MASS_VALUE = 17;
    public static final int ID_MENU_MASS_EXTRA = 18;
    public static final int ID_MENU_COMP = 19;
    // id parity
    public static final int ID_MENU_PARITY_ALL = 20;
    /**
     * Items of the parity submenu, group 3, mapped one to one onto ALL, EVENEVEN, EVENODD, ODDEVEN
     * and ODDODD.
     */
    public static final int ID_MENU_PARITY_EE = 21;
    public static final int ID_MENU_PARITY_EO = 22;
    public static final int ID_MENU_PARITY_OE = 23;
    public static final int ID_MENU_PARITY_OO = 24;
    public static final int ID_MENU_CHANGE_SCALE = 25;
    public static final int ID_MENU_CHANGE_THEORY = 26;
    public static final int ID_MENU_SHAPE = 27;
    public static final int ID_MENU_CHANGE_SHAPE = 28;
    // Menues menu principal
    public static final int ID_MENU_SELECT_STANDARD = 29;
    /**
     * Items of the selection submenu. NUBASE and THEOMAS keep the standard and advanced items;
     * PUBLIC gets a plain ID_MENU_SELECT item instead.
     */
    public static final int ID_MENU_SELECT_AVANCED = 30;
    public static final int ID_MENU_SELECT_EDUCATIONAL = 31;
    public static final int ID_MENU_MANUAL = 32;
    public static final int ID_MENU_OPTION_BASE_LANGUAGE = 33;
    public static final int ID_MENU_OPTION_3D = 34;
    /**
     * Small ids used as submenu headers; ID_MENU_DECAY_CHAIN also becomes a plain item in the
     * PUBLIC base.
     */
    public static final int ID_MENU_3D = 6;
    public static final int ID_MENU_DECAY_CHAIN = 5;
    public static final int ID_MENU_PARITY = 2;
    /**
     * Decay chain items. Each sets SEARCH_FOR_FILIATION and then falls through to the selection
     * case of the same level.
     */
    public static final int ID_MENU_DECAY_CHAIN_STANDARD = 37;
    public static final int ID_MENU_DECAY_CHAIN_AVANCED = 38;
    public static final int ID_MENU_DECAY_CHAIN_EDUCATIONAL = 39;
    // Menu about
    public static final int ID_MENU_DICTIONNARY = 40;
    public static final int ID_MENU_ABOUT = 41;
    public static final int ID_MENU_FEEDBACK = 42;
    public static final int ID_MENU_SELECT = 3;
    // Displayed data
    public static final byte SPIN_PARITY = 2;
    /**
     * Codes for m_donneesAffichees. When the base switch returns from THEOMAS to PUBLIC or from
     * PUBLIC to NUBASE, it maps each code back to its palette and legend; COLCOMP keeps the
     * current ones and an unknown code becomes BRANCHING.
     */
    public static final byte SPIN_ALONE = 3;
    public static final byte PARITY = 4;
    public static final byte COMPLEMENT = 7;
    public static final byte THEORETICAL = 6;
    public static final byte MASS_ACC = 5;
    public static final byte EXT_ACC = 10;
    public static final byte EXCES = 13;
    public static final byte FISSION_COLOR = 9;
    public static final byte CROSS_COLOR = 8;
    public static final byte COLCOMP = 14;
    public static final byte LIAISON = 11;
    public static final byte HISTORY = 12;

    // Language
    static final byte FRENCH = 0;
    /**
     * Codes held in m_langue, which is saved in the preferences. The language item cycles FRENCH
     * to CHINESE to ENGLISH and back to FRENCH.
     */
    static final byte ENGLISH = 1;
    static final byte CHINESE = 2;
    // Declaration des differentes couleurs
    static final byte C_FOND = 0;
    /**
     * Colour codes written into the palette tables. They run from 0 to 15, one per slot of the
     * 16-entry color table.
     */
    static final byte C_ORANGE_CLAIR = 1;
    static final byte C_ORANGE = 2;
    static final byte C_BLANC_TXT = 6;
    static final byte C_BLANC_TEXTE = 3;
    static final byte C_BLANC = 15;
    static final byte C_BLEU = 7;
    static final byte C_INDIGO = 8;
    static final byte C_VIOLET = 9;
    static final byte C_VERT = 10;
    static final byte C_BLEU_FONCE = 11;
    static final byte C_NOIR = 12;
    static final byte C_ROUGE = 13;
    static final byte C_JAUNE = 14;
    static final byte C_VERT_CLAIR = 4;
    static final byte C_VERT_FONCE = 5;

    /**
     * Data set that colours the chart; onOptionsItemSelected always changes it together with
     * m_palette and m_legende.
     */
    public static byte m_donneesAffichees;
    public static byte m_pariteAffichee;

    /**
     * Sizes the nuclide arrays and bounds both table searches of the nuclide dialog.
     */
    static int NUM_ATOM_NUBASE = 6000;
    /**
     * Nucleus the chart centres on after a selection; the dialog writes both values together.
     */
    public static int m_noyauActuelZ = 66;
    public static int m_noyauActuelN = 89;
    /**
     * Copied from the current nucleus just before the decay chain screen is started.
     */
    public static int m_noyauToucheZ = 66;
    public static int m_noyauToucheN = 89;
    static boolean m_affichePlusMinus = true;
    /**
     * Set by the decay chain items and by the plain decay chain item in PUBLIC. It is cleared once
     * the decay chain screen is started from the dialog, and when the dialog is cancelled.
     */
    static boolean SEARCH_FOR_FILIATION = false;
    /**
     * Parity legend strings, refilled by changeLanguage in the current locale.
     */
    static String legParityAll;
    static String legParityEE;
    static String legParityOE;
    static String legParityOO;
    static String legParityEO;

    /***************************************************
     * Elements d'un noyau de la Nubase
     ***************************************************/
    public static class tt_at2 {

        /**
         * The nuclide dialog accepts an entry when z equals the index of the typed symbol and z +
         * n equals the typed mass number.
         */
        int z;
        int n;
        byte bra;
        byte hal; // Half life
        byte par; // parity
        byte acc;
        byte acc2;
        byte ext_acc; // mass extrapolated
        byte iso;
        byte per;
        byte spi4;
        byte hauteur;
        byte spin;
        byte spinPar;
        byte colmass;
        byte conflit;
        byte history;

    }

    /**
     * One entry per nuclide; the standard selection dialog scans it from index 0 up to
     * NUM_ATOM_NUBASE for the typed nucleus.
     */
    static tt_at2[] m_colNubase = new tt_at2[NUM_ATOM_NUBASE];

    public static class tt_fils {

        byte color;
        byte un;
        byte deux;
        byte trois;
        int a;
        int z;
    }

    static tt_fils[] m_fils = new tt_fils[NUM_ATOM_NUBASE];

    public static class tt_colcomp {

        int pos;
        byte couleur;
    }

    static tt_colcomp[] m_colcomp = new tt_colcomp[NUM_ATOM_NUBASE];

    public static class tt_legende {

        /**
         * Filled from the eplus file: 15 characters per name, read byte by byte.
         */
        String nom;
        /**
         * The byte that follows each 15-character name in the eplus file, corrected to the range 0
         * to 255.
         */
        byte palet;
    }

    /**
     * Nine entries, one per palette colour, filled when the comparison data is first opened.
     */
    static tt_legende[] m_legende_perso = new tt_legende[9];
    // Taille de la fenetre de la legende
    static int m_tailleLegX = 400;
    /**
     * Legend window size; both values are saved and restored through the preferences.
     */
    static int m_tailleLegY = 600;
    /**
     * ENGLISH until GetPreference loads the saved language in onCreate.
     */
    static int m_langue = ENGLISH;
    // Couleurs
    static final int k_couleurCadrillage = Color.rgb(120, 120, 120);
    static final int k_couleurTextes = Color.rgb(0, 0, 0);
    static final int k_couleurFond = Color.rgb(210, 210, 210);
    static final int k_couleurUnknown = Color.rgb(255, 255, 255);
    // Plage d'affichage de la palette
    static boolean[] affichCouleur = new boolean[9];
    /**
     * The key_ fields only name preferences, through String.valueOf of their values:
     * key_tailleLegX of 400 stores m_tailleLegX under "400", and key_langue, equal to ENGLISH,
     * stores m_langue under "1".
     */
    int key_langue = ENGLISH;
    int key_tailleLegX = 400;
    int key_tailleLegY = 600;
    // Nombre de pixel pour passer du mode global au mode avance
    static int pixelGlob2Reg = 48;
    /**
     * Its value 48 names the preference that holds pixelGlob2Reg.
     */
    int key_pixelGlob2Reg = 48;
    static boolean m_affichMagique = true;
    /**
     * The preference key for m_affichMagique is the string of this boolean, "true".
     */
    static boolean key_affichMagique = true;

    /**
     * Guards the single read of the theo resource. It is set true after the read even when an
     * IOException stopped it partway, so the file is not read again.
     */
    static boolean isTheomassOpened = false;
    /**
     * Guards the single read of the eplus resource in the same way, including after a failed read.
     */
    static boolean isE2PlusOpened = false;

    /**
     * Static count shared with the other screens; not changed in this class.
     */
    static int m_nbNoyaux = 0;

    /**
     * Ten legend strings per data set, one more than the nine palette colours.
     */
    static String legPrecision[] = new String[10];
    static String legValeur[] = new String[10];
    static String legExtrapolation[] = new String[10];
    static String legAnnee[] = new String[10];
    static String legPerso[] = new String[10];
    /**
     * Theory legends, one table per scale of the THEOMAS chart (80 to 2560); m_numEchelle 1 to 6
     * picks one.
     */
    static String legTheo80[] = new String[10];
    static String legTheo160[] = new String[10];
    static String legTheo320[] = new String[10];
    static String legTheo640[] = new String[10];
    static String legTheo1280[] = new String[10];
    static String legTheo2560[] = new String[10];
    static int cx = 0;
    static int cy = 0;
    private Button b_nubase, b_theomas, b_test;
    /**
     * Static, so that other screens can reach the toolbar installed in onCreate.
     */
    static Toolbar my_Toolbar;
    /**
     * Reset to false in every onCreate.
     */
    static boolean m_affichageLegende;
    // Checkbox affichage Drip
    static boolean m_affichDrip;
    // Checkbox affichage cadre
    static boolean m_affichCadre;
    // Checkbox affichage parity
    static boolean m_affichParityButton;
    // Affichage donnees
    static boolean m_affichDataButton;
    /**
     * Set true whenever the standard selection path is taken.
     */
    static boolean m_cadreRouge;
    // Information de la base traitee
    static int m_base;

    /**
     * Parts of the displayed date. versMonthRef holds a three-letter month abbreviation that
     * changeLanguage translates into versMonth, and version joins day, month and year in the order
     * of the language.
     */
    static String versMonth = "";
    static String versMonthRef = "";
    static String versDay = "";
    static String versYear = "";
    static String version = "";
    static boolean isFocused = true;
    static boolean isSharePreference = false;
    /**
     * Chart view from the layout; its activated flag is flipped by menu selections, onResume and
     * onRestart.
     */
    CarteNubase2 carteNubase2;
    /**
     * Obtained in GetPreference during onCreate and used by every SetPreference call afterwards.
     */
    SharedPreferences sharedPreferences;
    /**
     * Its value, turned into a string, is the preference key for m_base.
     */
    int key_base;

    /**
     * Colour table of 16 entries, indexed by the C_ colour codes.
     */
    static int[] color = new int[16];
    /**
     * Palette in use: nine colour codes copied from one of the palette tables whenever the data
     * set or base changes.
     */
    static byte[] m_palette = new byte[9];
    // tableau decroissance
    static byte[] paletteDecroissance = new byte[9];
    // tableau demie vie
    static byte[] paletteDemiVie = new byte[9];
    // spinParite
    static byte[] paletteSpinParite = new byte[9];
    /**
     * Shared by the discovery year, mass precision, mass value and mass extrapolation data sets.
     */
    static byte[] paletteAnneeMasse = new byte[9];
    // liaison
    static byte[] paletteEnergieLiaison = new byte[9];
    // Parity
    static byte[] paletteParite = new byte[9];
    /**
     * Nine colours for spin alone; index 6 is the only table entry using C_INDIGO besides the
     * theory palette.
     */
    static byte[] paletteSpin = new byte[9];
    static byte[] palettePerso = new byte[9];
    // THEOMAS
    static byte[] paletteTheomas = new byte[9];
    /**
     * Legend tables filled by changeLanguage; m_legende receives a copy of one of them.
     */
    static String[] legDecroissance = new String[10];
    static String[] legDemiVie = new String[10];
    static String[] legSpinParite = new String[10];
    static String[] legLiaison = new String[10];
    static String[] legParite = new String[10];
    static String[] legSpin = new String[10];
    /**
     * Legend in use, ten strings copied from one of the tables above.
     */
    static String[] m_legende = new String[10];

    /**
     * Kept as fields because the dialog's anonymous click handler assigns them, and Java lets an
     * anonymous class assign only fields, not captured locals.
     */
    Boolean symbolFound = false;
    Boolean rechercheOK = false;
    boolean key_isSharePreference = false;
    int key_num1_Theo = 0;
    int key_num2_Theo = 1;
    int key_num_Theo_Drip = 0;
    boolean key_DripLine = false;
    public static boolean donneesChanged;

    /**
     * Sets up the chart view, the toolbar and the palettes, applies the language, then loads the
     * saved preferences and prepares the palette and legend of the saved base. When that base is
     * THEOMAS, the theory table is read here before the first draw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The layout must contain a CarteNubase2 with this id; every later toggle of its activated
        // flag relies on this reference.
        carteNubase2 = (CarteNubase2) findViewById(R.id.carteNubase2);
        carteNubase2.setEnabled(true);

        my_Toolbar = (Toolbar) findViewById(R.id.mCustomToolbar);
        my_Toolbar.setBackgroundColor(Color.rgb(150, 150, 150));
        // The toolbar becomes the action bar, so the options menu built in onCreateOptionsMenu
        // appears on it.
        setSupportActionBar(my_Toolbar);
        getSupportActionBar().setIcon(R.drawable.logo3);

        // Decay modes
        paletteDecroissance[0] = C_ORANGE;
        paletteDecroissance[1] = C_BLEU;
        paletteDecroissance[2] = C_JAUNE;
        paletteDecroissance[3] = C_VERT_FONCE;
        paletteDecroissance[4] = C_VERT_CLAIR;
        paletteDecroissance[5] = C_ROUGE;
        paletteDecroissance[6] = C_VIOLET;
        paletteDecroissance[7] = C_NOIR;
        paletteDecroissance[8] = C_BLANC;

        // Half-life
        paletteDemiVie[0] = C_ROUGE;
        paletteDemiVie[1] = C_ORANGE;
        paletteDemiVie[2] = C_ORANGE_CLAIR;
        paletteDemiVie[3] = C_JAUNE;
        paletteDemiVie[4] = C_VERT_CLAIR;
        paletteDemiVie[5] = C_BLEU;
        paletteDemiVie[6] = C_VIOLET;
        paletteDemiVie[7] = C_NOIR;

        paletteDemiVie[8] = C_BLANC;
        // Spin and parity

        paletteSpinParite[0] = C_ROUGE;
        paletteSpinParite[1] = C_ORANGE;
        paletteSpinParite[2] = C_ORANGE_CLAIR;
        paletteSpinParite[3] = C_JAUNE;
        paletteSpinParite[4] = C_NOIR;
        paletteSpinParite[5] = C_VERT_CLAIR;
        paletteSpinParite[6] = C_BLEU;
        paletteSpinParite[7] = C_VIOLET;
        paletteSpinParite[8] = C_BLANC;
        // Years
        paletteAnneeMasse[0] = C_NOIR;
        paletteAnneeMasse[1] = C_VIOLET;
        paletteAnneeMasse[2] = C_BLEU;
        paletteAnneeMasse[3] = C_VERT_CLAIR;
        paletteAnneeMasse[4] = C_JAUNE;
        paletteAnneeMasse[5] = C_ORANGE_CLAIR;
        paletteAnneeMasse[6] = C_ORANGE;
        paletteAnneeMasse[7] = C_ROUGE;
        paletteAnneeMasse[8] = C_BLANC;

        // Binding energy
        paletteEnergieLiaison[0] = C_BLANC;
        paletteEnergieLiaison[1] = C_ROUGE;
        paletteEnergieLiaison[2] = C_ORANGE;
        paletteEnergieLiaison[3] = C_ORANGE_CLAIR;
        paletteEnergieLiaison[4] = C_JAUNE;
        paletteEnergieLiaison[5] = C_VERT_CLAIR;
        paletteEnergieLiaison[6] = C_BLEU;
        paletteEnergieLiaison[7] = C_VIOLET;
        paletteEnergieLiaison[8] = C_NOIR;

        // Parity
        paletteParite[0] = C_ROUGE;
        paletteParite[1] = C_VERT_CLAIR;
        paletteParite[2] = C_BLANC;
        paletteParite[3] = C_NOIR;

        // Spin
        paletteSpin[0] = C_ROUGE;
        paletteSpin[1] = C_ORANGE;
        paletteSpin[2] = C_ORANGE_CLAIR;
        paletteSpin[3] = C_JAUNE;
        paletteSpin[4] = C_VERT_CLAIR;
        paletteSpin[5] = C_BLEU;
        paletteSpin[6] = C_INDIGO;
        paletteSpin[7] = C_NOIR;
        paletteSpin[8] = C_BLANC;

        // Palette of the theory comparison, copied into m_palette whenever the THEOMAS base is
        // shown.
        paletteTheomas[0] = C_ROUGE;
        paletteTheomas[1] = C_ORANGE;
        paletteTheomas[2] = C_ORANGE_CLAIR;
        paletteTheomas[3] = C_JAUNE;
        paletteTheomas[4] = C_BLANC;
        paletteTheomas[5] = C_VERT_CLAIR;
        paletteTheomas[6] = C_VERT_FONCE;
        paletteTheomas[7] = C_INDIGO;
        paletteTheomas[8] = C_BLEU;

        // The chart starts in global mode, so the first back press asks to quit.
        m_DrawCarte = DrawCarteGlob;

        // The locale is set from the static m_langue before GetPreference runs, so in a fresh
        // process it is ENGLISH here. A saved language takes effect when onCreateOptionsMenu
        // applies setLocal and changeLanguage again.
        switch (m_langue) {
            case FRENCH:
                setLocal("fr");
                break;
            case ENGLISH:
                setLocal("en");
                break;
            case CHINESE:
                setLocal("zh");
                break;
            default:
        }
        // Must follow setLocal, since every legend string is fetched from the resources of the
        // locale just set.
        changeLanguage();


        // All nine palette classes start visible.
        for (int k = 0; k < 9; k++) affichCouleur[k] = true;

        m_affichageLegende = false;
        m_affichDrip = true;
        m_affichCadre = false;
        m_affichParityButton = false;
        m_affichDataButton = false;
        m_affichMagique = true;
        m_cadreRouge = false;
        isTheomassOpened = false;
        m_base = NUBASE;
        // Overrides the defaults just set for the legend size, glob-to-regional pixel threshold,
        // base, language and magic flag with any saved values.
        GetPreference();

        if (m_base == THEOMAS) {
            if (!isTheomassOpened) {
                // Theory file layout: two count bytes, a header per theory, then nuclide records
                // until the stream is empty.
                InputStream isTheo = getResources().openRawResource(R.raw.theo);
                DataInputStream disTheo = new DataInputStream(isTheo);

                int itTheo = 0;
                if (isTheo != null) {

                    try {
                        int lecture;

                        // Number of theories
                        lecture = disTheo.readByte();
                        // The first byte gives the number of theories; it bounds both the header
                        // loop and the mass loop of each nuclide record.
                        CarteNubase2.nbTheo = lecture;
                        CarteNubase2.NUM_MASS_THEO = lecture;

                        // Second byte of the file, kept in nbBasicMass.
                        lecture = disTheo.readByte();
                        CarteNubase2.nbBasicMass = lecture;

                        // Header of each theory: 9 bytes of name, 36 bytes of author, then a description line
                        for (int i = 0; i < CarteNubase2.nbTheo; i++)
                        {
                            String str = "";
                            short lecture2 = 0;
                            // Theory:
                            for (int j = 0; j < 9; j++)
                            {
                                // readByte returns a signed value, so bytes 128 to 255 arrive as
                                // negatives; adding 256 restores them before the cast to char.
                                lecture2 = disTheo.readByte();
                                if (lecture2 < 0) lecture2 += 256;

                                // Every space is dropped, not only trailing ones: a field "AB CD
                                // " gives "ABCD".
                                if (lecture2 != 32) str = str + (char) lecture2;
                            }

                            // The name goes both to the display entry and to mTheoTheory, which
                            // the menu title uses for the pair of compared theories.
                            CarteNubase2.mShowBaseTheomas[i].setTheory(str);
                            CarteNubase2.mTheoTheory[i] =str;
                            str = "";

                            // Author:
                            for (int j = 0; j < 36; j++) {
                                lecture2 = disTheo.readByte();
                                if (lecture2 < 0) lecture2 += 256;
                                // The author keeps its padding spaces, all 36 characters.
                                str = str + (char) lecture2;

                            }
                            CarteNubase2.mShowBaseTheomas[i].setAuthor(str);
                            CarteNubase2.mTheoAutor[i] = str;

                            // Description, up to the line feed:
                            str = "";
                            // The test starts from the last author byte, so if that byte is itself
                            // a line feed the description stays empty. Otherwise the bytes are
                            // read up to and including the line feed, which ends up as the last
                            // character of the string.
                            while (lecture2 != 10) {
                                lecture2 = disTheo.readByte();
                                if (lecture2 < 0) lecture2 += 256;
                                str = str + (char) lecture2;

                            }

                            CarteNubase2.mTheoDescrip[i] = str;

                        }
                        // Each nuclide: Z, N (unsigned), then one little-endian mass per theory
                        int z = 0, n = 0;

                        // Each record is 2 + 4 × nbTheo bytes, 14 bytes with three theories; the
                        // loop stops when available reports no more bytes.
                        while (disTheo.available() > 0) {
                            // Z is read signed and N is corrected to unsigned: a stored N byte of
                            // -56 becomes 200.
                            z = disTheo.readByte();

                            n = disTheo.readByte();
                            if (n < 0) n += 256;

                            CarteNubase2.m_colTheo[itTheo].z = z;
                            CarteNubase2.m_colTheo[itTheo].n = n;

                            int masse;
                            int masseLue;
                            for (int i = 0; i < CarteNubase2.nbTheo; i++) {
                                // readInt assembles the bytes big-endian and ReadInt reverses
                                // them, so the file stores masses little-endian: bytes 39 30 00 00
                                // give 0x39300000, then 0x00003039, which is 12345.
                                masseLue = disTheo.readInt();
                                masse = ReadInt(masseLue);
                                // 0 becomes 99999, which the ×10 turns into 999990 and then the
                                // marker 999999 that the searches reject; 1 becomes 0; any other
                                // value is scaled, 12345 becoming 123450.
                                if (masse == 0) masse = 99999;
                                if (masse == 1) masse = 0;
                                masse = masse * 10;
                                if (masse == 999990) masse = 999999;
                                CarteNubase2.m_colTheo[itTheo].value_mass[i] = masse;
                            }
                            itTheo++;
                        }
                        // Number of records actually read, which bounds the THEOMAS symbol-only
                        // search in the nuclide dialog.
                        CarteNubase2.NUM_ATOM_THEO = itTheo;
                        isTheo.close();
                    } catch (IOException e) {
                        // A read error is only printed; the entries read so far stay in the
                        // tables.
                        e.printStackTrace();
                    }
                }
                isTheomassOpened = true;
            }
            // Whatever the read did, the THEOMAS view starts in global mode at scale 1 with all
            // colours, no parity filter, the theory palette and the scale-80 legend.
            m_DrawCarte = DrawCarteGlob;
            for (int k = 0; k < 9; k++) affichCouleur[k] = true;
            m_pariteAffichee = ALL;
            CarteNubase2.m_numEchelle = 1;
            for (int k = 0; k < 9; k++) {

                m_palette[k] = paletteTheomas[k];

            }
            for (int i = 0; i < 10; i++) m_legende[i] = legTheo80[i];
        } else if ((m_base == NUBASE) || (m_base == PUBLIC)) {

            // NUBASE and PUBLIC start with decay modes and no parity filter.
            m_pariteAffichee = ALL;
            m_donneesAffichees = BRANCHING;

            // Creating legends
            for (int k = 0; k < 9; k++) m_palette[k] = paletteDecroissance[k];
            for (int i = 0; i < 10; i++) m_legende[i] = legDecroissance[i];
        }
    }

    /**
     * Runs again after every supportInvalidateOptionsMenu, so the menu is rebuilt from the current
     * base and language each time. The locale is set again here, with English for an unknown code,
     * and the legend tables are refreshed before any title is read.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        switch (m_langue) {
            case FRENCH:
                setLocal("fr");
                break;
            case ENGLISH:
                setLocal("en");
                break;
            case CHINESE:
                setLocal("zh");
                break;
            default:
                setLocal("en");
                break;
        }
        changeLanguage();

        SubMenu ssMenuSelect;
        SubMenu ssMenuDecayChain;
        // Group 1 holds the data submenu; it is hidden in the THEOMAS base.
        SubMenu ssMenuData = menu.addSubMenu(1,ID_MENU_DATA, 0, getResources().getString(R.string.tbData));
        ssMenuData.add(1, ID_MENU_SPIN_PARITY,0,getResources().getString(R.string.tbData0));
        ssMenuData.add(1, ID_MENU_SPIN,0,getResources().getString(R.string.tbData1));
        ssMenuData.add(1, ID_MENU_PARITY_SUB,0,getResources().getString(R.string.tbData2));
        ssMenuData.add(1, ID_MENU_YEAR_DISCOVERY,0,getResources().getString(R.string.tbData3));
        ssMenuData.add(1, ID_MENU_BINDING_ENERGY,0,getResources().getString(R.string.tbData4));
        ssMenuData.add(1, ID_MENU_DECAY_MODE,0,getResources().getString(R.string.tbData5));
        ssMenuData.add(1, ID_MENU_HALF_LIFE,0,getResources().getString(R.string.tbData6));
        ssMenuData.add(1, ID_MENU_MASS_PRECISION,0,getResources().getString(R.string.tbData7));
        ssMenuData.add(1, ID_MENU_MASS_VALUE,0,getResources().getString(R.string.tbData8));
        ssMenuData.add(1, ID_MENU_MASS_EXTRA,0,getResources().getString(R.string.tbData9));

        // The PUBLIC base keeps only spin-parity, discovery year, binding energy, decay mode and
        // half-life.
        if (m_base == PUBLIC)
        {
            ssMenuData.removeItem(ID_MENU_SPIN);
            ssMenuData.removeItem(ID_MENU_PARITY_SUB);
            ssMenuData.removeItem(ID_MENU_MASS_PRECISION);
            ssMenuData.removeItem(ID_MENU_MASS_VALUE);
            ssMenuData.removeItem(ID_MENU_MASS_EXTRA);
        }

        // Theory

        menu.add(2,ID_MENU_THEORY, 0, getResources().getString(R.string.tbTheory));
        // Group 3, the parity filter, stays visible in every base.
        SubMenu subMenuPar = menu.addSubMenu(3,ID_MENU_PARITY, 0, getResources().getString(R.string.tbParity));

        subMenuPar.add(3, ID_MENU_PARITY_ALL, 0, getResources().getString(R.string.tbParity0));
        subMenuPar.add(3, ID_MENU_PARITY_EE, 0, getResources().getString(R.string.tbParity1));
        subMenuPar.add(3, ID_MENU_PARITY_EO, 0, getResources().getString(R.string.tbParity2));
        subMenuPar.add(3, ID_MENU_PARITY_OE, 0, getResources().getString(R.string.tbParity3));
        subMenuPar.add(3, ID_MENU_PARITY_OO, 0, getResources().getString(R.string.tbParity4));

        // select
        ssMenuSelect = menu.addSubMenu(4,ID_MENU_SELECT, 0, getResources().getString(R.string.tbSelectNuclide));
        ssMenuSelect.add(4, ID_MENU_SELECT_STANDARD, 0, getResources().getString(R.string.tbSelectNuclide0));

        ssMenuSelect.add(4, ID_MENU_SELECT_AVANCED, 0, getResources().getString(R.string.tbSelectNuclide1));

        ssMenuSelect.add(4, ID_MENU_SELECT_EDUCATIONAL, 0, getResources().getString(R.string.tbSelectNuclide2));

        // The public version gets a plain item instead of the submenu
        if (m_base != NUBASE && m_base != THEOMAS) {

            ssMenuSelect.removeItem(ID_MENU_SELECT_STANDARD);
            ssMenuSelect.removeItem(ID_MENU_SELECT_AVANCED);
            ssMenuSelect.removeItem(ID_MENU_SELECT_EDUCATIONAL);
            menu.removeItem(ID_MENU_SELECT);
            menu.add(4, ID_MENU_SELECT, 0, getResources().getString(R.string.tbSelectNuclide));
        } else {
            // NUBASE and THEOMAS keep the standard and advanced selections only.
            ssMenuSelect.removeItem(ID_MENU_SELECT_EDUCATIONAL);
        }

        // Built the same way as the selection submenu: a plain item in PUBLIC, standard and
        // advanced levels otherwise.
        ssMenuDecayChain = menu.addSubMenu(6, ID_MENU_DECAY_CHAIN, 0, getResources().getString(R.string.tbDecayChain));

        ssMenuDecayChain.add(6, ID_MENU_DECAY_CHAIN_STANDARD, 0, getResources().getString(R.string.tbSelectNuclide0));
        ssMenuDecayChain.add(6, ID_MENU_DECAY_CHAIN_AVANCED, 0, getResources().getString(R.string.tbSelectNuclide1));
        ssMenuDecayChain.add(6,ID_MENU_DECAY_CHAIN_EDUCATIONAL,0,getResources().getString(R.string.tbSelectNuclide2));
        if (m_base != NUBASE && m_base != THEOMAS) {
            ssMenuDecayChain.removeItem(ID_MENU_DECAY_CHAIN_STANDARD);
            ssMenuDecayChain.removeItem(ID_MENU_DECAY_CHAIN_AVANCED);
            ssMenuDecayChain.removeItem(ID_MENU_DECAY_CHAIN_EDUCATIONAL);
            menu.removeItem(ID_MENU_DECAY_CHAIN);
            menu.add(6, ID_MENU_DECAY_CHAIN, 0, getResources().getString(R.string.tbDecayChain));
        } else {
            ssMenuDecayChain.removeItem(ID_MENU_DECAY_CHAIN_EDUCATIONAL);
        }

        // Options and legend form group 8, shown in every base.
        menu.add(8, ID_MENU_OPTION, 0, getResources().getString(R.string.tbOption));
        menu.add(8, ID_MENU_LEGEND, 0, getResources().getString(R.string.tbLegend));

        menu.add(7, ID_MENU_MANUAL,0, getResources().getString(R.string.tbManual));

        menu.add(9, ID_MENU_DICTIONNARY,0, getResources().getString(R.string.tbDictionnary));
        menu.add(10, ID_MENU_ABOUT,0,getResources().getString(R.string.tbAbout));
        menu.add(10, ID_MENU_FEEDBACK,0,getResources().getString(R.string.tbFeedback));

        // Only THEOMAS shows the theory item; it hides the data and decay chain groups, which the
        // other bases show.
        if (m_base == THEOMAS) {
            menu.setGroupVisible(1, false);
            menu.setGroupVisible(2, true);
            menu.setGroupVisible(6, false);
        } else {
            menu.setGroupVisible(2, false);
            menu.setGroupVisible(1, true);
            menu.setGroupVisible(6, true);
        }
        // The first item of the menu is titled with the base name in HTML. NUBASE adds the version
        // date on a second line and THEOMAS adds the two compared theory names as "first/second".
        MenuItem miNubase = menu.getItem(0);
        String str;
        switch (m_base) {
            case NUBASE:
                str = "<font color=#4d0a0a><b>" + getResources().getString(R.string.tbNubase).toUpperCase() + "</b> </font>" +
                        "<br><i>" + version + "</i>";
                miNubase.setTitle(Html.fromHtml(str));
                break;
            case PUBLIC:
                str = "<font color=#4d0a0a><b>" + getResources().getString(R.string.tbPublic).toUpperCase() + "</font>";
                miNubase.setTitle(Html.fromHtml(str));
                break;
            case THEOMAS:
                str = "<font color=#4d0a0a><b>" + getResources().getString(R.string.tbTheomass).toUpperCase() + "</b> </font>" +
                        "<br><i>" + CarteNubase2.mTheoTheory[CarteNubase2.num1_Theo] + "/" + CarteNubase2.mTheoTheory[CarteNubase2.num2_Theo] + "</i>";
                miNubase.setTitle(Html.fromHtml(str));
            default:
        }

        // The second item of the menu shows a flag icon for the current language.
        MenuItem miLanguage = menu.getItem(1);
        switch (m_langue) {
            case FRENCH:
                miLanguage.setIcon(R.drawable.french);
                break;
            case ENGLISH:
                miLanguage.setIcon(R.drawable.english);
                break;
            case CHINESE:
                miLanguage.setIcon(R.drawable.chinese);
                break;
            default:
        }

        return true;
    }

    /**
     * In global mode back asks for confirmation, then saves the preferences and ends the process.
     * In regional mode it flips the chart view's activated flag and returns to global mode,
     * without quitting.
     */
    @Override

    public void onBackPressed() {
        if (m_DrawCarte == DrawCarteGlob) {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.titleQuit)).setMessage(getString(R.string.msgQuit)).setNegativeButton(getString(R.string.buttonNo), null).setPositiveButton(getString(R.string.buttonYes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SetPreference();
                    System.exit(0);
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                }
            }).show();
        } else {
            if (carteNubase2.isActivated()) carteNubase2.setActivated(false);
            else carteNubase2.setActivated(true);
            m_DrawCarte = DrawCarteGlob;
        }
    }

    /**
     * Writes the six saved settings under the keys derived from the key_ fields; commit writes
     * them before returning.
     */
    private void SetPreference() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(String.valueOf(key_tailleLegX), m_tailleLegX);
        editor.putInt(String.valueOf(key_tailleLegY), m_tailleLegY);
        editor.putInt(String.valueOf(key_pixelGlob2Reg), pixelGlob2Reg);
        editor.putInt(String.valueOf(key_base), m_base);
        editor.putInt(String.valueOf(key_langue), m_langue);
        editor.putBoolean(String.valueOf(key_affichMagique), m_affichMagique);
        editor.commit();
    }

    /**
     * getPreferences gives a file private to this activity; each current value is the default when
     * nothing was saved yet.
     */
    private void GetPreference() {
        // The current values are the defaults when nothing is saved yet
        sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        m_tailleLegX = sharedPreferences.getInt(String.valueOf(key_tailleLegX), m_tailleLegX);
        m_tailleLegY = sharedPreferences.getInt(String.valueOf(key_tailleLegY), m_tailleLegY);
        pixelGlob2Reg = sharedPreferences.getInt(String.valueOf(key_pixelGlob2Reg), pixelGlob2Reg);
        m_base = sharedPreferences.getInt(String.valueOf(key_base), m_base);
        m_langue = sharedPreferences.getInt(String.valueOf(key_langue), m_langue);
        m_affichMagique = sharedPreferences.getBoolean(String.valueOf(key_affichMagique), m_affichMagique);
    }

    /**
     * Applies one menu choice to the shared state, starts the screen it asks for, then rebuilds
     * the menu. Only the standard selection path returns early, without the rebuild.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The chart view's activated flag is flipped on every selection, whatever the item, so it
        // changes each time without carrying a meaning of its own.
        if (carteNubase2.isActivated()) carteNubase2.setActivated(false);
        else carteNubase2.setActivated(true);
        int i;
        switch (item.getItemId()) {
            // In the public version the selection that follows leads to the decay chain. Elsewhere
            // this is the submenu header, whose items set the flag themselves.
            case ID_MENU_DECAY_CHAIN:
                SEARCH_FOR_FILIATION = (m_base == PUBLIC);
                // falls through to the nuclide selection
            case ID_MENU_SELECT:
                // Outside PUBLIC the header item starts nothing; its submenu items do the work.
                if (m_base == PUBLIC) {
                    Intent it1 = new Intent(this, SelectPublic.class);
                    startActivity(it1);
                }
                break;
            // Options screen; the language and base it may change show up when onResume rebuilds
            // the menu.
            case ID_MENU_OPTION: {
                Intent it2 = new Intent(this, BaseLanguage.class);
                startActivity(it2);
                break;
            }
            case ID_MENU_THEORY: {
                Intent it4 = new Intent(this, Theory.class);
                startActivity(it4);
                break;
            }
            case ID_MENU_LEGEND:
                startActivity(new Intent(this, Legend.class));
                break;
            // Each data item sets the data code, copies the nine palette colours and copies the
            // ten legend strings, keeping the three in step.
            case ID_MENU_HALF_LIFE:
                m_donneesAffichees = HALF_LIFE;
                for (i = 0; i < 9; i++) m_palette[i] = paletteDemiVie[i];
                for (i = 0; i < 10; i++) m_legende[i] = legDemiVie[i];
                break;
            case ID_MENU_SPIN_PARITY:
                m_donneesAffichees = SPIN_PARITY;
                for (i = 0; i < 9; i++) m_palette[i] = paletteSpinParite[i];
                for (i = 0; i < 10; i++) m_legende[i] = legSpinParite[i];
                break;
            case ID_MENU_SPIN:
                m_donneesAffichees = SPIN_ALONE;
                for (i = 0; i < 9; i++) m_palette[i] = paletteSpin[i];
                for (i = 0; i < 10; i++) m_legende[i] = legSpin[i];
                break;
            case ID_MENU_PARITY_SUB:
                m_donneesAffichees = PARITY;

                for (i = 0; i < 9; i++)

                    m_palette[i] = paletteParite[i];

                for (i = 0; i < 10; i++)

                    m_legende[i] = legParite[i];
                break;
            case ID_MENU_YEAR_DISCOVERY:
                m_donneesAffichees = HISTORY;

                for (i = 0; i < 9; i++)

                    m_palette[i] = paletteAnneeMasse[i];

                for (i = 0; i < 10; i++)

                    m_legende[i] = legAnnee[i];
                break;
            case ID_MENU_BINDING_ENERGY:
                m_donneesAffichees = LIAISON;


                for (i = 0; i < 9; i++)

                    m_palette[i] = paletteEnergieLiaison[i];

                for (i = 0; i < 10; i++)

                    m_legende[i] = legLiaison[i];
                break;
            case ID_MENU_DECAY_MODE:
                m_donneesAffichees = BRANCHING;

                // Creating legends
                for (i = 0; i < 9; i++)

                    m_palette[i] = paletteDecroissance[i];

                for (i = 0; i < 10; i++)

                    m_legende[i] = legDecroissance[i];
                break;
            // Mass precision reuses the discovery year palette with its own legend.
            case ID_MENU_MASS_PRECISION:
                for (i = 0; i < 9; i++)

                    m_palette[i] = paletteAnneeMasse[i];

                for (i = 0; i < 10; i++)

                    m_legende[i] = legPrecision[i];

                m_donneesAffichees = MASS_ACC;
                break;
            case ID_MENU_MASS_VALUE:
                // The base switch below tests this code to restore the mass-value legend.
                m_donneesAffichees = EXCES;

                for (i = 0; i < 9; i++)

                    m_palette[i] = paletteAnneeMasse[i];

                for (i = 0; i < 10; i++)

                    m_legende[i] = legValeur[i];

                break;
            case ID_MENU_MASS_EXTRA:
                for (i = 0; i < 9; i++)

                    m_palette[i] = paletteAnneeMasse[i];

                for (i = 0; i < 10; i++)

                    m_legende[i] = legExtrapolation[i];
                m_donneesAffichees = EXT_ACC;
                break;
            // The comparison code is set, but m_palette and m_legende keep their current contents.
            case ID_MENU_COMP:
                m_donneesAffichees = COLCOMP;

                // The E2PLUS file is read only once
                if (!isE2PlusOpened) {
                    Log.i(".............", "E2Plus is ready to open!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    // Layout of eplus: a 150-byte description, a 15-byte title block, nine legend
                    // entries of 16 bytes, then 5-byte records until the end.
                    InputStream isE2Plus = getResources().openRawResource(R.raw.eplus);
                    DataInputStream disE2Plus = new DataInputStream(isE2Plus);

                    String m_desr = "";
                    String m_titre = "";

                    if (isE2Plus != null) {
                        try {
                            byte lecture;
                            // Description
                            for (i = 0; i < 6; i++) {
                                // Six blocks of 25 bytes, 150 in all; zero bytes are skipped, so
                                // padding leaves no characters.
                                for (int j = 0; j < 25; j++) {
                                    lecture = disE2Plus.readByte();
                                    if (lecture < 0) lecture += 256;
                                    if (lecture != 0) m_desr = m_desr + (char) lecture;
                                }
                            }
                            Log.i("read eplus", String.format(".................................................m_desr : %s", m_desr));
                            // Title
                            lecture = disE2Plus.readByte();
                            // One byte is read before the loop and one after each append, so 15
                            // bytes are consumed and the first 14 are kept as the title.
                            if (lecture < 0) lecture += 256;
                            for (i = 0; i < 14; i++) {

                                m_titre = m_titre + (char) lecture;

                                lecture = disE2Plus.readByte();
                                if (lecture < 0) lecture += 256;
                            }
                            Log.i("read eplus", String.format(".................................................m_titre : %s", m_titre));

                            // Legend of the 9 colours
                            for (i = 0; i < 9; i++) {
                                m_legende_perso[i].nom = "";
                                m_legende_perso[i].palet = 0;

                            }
                            // Each legend entry is 15 name bytes followed by one palette byte:
                            // nine entries use 144 bytes.
                            for (i = 0; i < 9; i++) {
                                for (int j = 0; j < 15; j++) {

                                    lecture = disE2Plus.readByte();
                                    if (lecture < 0) lecture += 256;
                                    m_legende_perso[i].nom = m_legende_perso[i].nom + (char) lecture;

                                }
                                lecture = disE2Plus.readByte();
                                if (lecture < 0) lecture += 256;
                                m_legende_perso[i].palet = lecture;
                                Log.i("read eplus", String.format(".................................................m_legende_perso:  %s: %d", m_legende_perso[i].nom, m_legende_perso[i].palet));

                            }

                            // The remaining records are 5 bytes each: the int is skipped and the
                            // byte is only logged with its record number.
                            i = 0;
                            while (disE2Plus.available() > 0)
                            {
                                disE2Plus.readInt();
                                lecture = disE2Plus.readByte();
                                Log.i("read eplus", String.format(".................................................%d: %d", i, lecture));
                                i++;
                            }

                            isE2Plus.close();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    isE2PlusOpened = true;
                }
                break;
            // The parity items only change the filter; palette and legend stay as they are.
            case ID_MENU_PARITY_ALL:
                m_pariteAffichee = ALL;
                break;
            case ID_MENU_PARITY_EE:
                m_pariteAffichee = EVENEVEN;
                break;
            case ID_MENU_PARITY_EO:
                m_pariteAffichee = EVENODD;
                break;
            case ID_MENU_PARITY_OE:
                m_pariteAffichee = ODDEVEN;
                break;
            case ID_MENU_PARITY_OO:
                m_pariteAffichee = ODDODD;
                break;

            // The standard decay chain needs a nucleus first, so it marks the request and falls
            // into the standard selection dialog.
            case ID_MENU_DECAY_CHAIN_STANDARD:
                SEARCH_FOR_FILIATION = true;
                // falls through to the nuclide selection
            case ID_MENU_SELECT_STANDARD:
            // The toolbar item with id mi_select joins the same path as the standard selection.
            case R.id.mi_select:

                m_cadreRouge = true;

                if (m_base == PUBLIC) {
                    Intent it1 = new Intent(this, SelectPublic.class);
                    startActivity(it1);
                } else if (m_base == NUBASE || m_base == THEOMAS)
                {
                    // Nuclide selection dialog: the user types a mass number followed by a symbol,
                    // or a symbol alone.
                    Dialog dialog = new Dialog(this);
                    dialog.setTitle(getResources().getString(R.string.titleSelectAlert));
                    dialog.setContentView(R.layout.dialog_select);
                    dialog.show();
                    EditText et_nuclide = (EditText) dialog.findViewById(R.id.et_nuclide);
                    Button b_ok = (Button) dialog.findViewById(R.id.b_ok);
                    Button b_cancel = (Button) dialog.findViewById(R.id.b_cancel);
                    TextView view = (TextView) dialog.findViewById(R.id.tv_prompt);

                    b_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Parses the text, looks the nucleus up in the table of the current
                            // base, then either shows a not-found alert or centres the chart on
                            // it.
                            Editable text_dialog = et_nuclide.getText();
                            String str_text = text_dialog.toString();
                            // Lower-casing the input and each symbol makes the symbol match
                            // case-insensitive.
                            str_text = str_text.toLowerCase();
                            String nbMass = "";
                            int z = 1;
                            int n = 0;
                            symbolFound = false;
                            rechercheOK = false;
                            if (!TextUtils.isEmpty(str_text)) {
                                if (Character.isDigit(str_text.charAt(0))) // Mass number first, then the symbol
                                {
                                    while (Character.isDigit(str_text.charAt(0))) {
                                        nbMass += str_text.charAt(0);
                                        // When the last character is a digit, the text becomes a
                                        // single space, so charAt(0) stays valid and the digit
                                        // loop stops.
                                        if (str_text.length() > 1)
                                            str_text = str_text.substring(1);
                                        else
                                            str_text = " ";
                                    }
                                    // Digits alone, such as "56", leave no symbol, so z and n keep
                                    // 1 and 0 and rechercheOK stays false, which shows the "not
                                    // found" alert.
                                    // So are more than nine digits, which an int cannot hold.
                                    if ((str_text.charAt(0) == ' ') || (nbMass.length() > 9))
                                        str_text = null;
                                    if (str_text != null) {
                                        int i = 0;
                                        // Reduce str_text string to its 2 first caracters....
                                        if (str_text.length() > 2)
                                            str_text = str_text.substring(0, 2);
                                        // Linear search over all element symbols; with the
                                        // two-character cut, "fex" is looked up as "fe".
                                        while ((!symbolFound) && (i < CarteNubase2.NUM_PRO_NUBASE)) {
                                            symbolFound = (CarteNubase2.m_symbole[i].toLowerCase()).equals(str_text);
                                            i++;
                                        }
                                        // The loop went one past the matching Z
                                        i -= 1;
                                        // When no symbol matched, z is NUM_PRO_NUBASE - 1 and
                                        // rechercheOK stays false, so the not-found alert follows.
                                        z = i;
                                        if (symbolFound)
                                        {
                                            // Index 0 is tested before the loop, and the loop then
                                            // tests from index 0 again until a match or the end of
                                            // the table.
                                            i = 0;
                                            if (m_base == THEOMAS) {
                                                // THEOMAS needs Z, the mass number and a value other
                                                // than the 999999 marker in both theories under
                                                // comparison.
                                                rechercheOK = (CarteNubase2.m_colTheo[i].z == z) && (Integer.parseInt(nbMass) == (CarteNubase2.m_colTheo[i].z + CarteNubase2.m_colTheo[i].n)) && (CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num1_Theo] != 999999) && (CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num2_Theo] != 999999);
                                                while ((!rechercheOK) && (i < NUM_ATOM_NUBASE)) {
                                                    rechercheOK = (CarteNubase2.m_colTheo[i].z == z) && (Integer.parseInt(nbMass) == (CarteNubase2.m_colTheo[i].z + CarteNubase2.m_colTheo[i].n)) && (CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num1_Theo] != 999999) && (CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num2_Theo] != 999999);
                                                    i++;
                                                }
                                            } else {
                                                // NUBASE and PUBLIC need only Z and Z + N to match
                                                // the typed values.
                                                rechercheOK = (m_colNubase[i].z == z) && (Integer.parseInt(nbMass) == (m_colNubase[i].z + m_colNubase[i].n));
                                                while ((!rechercheOK) && (i < NUM_ATOM_NUBASE)) {
                                                    rechercheOK = (m_colNubase[i].z == z) && (Integer.parseInt(nbMass) == (m_colNubase[i].z + m_colNubase[i].n));
                                                    i++;
                                                }
                                            }
                                        }
                                        // Worked case: "56fe", with the symbol found at index 26,
                                        // gives z 26 and n 30; "6fe" would give n -20, which the
                                        // test below also rejects.
                                        n = Integer.parseInt(nbMass) - z;
                                    }
                                } else {
                                    // Symbol alone, such as "fe": the same two-character search,
                                    // then the element's central mass supplies N.
                                    int i = 0;
                                    symbolFound = false;
                                    // Reduce str_text string to its 2 first caracters....
                                    if (str_text.length() > 2)
                                        str_text = str_text.substring(0, 2);
                                    while ((i < CarteNubase2.NUM_PRO_NUBASE) && (!symbolFound)) {
                                        symbolFound = str_text.equals(CarteNubase2.m_symbole[i].toLowerCase());
                                        i++;
                                    }
                                    i -= 1;
                                    if (symbolFound)
                                    {
                                        // Symbol only: take the central mass of the element
                                        if (m_base == THEOMAS) {
                                            z = i;
                                            // If m_mass_central holds 56 at index 26, z is 26 and
                                            // n is 30.
                                            n = CarteNubase2.m_mass_central[i] - z;
                                            // The entry of that nuclide needs values in both
                                            // theories under comparison.
                                            for (int k = 0; (k < CarteNubase2.NUM_ATOM_THEO) && (!rechercheOK); k++)
                                                rechercheOK = (CarteNubase2.m_colTheo[k].z == z) && (CarteNubase2.m_colTheo[k].n == n) && (CarteNubase2.m_colTheo[k].value_mass[CarteNubase2.num1_Theo] != 999999) && (CarteNubase2.m_colTheo[k].value_mass[CarteNubase2.num2_Theo] != 999999);
                                        } else {
                                            z = i;
                                            n = CarteNubase2.m_mass_central[i] - z;
                                            // NUBASE and PUBLIC accept the central nucleus without
                                            // checking the nuclide table.
                                            rechercheOK = true;
                                        }
                                    }
                                }
                                // Fails on a negative Z or N or when no table entry matched.
                                if (((z < 0) || (n < 0)) || (!rechercheOK))
                                {
                                    String msg;
                                    if (m_base == THEOMAS)
                                        msg = getResources().getString(R.string.msgAlertNotFoundTheomas);
                                    else
                                        msg = getResources().getString(R.string.msgAlertNotFoundNubase);
                                    new AlertDialog.Builder(MainActivity.this).setMessage(msg).setNeutralButton(
                                            getResources().getString(R.string.buttonOk),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();
                                    // The field is cleared and the dialog stays open for another
                                    // attempt.
                                    et_nuclide.getText().clear();
                                } else {
                                    // On success the chart switches to regional mode centred on
                                    // the chosen nucleus with larger cells.
                                    m_DrawCarte = DrawCarteReg;
                                    m_noyauActuelZ = z;
                                    m_noyauActuelN = n;
                                    m_tailleNucX = 171;
                                    m_tailleNucY = 171;
                                    // Cancelling also fires the cancel listener, which clears
                                    // SEARCH_FOR_FILIATION; the decay chain branch below clears
                                    // the flag itself as well.
                                    dialog.cancel();
                                    if (SEARCH_FOR_FILIATION) {
                                        // The two ints are added before the string concatenation:
                                        // N 30 and Z 26 give 56, then "56" followed by the symbol.
                                        BaseNubase.mNucleusToolbar= m_noyauActuelN+m_noyauActuelZ + CarteNubase2.m_symbole[m_noyauActuelZ];
                                        m_noyauToucheZ = m_noyauActuelZ;
                                        m_noyauToucheN = m_noyauActuelN;
                                        Intent it = new Intent(getApplicationContext(), Filiation.class);
                                        startActivity(it);
                                        SEARCH_FOR_FILIATION = false;
                                    }
                                }
                            } else {
                                // Empty input shows this alert and leaves the dialog open.
                                new AlertDialog.Builder(MainActivity.this)
                                        .setMessage(
                                                getResources().getString(R.string.msgSelectAlert))
                                        .setNeutralButton(
                                                getResources().getString(R.string.buttonOk),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which) {
                                                    }
                                                }).show();
                            }
                        }
                    });
                    // Cancel also goes through the cancel listener below.
                    b_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    // Cancel or back drops a pending decay chain, so a later plain selection
                    // does not open it.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            SEARCH_FOR_FILIATION = false;
                        }
                    });
                }
                // Returning here skips the menu rebuild and the super call at the end of the
                // method.
                return true;

            // The advanced decay chain marks the request and falls into the advanced selection
            // screen.
            case ID_MENU_DECAY_CHAIN_AVANCED:
                SEARCH_FOR_FILIATION = true;
                // falls through to the advanced selection
            case ID_MENU_SELECT_AVANCED: {
                Intent it1 = new Intent(this, SelectAvanced.class);
                startActivity(it1);
                break;
            }


            // The educational level uses the same selection screen as the PUBLIC base.
            case ID_MENU_DECAY_CHAIN_EDUCATIONAL:
                SEARCH_FOR_FILIATION = true;
                // falls through to the educational selection
            case ID_MENU_SELECT_EDUCATIONAL: {
                Intent it3 = new Intent(this, SelectPublic.class);
                startActivity(it3);
                break;
            }


            // The manual is a PDF asset whose name depends on the language.
            case ID_MENU_MANUAL:

                String filename = "";
                switch (m_langue) {
                    case FRENCH:
                        filename = "manufr.pdf";
                        break;
                    case ENGLISH:
                        filename = "manueng.pdf";
                        break;
                    case CHINESE:
                        filename = "manucn.pdf";
                        break;
                }

                try {
                    openPDF(filename);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;


            // The dictionary reuses filename with one PDF per language.
            case ID_MENU_DICTIONNARY:

                filename = "";
                switch (m_langue) {
                    case FRENCH:
                        filename = "dicofr.pdf";
                        break;
                    case ENGLISH:
                        filename = "dicoen.pdf";
                        break;
                    case CHINESE:
                        filename = "dicocn.pdf";
                        break;
                }

                try {
                    openPDF(filename);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;


            case ID_MENU_ABOUT: {
                Intent it5 = new Intent(this, AboutNucleus.class);
                startActivity(it5);
                break;
            }


            // A mailto intent with a subject, offered through a chooser; a toast is shown if the
            // chooser cannot be started.
            case ID_MENU_FEEDBACK: {

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", getResources().getString(R.string.tbFeedbackAddrEmail), null));

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.tbFeedbackTitleEmail));

                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.tbFeedbackNotEmail), Toast.LENGTH_SHORT).show();
                }
                break;
            }


            case R.id.miNubase: // cycles Nubase -> Theomass -> Public -> Nubase
                switch (m_base) {

                    case NUBASE:

                        // The same one-time read of the theory file as in onCreate, with the same
                        // layout and mass decoding.
                        if (!isTheomassOpened) {
                            InputStream isTheo = getResources().openRawResource(R.raw.theo);

                            DataInputStream disTheo = new DataInputStream(isTheo);

                            int itTheo = 0;
                            if (isTheo != null) {

                                try {
                                    int lecture;

                                    // Number of theories
                                    lecture = disTheo.readByte();
                                    CarteNubase2.nbTheo = lecture;
                                    CarteNubase2.NUM_MASS_THEO = lecture;

                                    lecture = disTheo.readByte();
                                    CarteNubase2.nbBasicMass = lecture;

                                    // Header of each theory: 9 bytes of name, 36 bytes of author, then a description line
                                    for (i = 0; i < CarteNubase2.nbTheo; i++)
                                    {
                                        String str = "";
                                        short lecture2 = 0;
                                        // Theory:
                                        for (int j = 0; j < 9; j++)
                                        {
                                            lecture2 = disTheo.readByte();
                                            if (lecture2 < 0) lecture2 += 256;

                                            if (lecture2 != 32) str = str + (char) lecture2;
                                        }

                                        CarteNubase2.mShowBaseTheomas[i].setTheory(str);
                                        CarteNubase2.mTheoTheory[i] = str;
                                        str = "";

                                        // Author:
                                        for (int j = 0; j < 36; j++) {
                                            lecture2 = disTheo.readByte();
                                            if (lecture2 < 0) lecture2 += 256;
                                            str = str + (char) lecture2;

                                        }
                                        CarteNubase2.mShowBaseTheomas[i].setAuthor(str);
                                        CarteNubase2.mTheoAutor[i] = str;

                                        // Description, up to the line feed:
                                        str = "";
                                        while (lecture2 != 10) {
                                            lecture2 = disTheo.readByte();
                                            if (lecture2 < 0) lecture2 += 256;
                                            str = str + (char) lecture2;

                                        }

                                        CarteNubase2.mTheoDescrip[i] = str;

                                    }
                                    // Each nuclide: Z, N (unsigned), then one little-endian mass per theory
                                    int z = 0, n = 0;

                                    while (disTheo.available() > 0) {
                                        z = disTheo.readByte();

                                        n = disTheo.readByte();
                                        if (n < 0) n += 256;

                                        CarteNubase2.m_colTheo[itTheo].z = z;
                                        CarteNubase2.m_colTheo[itTheo].n = n;

                                        int masse;
                                        int masseLue;
                                        for (i = 0; i < CarteNubase2.nbTheo; i++) {
                                            masseLue = disTheo.readInt();
                                            masse = ReadInt(masseLue);
                                            if (masse == 0) masse = 99999;
                                            if (masse == 1) masse = 0;
                                            masse = masse * 10;
                                            if (masse == 999990) masse = 999999;
                                            CarteNubase2.m_colTheo[itTheo].value_mass[i] = masse;
                                        }
                                        itTheo++;
                                    }
                                    CarteNubase2.NUM_ATOM_THEO = itTheo;
                                    isTheo.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            isTheomassOpened = true;
                            // The scale is reset to 1 only on this first load; later switches keep
                            // the last scale.
                            CarteNubase2.m_numEchelle = 1;
                        }
                        // NUBASE moves on to THEOMAS, with the theory palette and the legend of
                        // the current scale.
                        m_base = THEOMAS;


                        // Scales 1 to 6 pick the legend for 80 to 2560; any other value leaves
                        // m_legende as it was.
                        switch (CarteNubase2.m_numEchelle) {
                            // 80
                            case 1:
                                for (i = 0; i < 10; i++) m_legende[i] = legTheo80[i];
                                break;
                            // 160
                            case 2:
                                for (i = 0; i < 10; i++) m_legende[i] = legTheo160[i];
                                break;
                            // 320
                            case 3:
                                for (i = 0; i < 10; i++) m_legende[i] = legTheo320[i];
                                break;
                            // 640
                            case 4:
                                for (i = 0; i < 10; i++) m_legende[i] = legTheo640[i];
                                break;
                            // 1280
                            case 5:
                                for (i = 0; i < 10; i++) m_legende[i] = legTheo1280[i];
                                break;
                            // 2560
                            case 6:
                                for (i = 0; i < 10; i++) m_legende[i] = legTheo2560[i];
                                break;
                            default:
                                break;
                        }

                        for (i = 0; i < 9; i++) m_palette[i] = paletteTheomas[i];


                        break;


                    // THEOMAS moves on to PUBLIC and any other base to NUBASE. The palette and
                    // legend of the last data set are then restored, because THEOMAS had replaced
                    // them.
                    default:
                        m_base = (m_base == THEOMAS) ? PUBLIC : NUBASE;
                        switch (m_donneesAffichees) {
                            case BRANCHING:
                                // Creating legends
                                for (i = 0; i < 9; i++) m_palette[i] = paletteDecroissance[i];

                                for (i = 0; i < 10; i++) m_legende[i] = legDecroissance[i];
                                break;
                            case HALF_LIFE:


                                for (i = 0; i < 9; i++) m_palette[i] = paletteDemiVie[i];

                                for (i = 0; i < 10; i++) m_legende[i] = legDemiVie[i];
                                break;
                            case SPIN_PARITY:


                                for (i = 0; i < 9; i++) m_palette[i] = paletteSpinParite[i];


                                for (i = 0; i < 10; i++) m_legende[i] = legSpinParite[i];
                                break;
                            case SPIN_ALONE:

                                for (i = 0; i < 9; i++) m_palette[i] = paletteSpin[i];

                                for (i = 0; i < 10; i++) m_legende[i] = legSpin[i];
                                break;
                            case PARITY:

                                for (i = 0; i < 9; i++) m_palette[i] = paletteParite[i];

                                for (i = 0; i < 10; i++) m_legende[i] = legParite[i];
                                break;
                            case EXCES:

                                for (i = 0; i < 9; i++) m_palette[i] = paletteAnneeMasse[i];
                                for (i = 0; i < 10; i++) m_legende[i] = legValeur[i];
                                break;
                            case LIAISON:

                                for (i = 0; i < 9; i++) m_palette[i] = paletteEnergieLiaison[i];

                                for (i = 0; i < 10; i++) m_legende[i] = legLiaison[i];
                                break;
                            case HISTORY:

                                for (i = 0; i < 9; i++) m_palette[i] = paletteAnneeMasse[i];

                                for (i = 0; i < 10; i++) m_legende[i] = legAnnee[i];
                                break;
                            case MASS_ACC:

                                for (i = 0; i < 9; i++) m_palette[i] = paletteAnneeMasse[i];

                                for (i = 0; i < 10; i++) m_legende[i] = legPrecision[i];
                                break;
                            case EXT_ACC:
                                for (i = 0; i < 9; i++) m_palette[i] = paletteAnneeMasse[i];

                                for (i = 0; i < 10; i++) m_legende[i] = legExtrapolation[i];
                                break;

                            // COLCOMP keeps whatever m_palette and m_legende hold.
                            case COLCOMP:
                                break;
                            // An unknown code falls back to decay modes.
                            default:
                                m_donneesAffichees = BRANCHING;
                                // Creating legends
                                for (i = 0; i < 9; i++) m_palette[i] = paletteDecroissance[i];

                                for (i = 0; i < 10; i++) m_legende[i] = legDecroissance[i];
                                break;
                        }
                        // The date order follows the language: day month year in French, "month
                        // day, year" otherwise.
                        if (m_langue == FRENCH)
                            version = versDay + " " + versMonth + " " + versYear;
                        else
                            version = versMonth + " " + versDay + ", " + versYear;
                }
                break;
            // The toolbar item miTest cycles FRENCH to CHINESE to ENGLISH to FRENCH. An unknown
            // code only sets the English locale and leaves m_langue unchanged.
            case R.id.miTest: // cycles the language
                switch (m_langue) {
                    case FRENCH:
                        m_langue = CHINESE;
                        setLocal("zh");
                        break;
                    case ENGLISH:
                        m_langue = FRENCH;
                        setLocal("fr");
                        break;
                    case CHINESE:
                        m_langue = ENGLISH;
                        setLocal("en");
                        break;
                    default:
                        setLocal("en");
                        break;
                }

                // The legends are refetched in the new locale; the rebuilt menu then picks up the
                // new titles and flag.
                changeLanguage();

                break;
            default:
                break;
        }
        // Rebuilds the menu so that its titles, removed items and visible groups match the state
        // just changed.
        supportInvalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the named asset to the root of external storage and asks a viewer to open that copy
     * as a PDF.
     */
    private void openPDF(String filename) throws IOException {
        AssetManager assetManager = getApplicationContext().getAssets();

        // The asset is copied to the external storage so that a viewer can open it
        File outfile = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/", filename);

        // A failed copy is logged and no viewer is started. Both streams are closed either way.
        try (InputStream inputStream = assetManager.open(filename);
             OutputStream outputStream = new FileOutputStream(outfile)) {

            // Runs inside try-with-resources, so both streams are closed whether the copy ends
            // normally or throws.
            copyFile(inputStream, outputStream);

        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy stops here, without starting a viewer.
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            // Both branches build the same file URI and set the same flag; with
            // FLAG_ACTIVITY_NO_HISTORY the viewer is not kept on the back stack.
            intent.setDataAndType(Uri.parse("file://" + outfile.getAbsolutePath()),
                    "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        } else {
            intent.setDataAndType(Uri.parse("file://" + outfile.getAbsolutePath()),
                    "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }

        // Without a PDF viewer on the device, a toast says so.
        try {
            // ActivityNotFoundException means no app handles application/pdf.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.msgNoPdfViewer), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1: 2500 bytes are written as 1024,
     * 1024 and 452.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Updates the configuration of the shared Resources, so every later getString on them returns
     * strings of the new locale; legend tables filled before the call stay in the old language
     * until changeLanguage runs.
     */
    private void setLocal(String language) {
        Locale myLocale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }


    /**
     * Fills the month, the version and every legend table from the current resources, so it must
     * run after setLocal.
     */
    public void changeLanguage() {

        // The month abbreviation of the ref file is looked up again in the current locale.
        int month = "jan fev mar avr mai jui jul aou sep oct nov dec ".indexOf(versMonthRef + " ");
        // Each entry in the list takes four characters: "mar" is found at index 8, giving 8 / 4 +
        // 1 = 3 and the string versMonth3. A reference that is missing, or not three letters long,
        // leaves versMonth unchanged.
        if (versMonthRef.length() == 3 && month % 4 == 0)
            versMonth = getString(getResources().getIdentifier("versMonth" + (month / 4 + 1), "string", getPackageName()));
        // The version is only rebuilt here in NUBASE; the base switch rebuilds it on its own.
        if (m_base == NUBASE) {
            if (m_langue == FRENCH)
                version = versDay + " " + versMonth + " " + versYear;
            else
                version = versMonth + " " + versDay + ", " + versYear;
        }

        legParityAll = getString(R.string.legParityAll);
        legParityEE = getString(R.string.legParityEE);
        legParityEO = getString(R.string.legParityEO);
        legParityOE = getString(R.string.legParityOE);
        legParityOO = getString(R.string.legParityOO);

        // From API 21 on, the decay mode, spin-parity and parity legends use the Avanc strings;
        // the other tables are the same on every version.
        if (Build.VERSION.SDK_INT >= 21) {
            legDecroissance[0] = getString(R.string.legDecroissanceAvanc0);
            legDecroissance[1] = getString(R.string.legDecroissanceAvanc1);
            legDecroissance[2] = getString(R.string.legDecroissanceAvanc2);
            legDecroissance[3] = getString(R.string.legDecroissanceAvanc3);
            legDecroissance[4] = getString(R.string.legDecroissanceAvanc4);
            legDecroissance[5] = getString(R.string.legDecroissanceAvanc5);
            legDecroissance[6] = getString(R.string.legDecroissanceAvanc6);
            legDecroissance[7] = getString(R.string.legDecroissanceAvanc7);
            legDecroissance[8] = getString(R.string.legDecroissanceAvanc8);
            legDecroissance[9] = getString(R.string.legDecroissanceAvanc9);

            legSpinParite[0] = getString(R.string.legSpinPariteAvanc0);
            legSpinParite[1] = getString(R.string.legSpinPariteAvanc1);
            legSpinParite[2] = getString(R.string.legSpinPariteAvanc2);
            legSpinParite[3] = getString(R.string.legSpinPariteAvanc3);
            legSpinParite[4] = getString(R.string.legSpinPariteAvanc4);
            legSpinParite[5] = getString(R.string.legSpinPariteAvanc5);
            legSpinParite[6] = getString(R.string.legSpinPariteAvanc6);
            legSpinParite[7] = getString(R.string.legSpinPariteAvanc7);
            // Index 8 of the spin-parity legend is the same string on both branches.
            legSpinParite[8] = getString(R.string.legSpinParite8);
            legSpinParite[9] = getString(R.string.legSpinPariteAvanc9);

            legParite[0] = getString(R.string.legPariteAvanc0);
            legParite[1] = getString(R.string.legPariteAvanc1);
            legParite[2] = getString(R.string.legPariteAvanc2);
            legParite[3] = getString(R.string.legPariteAvanc3);
        } else {
            legDecroissance[0] = getString(R.string.legDecroissance0);
            legDecroissance[1] = getString(R.string.legDecroissance1);
            legDecroissance[2] = getString(R.string.legDecroissance2);
            legDecroissance[3] = getString(R.string.legDecroissance3);
            legDecroissance[4] = getString(R.string.legDecroissance4);
            legDecroissance[5] = getString(R.string.legDecroissance5);
            legDecroissance[6] = getString(R.string.legDecroissance6);
            legDecroissance[7] = getString(R.string.legDecroissance7);
            legDecroissance[8] = getString(R.string.legDecroissance8);
            legDecroissance[9] = getString(R.string.legDecroissance9);


            legSpinParite[0] = getString(R.string.legSpinParite0);
            legSpinParite[1] = getString(R.string.legSpinParite1);
            legSpinParite[2] = getString(R.string.legSpinParite2);
            legSpinParite[3] = getString(R.string.legSpinParite3);
            legSpinParite[4] = getString(R.string.legSpinParite4);
            legSpinParite[5] = getString(R.string.legSpinParite5);
            legSpinParite[6] = getString(R.string.legSpinParite6);
            legSpinParite[7] = getString(R.string.legSpinParite7);
            legSpinParite[8] = getString(R.string.legSpinParite8);
            legSpinParite[9] = getString(R.string.legSpinParite9);

            legParite[0] = getString(R.string.legParite0);
            legParite[1] = getString(R.string.legParite1);
            legParite[2] = getString(R.string.legParite2);
            legParite[3] = getString(R.string.legParite3);
        }


        // The half-life, spin and mass legends do not depend on the API level.
        legDemiVie[0] = getString(R.string.legDemiVie0);
        legDemiVie[1] = getString(R.string.legDemiVie1);
        legDemiVie[2] = getString(R.string.legDemiVie2);
        legDemiVie[3] = getString(R.string.legDemiVie3);
        legDemiVie[4] = getString(R.string.legDemiVie4);
        legDemiVie[5] = getString(R.string.legDemiVie5);
        legDemiVie[6] = getString(R.string.legDemiVie6);
        legDemiVie[7] = getString(R.string.legDemiVie7);
        legDemiVie[8] = getString(R.string.legDemiVie8);
        legDemiVie[9] = getString(R.string.legDemiVie9);

        legSpin[0] = getString(R.string.legSpin0);
        legSpin[1] = getString(R.string.legSpin1);
        legSpin[2] = getString(R.string.legSpin2);
        legSpin[3] = getString(R.string.legSpin3);
        legSpin[4] = getString(R.string.legSpin4);
        legSpin[5] = getString(R.string.legSpin5);
        legSpin[6] = getString(R.string.legSpin6);
        legSpin[7] = getString(R.string.legSpin7);
        legSpin[8] = getString(R.string.legSpin8);
        legSpin[9] = getString(R.string.legSpin9);

        legPrecision[0] = getString(R.string.legPrecision0);
        legPrecision[1] = getString(R.string.legPrecision1);
        legPrecision[2] = getString(R.string.legPrecision2);
        legPrecision[3] = getString(R.string.legPrecision3);
        legPrecision[4] = getString(R.string.legPrecision4);
        legPrecision[5] = getString(R.string.legPrecision5);
        legPrecision[6] = getString(R.string.legPrecision6);
        legPrecision[7] = getString(R.string.legPrecision7);
        legPrecision[8] = getString(R.string.legPrecision8);
        legPrecision[9] = getString(R.string.legPrecision9);

        legExtrapolation[0] = getString(R.string.legExtrapolation0);
        legExtrapolation[1] = getString(R.string.legExtrapolation1);
        legExtrapolation[2] = getString(R.string.legExtrapolation2);
        legExtrapolation[3] = getString(R.string.legExtrapolation3);
        legExtrapolation[4] = getString(R.string.legExtrapolation4);
        legExtrapolation[5] = getString(R.string.legExtrapolation5);
        legExtrapolation[6] = getString(R.string.legExtrapolation6);
        legExtrapolation[7] = getString(R.string.legExtrapolation7);
        legExtrapolation[8] = getString(R.string.legExtrapolation8);
        legExtrapolation[9] = getString(R.string.legExtrapolation9);

        legLiaison[0] = getString(R.string.legLiaison0);
        legLiaison[1] = getString(R.string.legLiaison1);
        legLiaison[2] = getString(R.string.legLiaison2);
        legLiaison[3] = getString(R.string.legLiaison3);
        legLiaison[4] = getString(R.string.legLiaison4);
        legLiaison[5] = getString(R.string.legLiaison5);
        legLiaison[6] = getString(R.string.legLiaison6);
        legLiaison[7] = getString(R.string.legLiaison7);
        legLiaison[8] = getString(R.string.legLiaison8);
        legLiaison[9] = getString(R.string.legLiaison9);

        legAnnee[0] = getString(R.string.legAnnee0);
        legAnnee[1] = getString(R.string.legAnnee1);
        legAnnee[2] = getString(R.string.legAnnee2);
        legAnnee[3] = getString(R.string.legAnnee3);
        legAnnee[4] = getString(R.string.legAnnee4);
        legAnnee[5] = getString(R.string.legAnnee5);
        legAnnee[6] = getString(R.string.legAnnee6);
        legAnnee[7] = getString(R.string.legAnnee7);
        legAnnee[8] = getString(R.string.legAnnee8);
        legAnnee[9] = getString(R.string.legAnnee9);

        legValeur[0] = getString(R.string.legValeur0);
        legValeur[1] = getString(R.string.legValeur1);
        legValeur[2] = getString(R.string.legValeur2);
        legValeur[3] = getString(R.string.legValeur3);
        legValeur[4] = getString(R.string.legValeur4);
        legValeur[5] = getString(R.string.legValeur5);
        legValeur[6] = getString(R.string.legValeur6);
        legValeur[7] = getString(R.string.legValeur7);
        legValeur[8] = getString(R.string.legValeur8);
        legValeur[9] = getString(R.string.legValeur9);

        // One ten-string legend per theory scale, from 80 to 2560; m_numEchelle picks one of them.
        legTheo80[0] = getString(R.string.legTheo80_0);
        legTheo80[1] = getString(R.string.legTheo80_1);
        legTheo80[2] = getString(R.string.legTheo80_2);
        legTheo80[3] = getString(R.string.legTheo80_3);
        legTheo80[4] = getString(R.string.legTheo80_4);
        legTheo80[5] = getString(R.string.legTheo80_5);
        legTheo80[6] = getString(R.string.legTheo80_6);
        legTheo80[7] = getString(R.string.legTheo80_7);
        legTheo80[8] = getString(R.string.legTheo80_8);
        legTheo80[9] = getString(R.string.legTheo80_9);

        legTheo160[0] = getString(R.string.legTheo160_0);
        legTheo160[1] = getString(R.string.legTheo160_1);
        legTheo160[2] = getString(R.string.legTheo160_2);
        legTheo160[3] = getString(R.string.legTheo160_3);
        legTheo160[4] = getString(R.string.legTheo160_4);
        legTheo160[5] = getString(R.string.legTheo160_5);
        legTheo160[6] = getString(R.string.legTheo160_6);
        legTheo160[7] = getString(R.string.legTheo160_7);
        legTheo160[8] = getString(R.string.legTheo160_8);
        legTheo160[9] = getString(R.string.legTheo160_9);

        legTheo320[0] = getString(R.string.legTheo320_0);
        legTheo320[1] = getString(R.string.legTheo320_1);
        legTheo320[2] = getString(R.string.legTheo320_2);
        legTheo320[3] = getString(R.string.legTheo320_3);
        legTheo320[4] = getString(R.string.legTheo320_4);
        legTheo320[5] = getString(R.string.legTheo320_5);
        legTheo320[6] = getString(R.string.legTheo320_6);
        legTheo320[7] = getString(R.string.legTheo320_7);
        legTheo320[8] = getString(R.string.legTheo320_8);
        legTheo320[9] = getString(R.string.legTheo320_9);

        legTheo640[0] = getString(R.string.legTheo640_0);
        legTheo640[1] = getString(R.string.legTheo640_1);
        legTheo640[2] = getString(R.string.legTheo640_2);
        legTheo640[3] = getString(R.string.legTheo640_3);
        legTheo640[4] = getString(R.string.legTheo640_4);
        legTheo640[5] = getString(R.string.legTheo640_5);
        legTheo640[6] = getString(R.string.legTheo640_6);
        legTheo640[7] = getString(R.string.legTheo640_7);
        legTheo640[8] = getString(R.string.legTheo640_8);
        legTheo640[9] = getString(R.string.legTheo640_9);

        legTheo1280[0] = getString(R.string.legTheo1280_0);
        legTheo1280[1] = getString(R.string.legTheo1280_1);
        legTheo1280[2] = getString(R.string.legTheo1280_2);
        legTheo1280[3] = getString(R.string.legTheo1280_3);
        legTheo1280[4] = getString(R.string.legTheo1280_4);
        legTheo1280[5] = getString(R.string.legTheo1280_5);
        legTheo1280[6] = getString(R.string.legTheo1280_6);
        legTheo1280[7] = getString(R.string.legTheo1280_7);
        legTheo1280[8] = getString(R.string.legTheo1280_8);
        legTheo1280[9] = getString(R.string.legTheo1280_9);

        legTheo2560[0] = getString(R.string.legTheo2560_0);
        legTheo2560[1] = getString(R.string.legTheo2560_1);
        legTheo2560[2] = getString(R.string.legTheo2560_2);
        legTheo2560[3] = getString(R.string.legTheo2560_3);
        legTheo2560[4] = getString(R.string.legTheo2560_4);
        legTheo2560[5] = getString(R.string.legTheo2560_5);
        legTheo2560[6] = getString(R.string.legTheo2560_6);
        legTheo2560[7] = getString(R.string.legTheo2560_7);
        legTheo2560[8] = getString(R.string.legTheo2560_8);
        legTheo2560[9] = getString(R.string.legTheo2560_9);

    }

    // Reverses the byte order of an int
    public int ReadInt(int i) {
        // Shifting right sign-extends, so each byte is masked to 0 to 255: 0x12345678 gives i0
        // 0x12, i1 0x34, i2 0x56 and i3 0x78.
        int i0 = i >> 24 & 0x000000FF;
        int i1 = (i >> 16) & 0x000000FF;
        int i2 = (i >> 8) & 0x000000FF;
        int i3 = i & 0x000000FF;
        // The four bytes land in distinct positions, so adding them equals or-ing them: 0x12345678
        // becomes 0x78563412, and a low byte of 0x80 or more yields a negative result.
        return (i3 << 24) + (i2 << 16) + (i1 << 8) + (i0);
    }

    /**
     * Keeps the low four bits: 0xA7 gives 7.
     */
    public byte Byte2LowHalfByte(byte b) {
        return (byte) (b & 0x0F);
    }

    /**
     * The byte is sign-extended before the shift, so the mask is needed: 0xA7, which is -89,
     * shifts to 0xFA, and the mask leaves 0x0A, which is 10.
     */
    public byte Byte2HighHalfByte(byte b) {
        return (byte) ((b >> 4) & 0x0F);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Saves the preferences once more before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        SetPreference();
        super.onDestroy();
    }

    /**
     * Saving on each pause keeps the settings even if the process is ended in the background.
     */
    @Override
    protected void onPause() {
        SetPreference();
        super.onPause();
    }

    /**
     * Saves again when the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        SetPreference();
        super.onStop();
    }

    /**
     * On returning to this screen the chart view's flag is flipped, the settings are saved and the
     * menu is rebuilt from the static state that other screens may have changed.
     */
    @Override
    protected void onResume() {
        if (carteNubase2.isActivated()) carteNubase2.setActivated(false);
        else carteNubase2.setActivated(true);
        SetPreference();
        Log.i("onResume", "..............................................................................onResume");
        supportInvalidateOptionsMenu();
        super.onResume();
    }

    /**
     * Does the same flip, save and menu rebuild as onResume, which follows it.
     */
    @Override
    public void onRestart() {
        if (carteNubase2.isActivated()) carteNubase2.setActivated(false);
        else carteNubase2.setActivated(true);
        SetPreference();
        Log.i("onRestart", "..............................................................................onRestart  ");
        supportInvalidateOptionsMenu();
        super.onRestart();
    }


}
