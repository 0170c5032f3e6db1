/*
 * Loads nuclear data from raw resources into static tables, draws it as either an overview chart
 * or a zoomed grid, and turns touches into navigation and detail screens. Construction runs
 * initiation, which first blanks the tables. It then parses, in order, drip lines, element names,
 * a version string, per-nucleus colour codes, daughter records, Q-value strings and per-state
 * display text. The display-text parser branches on isomer codes read earlier. onDraw takes its
 * mode, data type, parity filter, palette and zoom from MainActivity statics, and stores the
 * canvas size that onTouchEvent's hit boxes reuse. A tap in the zoomed grid fills static fields of
 * a detail activity before starting it.
 */
package com.belravio.g_factor.nucleusv1;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;

/**
 * Nuclide chart view. It loads the chart data from raw resources into static tables, mostly shared
 * through MainActivity, and sets up the paints used to draw it. It draws either the whole chart or
 * a zoomed grid, reading its display state from static fields of `MainActivity`. Screen size is
 * kept in static fields shared by every instance, and tap hit-testing relies on them. Its touch and
 * scale gesture handlers open the detail screens for a tapped nucleus and zoom the chart.
 */
public class CarteNubase2 extends View {


    /**
     * Shared fill paint. Overview cells, legend swatches, the white legend panel and the yellow
     * buttons each set its colour just before drawing, so no draw relies on a colour left by
     * another. onDraw sets its style to FILL before the legend is drawn.
     */
    Paint p = new Paint();

    /**
     * Fed only while mode is 2, that is after a second finger touched down on the zoomed grid. Its
     * ScaleListener multiplies MainActivity.m_tailleNucX and m_tailleNucY and recentres the grid
     * on the pinch point.
     */
    public ScaleGestureDetector mScaleDetector;
    /**
     * Receives every event that onTouchEvent treats as a pan or zoom on the zoomed grid, after the
     * pan step has run. Its GestureListener opens detail screens on confirmed single taps and on
     * double taps.
     */
    GestureDetector mGestureDetector;
    /**
     * Holds only the latest per-event factor from the scale detector, not a running product,
     * because onScale applies it at once to the current cell size. Example: factors 1.1 and then
     * 1.1 turn a 50-pixel cell into 55 and then 60, with int truncation at each step.
     */
    public float mScaleFactor = 1.0f;

    /**
     * Numerator of the horizontal squeeze for long texts: setTextScaleX gets this value divided by
     * a reduced measured width. Example: a measured width of 115, divided by 2.5, gives 46, so the
     * scale is 23 / 46 = 0.5.
     */
    static final int FACTOR_FONT = 23;
    /**
     * Cell-width thresholds in pixels that pick how much detail the zoomed grid draws. Isomer
     * sub-cells appear from ZOOM_1, the symbol and mass number from ZOOM_2, and a one-line data
     * label between ZOOM_3 and ZOOM_4. Above ZOOM_4 come the multi-line texts and the Z and N
     * numbers. The magic-line stroke width also steps at ZOOM_1, ZOOM_3 and ZOOM_4.
     */
    static final int ZOOM_1 = 15;
    static final int ZOOM_2 = 47;
    static final int ZOOM_3 = 74;
    static final int ZOOM_4 = 170;
    static final float FACTOR_SYMBOL = 12.777778f;


    StringBuffer sNubase = new StringBuffer();

    /**
     * Text paints for the zoomed grid. pTextSymbol is left-aligned while the mass, neutron and
     * proton paints are right-aligned, so each label is placed against one edge of a small
     * sub-rectangle. Their text sizes are recomputed from the cell width on every zoomed draw.
     */
    Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pTextGlob = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pTextSymbol = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pTextMass = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pTextNeutron = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pTextProton = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used only to measure text through Layout.getDesiredWidth. No size is set on it in this
     * class, so measurements use its default text size rather than the size of the paint that then
     * draws the text.
     */
    TextPaint textPaint = new TextPaint();
    /**
     * Scratch rectangles reused on every draw. r first covers the whole screen and later the
     * centre cell, r2 is the cell being drawn, and r3 and r4 are its sub-areas. Some blocks
     * declare local r3 and r4 that hide these fields.
     */
    Rect r = new Rect();
    Rect r2 = new Rect();
    Rect r3 = new Rect();
    Rect r4 = new Rect();

    /**
     * pBrush fills zoomed cells with their class colour. pCadre draws the 1-pixel outline of
     * overview cells when MainActivity.m_affichCadre is set. pMagicSolide and pMagicDotted draw
     * magic-number lines. pCadreRouge, red and 3 pixels wide, frames the centre cell after an
     * overview tap.
     */
    Paint pBrush = new Paint();
    Paint pCadre = new Paint();
    Paint pMagicSolide = new Paint();
    Paint pMagicDotted = new Paint();
    /**
     * On/off lengths 1, 2, 4 and 8 with phase 1, given to pMagicDotted in initiation. The zoomed
     * draw installs its own pattern on that paint, and that pattern stays afterwards.
     */
    PathEffect effect = new DashPathEffect(new float[] { 1, 2, 4, 8}, 1);
    Paint pCadreRouge = new Paint();

    /**
     * Static, so every instance of this view and all static state share one screen size, the last
     * drawn, and one pan/zoom position below.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;


    /**
     * Overview cell size in hundredths of a pixel, set by each overview draw: screen width over
     * 180 columns and height over 120 rows, times 100. Example: a 1000-pixel width gives 555, so
     * column 90 starts at 90 * 555 / 100 = 499. Tap decoding in the overview divides by these, so
     * they come from the most recent overview draw.
     */
    static int   sizeAtomP = 0;
    static int   sizeAtomN = 0;
    /**
     * Position of the latest touch event, tested against the button and legend rectangles in
     * onTouchEvent.
     */
    static float cx = 0;
    static float cy = 0;

    /**
     * Overview extent: 120 proton rows and 180 neutron columns. Rows are flipped so that Z = 0 is
     * the bottom row, with row top = (120 - Z - 1) * sizeAtomP / 100.
     */
    static int    NUM_PRO_NUBASE = 120;
    static int    NUM_NEU_NUBASE = 180;
    //Bande de thoery s
    static int    NUM_MASS_THEO = 14;   // Bande de masses théoteque
    // Some parameters for CarteNubase
    static int    NUM_LINE_DATA = 10;   // nombre de colone
    /**
     * Per-model labels, one slot per value_mass column. mTheoTheory supplies the model name
     * printed before each mass in large THEOMAS cells. None of the three arrays is filled in this
     * class.
     */
    static String[] mTheoTheory = new String[NUM_MASS_THEO];
    static String[] mTheoAutor  = new String[NUM_MASS_THEO];
    static String[] mTheoDescrip= new String[NUM_MASS_THEO];
    /**
     * One row of the theoretical mass table, holding one mass per model. 999999 marks a model with
     * no value. An inner, non-static class: every instance needs an enclosing CarteNubase2, so rows
     * for the static m_colTheo must be built through a view instance.
     */
    public class tt_colTheo {
        public int n;
        public int z;
        public int[] value_mass = new int[NUM_MASS_THEO]; // plusieur mass
    };
    /**
     * Eight ascending boundaries, in keV, that split a mass difference into nine colour classes.
     * onDraw rewrites them from m_numEchelle before each THEOMAS draw. The starting values here
     * are those of scale 4.
     */
    static int [] m_echelle  = new int[8];
    /**
     * Selected scale, 1 to 6 in onDraw's switch, with each step doubling every boundary. The
     * next-data button cycles 1, 4, 5 and back to 1, and sends any other value to 4.
     */
    static byte m_numEchelle = 4;
    // Some parameters for theomis
    // Constantes liées aux calculs théoriques utiles
    static int NUM_ATOM_THEO = 9498;
    /**
     * Number of models listed on the THEOMAS detail screen; onSingleTapConfirmed fills
     * mShowBaseTheomas entries 0 to nbTheo - 1. This class does not change it.
     */
    static int nbTheo = 0;
    static int nbBasicMass = 0;
    /**
     * THEOMAS rows, created in initiation with all masses 0. Drawing and tap search scan every one
     * of the NUM_ATOM_THEO slots rather than a count of loaded rows.
     */
    static tt_colTheo []   m_colTheo   = new tt_colTheo[NUM_ATOM_THEO];
    /**
     * Columns of `value_mass` being compared, `num1_Theo` minus `num2_Theo`: the indices of the two
     * target models in value_mass and mShowBaseTheomas. Both must be below NUM_MASS_THEO.
     */
    static int num1_Theo = 7;
    static int num2_Theo = 4;
    /**
     * Column of m_drip_sn and m_drip_sp drawn as drip lines in the THEOMAS overview; it must stay
     * below 30.
     */
    static int num_Theo_Drip = 7;
    /**
     * N and Z of the cell under the pinch centre. They are fixed when the second finger touches
     * down, and onScale uses them to keep that cell in place while the size changes.
     */
    int n1,z1;
    /**
     * Drip-line tables, indexed by nucleon number and then by model column. 0 means no point.
     * Sized for up to 200 nucleon numbers by 30 columns; any index past those bounds throws
     * ArrayIndexOutOfBoundsException.
     */
    int [][] m_drip_sp = new int[200][30];
    /**
     * As the overview plots them, m_drip_sn holds a neutron number for each proton number and
     * m_drip_sp holds a proton number for each neutron number. initiation fills both with 9999 and
     * overwrites them from the drip resource when it has data.
     */
    int [][] m_drip_sn = new int[200][30];

    /**
     * Twenty rows for the THEOMAS detail screen, created with empty strings in initiation. A
     * confirmed tap sets their mass text and target flags before BaseTheomas starts; only indices
     * num1_Theo and num2_Theo are flagged as targets.
     */
    static BaseTheomas.ShowBaseTheomas[] mShowBaseTheomas = new BaseTheomas.ShowBaseTheomas[20];
    //Bande de theory
    static boolean mDripLine = true;

    /**
     * Element names by row and Z. Row 1 comes from the nameng resource and row 0 from namfra. Row
     * 2 is first copied from namfra and then replaced line by line from namezh. Detail titles pick
     * the row with MainActivity.m_langue.
     */
    static String[][] m_nomNoyaux = new String [3][118+12];
    /**
     * Element symbols in nameng line order, looked up with Z as the index; all 130 slots are
     * blanked in initiation.
     */
    static String[]   m_symbole   = new String [118+12];
    /**
     * Three-digit number parsed from characters 3 to 5 of each nameng line, one per line.
     */
    static int []     m_mass_central = new int[118+12];


    /**
     * Row capacity of the Q-value tables. The loader fills the first 3436 rows, and a tap reads
     * row i - nbIso, where i is the matching record and nbIso the isomer records counted by the
     * search.
     */
    static final int SIZE_NET_ATOM = 3500;
    static final int SIZE_ATOM_TAG = 11;
    /**
     * Each cell holds "value (uncertainty)", or just "*" where the value is "*" and the
     * uncertainty empty. Column k is shown after title k of BaseNubase.strQbinTitre, from Sn at 0
     * to Q(2β+) at 10.
     */
    static String [][] strQbinNubase = new String[SIZE_NET_ATOM][SIZE_ATOM_TAG];
    /**
     * Set to empty strings and zeros in initiation; no other code in this class writes them.
     */
    static String [][] strEnergiesInit = new String[SIZE_NET_ATOM][SIZE_ATOM_TAG];
    static int [][]    energiesInit = new int[SIZE_NET_ATOM][SIZE_ATOM_TAG];

    static boolean changePaint = true;


    /**
     * Screen position where the current one-finger drag began; each later event measures its total
     * displacement from here. The drip-line code in onDraw declares local x0 and y0 that hide
     * these.
     */
    static float x0 = 0;
    static float y0 = 0;
    /**
     * disTotalX and disTotalY hold the displacement from the drag start at the current event,
     * lastX and lastY the same at the previous event. Their difference is the step since the last
     * event.
     */
    static float disTotalX = 0;
    static float disTotalY = 0;
    static float lastX = 0;
    static float lastY = 0;
    /**
     * Part of the drag smaller than one cell that has not yet moved the centre nucleus. While it
     * is under one cell it becomes the pixel offset m_tailleNucXDelay or m_tailleNucYDelay. It is
     * not reset when a new drag starts.
     */
    static float littleTotalX = 0;
    static float littleTotalY = 0;
    /**
     * Touch state. 0 is idle, 1 a one-finger drag after ACTION_DOWN, and 2 a pinch after a second
     * finger touched down. ACTION_UP and ACTION_POINTER_UP set it back to 0.
     */
    static int   mode = 0;

    /**
     * Midpoint between the first finger's down position and the second finger's down position; it
     * is the fixed point of the pinch zoom.
     */
    static float cfx = 0;
    static float cfy = 0;

    /**
     * Legend paints and rectangles: rGlob is the white legend panel, cadreTitre its title band,
     * pTextCentre the centred title text and pCroix the letters on the small square buttons.
     */
    Paint pCadreLegende = new Paint();
    Rect rGlob =new Rect();
    Paint pTextCentre = new Paint (Paint.ANTI_ALIAS_FLAG);
    Rect cadreTitre =new Rect();
    Paint pTextLegend = new Paint ();
    Paint pCroix = new Paint (Paint.ANTI_ALIAS_FLAG);
    Paint pLegend = new Paint (Paint.ANTI_ALIAS_FLAG);
    Paint pBrushFond = new Paint();
    /**
     * Set while loading when a particular field starts with byte 42: incertitude for ground-state
     * records, incertIso2 for second-isomer records. incertitude is cleared once before the loop
     * and incertIso2 never in this class, so both stay true after any record sets them.
     */
    boolean incertitude   = false;
    boolean incertIso2    = false;






    /**
     * Display text per record, filled by initiation. Column 1 holds half-life, unit and spin; 2
     * holds "M " or "Ex " then energy and uncertainty; 3 the first decay branch; 4 the second,
     * with "..." when more follow; 5 all branches; 6 the half-life with uncertainty and unit; 7
     * spin; 8 the half-life with unit; 9 the bare energy; 10 a further value-uncertainty pair.
     * Column 0 is not written in this class and stays empty.
     */
    String [][] ligneAtomes  = new String[MainActivity.NUM_ATOM_NUBASE][11];
    /**
     * Short strings for the one-line label drawn at medium zoom, mostly from ground-state records.
     * Column 0 holds the first decay branch, 1 half-life and unit, 4 spin, 5 the energy, 6 and 7
     * its uncertainty, 8 the record's last field, and 9 the field shown as year on the public
     * screen.
     */
    String [][] lineData     = new String[MainActivity.NUM_ATOM_NUBASE][NUM_LINE_DATA]; // description du data theoriques

    /**
     * x1 and y1 hold the first finger's ACTION_DOWN position, x2 and y2 the second finger's
     * position at ACTION_POINTER_DOWN.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Each of the three constructors runs initiation. That reopens and parses every raw resource
     * and resets the shared static and MainActivity tables, so each new instance repeats the whole
     * load.
     */
    public CarteNubase2(Context context) {
        super(context);
        init(null);
        initiation();
    }

    public CarteNubase2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        initiation();
    }

    public CarteNubase2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        initiation();
    }


    private void init(@Nullable AttributeSet set) {
    }




    /**
     * Order matters. Row objects are created and every string table is blanked first, because the
     * parsers append characters to existing strings instead of assigning them. Then come the drip
     * lines, names, version, colw codes, atofil records, Q strings and atomesw text. The atomesw
     * parser branches on iso codes read from colw, so colw must be read before it. Paint setup
     * follows the reads.
     */
    void initiation() {
        // Fixes the language to English before the version is read, so the locale switch inside
        // the version reader selects English and the version string uses English order.
        MainActivity.m_langue = MainActivity.ENGLISH;
        int k, j;

        // Twenty detail rows, each built with three empty strings, exist before any tap fills
        // them.
        for(k=0; k<20; k++) {
            mShowBaseTheomas[k] = new BaseTheomas.ShowBaseTheomas("","","");
        }

        // Both detectors are bound to this view's context; onTouchEvent decides which events each
        // receives.
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());

        // Fixed palette slots. Slot 0 takes MainActivity's background colour and slot 15 its
        // unknown colour. MainActivity.m_palette maps each of the nine classes to one of these
        // slots.
        MainActivity.color[0] = MainActivity.k_couleurFond;
        MainActivity.color[1] = Color.rgb(252, 200,   0);//jaune
        MainActivity.color[2] = Color.rgb(255, 152,   0);//orange
        MainActivity.color[3] = Color.rgb(255, 255, 255);//white
        MainActivity.color[4] = Color.rgb(  0, 255,   0);//green
        MainActivity.color[5] = Color.rgb(  0, 160,   0);//tres vert
        MainActivity.color[6] = Color.rgb(255, 255, 255);//blanc
        MainActivity.color[7] = Color.rgb(  0, 100, 255);//bleu
        MainActivity.color[8] = Color.rgb(164, 148, 255);//bleu
        MainActivity.color[9] = Color.rgb(208, 116, 255);//rose
        MainActivity.color[10]= Color.rgb(  0, 224,   0);//green
        MainActivity.color[11]= Color.rgb(  0,   0, 180);//deep blue
        MainActivity.color[12]= Color.rgb(  0,   0,   0);//black
        MainActivity.color[13]= Color.rgb(255,  44,  60);//red
        MainActivity.color[14]= Color.rgb(255, 255, 104);//yellow

        MainActivity.color[15]= MainActivity.k_couleurUnknown;

        // Fresh row objects for the per-nucleus tables, since the loaders write fields into
        // existing objects. These loops use MainActivity.NUM_ATOM_NUBASE as it stands before the
        // colw read replaces it with the record count.
        for(k = 0; k < MainActivity.NUM_ATOM_NUBASE; k++) {
            MainActivity.m_colNubase[k] = new MainActivity.tt_at2();
        }
        for(k = 0; k < MainActivity.NUM_ATOM_NUBASE; k++) {
            MainActivity.m_colcomp[k] = new MainActivity.tt_colcomp();
        }
        for(k = 0; k < 9; k++) {
            MainActivity.m_legende_perso[k] = new MainActivity.tt_legende();
        }
        for(k = 0; k < MainActivity.NUM_ATOM_NUBASE; k++) {
            MainActivity.m_fils[k] = new MainActivity.tt_fils();
        }

        // Every THEOMAS slot gets an object whose masses are all 0, so draw and search loops never
        // meet a null row.
        for(k = 0; k < NUM_ATOM_THEO; k++) {
            m_colTheo[k] = new tt_colTheo();
        }

        // Blank strings are required here. The loaders append characters, and appending to a null
        // cell would produce the text "null" followed by the data.
        for(k = 0; k < MainActivity.NUM_ATOM_NUBASE; k++) {
            for(j = 0; j < 11; j++) {
                ligneAtomes[k][j] = "";
            }
        }

        for(j = 0; j < 130; j++) {
            m_symbole[j] = "";
        }
        for(k = 0; k < 3; k++) {
            for(j = 0; j < 130; j++) {
                m_nomNoyaux[k][j] = "";
            }
        }
        // Every drip slot starts at 9999 and keeps that value when the drip resource has no data.
        for(k = 0; k < 200; k++) {
            for(j = 0; j < 30; j++) {
                m_drip_sp[k][j] = 9999;
                m_drip_sn[k][j] = 9999;
            }
        }
        for(k = 0; k < MainActivity.NUM_ATOM_NUBASE; k++) {
            for(j = 0; j < NUM_LINE_DATA; j++) {
                lineData[k][j] = "";
            }
        }

        // Q-value cells start empty because the qbin reader appends to them; a cell left empty
        // means its record was never read.
        for(k=0; k<SIZE_NET_ATOM; k++) {
            for(j=0; j<SIZE_ATOM_TAG; j++) {
                strQbinNubase[k][j] = "";
                strEnergiesInit[k][j] = "";
                energiesInit[k][j] = 0;
            }
        }

        // Scale 4 boundaries, matching the initial m_numEchelle of 4.
        m_echelle[0] = -640;
        m_echelle[1] = -320;
        m_echelle[2] = -160;
        m_echelle[3] = -80;
        m_echelle[4] =    80;
        m_echelle[5] =   160;
        m_echelle[6] =   320;
        m_echelle[7] =   640;

        // Creation des variable utiles pour lire les fichiers
        InputStream isAto2   = getResources().openRawResource(R.raw.colw);
        // Every raw resource is opened up front and wrapped in a DataInputStream; the readers
        // below consume each stream from its start, in the order they appear.
        DataInputStream disAto2  = new DataInputStream(isAto2);
        InputStream isAtomes   = getResources().openRawResource(R.raw.atomesw);
        DataInputStream disAtomes  = new DataInputStream(isAtomes);

        InputStream isPointeurs   = getResources().openRawResource(R.raw.pointerw);
        DataInputStream disPointeurs  = new DataInputStream(isPointeurs);

        InputStream isRef   = getResources().openRawResource(R.raw.ref);
        DataInputStream disRef  = new DataInputStream(isRef);

        InputStream isFqbin   = getResources().openRawResource(R.raw.fqbin);
        DataInputStream disFqbin  = new DataInputStream(isFqbin);
        InputStream isFqbinW   = getResources().openRawResource(R.raw.fqbinw);
        DataInputStream disFqbinW  = new DataInputStream(isFqbinW);

        InputStream isQbin   = getResources().openRawResource(R.raw.qbin);
        DataInputStream disQbin  = new DataInputStream(isQbin);
        InputStream isQbinW   = getResources().openRawResource(R.raw.qbinw);
        DataInputStream disQbinW  = new DataInputStream(isQbinW);

        InputStream isAtoFil   = getResources().openRawResource(R.raw.atofil);
        DataInputStream disAtoFil  = new DataInputStream(isAtoFil);

        InputStream isDrip   = getResources().openRawResource(R.raw.drip);
        DataInputStream disDrip  = new DataInputStream(isDrip);

        // Record counter reused by the colw, atofil, qbin and atomesw loaders; each loader starts
        // it again from 0.
        int it =0;
        boolean openFileSuccessed = false;

        short lecture = 0;

        if(isAto2!=null && isAtomes!=null && isPointeurs!=null && isRef!=null && isFqbin!=null && isFqbinW!=null &&
                isQbin!=null && isQbinW!=null && isAtoFil!=null && isDrip!=null) {
            openFileSuccessed = true;
        }

        if (openFileSuccessed) {
            try {
                /////////////////////////////////Lecture du fichier drip line
                if (disDrip.available() > 0) {
                    // The drip resource holds 200 × 30 byte-swapped ints for m_drip_sn, then the
                    // same for m_drip_sp, row by row. The available() test only checks that the
                    // stream is not empty; a shorter resource ends in an EOFException, which the
                    // catch below takes.
                    for (k = 0; k < 200; k++) {
                        for (j = 0; j < 30; j++) {
                            m_drip_sn[k][j] = ReadInt(disDrip.readInt());
                        }
                    }
                    for (k = 0; k < 200; k++) {
                        for (j = 0; j < 30; j++) {
                            m_drip_sp[k][j] = ReadInt(disDrip.readInt());
                        }
                    }
                }
                // The drip stream is closed before the names are read; the other streams stay open
                // until their own loaders finish.
                isDrip.close();
                ////////////////////////////////Lecture des fichiers de nom de noyaux et des versions
                int it2 = 0;
                int i, sous_it_m;
                //Names
                InputStream isName   = getResources().openRawResource(R.raw.nameng);
                InputStream isNameFr = getResources().openRawResource(R.raw.namfra);
                InputStream isNameZh = getResources().openRawResource(R.raw.namezh);

                // The three name files are read line by line in the same order, so line k of each
                // describes the same element, and k is used as Z wherever these arrays are
                // indexed.
                BufferedReader reader = new BufferedReader(new InputStreamReader(isName));
                String sdata;
                if(isName!=null) {
                    while ( (sdata = reader.readLine()) !=null) {
                        // The appended "\0" is an end marker, so the name loop stops without a
                        // length check. Example: the line "Ab 012 Abcd" gives symbol "Ab", number
                        // 12 from characters 3 to 5, and name "Abcd" from character 7 on. A line
                        // shorter than seven characters throws StringIndexOutOfBoundsException.
                        sdata = sdata + "\0";
                        // A space as the second character marks a one-letter symbol.
                        if(sdata.charAt(1)!=' ') {
                            m_symbole[it2] = "" + sdata.charAt(0) + sdata.charAt(1);
                        } else {
                            m_symbole[it2] = "" + sdata.charAt(0);
                        }

                        for(i=7;sdata.charAt(i)!='\0';i++) {
                            m_nomNoyaux[1][it2]= m_nomNoyaux[1][it2] + sdata.charAt(i);
                        }

                        //lecture des masses
                        String str_mass="";
                        for(sous_it_m = 3; sous_it_m < 6; sous_it_m++) {
                            str_mass = str_mass + sdata.charAt(sous_it_m);
                        }
                        // parseInt throws NumberFormatException if characters 3 to 5 are not
                        // digits; that exception is not caught here.
                        m_mass_central[it2]=Integer.parseInt(str_mass);
                        it2++;
                    }
                }
                isName.close();

                // Rows 0 and 2 both get the namfra names. The namezh reader then overwrites row 2,
                // so row 2 keeps a namfra name only past the last namezh line.
                it2 = 0;
                BufferedReader readerFr = new BufferedReader(new InputStreamReader(isNameFr));
                if(isNameFr!=null) {
                    while ((sdata = readerFr.readLine()) !=null) {
                        sdata = sdata + "\0";

                        for(i=7;sdata.charAt(i)!='\0';i++) {
                            m_nomNoyaux[0][it2]= m_nomNoyaux[0][it2] + sdata.charAt(i);
                            m_nomNoyaux[2][it2]= m_nomNoyaux[2][it2] + sdata.charAt(i);
                        }
                        it2++;
                    }
                }
                isNameFr.close();

                it2 = 0;
                // Each whole namezh line is used as the name, with no fixed-column layout.
                BufferedReader readerZh = new BufferedReader(new InputStreamReader(isNameZh));
                if(readerZh!=null) {
                    while ((sdata = readerZh.readLine()) !=null) {
                        m_nomNoyaux[2][it2]= sdata;
                        it2++;
                    }
                }
                isNameZh.close();

                //Version
                if(isRef.available()!=0) {
                    MainActivity.versDay = "";
                    MainActivity.versMonth = "";
                    MainActivity.versYear = "";

                    // The version starts at the 60th byte of ref: this loop reads 60 bytes and
                    // keeps the last one as the first character of the day. Day, month and year
                    // each run up to a space, and negative bytes are shifted by 256 to give 0 to
                    // 255.
                    for(i = 0; i < 60; i++) {
                        lecture = disRef.readByte();
                    }
                    if(lecture<0) lecture = (short)(lecture + 256);

                    while((char)lecture!=' ') {
                        MainActivity.versDay = MainActivity.versDay + (char)lecture;
                        lecture = disRef.readByte();
                        if(lecture<0) lecture = (short)(lecture + 256);
                    }

                    // m_langue was set to ENGLISH at the start of initiation, so this selects the
                    // English locale before the month name is fetched from resources.
                    switch(MainActivity.m_langue) {
                        case MainActivity.FRENCH:
                            setLocal("fr");
                            break;
                        case MainActivity.ENGLISH:
                            setLocal("en");
                            break;
                        default:
                            break;
                    }

                    if(MainActivity.m_langue==MainActivity.ENGLISH) {
                    }
                    lecture = disRef.readByte();
                    if(lecture<0) lecture = (short)(lecture + 256);

                    while((char)lecture!=' ') {
                        MainActivity.versMonth = MainActivity.versMonth + (char)lecture;
                        lecture = disRef.readByte();
                        if(lecture<0) lecture = (short)(lecture + 256);
                    }
                    // versMonthRef keeps the raw abbreviation in lower case. The abbreviations are
                    // compared in lower case and replaced by localized month strings; one that
                    // matches none stays as read.
                    MainActivity.versMonthRef = MainActivity.versMonth.toLowerCase();
                    if(MainActivity.versMonth.toLowerCase().equals("jan")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth1);
                    } else if(MainActivity.versMonth.toLowerCase().equals("fev")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth2);
                    } else if(MainActivity.versMonth.toLowerCase().equals("mar")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth3);
                    } else if(MainActivity.versMonth.toLowerCase().equals("avr")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth4);
                    } else if(MainActivity.versMonth.toLowerCase().equals("mai")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth5);
                    } else if(MainActivity.versMonth.toLowerCase().equals("jui")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth6);
                    } else if(MainActivity.versMonth.toLowerCase().equals("jul")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth7);
                    } else if(MainActivity.versMonth.toLowerCase().equals("aou")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth8);
                    } else if(MainActivity.versMonth.toLowerCase().equals("sep")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth9);
                    } else if(MainActivity.versMonth.toLowerCase().equals("oct")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth10);
                    } else if(MainActivity.versMonth.toLowerCase().equals("nov")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth11);
                    } else if(MainActivity.versMonth.toLowerCase().equals("dec")) {
                        MainActivity.versMonth = getResources().getString(R.string.versMonth12);
                    }
                    lecture = disRef.readByte();
                    if(lecture<0) lecture = (short)(lecture + 256);

                    while((char)lecture!=' ') {
                        MainActivity.versYear = MainActivity.versYear + (char)lecture;
                        lecture = disRef.readByte();
                        if(lecture<0) lecture = (short)(lecture + 256);
                    }
                }
                isRef.close();

                // French order gives "day month year"; any other language gives "month day, year".
                if(MainActivity.m_langue==MainActivity.FRENCH) MainActivity.version = MainActivity.versDay + " " + MainActivity.versMonth + " " + MainActivity.versYear;
                else  MainActivity.version = MainActivity.versMonth + " " + MainActivity.versDay + ", " + MainActivity.versYear;

                ////////////////////////////////Doc-1_Lecture du fichier qui contient les donnees sur les couleurs
                while(disAto2.available() > 0) {
                    // Each colw record is 12 bytes: a byte-swapped int Z, an unsigned byte N, then
                    // seven bytes each split into two 4-bit codes. These codes are the colour
                    // classes that onDraw chooses among by data type, 0 meaning none. The record
                    // count then replaces MainActivity.NUM_ATOM_NUBASE, which bounds every later
                    // per-nucleus loop.
                    int z = ReadInt(disAto2.readInt());
                    int n = disAto2.readByte();
                    // readByte returns values above 127 as negative numbers; adding 256 gives N
                    // from 0 to 255.
                    if(n < 0) n = (n + 256);
                    MainActivity.m_colNubase[it].z = z;
                    MainActivity.m_colNubase[it].n = n;

                    byte data = disAto2.readByte();
                    byte bra = Byte2LowHalfByte(data);
                    byte hal = Byte2HighHalfByte(data);
                    MainActivity.m_colNubase[it].bra = bra;
                    MainActivity.m_colNubase[it].hal = hal;

                    data = disAto2.readByte();
                    byte spinPar = Byte2LowHalfByte(data);
                    byte acc  = Byte2HighHalfByte(data);
                    MainActivity.m_colNubase[it].spinPar = spinPar;
                    MainActivity.m_colNubase[it].acc = acc;

                    data = disAto2.readByte();
                    byte spin = Byte2LowHalfByte(data);
                    byte par = Byte2HighHalfByte(data);
                    MainActivity.m_colNubase[it].spin = spin;
                    MainActivity.m_colNubase[it].par = par;

                    data = disAto2.readByte();
                    byte spi4 = Byte2LowHalfByte(data);
                    byte acc2 = Byte2HighHalfByte(data);
                    MainActivity.m_colNubase[it].spi4 = spi4;
                    MainActivity.m_colNubase[it].acc2 = acc2;

                    data = disAto2.readByte();
                    byte per = Byte2LowHalfByte(data);
                    byte iso;
                    // Because >> binds tighter than &, iso keeps the low three bits of the high
                    // nibble and conflit keeps its top bit. Example: a high nibble of 0xB (1011)
                    // gives iso 3 and conflit 1.
                    iso     = (byte)(((Byte2HighHalfByte(data) << 5)&0xf0) >> 5 &0xf);
                    byte conflit  = (byte)((Byte2HighHalfByte(data) >> 3)&0x0f);
                    MainActivity.m_colNubase[it].per = per;
                    MainActivity.m_colNubase[it].iso = iso;
                    MainActivity.m_colNubase[it].conflit = conflit;

                    data = disAto2.readByte();
                    byte ext_acc = Byte2LowHalfByte(data);
                    byte hauteur  = Byte2HighHalfByte(data);
                    MainActivity.m_colNubase[it].ext_acc = ext_acc;
                    MainActivity.m_colNubase[it].hauteur = hauteur;

                    data = disAto2.readByte();
                    byte history = Byte2LowHalfByte(data);
                    byte colmass  = Byte2HighHalfByte(data);
                    MainActivity.m_colNubase[it].history = history;
                    MainActivity.m_colNubase[it].colmass = colmass;
                    it++;
                }
                isAto2.close();
                // From here on NUM_ATOM_NUBASE is the number of colw records, which the atomesw
                // loader and every draw and tap search use as their bound.
                MainActivity.NUM_ATOM_NUBASE = it;
                Log.i("??????????", String.format("...........................................................number of colNubase is %d", it));
                it = 0;

                ////////////////////////////////Doc-2_Lecture du fichier qui contient les donnees sur les fils
                while(disAtoFil.available() > 0) {
                    // Each atofil record is two byte-swapped shorts followed by four single bytes,
                    // read until the stream reports nothing available. ReadShort returns each
                    // swapped value as an unsigned int.
                    MainActivity.m_fils[it].a = ReadShort(disAtoFil.readShort());
                    MainActivity.m_fils[it].z = ReadShort(disAtoFil.readShort());
                    MainActivity.m_fils[it].color = disAtoFil.readByte();
                    MainActivity.m_fils[it].un = disAtoFil.readByte();
                    MainActivity.m_fils[it].deux = disAtoFil.readByte();
                    MainActivity.m_fils[it].trois = disAtoFil.readByte();
                    it++;
                }
                Log.i("??????????", String.format("...........................................................number of atoFil is %d", it));
                isAtoFil.close();

                ////////////////////////////////Doc-3_Lecture des fichiers qbin
                long tstart = Calendar.getInstance().getTimeInMillis();
                // Both Q files must be non-empty, or every Q string stays blank.
                if(isQbin.available()!=0 && isQbinW.available()!=0) {
                    // fqbin and fqbinw each hold one byte-swapped int: the number of leading bytes
                    // to skip in qbin and qbinw before the first record.
                    int pointerQbin = ReadInt(disFqbin.readInt());
                    int pointerQbinW = ReadInt(disFqbinW.readInt());
                    int sous_it_z;
                    for(sous_it_z = 0; sous_it_z < pointerQbin; sous_it_z++) {
                        lecture = disQbin.readByte();
                    }
                    for(sous_it_z = 0; sous_it_z < pointerQbinW; sous_it_z++) {
                        lecture = disQbinW.readByte();
                    }

                    // Exactly 3436 records are read from each file with no end check. Every field
                    // ends with byte 5. A record starts with one skipped field, followed by value
                    // and uncertainty pairs. qbin gives columns 0, 1, 2, 3, 4, 6 and then 5; qbinW
                    // gives 7 and 8, skips two fields, gives 9, skips four, and then gives 10.
                    for(it=0; it<3436; it++) {
                        lecture = disQbin.readByte();
                        while(lecture!=5) {
                            lecture = disQbin.readByte();
                        }
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        // Bytes are mapped to 0 to 255 and appended as chars, one character each;
                        // a field whose first byte is 5 is empty. Example: value "12" and
                        // uncertainty "3" give "12 (3)", while "*" with an empty uncertainty gives
                        // "* ()", which is replaced by "*".
                        while(lecture!=5) {
                            strQbinNubase[it][0] = strQbinNubase[it][0] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        strQbinNubase[it][0] = strQbinNubase[it][0] + " (";

                        while(lecture!=5) {
                            strQbinNubase[it][0] = strQbinNubase[it][0] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][0] = strQbinNubase[it][0] + ")";
                        if (strQbinNubase[it][0].equals("* ()")) strQbinNubase[it][0] = "*";
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        while(lecture!=5) {
                            strQbinNubase[it][1] = strQbinNubase[it][1] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        strQbinNubase[it][1] = strQbinNubase[it][1] + " (";
                        while(lecture!=5) {
                            strQbinNubase[it][1] = strQbinNubase[it][1] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][1] = strQbinNubase[it][1] + ")";
                        if (strQbinNubase[it][1].equals("* ()")) strQbinNubase[it][1] = "*";
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strQbinNubase[it][2] = strQbinNubase[it][2] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        strQbinNubase[it][2] = strQbinNubase[it][2] + " (";
                        while(lecture!=5) {
                            strQbinNubase[it][2] = strQbinNubase[it][2] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][2] = strQbinNubase[it][2] + ")";
                        if (strQbinNubase[it][2].equals("* ()")) strQbinNubase[it][2] = "*";

                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strQbinNubase[it][3] = strQbinNubase[it][3] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        strQbinNubase[it][3] = strQbinNubase[it][3] + " (";
                        while(lecture!=5) {
                            strQbinNubase[it][3] = strQbinNubase[it][3] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][3] = strQbinNubase[it][3] + ")";
                        if (strQbinNubase[it][3].equals("* ()")) strQbinNubase[it][3] ="*";

                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strQbinNubase[it][4] = strQbinNubase[it][4] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        strQbinNubase[it][4] = strQbinNubase[it][4] + " (";
                        while(lecture!=5) {
                            strQbinNubase[it][4] = strQbinNubase[it][4] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][4] = strQbinNubase[it][4] + ")";
                        if (strQbinNubase[it][4].equals("* ()")) strQbinNubase[it][4] = "*";

                        // Column 6 is filled before column 5, so qbin's sixth pair appears under
                        // the Qɛp title and its seventh under Qβ+.
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strQbinNubase[it][6] = strQbinNubase[it][6] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        strQbinNubase[it][6] = strQbinNubase[it][6] + " (";

                        while(lecture!=5) {
                            strQbinNubase[it][6] = strQbinNubase[it][6] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][6] = strQbinNubase[it][6] + ")";
                        if (strQbinNubase[it][6].equals("* ()")) strQbinNubase[it][6] = "*";

                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strQbinNubase[it][5] = strQbinNubase[it][5] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        strQbinNubase[it][5] = strQbinNubase[it][5] + " (";
                        while(lecture!=5) {
                            strQbinNubase[it][5] = strQbinNubase[it][5] + (char)lecture;
                            lecture = disQbin.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][5] = strQbinNubase[it][5] + ")";
                        if (strQbinNubase[it][5].equals("* ()")) strQbinNubase[it][5] = "*";

                        // qbinW is read in step with qbin, so row it of the two files describes
                        // the same nucleus.
                        lecture = disQbinW.readByte();
                        while(lecture!=5) {
                            lecture = disQbinW.readByte();
                        }
                        lecture = disQbinW.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        while(lecture!=5) {
                            strQbinNubase[it][7] = strQbinNubase[it][7] + (char)lecture;
                            lecture = disQbinW.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbinW.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        strQbinNubase[it][7] = strQbinNubase[it][7] + " (";

                        while(lecture!=5) {
                            strQbinNubase[it][7] = strQbinNubase[it][7] + (char)lecture;
                            lecture = disQbinW.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][7] = strQbinNubase[it][7] + ")";
                        if (strQbinNubase[it][7].equals("* ()")) strQbinNubase[it][7] = "*";

                        lecture = disQbinW.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strQbinNubase[it][8] = strQbinNubase[it][8] + (char)lecture;
                            lecture = disQbinW.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbinW.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        strQbinNubase[it][8] = strQbinNubase[it][8] + " (";
                        while(lecture!=5) {
                            strQbinNubase[it][8] = strQbinNubase[it][8] + (char)lecture;
                            lecture = disQbinW.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][8] = strQbinNubase[it][8] + ")";
                        if (strQbinNubase[it][8].equals("* ()")) strQbinNubase[it][8] ="*";

                        // skip two fields
                        lecture = disQbinW.readByte();
                        while(lecture!=5) {
                            lecture = disQbinW.readByte();
                        }
                        lecture = disQbinW.readByte();
                        while(lecture!=5) {
                            lecture = disQbinW.readByte();
                        }

                        lecture = disQbinW.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strQbinNubase[it][9] = strQbinNubase[it][9] + (char)lecture;
                            lecture = disQbinW.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbinW.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        strQbinNubase[it][9] = strQbinNubase[it][9] + " (";
                        while(lecture!=5) {
                            strQbinNubase[it][9] = strQbinNubase[it][9] + (char)lecture;
                            lecture = disQbinW.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][9] = strQbinNubase[it][9] + ")";
                        if (strQbinNubase[it][9].equals("* ()")) strQbinNubase[it][9] = "*";

                        // skip four fields
                        lecture = disQbinW.readByte();
                        while(lecture!=5) {
                            lecture = disQbinW.readByte();
                        }
                        lecture = disQbinW.readByte();
                        while(lecture!=5) {
                            lecture = disQbinW.readByte();
                        }
                        lecture = disQbinW.readByte();
                        while(lecture!=5) {
                            lecture = disQbinW.readByte();
                        }
                        lecture = disQbinW.readByte();
                        while(lecture!=5) {
                            lecture = disQbinW.readByte();
                        }

                        lecture = disQbinW.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strQbinNubase[it][10] = strQbinNubase[it][10] + (char)lecture;
                            lecture = disQbinW.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disQbinW.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        strQbinNubase[it][10] = strQbinNubase[it][10] + " (";
                        while(lecture!=5) {
                            strQbinNubase[it][10] = strQbinNubase[it][10] + (char)lecture;
                            lecture = disQbinW.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        strQbinNubase[it][10] = strQbinNubase[it][10] + ")";
                        if (strQbinNubase[it][10].equals("* ()")) strQbinNubase[it][10] = "*";
                    }
                }

                isFqbin.close();
                isFqbinW.close();
                isQbin.close();
                isQbinW.close();

                Log.i("??????????", String.format("...........................................................number of qbin is %d", it));
                it = 0;

                ////////////////////////////////Doc-4_Lecture du fichier qui contient toutes les donnees atomes
                incertitude = false;
                // Records are parsed in colw order, and each branch is chosen by that record's iso
                // code: 0 for ground states, 1 and 2 for isomers. atomesw and colw must therefore
                // list the same states in the same order. A record with any other code consumes no
                // bytes and keeps blank strings.
                while (disAtomes.available() > 0 && it<MainActivity.NUM_ATOM_NUBASE) {
                    if (MainActivity.m_colNubase[it].iso==0) {
                        ligneAtomes[it][2] = "M ";

                        // The first field of a ground-state record is skipped. A leading byte 227
                        // in the energy value is replaced by 45 before it is stored; only the
                        // first byte is tested.
                        lecture = disAtomes.readByte();
                        while (lecture!=5) lecture = disAtomes.readByte();   //creer pour ne pas lire le premier
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        if ((char)lecture==227) lecture = 45;
                        while(lecture!=5) {
                            ligneAtomes[it][2] = ligneAtomes[it][2] + (char)lecture;
                            ligneAtomes[it][9] = ligneAtomes[it][9] + (char)lecture;
                            lineData[it][5] = lineData[it][5] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        // The uncertainty is added to column 2 in parentheses and to lineData
                        // columns 6 and 7 as it stands. Example: energy "-1234" and uncertainty
                        // "5" give column 2 "M -1234 (5)".
                        ligneAtomes[it][2] = ligneAtomes[it][2] + " (";
                        while(lecture!=5) {
                            ligneAtomes[it][2] = ligneAtomes[it][2] + (char)lecture;
                            lineData[it][6] = lineData[it][6] + (char)lecture;
                            lineData[it][7] = lineData[it][7] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        ligneAtomes[it][2] = ligneAtomes[it][2] + ")";
                        if (ligneAtomes[it][2]=="M  ()") ligneAtomes[it][2]  = "";

                        // Two fields lie between the energy uncertainty and the half-life value.
                        for (int sous_it_v1 = 0; sous_it_v1 < 2; sous_it_v1++) {
                            lecture = disAtomes.readByte();
                            while (lecture!=5) lecture = disAtomes.readByte();
                        }
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][1] = ligneAtomes[it][1] + (char)lecture;
                            lineData[it][1] = lineData[it][1] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        // Column 6 starts as a copy of the bare half-life and is rebuilt as
                        // value(uncertainty)unit. Column 1 gets the value, a space and the unit.
                        ligneAtomes[it][6] = ligneAtomes[it][1];

                        String strUnit="";
                        ligneAtomes[it][1] = ligneAtomes[it][1] + " ";
                        lineData[it][1] = lineData[it][1] + " ";
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strUnit = strUnit + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        ligneAtomes[it][1] = ligneAtomes[it][1] + strUnit;
                        lineData[it][1] = lineData[it][1] + strUnit;

                        ligneAtomes[it][6] = ligneAtomes[it][6] + "(";
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][6] = ligneAtomes[it][6] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        // A lone trailing "(" means the uncertainty was empty and is cut off.
                        // Example: value "1.5", unit "s" and uncertainty "3" give column 6
                        // "1.5(3)s"; with no uncertainty it is "1.5s", while column 1 is "1.5 s"
                        // either way.
                        if ( ligneAtomes[it][6].charAt(ligneAtomes[it][6].length()-1) == '(') ligneAtomes[it][6] = ligneAtomes[it][6].substring(0, ligneAtomes[it][6].length()-1);
                        else ligneAtomes[it][6] = ligneAtomes[it][6] + ")";
                        ligneAtomes[it][6]  = ligneAtomes[it][6] + strUnit;

                        // Column 8 takes the half-life and unit before column 1 gets two spaces
                        // and the spin.
                        ligneAtomes[it][8]  = ligneAtomes[it][8] + ligneAtomes[it][1];
                        ligneAtomes[it][1] = ligneAtomes[it][1] + "  ";
                        // Spin text goes to column 7, to lineData column 4 and to the end of
                        // column 1; the byte read before the loop is stored as read.
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][1] = ligneAtomes[it][1] + (char)lecture;
                            ligneAtomes[it][7] = ligneAtomes[it][7] + (char)lecture;
                            lineData[it][4] = lineData[it][4] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            // Each following byte goes through specialChar2unicode before it is
                            // compared with 5 or stored.
                            lecture=specialChar2unicode(lecture);
                        }

                        // Three fields are skipped. The next field goes to lineData column 9,
                        // which the public detail screen shows as the year and HISTORY shows at
                        // medium zoom.
                        for (int sous_it_v2 = 0; sous_it_v2 < 3; sous_it_v2 ++) {
                            lecture = disAtomes.readByte();
                            while (lecture!=5) lecture = disAtomes.readByte();
                        }

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            lineData[it][9] = lineData[it][9] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }

                        // A first byte of 42 in this field sets incertitude. The rest of this
                        // field and the whole of the next one are skipped.
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        if(lecture==42) incertitude = true;
                        while(lecture!=5) {
                            lecture = disAtomes.readByte();
                        }

                        lecture = disAtomes.readByte();
                        while(lecture!=5) {
                            lecture = disAtomes.readByte();
                        }

                        // Decay branches are separated by byte 47, and their bytes, the first
                        // included, go through specialChar2unicode. Each branch gets "%" unless it
                        // ends in "?". Example: "X=90", "Y=10" and "W=1" give column 3 "X=90%",
                        // column 4 "Y=10%..." and column 5 "X=90%, Y=10%, W=1%". The first branch
                        // is also copied to lineData column 0.
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        lecture=specialChar2unicode(lecture);
                        while((lecture!=5)&&(lecture!=47)) {
                            ligneAtomes[it][3] = ligneAtomes[it][3] + (char)lecture;
                            lineData[it][0] = lineData[it][0] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=specialChar2unicode(lecture);
                        }
                        if(ligneAtomes[it][3]!="" && ligneAtomes[it][3].charAt(ligneAtomes[it][3].length()-1) != '?') {
                            lineData[it][0] = lineData[it][0] + "%";
                            ligneAtomes[it][3] = ligneAtomes[it][3] + "%";
                        }
                        ligneAtomes[it][5] = ligneAtomes[it][5] +  ligneAtomes[it][3];

                        if(lecture==47) {
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=specialChar2unicode(lecture);
                            while((lecture!=5)&&(lecture!=47)) {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + (char)lecture;
                                lecture = disAtomes.readByte();
                                if(lecture<0) lecture = (short)(lecture+256);
                                lecture=specialChar2unicode(lecture);
                            }
                            if(ligneAtomes[it][4]!="" && ligneAtomes[it][4].charAt(ligneAtomes[it][4].length()-1) != '?') {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + "%";
                            }
                            ligneAtomes[it][5] = ligneAtomes[it][5] +  ", " +  ligneAtomes[it][4];

                            // A third branch adds "..." to column 4 and appends every remaining
                            // branch to column 5 only; the last "%" is added once the field ends.
                            if (lecture==47) {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + "...";
                                ligneAtomes[it][5] = ligneAtomes[it][5] + ", ";
                                lecture = disAtomes.readByte();
                                if(lecture<0) lecture = (short)(lecture+256);
                                lecture=specialChar2unicode(lecture);
                                while(lecture!=5) {
                                    if(lecture==47) {
                                        if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                                        ligneAtomes[it][5] = ligneAtomes[it][5] + ", ";
                                    } else ligneAtomes[it][5] = ligneAtomes[it][5] + (char)lecture;
                                    lecture = disAtomes.readByte();
                                    if(lecture<0) lecture = (short)(lecture+256);
                                    lecture=specialChar2unicode(lecture);
                                }
                                if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                            }
                        }

                        // A value and uncertainty pair forms column 10 as "value (uncertainty)";
                        // the public detail screen shows it as the mass.
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][10] = ligneAtomes[it][10] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        ligneAtomes[it][10] = ligneAtomes[it][10] + " (";

                        while(lecture!=5) {
                            ligneAtomes[it][10] = ligneAtomes[it][10] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        ligneAtomes[it][10] = ligneAtomes[it][10] + ")";
                        if (ligneAtomes[it][10]=="M  ()") ligneAtomes[it][10]  = "";

                        // The record's last field goes to lineData column 8, which is the label
                        // for LIAISON at medium zoom.
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            lineData[it][8] = lineData[it][8] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                    }
                    else if (MainActivity.m_colNubase[it].iso==1) {
                        // First-isomer records skip three fields, then put the excitation energy
                        // and its uncertainty in column 2 after "Ex ", with the same byte 227
                        // replacement. No lineData cells are written here, so medium-zoom labels
                        // for these records stay empty.
                        ligneAtomes[it][2] = "Ex ";

                        for (int sous_it_v1 = 0; sous_it_v1 < 3; sous_it_v1++){
                            lecture = disAtomes.readByte();
                            while (lecture!=5) lecture = disAtomes.readByte();
                        }

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        if ((char)lecture==227) lecture = 45;
                        while(lecture!=5) {
                            ligneAtomes[it][2] = ligneAtomes[it][2] + (char)lecture;
                            ligneAtomes[it][9] = ligneAtomes[it][9] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        ligneAtomes[it][2] = ligneAtomes[it][2] + " (";
                        while(lecture!=5) {
                            ligneAtomes[it][2] = ligneAtomes[it][2] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        ligneAtomes[it][2] = ligneAtomes[it][2] + ")";
                        if (ligneAtomes[it][2]=="Eex non-exist ()") ligneAtomes[it][2]  = "non-exist";

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][1] = ligneAtomes[it][1] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        // The half-life is built as for ground states, except that a single space,
                        // not two, precedes the spin in column 1.
                        ligneAtomes[it][6] = ligneAtomes[it][1];

                        String strUnit="";
                        ligneAtomes[it][1] = ligneAtomes[it][1] + " ";
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strUnit = strUnit + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        ligneAtomes[it][1] = ligneAtomes[it][1] + strUnit;
                        ligneAtomes[it][6] = ligneAtomes[it][6] + "(";

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][6] = ligneAtomes[it][6] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        if ( ligneAtomes[it][6].charAt(ligneAtomes[it][6].length()-1) == '(') ligneAtomes[it][6] = ligneAtomes[it][6].substring(0, ligneAtomes[it][6].length()-1);
                        else ligneAtomes[it][6] = ligneAtomes[it][6] + ")";
                        ligneAtomes[it][6]  = ligneAtomes[it][6] + strUnit;

                        ligneAtomes[it][8]  = ligneAtomes[it][8] + ligneAtomes[it][1];
                        ligneAtomes[it][1] = ligneAtomes[it][1] + " ";
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][1] = ligneAtomes[it][1] + (char)lecture;
                            ligneAtomes[it][7] = ligneAtomes[it][7] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=specialChar2unicode(lecture);
                        }

                        // Six fields are skipped before the decay branches, which are parsed as
                        // for ground states but not copied to lineData.
                        for (int sousit_v3 = 0; sousit_v3 < 6; sousit_v3 ++) {
                            lecture = disAtomes.readByte();
                            while (lecture!=5) lecture = disAtomes.readByte();
                        }

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        lecture=specialChar2unicode(lecture);
                        while((lecture!=5)&&(lecture!=47)) {
                            ligneAtomes[it][3] = ligneAtomes[it][3] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=specialChar2unicode(lecture);
                        }
                        if(ligneAtomes[it][3]!="" && ligneAtomes[it][3].charAt(ligneAtomes[it][3].length()-1) != '?') {
                            ligneAtomes[it][3] = ligneAtomes[it][3] + "%";
                        }
                        ligneAtomes[it][5] = ligneAtomes[it][5] + ligneAtomes[it][3];

                        if(lecture==47) {
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=specialChar2unicode(lecture);
                            while((lecture!=5)&&(lecture!=47)) {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + (char)lecture;
                                lecture = disAtomes.readByte();
                                if(lecture<0) lecture = (short)(lecture+256);
                                lecture=specialChar2unicode(lecture);
                            }
                            if(ligneAtomes[it][4]!="" && ligneAtomes[it][4].charAt(ligneAtomes[it][4].length()-1) != '?') {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + "%";
                            }
                            ligneAtomes[it][5] = ligneAtomes[it][5] + ", " + ligneAtomes[it][4];

                            if (lecture==47) {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + "...";
                                ligneAtomes[it][5] = ligneAtomes[it][5] + ", ";
                                lecture = disAtomes.readByte();
                                if(lecture<0) lecture = (short)(lecture+256);
                                lecture=specialChar2unicode(lecture);
                                while(lecture!=5) {
                                    if(lecture==47) {
                                        if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                                        ligneAtomes[it][5] = ligneAtomes[it][5] + ", ";
                                    } else ligneAtomes[it][5] = ligneAtomes[it][5] + (char)lecture;
                                    lecture = disAtomes.readByte();
                                    if(lecture<0) lecture = (short)(lecture+256);
                                    lecture=specialChar2unicode(lecture);
                                }
                                if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') {
                                    ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                                }
                            }
                        }

                        // Three trailing fields are consumed so the stream stands at the start of
                        // the next record.
                        for(int sousit_v = 0; sousit_v < 3; sousit_v ++) {
                            lecture = disAtomes.readByte();
                            while(lecture!=5) lecture = disAtomes.readByte();
                        }
                    }
                    else if (MainActivity.m_colNubase[it].iso==2) {
                        // Second-isomer records follow the first-isomer layout up to the spin.
                        // Then four fields are skipped, a field starting with byte 42 sets
                        // incertIso2, one more field is skipped, and the first decay branch is
                        // also copied to lineData column 0.
                        ligneAtomes[it][2] = "Ex ";

                        for (int sousit_v1 = 0; sousit_v1 < 3; sousit_v1 ++) {
                            lecture = disAtomes.readByte();
                            while (lecture!=5) lecture = disAtomes.readByte();
                        }
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        if ((char)lecture==227) lecture = 45;
                        while(lecture!=5) {
                            ligneAtomes[it][2] = ligneAtomes[it][2] + (char)lecture;
                            ligneAtomes[it][9] = ligneAtomes[it][9] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        ligneAtomes[it][2] = ligneAtomes[it][2] + " (";
                        while(lecture!=5) {
                            ligneAtomes[it][2] = ligneAtomes[it][2] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        ligneAtomes[it][2] = ligneAtomes[it][2] + ")";
                        if (ligneAtomes[it][2]=="Eex non-exist ()") ligneAtomes[it][2]  = "non-exist";

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][1] = ligneAtomes[it][1] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        ligneAtomes[it][6] = ligneAtomes[it][1];

                        String strUnit="";
                        ligneAtomes[it][1] = ligneAtomes[it][1] + " ";
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            strUnit = strUnit + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        ligneAtomes[it][1] = ligneAtomes[it][1] + strUnit;
                        ligneAtomes[it][6] = ligneAtomes[it][6] + "(";

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][6] = ligneAtomes[it][6] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                        if ( ligneAtomes[it][6].charAt(ligneAtomes[it][6].length()-1) == '(') ligneAtomes[it][6] = ligneAtomes[it][6].substring(0, ligneAtomes[it][6].length()-1);
                        else ligneAtomes[it][6] = ligneAtomes[it][6] + ")";
                        ligneAtomes[it][6]  = ligneAtomes[it][6] + strUnit;

                        ligneAtomes[it][8]  = ligneAtomes[it][8] + ligneAtomes[it][1];
                        ligneAtomes[it][1] = ligneAtomes[it][1] + " ";
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][1] = ligneAtomes[it][1] + (char)lecture;
                            ligneAtomes[it][7] = ligneAtomes[it][7] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=specialChar2unicode(lecture);
                        }

                        for (int sous_it_v2 = 0; sous_it_v2 < 4; sous_it_v2 ++) {
                            lecture = disAtomes.readByte();
                            while (lecture!=5) lecture = disAtomes.readByte();
                        }

                        // Unlike incertitude, incertIso2 is not cleared before the loop.
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        if(lecture==42) incertIso2 = true;
                        while(lecture!=5) {
                            lecture = disAtomes.readByte();
                        }

                        lecture = disAtomes.readByte();
                        while (lecture!=5) {
                            lecture = disAtomes.readByte();
                        }

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        lecture=specialChar2unicode(lecture);

                        while((lecture!=5)&&(lecture!=47)){
                            ligneAtomes[it][3] = ligneAtomes[it][3] + (char)lecture;
                            lineData[it][0] = lineData[it][0] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=specialChar2unicode(lecture);
                        }
                        if(ligneAtomes[it][3]!="" && ligneAtomes[it][3].charAt(ligneAtomes[it][3].length()-1) != '?') {
                            lineData[it][0] = lineData[it][0] + "%";
                            ligneAtomes[it][3] = ligneAtomes[it][3] + "%";
                        }
                        ligneAtomes[it][5] = ligneAtomes[it][5] +  ligneAtomes[it][3];

                        if(lecture==47) {
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=specialChar2unicode(lecture);
                            while((lecture!=5)&&(lecture!=47)) {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + (char)lecture;
                                lecture = disAtomes.readByte();
                                if(lecture<0) lecture = (short)(lecture+256);
                                lecture=specialChar2unicode(lecture);
                            }
                            if(ligneAtomes[it][4]!="" && ligneAtomes[it][4].charAt(ligneAtomes[it][4].length()-1) != '?') {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + "%";
                            }
                            ligneAtomes[it][5] = ligneAtomes[it][5] +  ", " +  ligneAtomes[it][4];

                            if (lecture==47) {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + "...";
                                ligneAtomes[it][5] = ligneAtomes[it][5] + ", ";
                                lecture = disAtomes.readByte();
                                if(lecture<0) lecture = (short)(lecture+256);
                                lecture=specialChar2unicode(lecture);
                                while(lecture!=5) {
                                    if(lecture==47) {
                                        if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                                        ligneAtomes[it][5] = ligneAtomes[it][5] + ", ";
                                    } else ligneAtomes[it][5] = ligneAtomes[it][5] + (char)lecture;
                                    lecture = disAtomes.readByte();
                                    if(lecture<0) lecture = (short)(lecture+256);
                                    lecture=specialChar2unicode(lecture);
                                }
                                if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                            }
                        }

                        for (int sousit_v = 0; sousit_v < 3; sousit_v ++) {
                            lecture = disAtomes.readByte();
                            while (lecture!=5) lecture = disAtomes.readByte();
                        }
                    }
                    // The counter moves on for every record, including ones with an iso code
                    // outside 0 to 2.
                    it++;
                }

                isAtomes.close();
                isPointeurs.close();
                Log.i("??????????", String.format("...........................................................number of atomes is %d", it));
                long tend = Calendar.getInstance().getTimeInMillis();
                Log.i("time end" ,String.format(".*****************************************************************************************************************   %d",(tend-tstart)));

                Log.w("IR", "TRYING TO RENDER: ************************************************************************************************* external:   " + Environment.getExternalStorageDirectory().getAbsolutePath());
                Log.w("IR", String.format("TRYING TO RENDER: ************************************************************************************************* internal:   %s", Environment.getRootDirectory().getParentFile()));
                Log.w("IR", "TRYING TO RENDER: ************************************************************************************************* internal:   " + Environment.getRootDirectory().getAbsolutePath());
                Log.w("IR", "TRYING TO RENDER: ************************************************************************************************* internal:   " + Environment.getRootDirectory().getCanonicalPath());
                Log.w("IR", "TRYING TO RENDER: ************************************************************************************************* internal:   ");
            } catch(IOException e) {
                // An IOException ends the remaining reads here. Tables already filled keep their
                // data, and the rest keep their blank defaults.
                e.printStackTrace();
            }
        }

        // The paints are set up whether or not the load succeeded. pBrushFond's light grey fills
        // zoomed cells whose class is hidden or that the parity filter leaves out.
        pBrushFond.setColor(Color.rgb(230, 230, 230));

        pText.setTextAlign(Paint.Align.CENTER);
        pText.setStyle(Paint.Style.FILL_AND_STROKE);
        pText.setTextScaleX(1f);

        pTextGlob.setTextAlign(Paint.Align.CENTER);
        pTextGlob.setStyle(Paint.Style.FILL);
        pTextGlob.setColor(Color.BLACK);
        pTextGlob.setAntiAlias(true);

        pTextSymbol.setTextAlign(Paint.Align.LEFT);
        pTextSymbol.setStyle(Paint.Style.FILL);
        pTextSymbol.setFakeBoldText(true);
        pTextSymbol.setAntiAlias(true);

        pTextMass.setTextAlign(Paint.Align.RIGHT);
        pTextMass.setStyle(Paint.Style.FILL);
        pTextMass.setFakeBoldText(true);
        pTextMass.setAntiAlias(true);

        pTextNeutron.setTextAlign(Paint.Align.RIGHT);
        pTextNeutron.setStyle(Paint.Style.FILL);
        pTextNeutron.setFakeBoldText(true);
        pTextNeutron.setAntiAlias(true);

        pTextProton.setTextAlign(Paint.Align.RIGHT);
        pTextProton.setStyle(Paint.Style.FILL);
        pTextProton.setFakeBoldText(true);
        pTextProton.setAntiAlias(true);

        pBrush.setStyle(Paint.Style.FILL);
        pCadre.setStyle(Paint.Style.STROKE);
        pCadre.setStrokeWidth(1);
        pMagicSolide.setStyle(Paint.Style.STROKE);
        pMagicSolide.setColor(Color.WHITE);
        pMagicDotted.setStyle(Paint.Style.STROKE);
        pMagicDotted.setColor(Color.WHITE);
        pMagicDotted.setPathEffect(effect);
        pCadreRouge.setStyle(Paint.Style.STROKE);
        pCadreRouge.setStrokeWidth(3);
        pCadreRouge.setColor(Color.RED);

        // The zoomed grid starts with no red frame and no sub-cell drag offset.
        MainActivity.m_cadreRouge =false;
        MainActivity.m_tailleNucXDelay = 0;
        MainActivity.m_tailleNucYDelay = 0;
    }

    /**
     * Sets this locale on the Resources configuration, so later getString calls through this view
     * return that language. onDraw calls it on every frame, based on MainActivity.m_langue.
     */
    public void setLocal(String language) {
        Locale myLocale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Escapes '<' and '>' as HTML entities. Example: "a<b>c" becomes "a&lt;b&gt;c". Other
     * characters are left as they are.
     */
    String ReplaceLessThanSigns(String strOri) {
        // Strings that pass through here are inserted into the HTML texts built for
        // TextBaseNubase.
        if(strOri.contains("<") || strOri.contains(">")) {
            if(strOri.contains("<")) strOri = strOri.replaceAll("<", "&lt;");
            if (strOri.contains(">")) strOri = strOri.replaceAll(">", "&gt;");
        }
        return strOri;
    }

    /**
     * Draws one of two views chosen by MainActivity.m_DrawCarte, then the legend or the small
     * legend button. Everything it needs, such as data type, parity filter, palette, visibility
     * flags and zoom, comes from MainActivity statics, so touch handlers change those and call
     * invalidate.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawColor(MainActivity.color[MainActivity.C_FOND]);
        // The locale is applied before any string resource is read in this draw; an unknown
        // language falls back to English.
        switch (MainActivity.m_langue)
        {
            case MainActivity.FRENCH: setLocal("fr");    break;
            case MainActivity.ENGLISH: setLocal("en");    break;
            case MainActivity.CHINESE: setLocal("zh");    break;
            default: setLocal("en");   break;
        }
        // Stored for the hit tests in onTouchEvent and the gesture listeners, which have no canvas
        // of their own.
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        Calendar.getInstance().getTimeInMillis();
        // donneeAffichee is the colour class of the cell being drawn, 1 to 9. Class c uses palette
        // slot m_palette[c - 1] and visibility flag affichCouleur[c - 1]. Class 0 means no data
        // and is not drawn.
        int donneeAffichee = 0, index = 0;
        String sData;
        // Overview: every nucleus is a cell at a fixed position, with N across and Z up, scaled to
        // fill the screen.
        if( MainActivity.m_DrawCarte == MainActivity.DrawCarteGlob)   // overview of the whole chart
        {
            // The nuclide count restarts on each overview draw and counts only cells actually
            // filled.
            MainActivity.m_nbNoyaux = 0;

            // Computed in float and then truncated, so each cell's rounding error is under a
            // hundredth of a pixel rather than a whole pixel; edges are then n * sizeAtomN / 100
            // in integer arithmetic.
            sizeAtomN = (int) ((float) screenWidth / NUM_NEU_NUBASE * 100f);
            sizeAtomP = (int) ((float) screenHeight / NUM_PRO_NUBASE * 100f);

            // Overview magic lines are black and 3 pixels wide; the zoomed draw sets its own
            // colour and width.
            pMagicSolide.setStrokeWidth(3);
            pMagicSolide.setColor(Color.BLACK);

            pMagicDotted.setStrokeWidth(3);
            pMagicDotted.setColor(Color.rgb(150, 150, 150));

            // THEOMAS colours each cell by the difference between the two compared model masses.
            if ( MainActivity.m_base == MainActivity.THEOMAS)
            {
                // Scale k gives boundaries of ±10, ±20, ±40 and ±80 keV multiplied by 2 to the
                // power k - 1; scale 4 gives ±80 up to ±640. Any other value keeps the previous
                // boundaries.
                switch (m_numEchelle)
                {
                    case 1:
                        m_echelle[0]=-80; m_echelle[1]=-40; m_echelle[2]=-20; m_echelle[3]=-10; m_echelle[4]= 10;
                        m_echelle[5]= 20; m_echelle[6]= 40; m_echelle[7]= 80;
                        break;
                    case 2:
                        m_echelle[0]=-160; m_echelle[1]=-80; m_echelle[2]=-40; m_echelle[3]=-20; m_echelle[4]= 20;
                        m_echelle[5]= 40; m_echelle[6]= 80; m_echelle[7]= 160;
                        break;
                    case 3:
                        m_echelle[0]=-320; m_echelle[1]=-160; m_echelle[2]=-80; m_echelle[3]=-40; m_echelle[4]= 40;
                        m_echelle[5]= 80; m_echelle[6]= 160; m_echelle[7]= 320;
                        break;
                    case 4:
                        m_echelle[0]=-640; m_echelle[1]=-320; m_echelle[2]=-160; m_echelle[3]=-80; m_echelle[4]= 80;
                        m_echelle[5]= 160; m_echelle[6]= 320; m_echelle[7]= 640;
                        break;
                    case 5:
                        m_echelle[0]=-1280; m_echelle[1]=-640; m_echelle[2]=-320; m_echelle[3]=-160; m_echelle[4]= 160;
                        m_echelle[5]= 320; m_echelle[6]= 640; m_echelle[7]= 1280;
                        break;
                    case 6:
                        m_echelle[0]=-2560; m_echelle[1]=-1280; m_echelle[2]=-640; m_echelle[3]=-320; m_echelle[4]= 320;
                        m_echelle[5]= 640; m_echelle[6]= 1280; m_echelle[7]= 2560;
                        break;
                }
                for (int j = 0; j < NUM_ATOM_THEO; j++)
                {
                    // The class is 1 plus the number of boundaries the difference exceeds, capped
                    // at 9. Example at scale 4: a difference of 100 exceeds -640, -320, -160, -80
                    // and 80 but not 160, giving class 6. A difference of -1000 gives 1, and 700
                    // exceeds all eight, giving 9.
                    if ((m_colTheo[j].value_mass[num1_Theo] != 999999) && m_colTheo[j].value_mass[num2_Theo] != 999999)
                    {
                        int diff = m_colTheo[j].value_mass[num1_Theo] - m_colTheo[j].value_mass[num2_Theo];
                        int i = 1;
                        while (diff > m_echelle[i-1])
                        {
                            i = i + 1;
                            if(i == 9) break;
                        }
                        donneeAffichee = i;

                        if(donneeAffichee != 0)
                        {
                            // Hauteur r = 1D/100 => D = 100 * r
                            r.set(m_colTheo[j].n * sizeAtomN / 100, (NUM_PRO_NUBASE - m_colTheo[j].z - 1) * sizeAtomP / 100, (m_colTheo[j].n + 1) * sizeAtomN / 100, (NUM_PRO_NUBASE - m_colTheo[j].z) * sizeAtomP / 100);

                            // A hidden class skips both the fill and the magic lines of that cell.
                            if (MainActivity.affichCouleur[donneeAffichee - 1])
                            {
                                p.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);

                                // Parity filter: ALL draws every cell, and the other modes draw
                                // only cells whose Z and N parity match. EVENODD, for example,
                                // means Z even and N odd. Only drawn cells are counted.
                                switch (MainActivity.m_pariteAffichee)
                                {
                                    case MainActivity.ALL:
                                        canvas.drawRect(r, p);
                                        if (MainActivity.m_affichCadre)
                                            canvas.drawRect(r, pCadre);
                                        MainActivity.m_nbNoyaux++;
                                        break;
                                    case MainActivity.EVENEVEN:
                                        if ((m_colTheo[j].z % 2 == 0) && (m_colTheo[j].n % 2 == 0))
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case MainActivity.EVENODD:
                                        if ((m_colTheo[j].z % 2 == 0) && (m_colTheo[j].n % 2 != 0))
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case MainActivity.ODDEVEN:
                                        if ((m_colTheo[j].z % 2 != 0) && (m_colTheo[j].n % 2 == 0))
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case MainActivity.ODDODD:
                                        if ((m_colTheo[j].z % 2 != 0) && (m_colTheo[j].n % 2 != 0))
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                }

                                // magic numbers: line through the cell
                                if(MainActivity.m_affichMagique)
                                {
                                    // Magic lines are drawn on every cell of a visible class, even
                                    // when the parity filter left the cell out. A magic N gets a
                                    // vertical line through the column centre and a magic Z a
                                    // horizontal line through the row centre.
                                    boolean neutronsMagiques = false;
                                    boolean protonsMagiques = false;

                                    neutronsMagiques = (m_colTheo[j].n == 6) || (m_colTheo[j].n == 14) || (m_colTheo[j].n == 28) || (m_colTheo[j].n == 50) || (m_colTheo[j].n == 82) || (m_colTheo[j].n == 126);
                                    protonsMagiques = (m_colTheo[j].z == 6) || (m_colTheo[j].z == 14) || (m_colTheo[j].z == 28) || (m_colTheo[j].z == 50) || (m_colTheo[j].z == 82) || (m_colTheo[j].z == 126);

                                    if (neutronsMagiques) canvas.drawLine( ((m_colTheo[j].n * sizeAtomN) + sizeAtomN/2) /100, (NUM_PRO_NUBASE - m_colTheo[j].z - 1) * sizeAtomP /100, ((m_colTheo[j].n * sizeAtomN) + sizeAtomN/2) /100, (NUM_PRO_NUBASE - m_colTheo[j].z) * sizeAtomP / 100, pMagicSolide);
                                    if (protonsMagiques) canvas.drawLine(m_colTheo[j].n * sizeAtomN /100, (((NUM_PRO_NUBASE - m_colTheo[j].z - 1) * sizeAtomP) + (sizeAtomP/2))/100, ((m_colTheo[j].n+1) * sizeAtomN /100)-1, (((NUM_PRO_NUBASE - m_colTheo[j].z - 1) * sizeAtomP) + (sizeAtomP/2))/100, pMagicSolide);
                                }
                            }
                        }
                    }
                }
                // Each drip series is drawn as a polyline: the first nonzero point only sets the
                // start, and each later one is joined to the previous point. A new Paint is
                // created on each draw.
                if(mDripLine)
                {
                    int x0 = 0, y0 = 0;
                    Paint pDrip = new Paint();
                    pDrip.setStrokeWidth(2);
                    pDrip.setColor(MainActivity.color[MainActivity.C_VERT_FONCE]);
                    for (int i = 0; i < 200; i++)
                    {
                        if (m_drip_sn[i][num_Theo_Drip] != 0)
                        {
                            // m_drip_sn is plotted with i as Z and the stored value as N; the
                            // second loop plots m_drip_sp the other way round.
                            r.set((m_drip_sn[i][num_Theo_Drip] * sizeAtomN / 100), ((NUM_PRO_NUBASE - i - 1) * sizeAtomP / 100), ((m_drip_sn[i][num_Theo_Drip] + 1) * sizeAtomN / 100), ((NUM_PRO_NUBASE - i) * sizeAtomP / 100));
                            if ((x0 != 0) || (y0 != 0)) canvas.drawLine(x0, y0, r.centerX(), r.centerY(), pDrip);
                            x0 = r.centerX();
                            y0 = r.centerY();
                        }
                    }
                    x0 = 0;
                    y0 = 0;
                    pDrip.setColor(MainActivity.color[MainActivity.C_BLEU]);
                    for (int i = 0; i < 200; i++)
                    {
                        if (m_drip_sp[i][num_Theo_Drip] != 0)
                        {
                            r.set(((i * sizeAtomN) / 100), ((NUM_PRO_NUBASE - m_drip_sp[i][num_Theo_Drip] - 1) * sizeAtomP / 100), ((i + 1) * sizeAtomN / 100), ((NUM_PRO_NUBASE - m_drip_sp[i][num_Theo_Drip]) * sizeAtomP / 100));
                            if ((x0 != 0) || (y0 != 0)) canvas.drawLine(x0, y0, r.centerX(), r.centerY(), pDrip);
                            x0 = r.centerX();
                            y0 = r.centerY();
                        }
                    }
                }
            }
            else
            {
                // NUBASE and PUBLIC share this drawing; any other base shows a toast on every draw
                // instead.
                if ((MainActivity.m_base == MainActivity.NUBASE) || (MainActivity.m_base == MainActivity.PUBLIC))
                {
                    for (int j = 0; j < MainActivity.NUM_ATOM_NUBASE; j++)
                    {
                        // Only ground-state records (iso 0) are drawn in the overview, except the
                        // two with Z 116 and N 187 or 188.
                        if(!((MainActivity.m_colNubase[j].iso == 0) && ((MainActivity.m_colNubase[j].z != 116) || ((MainActivity.m_colNubase[j].n != 187) && (MainActivity.m_colNubase[j].n != 188)))))
                            continue;

                        // Picks which of the colw 4-bit codes colours the cell, according to the
                        // data type chosen in the legend.
                        switch (MainActivity.m_donneesAffichees)
                        {
                            case MainActivity.BRANCHING:
                                donneeAffichee = MainActivity.m_colNubase[j].bra;
                                break;
                            case MainActivity.HALF_LIFE:
                                donneeAffichee = MainActivity.m_colNubase[j].hal;
                                break;
                            case MainActivity.SPIN_PARITY:
                                donneeAffichee = MainActivity.m_colNubase[j].spinPar;
                                break;
                            case MainActivity.SPIN_ALONE:
                                donneeAffichee = MainActivity.m_colNubase[j].spin;
                                break;
                            case MainActivity.PARITY:
                                donneeAffichee = MainActivity.m_colNubase[j].par;
                                break;
                            case MainActivity.MASS_ACC:
                                donneeAffichee = MainActivity.m_colNubase[j].acc;
                                break;
                            case MainActivity.EXT_ACC:
                                donneeAffichee = MainActivity.m_colNubase[j].ext_acc;
                                break;
                            case MainActivity.LIAISON:
                                donneeAffichee = MainActivity.m_colNubase[j].hauteur;
                                break;
                            case MainActivity.HISTORY:
                                donneeAffichee = MainActivity.m_colNubase[j].history;
                                break;
                            case MainActivity.EXCES:
                                donneeAffichee = MainActivity.m_colNubase[j].colmass;
                                break;
                        }

                        // The cell position and fill follow the same formulas and parity filter as
                        // the THEOMAS overview above.
                        if(donneeAffichee != 0)
                        {
                            // Hauteur r = 1D/100 => D = 100 * r
                            r.set(MainActivity.m_colNubase[j].n * sizeAtomN / 100, (NUM_PRO_NUBASE - MainActivity.m_colNubase[j].z - 1) * sizeAtomP / 100, (MainActivity.m_colNubase[j].n + 1) * sizeAtomN / 100, (NUM_PRO_NUBASE - MainActivity.m_colNubase[j].z) * sizeAtomP / 100);

                            if (MainActivity.affichCouleur[donneeAffichee - 1])
                            {
                                p.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);

                                switch (MainActivity.m_pariteAffichee)
                                {
                                    case MainActivity.ALL:
                                        canvas.drawRect(r, p);
                                        if (MainActivity.m_affichCadre)
                                            canvas.drawRect(r, pCadre);
                                        MainActivity.m_nbNoyaux++;
                                        break;
                                    case MainActivity.EVENEVEN:
                                        if (MainActivity.m_colNubase[j].z % 2 == 0 && MainActivity.m_colNubase[j].n % 2 == 0)
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case MainActivity.EVENODD:
                                        if (MainActivity.m_colNubase[j].z % 2 == 0 && MainActivity.m_colNubase[j].n % 2 != 0)
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case MainActivity.ODDEVEN:
                                        if (MainActivity.m_colNubase[j].z % 2 != 0 && MainActivity.m_colNubase[j].n % 2 == 0)
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case MainActivity.ODDODD:
                                        if (MainActivity.m_colNubase[j].z % 2 != 0 && MainActivity.m_colNubase[j].n % 2 != 0)
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                }
                                if (MainActivity.m_affichMagique)
                                {
                                    boolean neutronsMagiques = false;
                                    boolean protonsMagiques = false;

                                    neutronsMagiques = (MainActivity.m_colNubase[j].n == 6) || (MainActivity.m_colNubase[j].n == 14) || (MainActivity.m_colNubase[j].n == 28) || (MainActivity.m_colNubase[j].n == 50) || (MainActivity.m_colNubase[j].n == 82) || (MainActivity.m_colNubase[j].n == 126);
                                    protonsMagiques = (MainActivity.m_colNubase[j].z == 6) || (MainActivity.m_colNubase[j].z == 14) || (MainActivity.m_colNubase[j].z == 28) || (MainActivity.m_colNubase[j].z == 50) || (MainActivity.m_colNubase[j].z == 82) || (MainActivity.m_colNubase[j].z == 126);

                                    if (neutronsMagiques)
                                        canvas.drawLine(((MainActivity.m_colNubase[j].n * sizeAtomN) + sizeAtomN / 2) / 100, (NUM_PRO_NUBASE - MainActivity.m_colNubase[j].z - 1) * sizeAtomP / 100, ((MainActivity.m_colNubase[j].n * sizeAtomN) + sizeAtomN / 2) / 100, (NUM_PRO_NUBASE - MainActivity.m_colNubase[j].z) * sizeAtomP / 100, pMagicSolide);
                                    if (protonsMagiques)
                                        canvas.drawLine(MainActivity.m_colNubase[j].n * sizeAtomN / 100, (((NUM_PRO_NUBASE - MainActivity.m_colNubase[j].z - 1) * sizeAtomP) + (sizeAtomP / 2)) / 100, ((MainActivity.m_colNubase[j].n + 1) * sizeAtomN / 100) - 1, (((NUM_PRO_NUBASE - MainActivity.m_colNubase[j].z - 1) * sizeAtomP) + (sizeAtomP / 2)) / 100, pMagicSolide);
                                }
                            }
                        }
                    }
                }
                else
                    Toast.makeText(this.getContext(), getResources().getString(R.string.msgNDS) + String.format("base is :%d", MainActivity.m_base), Toast.LENGTH_SHORT).show();
            }

            // The count is drawn in grey at (10, 50) with size 30, then the alignment goes back to
            // centre for later users of pText.
            pText.setTextAlign(Paint.Align.LEFT);
            pText.setStyle(Paint.Style.FILL_AND_STROKE);
            pText.setColor(Color.GRAY);
            pText.setTextScaleX(1.f);
            pText.setTextSize(30);
            canvas.drawText(getResources().getString(R.string.nbNuclide) + String.valueOf(MainActivity.m_nbNoyaux), 10, 50, pText);
            pText.setTextAlign(Paint.Align.CENTER);
        }
        else if(MainActivity.m_DrawCarte == MainActivity.DrawCarteReg)  // zoomed chart around the current nucleus
        {
            // Zoomed grid: the current nucleus (m_noyauActuelZ, m_noyauActuelN) sits in a cell of
            // m_tailleNucX by m_tailleNucY pixels at the screen centre, shifted by the drag
            // offsets m_tailleNucXDelay and m_tailleNucYDelay. Every other nucleus is placed by
            // its N and Z difference from that cell.
            r.set(0, 0, screenWidth, screenHeight);

            index = 0;
            donneeAffichee = 1;
            int nbNucX, nbNucY;

            // toDelay is an inset in pixels that leaves a gap between neighbouring cells. It is 1
            // for widths 15 to 30, then one more for each further 30 pixels, up to 7 above 180;
            // below 15 cells touch.
            int toDelay = 0;
            if ((MainActivity.m_tailleNucX >= 15) && (MainActivity.m_tailleNucX <= 30))  toDelay = 1;
            else if ((MainActivity.m_tailleNucX > 30) && (MainActivity.m_tailleNucX <= 60)) toDelay = 2;
            else if ((MainActivity.m_tailleNucX > 60) && (MainActivity.m_tailleNucX <= 90)) toDelay = 3;
            else if ((MainActivity.m_tailleNucX > 90) && (MainActivity.m_tailleNucX <= 120)) toDelay = 4;
            else if ((MainActivity.m_tailleNucX > 120) && (MainActivity.m_tailleNucX <= 150)) toDelay = 5;
            else if ((MainActivity.m_tailleNucX > 150) && (MainActivity.m_tailleNucX <= 180)) toDelay = 6;
            else if ((MainActivity.m_tailleNucX > 180)) toDelay = 7;
            nbNucX = 0;
            nbNucY = 0;
            // Half-window in cells, plus a margin of 3. Example: a width of 1080 and a cell of 60
            // give (1080 - 60) / 120 + 3 = 11, so nuclei with |N - nCentre| < 11 are drawn. When
            // MainActivity.isFocused is false both stay 0, and no cell or magic line is drawn.
            if(MainActivity.isFocused)
            {
                nbNucX = (r.width() - MainActivity.m_tailleNucX)/(MainActivity.m_tailleNucX*2) + 3;
                nbNucY = (r.height() - MainActivity.m_tailleNucY)/(MainActivity.m_tailleNucY*2) + 3;
            }

            // handle X delay => centre on (zCentre, nCentre)
            int zCentre = MainActivity.m_noyauActuelZ;
            // The centre nucleus is read once here; a touch handler that changes it takes effect
            // on the next draw.
            int nCentre = MainActivity.m_noyauActuelN;

            // draw Magics
            if(MainActivity.m_affichMagique)
            {
                // Two lists of magic numbers, each ending with a 0 sentinel that stops its while
                // loop: the first is drawn dotted, the second solid. A line goes through the
                // centre of that column or row: x = width / 2 + X offset - (nCentre - magic) *
                // cell width. Rows grow upward, so y adds (zCentre - magic) * cell height.
                int[]  nbMagOH = new int[8];
                nbMagOH[0] = 2; nbMagOH[1] = 8; nbMagOH[2] = 20; nbMagOH[3] = 40; nbMagOH[4] = 70; nbMagOH[5] = 112; nbMagOH[6] = 168;nbMagOH[7] = 0;
                int[]  nbMagSO = new int[8];
                nbMagSO[0] = 6; nbMagSO[1] = 14; nbMagSO[2] = 28; nbMagSO[3] = 50; nbMagSO[4] = 82; nbMagSO[5] = 126; nbMagSO[6] = 184; nbMagSO[7] = 0;

                // Line width steps up with cell size: 1 up to ZOOM_1, 3 up to ZOOM_3, 6 up to
                // ZOOM_4 and 12 beyond.
                if(MainActivity.m_tailleNucX <= ZOOM_1)
                {
                    pMagicDotted.setStrokeWidth(1);
                    pMagicSolide.setStrokeWidth(1);
                }
                else if(MainActivity.m_tailleNucX <= ZOOM_3)
                {
                    pMagicDotted.setStrokeWidth(3);
                    pMagicSolide.setStrokeWidth(3);
                }
                else if(MainActivity.m_tailleNucX <= ZOOM_4)
                {
                    pMagicDotted.setStrokeWidth(6);
                    pMagicSolide.setStrokeWidth(6);
                }
                else
                {
                    pMagicDotted.setStrokeWidth(12);
                    pMagicSolide.setStrokeWidth(12);
                }

                // A new dash pattern replaces the one from initiation and stays on the paint
                // afterwards, including for later overview draws.
                pMagicDotted.setPathEffect( new DashPathEffect( new float[] {2, 4, 4, 8} , 0) );
                pMagicDotted.setColor(Color.rgb(150, 150, 150));

                pMagicSolide.setColor(Color.WHITE);

                int i = 0;

                // Magic lines are drawn before any cell, so the cells cover them except in the
                // gaps that toDelay leaves.
                while(nbMagOH[i] != 0)
                {
                    if(Math.abs(nCentre - nbMagOH[i]) < nbNucX) canvas.drawLine(r.width()/2 + MainActivity.m_tailleNucXDelay - (nCentre - nbMagOH[i])*MainActivity.m_tailleNucX, r.top, r.width()/2 + MainActivity.m_tailleNucXDelay - (nCentre - nbMagOH[i])*MainActivity.m_tailleNucX, r.bottom, pMagicDotted);
                    i++;
                }
                i = 0;
                while(nbMagOH[i] != 0)
                {
                    if(Math.abs(zCentre - nbMagOH[i]) < nbNucY) canvas.drawLine(r.left, r.height()/2 + MainActivity.m_tailleNucYDelay + (zCentre - nbMagOH[i])*MainActivity.m_tailleNucY, r.right, r.height()/2 + MainActivity.m_tailleNucYDelay + (zCentre - nbMagOH[i])*MainActivity.m_tailleNucY, pMagicDotted);
                    i++;
                }
                i = 0;
                while(nbMagSO[i] != 0)
                {
                    if(Math.abs(nCentre - nbMagSO[i]) < nbNucX) canvas.drawLine(r.width()/2 + MainActivity.m_tailleNucXDelay - (nCentre - nbMagSO[i])*MainActivity.m_tailleNucX, r.top, r.width()/2 + MainActivity.m_tailleNucXDelay - (nCentre - nbMagSO[i])*MainActivity.m_tailleNucX, r.bottom, pMagicSolide);
                    i++;
                }
                i = 0;
                while(nbMagSO[i] != 0)
                {
                    if(Math.abs(zCentre - nbMagSO[i]) < nbNucY) canvas.drawLine(r.left, r.height()/2 + MainActivity.m_tailleNucYDelay + (zCentre - nbMagSO[i])*MainActivity.m_tailleNucY, r.right, r.height()/2 + MainActivity.m_tailleNucYDelay + (zCentre - nbMagSO[i])*MainActivity.m_tailleNucY, pMagicSolide);
                    i++;
                }
            }

            // draw Nuclide
            r.set(((r.width() - MainActivity.m_tailleNucX)/2) + MainActivity.m_tailleNucXDelay, ((r.height() - MainActivity.m_tailleNucY)/2) + MainActivity.m_tailleNucYDelay, ((r.width() - MainActivity.m_tailleNucX)/2) + MainActivity.m_tailleNucX + MainActivity.m_tailleNucXDelay, ((r.height() - MainActivity.m_tailleNucY)/2) + MainActivity.m_tailleNucY + MainActivity.m_tailleNucYDelay);
            // r now holds the centre cell, and every r2 below is derived from it. This step comes
            // after the magic lines, which used r as the whole screen. Text sizes are proportional
            // to the cell width.
            pTextSymbol.setTextSize(MainActivity.m_tailleNucX*0.3f);
            pTextMass.setTextSize(MainActivity.m_tailleNucX/5);
            pTextNeutron.setTextSize(MainActivity.m_tailleNucX/6);
            pTextProton.setTextSize(MainActivity.m_tailleNucX/6);
            pTextGlob.setTextSize(MainActivity.m_tailleNucX*0.3f);

            // THEOMAS cells are coloured by the model difference, with the same scale boundaries
            // and class rule as in the overview.
            if( MainActivity.m_base == MainActivity.THEOMAS)
            {
                switch (m_numEchelle)
                {
                    case 1:
                        m_echelle[0]=-80; m_echelle[1]=-40; m_echelle[2]=-20; m_echelle[3]=-10; m_echelle[4]= 10;
                        m_echelle[5]= 20; m_echelle[6]= 40; m_echelle[7]= 80;
                        break;
                    case 2:
                        m_echelle[0]=-160; m_echelle[1]=-80; m_echelle[2]=-40; m_echelle[3]=-20; m_echelle[4]= 20;
                        m_echelle[5]= 40; m_echelle[6]= 80; m_echelle[7]= 160;
                        break;
                    case 3:
                        m_echelle[0]=-320; m_echelle[1]=-160; m_echelle[2]=-80; m_echelle[3]=-40; m_echelle[4]= 40;
                        m_echelle[5]= 80; m_echelle[6]= 160; m_echelle[7]= 320;
                        break;
                    case 4:
                        m_echelle[0]=-640; m_echelle[1]=-320; m_echelle[2]=-160; m_echelle[3]=-80; m_echelle[4]= 80;
                        m_echelle[5]= 160; m_echelle[6]= 320; m_echelle[7]= 640;
                        break;
                    case 5:
                        m_echelle[0]=-1280; m_echelle[1]=-640; m_echelle[2]=-320; m_echelle[3]=-160; m_echelle[4]= 160;
                        m_echelle[5]= 320; m_echelle[6]= 640; m_echelle[7]= 1280;
                        break;
                    case 6:
                        m_echelle[0]=-2560; m_echelle[1]=-1280; m_echelle[2]=-640; m_echelle[3]=-320; m_echelle[4]= 320;
                        m_echelle[5]= 640; m_echelle[6]= 1280; m_echelle[7]= 2560;
                        break;
                }

                // pText is prepared here with a third of the cell width as text size.
                pText.setStrokeWidth(1);
                pText.setTextScaleX(1.f);
                pText.setTextSize(MainActivity.m_tailleNucX/3);

                // Every THEOMAS slot is scanned; a slot is drawn only if it falls inside the
                // window and both compared masses differ from 999999.
                for (index = 0; index < NUM_ATOM_THEO; index++)
                {
                    int difN = 0, difZ = 0;
                    difN = m_colTheo[index].n - nCentre;
                    difZ = m_colTheo[index].z - zCentre;
                    // Window test against the half-widths computed above.
                    if(((Math.abs(difN) < nbNucX) && (Math.abs(difZ) < nbNucY)) && (m_colTheo[index].value_mass[num1_Theo] != 999999) && m_colTheo[index].value_mass[num2_Theo] != 999999)
                    {
                        // A nucleus difN columns to the right and difZ rows up from the centre:
                        // its top moves up by difZ cells. Example: cell 60, centre top 500 and
                        // difZ 2 give top 380. The toDelay inset is then applied on all four
                        // sides.
                        r2.top = r.top - MainActivity.m_tailleNucY * difZ;
                        r2.bottom = r2.top + MainActivity.m_tailleNucY;
                        r2.left = r.left + MainActivity.m_tailleNucX * difN;
                        r2.right = r2.left + MainActivity.m_tailleNucX;
                        r2.set(r2.left + toDelay, r2.top + toDelay, r2.right - toDelay, r2.bottom - toDelay);

                        // Same class rule as in the overview, with the same cap at 9.
                        int diff = m_colTheo[index].value_mass[num1_Theo] - m_colTheo[index].value_mass[num2_Theo];
                        int k = 1;
                        while (diff > m_echelle[k-1])
                        {
                            k = k + 1;
                            if(k == 9) break;
                        }
                        donneeAffichee = k;

                        boolean pariteOK = false;
                        switch (MainActivity.m_pariteAffichee)
                        {
                            case MainActivity.ALL:
                                pariteOK = true;
                                break;
                            case MainActivity.EVENEVEN:
                                if ((m_colTheo[index].z % 2 == 0) && (m_colTheo[index].n % 2 == 0))
                                    pariteOK = true;
                                else pariteOK = false;
                                break;
                            case MainActivity.EVENODD:
                                if ((m_colTheo[index].z % 2 == 0) && (m_colTheo[index].n % 2 != 0))
                                    pariteOK = true;
                                else pariteOK = false;
                                break;
                            case MainActivity.ODDEVEN:
                                if ((m_colTheo[index].z % 2 != 0) && (m_colTheo[index].n % 2 == 0))
                                    pariteOK = true;
                                else pariteOK = false;
                                break;
                            case MainActivity.ODDODD:
                                if ((m_colTheo[index].z % 2 != 0) && (m_colTheo[index].n % 2 != 0))
                                    pariteOK = true;
                                else pariteOK = false;
                                break;
                        }
                        // A hidden class, or a nucleus the parity filter leaves out, still gets a
                        // cell, filled with the light grey pBrushFond.
                        if ((pariteOK) && (MainActivity.affichCouleur[donneeAffichee - 1]) )
                        {
                            pBrush.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);
                            canvas.drawRect(r2, pBrush);
                        }
                        else
                            canvas.drawRect(r2, pBrushFond);

                        // Above ZOOM_4 the lower half of the cell shows the two compared model
                        // masses on the first and third of four quarter-height lines; the second
                        // and fourth stay empty. Lines longer than 10 characters are squeezed with
                        // FACTOR_FONT.
                        if(MainActivity.m_tailleNucX > ZOOM_4) // better view of Theo data
                        {
                            if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                            else pTextGlob.setColor(Color.BLACK);

                            // Text turns white on cells whose palette slot is C_NOIR or C_BLEU,
                            // and only when that class is shown and the parity filter passes;
                            // everywhere else it is black.
                            r3.set(r2.left, r2.top, r2.right, r2.bottom);
                            int hr = r2.height();
                            r3.top += (r3.height() / 2);
                            r3.bottom = r3.top + (r3.height() / 4);
                            for (int i = 0; i < 4; i++)
                            {
                                String ligne = "";
                                switch (i)
                                {
                                    case 0: ligne = String.format("%s : %d keV", mTheoTheory[num1_Theo], m_colTheo[index].value_mass[num1_Theo]); break;
                                    case 2: ligne = String.format("%s : %d keV", mTheoTheory[num2_Theo], m_colTheo[index].value_mass[num2_Theo]); break;
                                }
                                if ((i == 0) || (i == 2))
                                {
                                    if (ligne.length() > 10)
                                    {
                                        float lText = r3.width() / 6;
                                        pTextGlob.setTextSize(lText);
                                        float wDesired = Layout.getDesiredWidth(ligne, textPaint) / 3;
                                        pTextGlob.setTextScaleX(FACTOR_FONT / wDesired);
                                        canvas.drawText(ligne, r3.left + r3.width() / 2, r3.bottom - r3.height() / 5, pTextGlob);
                                        pTextGlob.setTextScaleX(1.f);
                                    }
                                    else
                                    {
                                        float lText = r3.width() / 11;
                                        pTextGlob.setTextSize(lText);
                                        canvas.drawText(ligne, r3.left+r3.width()/2, r3.bottom-r3.height()/5, pTextGlob);
                                    }
                                }
                                r3.top += hr / 2 / 4;
                                r3.bottom += hr / 2 / 4;
                            }
                        }
                        // From ZOOM_2 on, each cell gets the element symbol and mass number,
                        // coloured by the same white-or-black rule.
                        if(MainActivity.m_tailleNucX >= ZOOM_2)
                        {
                            if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextMass.setColor(Color.WHITE);
                            else pTextMass.setColor(Color.BLACK);
                            if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextSymbol.setColor(Color.WHITE);
                            else pTextSymbol.setColor(Color.BLACK);
                            if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextProton.setColor(Color.WHITE);
                            else pTextProton.setColor(Color.BLACK);
                            if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextNeutron.setColor(Color.WHITE);
                            else pTextNeutron.setColor(Color.BLACK);
                            if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                            else pTextGlob.setColor(Color.BLACK);

                            int lr = r2.width();
                            int hr = r2.height();
                            // Symbol area: the right half of the top third of the cell at medium
                            // zoom, or the middle third of the top half above ZOOM_4. The mass
                            // number is then right-aligned in the area one width to the left, so
                            // it ends where the symbol begins.
                            if (MainActivity.m_tailleNucX <= ZOOM_4) r3.set(r2.left + lr / 2, r2.top, r2.right, r2.bottom - hr * 2 / 3);
                            else  r3.set(r2.left + lr / 3, r2.top, r2.right - lr / 3, r2.bottom - hr / 2);

                            lr = r3.width();
                            hr = r3.height();
                            String mass = ""+(m_colTheo[index].z + m_colTheo[index].n);
                            String symb = m_symbole[m_colTheo[index].z];

                            canvas.drawText(symb, r3.left, r3.bottom - r3.height() / 5, pTextSymbol);

                            if (MainActivity.m_tailleNucX <= ZOOM_4) r3.set(r3.left-lr, r3.top, r3.right-lr, r3.bottom-lr/3);
                            else r3.set(r3.left-lr, r3.top+hr/10, r3.right-lr, r3.bottom-hr*2/3+hr/10);
                            canvas.drawText(mass, r3.right, r3.bottom, pTextMass);

                            // Above ZOOM_4 the Z and N numbers go below the mass number, with N
                            // two area-widths further right.
                            if(MainActivity.m_tailleNucX > ZOOM_4)
                            {
                                r3.set(r3.left, r3.top + (r3.height() * 4 / 3), r3.right, r3.bottom + (r3.height() * 4 / 3));
                                String str =""+m_colTheo[index].z;
                                canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextProton);

                                r3.set(r3.left + (r3.width() * 2), r3.top, r3.right + (r3.width() * 2), r3.bottom);
                                str =""+m_colTheo[index].n;
                                canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextNeutron);
                            }

                            // Between ZOOM_3 and ZOOM_4 one "Dev" line gives the model difference
                            // in keV, squeezed by a fixed numerator divided by the measured width.
                            if((MainActivity.m_tailleNucX >= ZOOM_3) && (MainActivity.m_tailleNucX <= ZOOM_4))
                            {
                                diff = m_colTheo[index].value_mass[num1_Theo] - m_colTheo[index].value_mass[num2_Theo];
                                sData = "  Dev: "+diff+" keV  ";
                                r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                r3.set(r3.left + (r3.width() / 10), r3.top + r3.height() / 3, r3.right - (r3.width() / 10), r3.bottom - r3.height() / 3);
                                pTextGlob.setTextSize(r3.width() / 3);
                                float wDesired = Layout.getDesiredWidth(sData, textPaint);
                                pTextGlob.setTextScaleX(44.72222f / wDesired);
                                canvas.drawText(sData, r3.left + r3.width()/2, r3.bottom - r3.height() / 3, pTextGlob);
                            }
                        }
                    }
                }

                // The red frame marks the centre cell, recomputed from the stored screen size. An
                // overview tap turns it on and the next touch turns it off.
                if(MainActivity.m_cadreRouge)
                {
                    r.set(((screenWidth - MainActivity.m_tailleNucX)/2) + MainActivity.m_tailleNucXDelay, ((screenHeight - MainActivity.m_tailleNucY)/2) + MainActivity.m_tailleNucYDelay, ((screenWidth - MainActivity.m_tailleNucX)/2) + MainActivity.m_tailleNucX + MainActivity.m_tailleNucXDelay, ((screenHeight - MainActivity.m_tailleNucY)/2) + MainActivity.m_tailleNucY + MainActivity.m_tailleNucYDelay);
                    canvas.drawRect(r, pCadreRouge);
                }
            }
            else
            {
                // NUBASE draws ground states at full size and isomers as sub-cells over them.
                // coulEF and coulIso1 carry the classes of a nucleus's ground state and first
                // isomer on to its later isomer records. The records of one nucleus must therefore
                // be consecutive: ground state, then first isomer, then second isomer.
                if (MainActivity.m_base == MainActivity.NUBASE)
                {
                    // Both start at 1 so that an index of class - 1 stays valid even before a
                    // ground state has been seen in this draw.
                    int coulEF = 1, coulIso1 = 1; // color of Fundamental et 1st isomer
                    MainActivity.donneesChanged = false;
                    for (index =0; index < MainActivity.NUM_ATOM_NUBASE; index++)
                    {
                        int difN = 0, difZ = 0;
                        difN = MainActivity.m_colNubase[index].n - nCentre;
                        difZ = MainActivity.m_colNubase[index].z - zCentre;

                        if((Math.abs(difN) < nbNucX) && (Math.abs(difZ) < nbNucY))
                        {
                            r2.top = r.top - MainActivity.m_tailleNucY * difZ;
                            r2.bottom = r2.top + MainActivity.m_tailleNucY;
                            r2.left = r.left + MainActivity.m_tailleNucX * difN;
                            r2.right = r2.left + MainActivity.m_tailleNucX;
                            r2.set(r2.left + toDelay, r2.top + toDelay, r2.right - toDelay, r2.bottom - toDelay);

                            // COLCOMP has no per-nucleus code and uses class 5 for every nucleus.
                            switch (MainActivity.m_donneesAffichees)
                            {
                                case MainActivity.BRANCHING: donneeAffichee = MainActivity.m_colNubase[index].bra; break;
                                case MainActivity.HALF_LIFE: donneeAffichee = MainActivity.m_colNubase[index].hal; break;
                                case MainActivity.SPIN_PARITY: donneeAffichee = MainActivity.m_colNubase[index].spinPar; break;
                                case MainActivity.SPIN_ALONE: donneeAffichee = MainActivity.m_colNubase[index].spin; break;
                                case MainActivity.PARITY: donneeAffichee = MainActivity.m_colNubase[index].par; break;
                                case MainActivity.MASS_ACC: donneeAffichee = MainActivity.m_colNubase[index].acc; break;
                                case MainActivity.EXT_ACC: donneeAffichee = MainActivity.m_colNubase[index].ext_acc; break;
                                case MainActivity.LIAISON: donneeAffichee = MainActivity.m_colNubase[index].hauteur; break;
                                case MainActivity.HISTORY: donneeAffichee = MainActivity.m_colNubase[index].history; break;
                                case MainActivity.EXCES: donneeAffichee = MainActivity.m_colNubase[index].colmass; break;
                                case MainActivity.COLCOMP: donneeAffichee = 5; break;
                            }
                            // A class of 0 is not drawn, as in the overview.
                            if (donneeAffichee == 0) continue;

                            // Same parity filter as the THEOMAS branch, applied to each record's
                            // own Z and N.
                            boolean pariteOK = true;
                            switch (MainActivity.m_pariteAffichee)
                            {
                                case MainActivity.ALL:
                                    pariteOK = true;
                                    break;
                                case MainActivity.EVENEVEN:
                                    if ((MainActivity.m_colNubase[index].z % 2 == 0) && (MainActivity.m_colNubase[index].n % 2 == 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case MainActivity.EVENODD:
                                    if ((MainActivity.m_colNubase[index].z % 2 == 0) && (MainActivity.m_colNubase[index].n % 2 != 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case MainActivity.ODDEVEN:
                                    if ((MainActivity.m_colNubase[index].z % 2 != 0) && (MainActivity.m_colNubase[index].n % 2 == 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case MainActivity.ODDODD:
                                    if ((MainActivity.m_colNubase[index].z % 2 != 0) && (MainActivity.m_colNubase[index].n % 2 != 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                            }

                            // Ground states fill the whole cell, in the class colour or in grey
                            // when hidden or filtered out.
                            if (MainActivity.m_colNubase[index].iso == 0)
                            {
                                if ((pariteOK) && (MainActivity.affichCouleur[donneeAffichee - 1]))
                                {
                                    pBrush.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);
                                    canvas.drawRect(r2, pBrush);
                                }
                                else
                                    canvas.drawRect(r2, pBrushFond);

                                // Remembered for the isomer records that follow, which redraw the
                                // ground state beside themselves.
                                coulEF = donneeAffichee;

                                // Above ZOOM_4 the lower half of a ground-state cell holds
                                // ligneAtomes columns 0 to 3, plus column 4 when it is set. Lines
                                // over 25 characters get size width / 6 and a squeeze; shorter
                                // ones get width / 11 and no squeeze.
                                if(MainActivity.m_tailleNucX > ZOOM_4) // detailed lines when the square is large enough
                                {
                                    if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                    else pTextGlob.setColor(Color.BLACK);

                                    r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                    r3.top += r3.height() / 2;
                                    int nbLignes = 4;
                                    if (ligneAtomes[index][4] == "") nbLignes = 4;
                                    else nbLignes = 5;
                                    r3.bottom = r3.top + (r3.height() / nbLignes);
                                    for (int i = 0; i < nbLignes; i++)
                                    {
                                        String ligne = "";
                                        switch (i)
                                        {
                                            case 0: ligne = ligneAtomes[index][0]; break;
                                            case 1: ligne = ligneAtomes[index][1]; break;
                                            case 2: ligne = ligneAtomes[index][2]; break;
                                            case 3: ligne = ligneAtomes[index][3]; break;
                                            case 4: ligne = ligneAtomes[index][4]; break;
                                        }
                                        if (ligne.length() > 25)
                                        {
                                            float lText = r3.width() / 6;
                                            pTextGlob.setTextSize(lText);
                                            float wDesired = Layout.getDesiredWidth(ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(FACTOR_FONT / wDesired);
                                            canvas.drawText(ligne, r3.left + r3.width() / 2, r3.bottom - r3.height() / 5, pTextGlob);
                                            pTextGlob.setTextScaleX(1.f);
                                        }
                                        else
                                        {
                                            pTextGlob.setTextScaleX(1.f);
                                            float lText = r3.width() / 11;
                                            pTextGlob.setTextSize(lText);
                                            canvas.drawText(ligne, r3.left + r3.width() / 2, r3.bottom - r3.height() / 5, pTextGlob);
                                        }
                                        r3.top += r2.height() / 2 / nbLignes;
                                        r3.bottom += r2.height() / 2 / nbLignes;
                                    }
                                }
                            }

                            // From ZOOM_1 on, isomer records redraw part of their nucleus's cell;
                            // below that size only ground states are drawn.
                            if(MainActivity.m_tailleNucX >= ZOOM_1)
                            {
                                if ( MainActivity.m_colNubase[index].iso == 1 )   //  isomer1 active
                                {
                                    coulIso1 = donneeAffichee;

                                    // The first isomer takes the lower-left corner, half a cell
                                    // wide. Its height is a third of the cell at medium zoom and
                                    // half of it above ZOOM_4. Its top is then raised by 2 *
                                    // toDelay.
                                    if(MainActivity.m_tailleNucX <= ZOOM_4) r2.set(r2.left, r2.top + MainActivity.m_tailleNucX * 2 / 3, r2.left + MainActivity.m_tailleNucX / 2, r2.bottom);
                                    else r2.set(r2.left, r2.top + MainActivity.m_tailleNucX / 2, r2.left + MainActivity.m_tailleNucX / 2, r2.bottom);

                                    r2.top -= 2* toDelay;

                                    if ((pariteOK) && MainActivity.affichCouleur[donneeAffichee - 1] )
                                    {
                                        pBrush.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);
                                        canvas.drawRect(r2, pBrush);
                                    }
                                    else
                                        canvas.drawRect(r2, pBrushFond);

                                    if(MainActivity.m_tailleNucX > ZOOM_4) // detailed lines when the square is large enough
                                    {
                                        if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                        else pTextGlob.setColor(Color.BLACK);

                                        r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                        int nbLignes = 4;
                                        if (ligneAtomes[index][4] == "") nbLignes = 4;
                                        else nbLignes = 5;
                                        r3.bottom = r3.top + (r3.height() / nbLignes);
                                        for (int i = 0; i < nbLignes; i++)
                                        {
                                            String ligne = "";
                                            switch (i)
                                            {
                                                case 0: ligne = ligneAtomes[index][0]; break;
                                                case 1: ligne = ligneAtomes[index][1]; break;
                                                case 2: ligne = ligneAtomes[index][2]; break;
                                                case 3: ligne = ligneAtomes[index][3]; break;
                                                case 4: ligne = ligneAtomes[index][4]; break;
                                            }
                                            float lText = r3.width() / 6;
                                            pTextGlob.setTextSize(lText);
                                            float wDesired = Layout.getDesiredWidth(ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(FACTOR_FONT / wDesired);
                                            canvas.drawText(ligne, r3.left + r3.width() / 2, r3.bottom - r3.height() / 5, pTextGlob);
                                            r3.top += r2.height() / nbLignes;
                                            r3.bottom += r2.height() / nbLignes;
                                        }

                                        // Next to the isomer, the ground state's lines from the
                                        // previous record are redrawn in a sub-rectangle moved
                                        // right by about the isomer's width, coloured with coulEF.
                                        if (((MainActivity.m_palette[coulEF - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[coulEF - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[coulEF - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                        else pTextGlob.setColor(Color.BLACK);

                                        // donnee fondamentale
                                        r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                        int h = r2.height();
                                        int l = r2.width();

                                        // Moves the sub-rectangle right by the isomer width minus
                                        // the inset, and its right edge by one more inset.
                                        r3.left += l - toDelay;
                                        r3.right += l -  toDelay * 2;

                                        if ((pariteOK) && MainActivity.affichCouleur[coulEF - 1]) // color of the data, or the background colour
                                        {
                                            pBrush.setColor(MainActivity.color[MainActivity.m_palette[coulEF - 1]]);
                                            canvas.drawRect(r3, pBrush);
                                        }
                                        else
                                            canvas.drawRect(r3, pBrushFond);

                                        if (((MainActivity.m_palette[coulEF - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[coulEF - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[coulEF - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                        else pTextGlob.setColor(Color.BLACK);

                                        // index - 1 is read as the ground state, so a first isomer
                                        // must directly follow its ground-state record.
                                        if (ligneAtomes[index-1][4] == "") nbLignes = 4;
                                        else nbLignes = 5;
                                        r3.bottom = r3.top + (r3.height() / nbLignes);
                                        for (int i = 0; i < nbLignes; i++)
                                        {
                                            String ligne = "";
                                            switch (i)
                                            {
                                                case 0: ligne = ligneAtomes[index-1][0]; break;
                                                case 1: ligne = ligneAtomes[index-1][1]; break;
                                                case 2: ligne = ligneAtomes[index-1][2]; break;
                                                case 3: ligne = ligneAtomes[index-1][3]; break;
                                                case 4: ligne = ligneAtomes[index-1][4]; break;
                                            }
                                            // Padding to at least five characters each side raises
                                            // the measured width and so lowers the squeeze factor
                                            // given to very short texts.
                                            if(ligne.length() < 5)  {ligne = "     "+ ligne; ligne = ligne + "     ";}
                                            float lText = r3.width() / 6;
                                            pTextGlob.setTextSize(lText);
                                            float wDesired = Layout.getDesiredWidth(ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(FACTOR_FONT / wDesired);
                                            canvas.drawText(ligne, r3.left + r3.width() / 2, r3.bottom - r3.height() / 5, pTextGlob);
                                            r3.top += h / nbLignes;
                                            r3.bottom += h / nbLignes;
                                        }
                                    }
                                }
                                else if (MainActivity.m_colNubase[index].iso == 2)  //  isomer2 active
                                {
                                    // For a second isomer the ground state goes in the lower-right
                                    // third (r3), the first isomer one width to the left of it,
                                    // and the second isomer itself in the lower-left third (r2).
                                    // Heights are a third of the cell at medium zoom and half of
                                    // it above ZOOM_4.
                                    if (MainActivity.m_tailleNucX <= ZOOM_4) {r3.set(r2.right - MainActivity.m_tailleNucX/3, r2.bottom - MainActivity.m_tailleNucX/3, r2.right, r2.bottom); r2.set(r2.left, r2.bottom - MainActivity.m_tailleNucX/3, r2.left + MainActivity.m_tailleNucX/3, r2.bottom);}
                                    else {r3.set(r2.right - MainActivity.m_tailleNucX/3, r2.bottom - MainActivity.m_tailleNucX/2, r2.right , r2.bottom); r2.set(r2.left, r2.bottom - MainActivity.m_tailleNucX/2, r2.left + MainActivity.m_tailleNucX/3, r2.bottom);}

                                    r2.top--;
                                    r3.top--;

                                    if (((MainActivity.m_palette[coulEF - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[coulEF - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[coulEF - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                    else pTextGlob.setColor(Color.BLACK);

                                    // The ground-state part uses coulEF, saved two records
                                    // earlier, and is counted in m_nbNoyaux when drawn.
                                    if ((pariteOK) && MainActivity.affichCouleur[coulEF - 1])
                                    {
                                        MainActivity.m_nbNoyaux++;

                                        pBrush.setColor(MainActivity.color[MainActivity.m_palette[coulEF - 1]]);
                                        canvas.drawRect(r3, pBrush);
                                    }
                                    else
                                        canvas.drawRect(r3, pBrushFond);

                                    if(MainActivity.m_tailleNucX > ZOOM_4) // detailed lines when the square is large enough
                                    {
                                        int nbLignes;
                                        // index - 2 is read as the ground state, so a second
                                        // isomer must come two records after it.
                                        if (ligneAtomes[index-2][4] == "") nbLignes = 4;
                                        else nbLignes = 5;
                                        this.r4.set(r3.left, r3.top, r3.right, r3.bottom);
                                        this.r4.bottom = this.r4.top + (this.r4.height() / nbLignes);
                                        int hr = this.r4.height();
                                        for (int i = 0; i < nbLignes; i++)
                                        {
                                            String ligne = "";
                                            switch (i)
                                            {
                                                case 0: ligne = ligneAtomes[index-2][0]; break;
                                                case 1: ligne = ligneAtomes[index-2][1]; break;
                                                case 2: ligne = ligneAtomes[index-2][2]; break;
                                                case 3: ligne = ligneAtomes[index-2][3]; break;
                                                case 4: ligne = ligneAtomes[index-2][4]; break;
                                            }
                                            if(ligne.length() < 5)  {ligne = "     "+ ligne; ligne = ligne + "     ";}
                                            float lText = this.r4.width() / 5;
                                            pTextGlob.setTextSize(lText);
                                            float wDesired = Layout.getDesiredWidth(ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(FACTOR_FONT / wDesired);
                                            canvas.drawText(ligne, this.r4.left + this.r4.width() / 2, this.r4.bottom - this.r4.height() / 5, pTextGlob);
                                            this.r4.top += hr;
                                            this.r4.bottom += hr;
                                        }
                                    }

                                    if (((MainActivity.m_palette[coulIso1 - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[coulIso1 - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[coulIso1 - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                    else pTextGlob.setColor(Color.BLACK);

                                    // r3 moves one width to the left, into the middle third, for
                                    // the first isomer's part, coloured with coulIso1.
                                    int l = r3.width();
                                    r3.set(r3.left - ( l - toDelay), r3.top, r3.right - l , r3.bottom);

                                    if (((MainActivity.m_palette[coulIso1 - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[coulIso1-1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[coulIso1 - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                    else pTextGlob.setColor(Color.BLACK);

                                    if ((pariteOK) && MainActivity.affichCouleur[coulIso1 - 1])
                                    {
                                        pBrush.setColor(MainActivity.color[MainActivity.m_palette[coulIso1 - 1]]);
                                        canvas.drawRect(r3, pBrush);
                                    }
                                    else
                                        canvas.drawRect(r3, pBrushFond);

                                    if(MainActivity.m_tailleNucX > ZOOM_4) // detailed lines when the square is large enough
                                    {
                                        int nbLignes;
                                        if (ligneAtomes[index-1][4] == "") nbLignes = 4;
                                        else nbLignes = 5;
                                        Rect r4 = new Rect(r3);
                                        r4.bottom = r4.top + (r4.height() / nbLignes);
                                        int hr = r4.height();
                                        for (int i = 0; i < nbLignes; i++)
                                        {
                                            String ligne = "";
                                            switch (i)
                                            {
                                                case 0: ligne = ligneAtomes[index-1][0]; break;
                                                case 1: ligne = ligneAtomes[index-1][1]; break;
                                                case 2: ligne = ligneAtomes[index-1][2]; break;
                                                case 3: ligne = ligneAtomes[index-1][3]; break;
                                                case 4: ligne = ligneAtomes[index-1][4]; break;
                                            }
                                            if(ligne.length() < 5)  {ligne = "     "+ ligne; ligne = ligne + "     ";}
                                            float lText = r4.width() / 5;
                                            pTextGlob.setTextSize(lText);
                                            float wDesired = Layout.getDesiredWidth(ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(FACTOR_FONT / wDesired);
                                            canvas.drawText(ligne, r4.left + r4.width() / 2, r4.bottom - r4.height() / 5, pTextGlob);
                                            r4.top += hr;
                                            r4.bottom += hr;
                                        }
                                    }

                                    // The second isomer's own part, in the lower-left third, uses
                                    // its own class.
                                    if ((pariteOK) && MainActivity.affichCouleur[donneeAffichee - 1] )
                                    {
                                        pBrush.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);
                                        canvas.drawRect(r2, pBrush);
                                    }
                                    else
                                        canvas.drawRect(r2, pBrushFond);

                                    // The right edge is widened by one inset before the text is
                                    // laid out.
                                    r2.right += toDelay;

                                    if(MainActivity.m_tailleNucX > ZOOM_4) // detailed lines when the square is large enough
                                    {
                                        if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                        else pTextGlob.setColor(Color.BLACK);

                                        int nbLignes = 4;
                                        if (ligneAtomes[index][4] == "") nbLignes = 4;
                                        else nbLignes = 5;

                                        // `r4` is another reference to `r2`, so the next lines
                                        // change `r2` itself. Code after this block that reads
                                        // `r2` sees the shrunken rectangle.
                                        Rect r4 = r2; r4.right -= 3*toDelay;
                                        r4.bottom = r4.top + (r4.height() / nbLignes);
                                        int hr = r4.height();
                                        for (int i = 0; i < nbLignes; i++)
                                        {
                                            String ligne = "";
                                            switch (i)
                                            {
                                                case 0: ligne = ligneAtomes[index][0]; break;
                                                case 1: ligne = ligneAtomes[index][1]; break;
                                                case 2: ligne = ligneAtomes[index][2]; break;
                                                case 3: ligne = ligneAtomes[index][3]; break;
                                                case 4: ligne = ligneAtomes[index][4]; break;
                                            }
                                            if(ligne.length() < 5)  {ligne = "     "+ ligne; ligne = ligne + "     ";}
                                            float lText = r4.width() / 3.5f;
                                            pTextGlob.setTextSize(lText);
                                            float wDesired = Layout.getDesiredWidth(ligne, textPaint) / 2.5f;
                                            // Second-isomer text uses size width / 3.5 and a
                                            // smaller fixed squeeze numerator than FACTOR_FONT.
                                            pTextGlob.setTextScaleX(15.333333f / wDesired);
                                            canvas.drawText(ligne, r4.left + r4.width() / 2, r4.bottom - r4.height() / 5, pTextGlob);
                                            r4.top += hr;
                                            r4.bottom += hr;
                                        }
                                    }



                                }
                            }

                            // Only ground-state records get the symbol, mass number and
                            // medium-zoom label; isomer records of the same nucleus share its cell
                            // position.
                            if((MainActivity.m_tailleNucX >= ZOOM_2) && ((MainActivity.m_base == MainActivity.THEOMAS) || (MainActivity.m_colNubase[index].iso == 0)))
                            {
                                if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextMass.setColor(Color.WHITE);
                                else pTextMass.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextSymbol.setColor(Color.WHITE);
                                else pTextSymbol.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextProton.setColor(Color.WHITE);
                                else pTextProton.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextNeutron.setColor(Color.WHITE);
                                else pTextNeutron.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                else pTextGlob.setColor(Color.BLACK);

                                // This local r3, copied from r2, hides the field for the label
                                // layout below.
                                Rect r3 = new Rect(r2);
                                int lr = r2.width();
                                int hr = r2.height();
                                if (MainActivity.m_tailleNucX <= ZOOM_4) r3.set(r2.left + lr / 2, r2.top, r2.right, r2.bottom - hr * 2 / 3);
                                else  r3.set(r2.left + lr / 3, r2.top, r2.right - lr / 3, r2.bottom - hr / 2);

                                // The mass number is Z + N, and the symbol is looked up by Z in
                                // m_symbole.
                                String mass = ""+(MainActivity.m_colNubase[index].z + MainActivity.m_colNubase[index].n);
                                String symb = ""+ m_symbole[MainActivity.m_colNubase[index].z];

                                canvas.drawText(symb, r3.left, r3.bottom - r3.height() / 5, pTextSymbol);

                                lr = r3.width();
                                hr = r3.height();

                                if (MainActivity.m_tailleNucX <= ZOOM_4) r3.set(r3.left-lr, r3.top, r3.right-lr, r3.bottom-hr/3);
                                else r3.set(r3.left-lr, r3.top+hr/10, r3.right-lr, r3.bottom-hr*2/3+lr/10);

                                canvas.drawText(mass, r3.right, r3.bottom, pTextMass);

                                if(MainActivity.m_tailleNucX > ZOOM_4)
                                {
                                    r3.set(r3.left, r3.top + (r3.height() * 4 / 3), r3.right, r3.bottom + (r3.height() * 4 / 3));
                                    String str =""+MainActivity.m_colNubase[index].z;
                                    canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextProton);

                                    r3.set(r3.left + (r3.width() * 2), r3.top, r3.right + (r3.width() * 2), r3.bottom);
                                    str =""+MainActivity.m_colNubase[index].n;
                                    canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextNeutron);
                                }

                                // Medium zoom shows one lineData field chosen by data type.
                                // BRANCHING shows the first decay branch, HALF_LIFE the half-life,
                                // and the three spin and parity types the spin. MASS_ACC and
                                // EXT_ACC show the energy uncertainty, LIAISON the last field,
                                // HISTORY the year field and EXCES the energy. COLCOMP has no case
                                // and leaves the label empty.
                                if((MainActivity.m_tailleNucX >= ZOOM_3) && (MainActivity.m_tailleNucX <= ZOOM_4))
                                {
                                    sData = "";
                                    switch (MainActivity.m_donneesAffichees)
                                    {
                                        case MainActivity.BRANCHING: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][0]; break;
                                        case MainActivity.HALF_LIFE: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][1]; break;
                                        case MainActivity.SPIN_PARITY: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][4]; break;
                                        case MainActivity.SPIN_ALONE: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][4]; break;
                                        case MainActivity.PARITY: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][4]; break;
                                        case MainActivity.MASS_ACC: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][6]; break;
                                        case MainActivity.EXT_ACC: sData = lineData[index][7]; break;
                                        case MainActivity.LIAISON: sData = lineData[index][8]; break;
                                        case MainActivity.HISTORY: sData = lineData[index][9]; break;
                                        case MainActivity.EXCES: sData = lineData[index][5]; break;
                                    }
                                    r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                    r3.set(r3.left + (r3.width() / 10), r3.top + r3.height() / 3, r3.right - (r3.width() / 10), r3.bottom - r3.height() / 3);
                                    // BRANCHING labels over six characters are squeezed by a fixed
                                    // numerator over their measured width; other labels use size
                                    // width / 3.4.
                                    if (MainActivity.m_donneesAffichees == MainActivity.BRANCHING)
                                    {
                                        if (sData.length() > 6)
                                        {
                                            pTextGlob.setTextSize(r3.width() / 3.3f);
                                            float wDesired = Layout.getDesiredWidth(sData, textPaint);
                                            pTextGlob.setTextScaleX(44.72222f / wDesired);
                                        }
                                        else
                                        {
                                            pTextGlob.setTextScaleX(1.f);
                                            pTextGlob.setTextSize(r3.width() / 3.4f);
                                        }
                                    }
                                    else pTextGlob.setTextSize(r3.width() / 3.4f);

                                    canvas.drawText(sData, r3.left + r3.width() / 2, r3.bottom - r3.height() / 3, pTextGlob);
                                }
                            }
                        }
                    }

                    // The red frame is drawn last, over the cells.
                    if(MainActivity.m_cadreRouge)
                    {
                        r.set(((screenWidth - MainActivity.m_tailleNucX) / 2) + MainActivity.m_tailleNucXDelay, ((screenHeight - MainActivity.m_tailleNucY) / 2) + MainActivity.m_tailleNucYDelay,
                                ((screenWidth - MainActivity.m_tailleNucX)/2) + MainActivity.m_tailleNucX   + MainActivity.m_tailleNucXDelay, ((screenHeight - MainActivity.m_tailleNucY)/2) + MainActivity.m_tailleNucY + MainActivity.m_tailleNucYDelay);
                        canvas.drawRect(r, pCadreRouge);
                    }
                }
                else
                {
                    // other bases: ground states only, no isomer cells
                    MainActivity.donneesChanged = false;
                    // Other bases draw ground states with the same layout and rules as NUBASE but
                    // without isomer sub-cells.
                    for (index =0; index < MainActivity.NUM_ATOM_NUBASE; index++)
                    {
                        int difN = 0, difZ = 0;
                        difN = MainActivity.m_colNubase[index].n - nCentre;
                        difZ = MainActivity.m_colNubase[index].z - zCentre;

                        if((Math.abs(difN) < nbNucX) && (Math.abs(difZ) < nbNucY))
                        {
                            r2.top = r.top - MainActivity.m_tailleNucY * difZ;
                            r2.bottom = r2.top + MainActivity.m_tailleNucY;
                            r2.left = r.left + MainActivity.m_tailleNucX * difN;
                            r2.right = r2.left + MainActivity.m_tailleNucX;
                            r2.set(r2.left + toDelay, r2.top + toDelay, r2.right - toDelay, r2.bottom - toDelay);

                            switch (MainActivity.m_donneesAffichees)
                            {
                                case MainActivity.BRANCHING: donneeAffichee = MainActivity.m_colNubase[index].bra; break;
                                case MainActivity.HALF_LIFE: donneeAffichee = MainActivity.m_colNubase[index].hal; break;
                                case MainActivity.SPIN_PARITY: donneeAffichee = MainActivity.m_colNubase[index].spinPar; break;
                                case MainActivity.SPIN_ALONE: donneeAffichee = MainActivity.m_colNubase[index].spin; break;
                                case MainActivity.PARITY: donneeAffichee = MainActivity.m_colNubase[index].par; break;
                                case MainActivity.MASS_ACC: donneeAffichee = MainActivity.m_colNubase[index].acc; break;
                                case MainActivity.EXT_ACC: donneeAffichee = MainActivity.m_colNubase[index].ext_acc; break;
                                case MainActivity.LIAISON: donneeAffichee = MainActivity.m_colNubase[index].hauteur; break;
                                case MainActivity.HISTORY: donneeAffichee = MainActivity.m_colNubase[index].history; break;
                                case MainActivity.EXCES: donneeAffichee = MainActivity.m_colNubase[index].colmass; break;
                                case MainActivity.COLCOMP: donneeAffichee = 5; break;
                            }
                            // A class of 0 is not drawn, as in the overview.
                            if (donneeAffichee == 0) continue;

                            boolean pariteOK = true;
                            switch (MainActivity.m_pariteAffichee)
                            {
                                case MainActivity.ALL:
                                    pariteOK = true;
                                    break;
                                case MainActivity.EVENEVEN:
                                    if ((MainActivity.m_colNubase[index].z % 2 == 0) && (MainActivity.m_colNubase[index].n % 2 == 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case MainActivity.EVENODD:
                                    if ((MainActivity.m_colNubase[index].z % 2 == 0) && (MainActivity.m_colNubase[index].n % 2 != 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case MainActivity.ODDEVEN:
                                    if ((MainActivity.m_colNubase[index].z % 2 != 0) && (MainActivity.m_colNubase[index].n % 2 == 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case MainActivity.ODDODD:
                                    if ((MainActivity.m_colNubase[index].z % 2 != 0) && (MainActivity.m_colNubase[index].n % 2 != 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                            }

                            // As in NUBASE, only iso 0 records fill a cell here; isomer records go
                            // only through the symbol test below, which excludes them.
                            if (MainActivity.m_colNubase[index].iso == 0)
                            {
                                if ((pariteOK) && (MainActivity.affichCouleur[donneeAffichee - 1]))
                                {
                                    pBrush.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);
                                    canvas.drawRect(r2, pBrush);
                                }
                                else
                                    canvas.drawRect(r2, pBrushFond);

                                if(MainActivity.m_tailleNucX > ZOOM_4) // detailed lines when the square is large enough
                                {
                                    if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                    else pTextGlob.setColor(Color.BLACK);

                                    r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                    r3.top += r3.height() / 2;
                                    int nbLignes = 4;
                                    if (ligneAtomes[index][4] == "") nbLignes = 4;
                                    else nbLignes = 5;
                                    r3.bottom = r3.top + (r3.height() / nbLignes);
                                    for (int i = 0; i < nbLignes; i++)
                                    {
                                        String ligne = "";
                                        switch (i)
                                        {
                                            case 0: ligne = ligneAtomes[index][0]; break;
                                            case 1: ligne = ligneAtomes[index][1]; break;
                                            case 2: ligne = ligneAtomes[index][2]; break;
                                            case 3: ligne = ligneAtomes[index][3]; break;
                                            case 4: ligne = ligneAtomes[index][4]; break;
                                        }
                                        if (ligne.length() > 25)
                                        {
                                            float lText = r3.width() / 6;
                                            pTextGlob.setTextSize(lText);
                                            float wDesired = Layout.getDesiredWidth(ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(FACTOR_FONT / wDesired);
                                            canvas.drawText(ligne, r3.left + r3.width() / 2, r3.bottom - r3.height() / 5, pTextGlob);
                                            pTextGlob.setTextScaleX(1.f);
                                        }
                                        else
                                        {
                                            pTextGlob.setTextScaleX(1.f);
                                            float lText = r3.width() / 11;
                                            pTextGlob.setTextSize(lText);
                                            canvas.drawText(ligne, r3.left + r3.width() / 2, r3.bottom - r3.height() / 5, pTextGlob);
                                        }
                                        r3.top += r2.height() / 2 / nbLignes;
                                        r3.bottom += r2.height() / 2 / nbLignes;
                                    }
                                }
                            }

                            // Same symbol, mass and label layout as the NUBASE branch.
                            if((MainActivity.m_tailleNucX >= ZOOM_2) && ((MainActivity.m_base == MainActivity.THEOMAS) || (MainActivity.m_colNubase[index].iso == 0)))
                            {
                                if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextMass.setColor(Color.WHITE);
                                else pTextMass.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextSymbol.setColor(Color.WHITE);
                                else pTextSymbol.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextProton.setColor(Color.WHITE);
                                else pTextProton.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextNeutron.setColor(Color.WHITE);
                                else pTextNeutron.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_NOIR) || (MainActivity.m_palette[donneeAffichee - 1] == MainActivity.C_BLEU)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                else pTextGlob.setColor(Color.BLACK);

                                Rect r3 = new Rect(r2);
                                int lr = r2.width();
                                int hr = r2.height();
                                if (MainActivity.m_tailleNucX <= ZOOM_4) r3.set(r2.left + lr / 2, r2.top, r2.right, r2.bottom - hr * 2 / 3);
                                else  r3.set(r2.left + lr / 3, r2.top, r2.right - lr / 3, r2.bottom - hr / 2);

                                String mass = ""+(MainActivity.m_colNubase[index].z + MainActivity.m_colNubase[index].n);
                                String symb = ""+ m_symbole[MainActivity.m_colNubase[index].z];

                                canvas.drawText(symb, r3.left, r3.bottom - r3.height() / 5, pTextSymbol);

                                lr = r3.width();
                                hr = r3.height();

                                if (MainActivity.m_tailleNucX <= ZOOM_4) r3.set(r3.left-lr, r3.top, r3.right-lr, r3.bottom-hr/3);
                                else r3.set(r3.left-lr, r3.top+hr/10, r3.right-lr, r3.bottom-hr*2/3+lr/10);

                                canvas.drawText(mass, r3.right, r3.bottom, pTextMass);

                                if(MainActivity.m_tailleNucX > ZOOM_4)
                                {
                                    r3.set(r3.left, r3.top + (r3.height() * 4 / 3), r3.right, r3.bottom + (r3.height() * 4 / 3));
                                    String str =""+MainActivity.m_colNubase[index].z;
                                    canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextProton);

                                    r3.set(r3.left + (r3.width() * 2), r3.top, r3.right + (r3.width() * 2), r3.bottom);
                                    str =""+MainActivity.m_colNubase[index].n;
                                    canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextNeutron);
                                }

                                // Medium-zoom label chosen by data type exactly as in NUBASE.
                                if((MainActivity.m_tailleNucX >= ZOOM_3) && (MainActivity.m_tailleNucX <= ZOOM_4))
                                {
                                    sData = "";
                                    switch (MainActivity.m_donneesAffichees)
                                    {
                                        case MainActivity.BRANCHING: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][0]; break;
                                        case MainActivity.HALF_LIFE: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][1]; break;
                                        case MainActivity.SPIN_PARITY: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][4]; break;
                                        case MainActivity.SPIN_ALONE: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][4]; break;
                                        case MainActivity.PARITY: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][4]; break;
                                        case MainActivity.MASS_ACC: if (MainActivity.m_donneesAffichees != MainActivity.COLCOMP) sData = lineData[index][6]; break;
                                        case MainActivity.EXT_ACC: sData = lineData[index][7]; break;
                                        case MainActivity.LIAISON: sData = lineData[index][8]; break;
                                        case MainActivity.HISTORY: sData = lineData[index][9]; break;
                                        case MainActivity.EXCES: sData = lineData[index][5]; break;
                                    }
                                    r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                    r3.set(r3.left + (r3.width() / 10), r3.top + r3.height() / 3, r3.right - (r3.width() / 10), r3.bottom - r3.height() / 3);
                                    if (MainActivity.m_donneesAffichees == MainActivity.BRANCHING)
                                    {
                                        if (sData.length() > 6)
                                        {
                                            pTextGlob.setTextSize(r3.width() / 3.3f);
                                            float wDesired = Layout.getDesiredWidth(sData, textPaint);
                                            pTextGlob.setTextScaleX(44.72222f / wDesired);
                                        }
                                        else
                                        {
                                            pTextGlob.setTextScaleX(1.f);
                                            pTextGlob.setTextSize(r3.width() / 3.4f);
                                        }
                                    }
                                    else pTextGlob.setTextSize(r3.width() / 3.4f);

                                    canvas.drawText(sData, r3.left + r3.width() / 2, r3.bottom - r3.height() / 3, pTextGlob);
                                }
                            }
                        }
                    }

                    if(MainActivity.m_cadreRouge)
                    {
                        r.set(((screenWidth - MainActivity.m_tailleNucX) / 2) + MainActivity.m_tailleNucXDelay, ((screenHeight - MainActivity.m_tailleNucY) / 2) + MainActivity.m_tailleNucYDelay,
                                ((screenWidth - MainActivity.m_tailleNucX)/2) + MainActivity.m_tailleNucX   + MainActivity.m_tailleNucXDelay, ((screenHeight - MainActivity.m_tailleNucY)/2) + MainActivity.m_tailleNucY + MainActivity.m_tailleNucYDelay);
                        canvas.drawRect(r, pCadreRouge);
                    }
                }
            }
        }

        // The legend and its buttons are drawn over both views.
        p.setStyle(Paint.Style.FILL);
        // Legend row height: the panel height m_tailleLegY, minus the tenth kept for the title,
        // split into nine rows. Example: m_tailleLegY 500 gives (500 - 50) / 9 = 50. onTouchEvent
        // computes the same value for its hit boxes, so the two formulas must change together.
        int tailleY = (MainActivity.m_tailleLegY-MainActivity.m_tailleLegY/10)/9;

        pCadreLegende.setStyle(Paint.Style.STROKE);
        pCadreLegende.setStrokeWidth(2);
        pCadreLegende.setColor(Color.BLACK);

        // With the legend shown: white panel, title band, nine swatches or three for parity, the
        // parity band above the title, and two square buttons at the right edge.
        if (MainActivity.m_affichageLegende)
        {
            int nbElements = 9;
            // PARITY outside THEOMAS has three classes, so only three swatches are drawn.
            if((MainActivity.m_donneesAffichees == MainActivity.PARITY) && (MainActivity.m_base != MainActivity.THEOMAS)) nbElements = 3;
            r.set(screenWidth - MainActivity.m_tailleLegX, screenHeight - MainActivity.m_tailleLegY, screenWidth , screenHeight);
            // The white panel starts one row and a fifth above the legend area, leaving room for
            // the parity band.
            rGlob.set(screenWidth - MainActivity.m_tailleLegX, screenHeight - MainActivity.m_tailleLegY - tailleY-tailleY/5, screenWidth , screenHeight);

            p.setColor(Color.WHITE);
            canvas.drawRect(rGlob, p);
            canvas.drawRect(rGlob, pCadreLegende);

            pTextCentre.setColor(Color.BLACK);
            pTextCentre.setTextAlign(Paint.Align.CENTER);
            pTextCentre.setStyle(Paint.Style.FILL_AND_STROKE);
            pTextCentre.setTextSize(tailleY / 2);
            pTextCentre.setStrokeWidth(1);

            // The title band is the top tenth of the legend area and gets a yellow rounded box
            // inset by one row on each side.
            cadreTitre.set(r.left, r.top, r.right, r.top + (MainActivity.m_tailleLegY/10));
            r.set(cadreTitre.left, cadreTitre.top, cadreTitre.right, cadreTitre.bottom);
            p.setColor(MainActivity.color[MainActivity.C_JAUNE]);
            canvas.drawRoundRect(new RectF(cadreTitre.left+tailleY, cadreTitre.top, cadreTitre.right-tailleY, cadreTitre.bottom), tailleY/3, tailleY/3, p);
            canvas.drawRoundRect(new RectF(cadreTitre.left+tailleY, cadreTitre.top, cadreTitre.right-tailleY, cadreTitre.bottom), tailleY/3, tailleY/3, pCadreLegende);

            // m_legende gets ten strings: index 0 is the title and 1 to 9 label the classes.
            // THEOMAS labels follow the scale, other bases the data type.
            if( MainActivity.m_base == MainActivity.THEOMAS)
            {
                switch (m_numEchelle)
                {
                    case 1: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legTheo80[k];      break;
                    case 2: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legTheo160[k];     break;
                    case 3: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legTheo320[k];     break;
                    case 4: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legTheo640[k];     break;
                    case 5: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legTheo1280[k];    break;
                    case 6: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legTheo2560[k];    break;
                }
            }
            else
            {
                switch (MainActivity.m_donneesAffichees)
                {
                    case MainActivity.BRANCHING: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legDecroissance[k]; break;
                    case MainActivity.HALF_LIFE: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legDemiVie[k];      break;
                    case MainActivity.SPIN_PARITY: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legSpinParite[k];   break;
                    case MainActivity.SPIN_ALONE: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legSpin[k];         break;
                    case MainActivity.PARITY: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legParite[k];       break;
                    case MainActivity.MASS_ACC: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legPrecision[k];    break;
                    case MainActivity.EXT_ACC: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legExtrapolation[k]; break;
                    case MainActivity.LIAISON: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legLiaison[k];      break;
                    case MainActivity.HISTORY: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legAnnee[k];        break;
                    case MainActivity.EXCES: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legValeur[k];       break;
                }
            }
            // Titles over 15 characters are squeezed by a fixed numerator over their measured
            // width; shorter ones get size (title width - 2 rows) / 8 with no squeeze.
            if (MainActivity.m_legende[0].length() > 15)
            {
                pTextCentre.setStrokeWidth(1);
                float lText = (cadreTitre.width() - (tailleY * 2)) / 8;
                pTextCentre.setTextSize(lText);
                float wDesired = Layout.getDesiredWidth(MainActivity.m_legende[0], textPaint);
                pTextCentre.setTextScaleX(89.44444f / wDesired);
            }
            else
            {
                pTextCentre.setStrokeWidth(1);
                pTextCentre.setTextScaleX(1.f);
                pTextCentre.setTextSize((cadreTitre.width() - (tailleY * 2)) / 8);
            }
            // The title is centred on the legend's width and placed a quarter row above the band's
            // bottom.
            canvas.drawText(MainActivity.m_legende[0], r.left+MainActivity.m_tailleLegX/2, r.top+(MainActivity.m_tailleLegY/10)-(tailleY/4), pTextCentre);
            pTextCentre.setStrokeWidth(1);
            pTextCentre.setTextScaleX(1.f);
            pTextCentre.setTextSize((cadreTitre.width() - (tailleY * 2)) / 8);

            pTextLegend.setStyle(Paint.Style.FILL_AND_STROKE);
            pTextLegend.setTypeface(Typeface.DEFAULT);

            // The first swatch is a 5/6-row square, 10 pixels in from the legend's left edge, just
            // under the title band.
            r.set(r.left+10,  cadreTitre.bottom, r.left+10+tailleY*5/6, (cadreTitre.bottom+(tailleY*5/6)));
            pTextLegend.setTextSize(tailleY/2);

            // Each row moves down one row height. Hidden classes keep their swatch and label so
            // they can be tapped back on.
            for (int i = 0; i < nbElements; i++)
            {
                if (MainActivity.affichCouleur[i])
                {
                    p.setColor(MainActivity.color[MainActivity.m_palette[i]]);
                    canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, p);
                    canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, pCadreLegende);
                }
                else
                {
                    // Hidden classes are drawn in the background colour, `color[C_FOND]`.
                    p.setColor(MainActivity.color[MainActivity.C_FOND]);
                    canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, p);
                    canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, pCadreLegende);
                }
                // Label i + 1 goes with swatch i, since index 0 is the title.
                canvas.drawText(MainActivity.m_legende[i+1], r.right+tailleY/4, r.bottom-tailleY/4, pTextLegend);
                r.top+=tailleY;
                r.bottom+=tailleY;
            }

            // legende parity
            this.r.set(cadreTitre.left, cadreTitre.top-tailleY, cadreTitre.right, cadreTitre.top);
            // The parity band sits one row above the title band and shows the label of the current
            // filter; tapping it cycles the filter in onTouchEvent.
            p.setColor(MainActivity.color[MainActivity.C_JAUNE]);
            canvas.drawRoundRect(new RectF(cadreTitre.left+tailleY, cadreTitre.top-tailleY-(tailleY/10), cadreTitre.right-tailleY, cadreTitre.top-(tailleY/10)), tailleY/3, tailleY/3, p);
            canvas.drawRoundRect(new RectF(cadreTitre.left+tailleY, cadreTitre.top-tailleY-(tailleY/10), cadreTitre.right-tailleY, cadreTitre.top-(tailleY/10)), tailleY/3, tailleY/3, pCadreLegende);
            String str="";
            switch (MainActivity.m_pariteAffichee)
            {
                case MainActivity.ALL: str = MainActivity.legParityAll; break;
                case MainActivity.EVENEVEN: str = MainActivity.legParityEE;  break;
                case MainActivity.EVENODD: str = MainActivity.legParityEO;  break;
                case MainActivity.ODDEVEN: str = MainActivity.legParityOE;  break;
                case MainActivity.ODDODD: str = MainActivity.legParityOO;  break;
            }
            // The parity text is centred on the legend's width inside that band.
            canvas.drawText(str, cadreTitre.left+MainActivity.m_tailleLegX/2, cadreTitre.top -tailleY*5/12, pTextCentre);



            // The bottom-right one-row square carries "X"; tapping it hides the legend.
            this.r.set(screenWidth - tailleY, screenHeight - tailleY, screenWidth, screenHeight);
            p.setColor(MainActivity.color[MainActivity.C_JAUNE]);
            canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, p);
            canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, pCadreLegende);

            pCroix.setTextAlign(Paint.Align.CENTER);
            pCroix.setStyle(Paint.Style.FILL_AND_STROKE);
            pCroix.setTextSize(tailleY*3/4);
            pCroix.setStrokeWidth(0.2f);

            // The letters sit a fifth of a row above the bottom of their squares.
            canvas.drawText("X", screenWidth-(tailleY/2), screenHeight-(tailleY/5), pCroix);

            // The square two rows higher switches views; it shows "R" in the overview and "G" in
            // the zoomed grid.
            r.set(screenWidth - tailleY, screenHeight - (tailleY*3), screenWidth, screenHeight - (tailleY*2));
            canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, p);
            canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, pCadreLegende);

            // The letter names the view that a tap switches to, judged by the current m_DrawCarte.
            if(MainActivity.m_DrawCarte == MainActivity.DrawCarteGlob) canvas.drawText("R", r.left+r.width()/2, r.bottom-(tailleY/5), pCroix);
            else canvas.drawText("G", r.left+r.width()/2, r.bottom-(tailleY/5), pCroix);
        }
        else
        {
            pTextCentre.setColor(Color.BLACK);

            // With the legend hidden, a two-row yellow square in the corner shows the tbLegend
            // text and brings the legend back when tapped.
            r.set(screenWidth - tailleY * 2, screenHeight - (tailleY * 2), screenWidth , screenHeight);

            p.setColor(MainActivity.color[MainActivity.C_JAUNE]);
            canvas.drawRoundRect(new RectF(r), tailleY/5, tailleY/5, p);
            canvas.drawRoundRect(new RectF(r), tailleY/5, tailleY/5, pCadreLegende);

            pTextCentre.setTextAlign(Paint.Align.CENTER);
            float lText = tailleY*3/2;
            pTextCentre.setTextSize(lText);
            // The text is squeezed by a fixed numerator over its measured width, so its width
            // stays the same whatever its length.
            float wDesired = Layout.getDesiredWidth(getResources().getString(R.string.tbLegend), textPaint);
            pTextCentre.setTextScaleX(14.055555f / wDesired);
            canvas.drawText(getResources().getString(R.string.tbLegend), screenWidth-tailleY, screenHeight-(tailleY/3), pTextCentre);

            // In the zoomed grid, with m_affichePlusMinus set, a minus button sits 2.5 to 4 rows
            // above the bottom and a plus button 4.5 to 6 rows above it. onTouchEvent builds its
            // rMinus and rPlus boxes with the same arithmetic.
            if((MainActivity.m_DrawCarte == MainActivity.DrawCarteReg) && (MainActivity.m_affichePlusMinus))
            {
                pTextCentre.setColor(getResources().getColor(R.color.colorGray));
                r.set(screenWidth - tailleY * 7 / 4, screenHeight - (tailleY * 4), screenWidth - tailleY / 4, screenHeight - (tailleY * 2) - (tailleY / 2));
                p.setColor(MainActivity.color[MainActivity.C_JAUNE]);
                canvas.drawRoundRect(new RectF(r), tailleY / 5, tailleY / 5, p);
                canvas.drawRoundRect(new RectF(r), tailleY / 5, tailleY / 5, pCadreLegende);
                pTextCentre.setTextAlign(Paint.Align.CENTER);
                pTextCentre.setTextScaleX(1.f);
                canvas.drawText(String.format("%c",'\u2212'), screenWidth-tailleY, screenHeight - (tailleY * 2) - (tailleY / 2)-(tailleY / 5), pTextCentre);

                r.set(screenWidth - tailleY * 7 / 4, screenHeight - (tailleY * 6), screenWidth - tailleY / 4, screenHeight - (tailleY * 4) - (tailleY / 2));
                p.setColor(MainActivity.color[MainActivity.C_JAUNE]);
                canvas.drawRoundRect(new RectF(r), tailleY / 5, tailleY / 5, p);
                canvas.drawRoundRect(new RectF(r), tailleY / 5, tailleY / 5, pCadreLegende);
                pTextCentre.setTextAlign(Paint.Align.CENTER);
                pTextCentre.setTextScaleX(1.f);
                canvas.drawText(String.format("%c",'+'), screenWidth-tailleY, screenHeight - (tailleY * 4) - (tailleY / 2)-(tailleY / 5), pTextCentre);
            }
        }
        Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Reverses the byte order of a 32-bit value. DataInputStream.readInt reads big-endian, so this
     * recovers numbers stored little-endian. Example: 0x01020304 becomes 0x04030201.
     */
    public int ReadInt (int nb) {
        return (nb >> 24)&0xff | ((nb >> 16)&0xff) << 8 | ((nb >> 8)&0xff) << 16 | ((nb)&0xff) << 24;
    }

    /**
     * Swaps the two bytes of a short and returns the result as an unsigned int from 0 to 65535.
     * Example: 0x0102 becomes 0x0201, which is 513, and 0xFF00 becomes 255.
     */
    public int ReadShort (short nb) {
        return ((nb >>8)&0xff) | ((nb &0xff) << 8);
    }

    /**
     * Returns bits 4 to 7 as 0 to 15; the mask also removes the sign bits that >> copies in.
     * Example: byte 0xA7 (-89) gives 10.
     */
    public byte Byte2HighHalfByte(byte nb) {
        return (byte) ((nb >> 4) & 0xF);
    }

    /**
     * Returns bits 0 to 3 as 0 to 15. Example: byte 0xA7 gives 7.
     */
    public byte Byte2LowHalfByte (byte nb) {
        return (byte) (nb & 0xF);
    }

    /**
     * Each event ends in one of three ways. A legend or button hit changes MainActivity display
     * state. A pan or pinch on the zoomed grid (retour true) feeds the gesture detectors and
     * returns true. A tap on the overview (affichageInverse true) jumps to the zoomed grid at the
     * tapped nucleus. Hit boxes are rebuilt from the static screen and legend sizes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retour = false;
        cx = event.getX();
        cy = event.getY();
        // Any touch clears the red frame around the centre cell.
        MainActivity.m_cadreRouge = false;

        int i;

        boolean affichageInverse = false;

        // With the legend shown: swatch toggles, the hide button, the view switch, the parity band
        // and the next-data band are tested in that order.
        if (MainActivity.m_affichageLegende) {
            int numData = 9;
            if (MainActivity.m_donneesAffichees == MainActivity.PARITY) {
                numData = 3;
            }
            int case_num=9;

            // Same row height as onDraw's tailleY, so the hit boxes line up with the drawn
            // swatches.
            int tailleRectPour9Cases = (MainActivity.m_tailleLegY - MainActivity.m_tailleLegY /10) / case_num;

            i = 0;
            Rect r = new Rect(0, 0, screenWidth, screenHeight);

            // Hit box of the first swatch: one row square at the legend's left edge plus 10, just
            // below the title tenth.
            r.set(r.right - MainActivity.m_tailleLegX +10,
                    r.bottom - MainActivity.m_tailleLegY  + MainActivity.m_tailleLegY /10 ,
                    r.right - MainActivity.m_tailleLegX +10 +tailleRectPour9Cases,
                    r.bottom - MainActivity.m_tailleLegY + MainActivity.m_tailleLegY /10 +tailleRectPour9Cases);

            if (cy > r.top && cy < r.bottom && cx > r.left && cx < r.right) {
            retour = true;
        }

            // Scans the swatch rows downwards. On a hit, i holds the row index; if nothing is hit,
            // i ends at numData and retour is false.
            while (!retour && i < numData) {

                r.top = r.top + tailleRectPour9Cases;
                r.bottom = r.bottom + tailleRectPour9Cases;

                i++;

                if (cy > r.top && cy < r.bottom && cx > r.left && cx < r.right) {
                    retour = true;
                } else
                    retour = false;

            }


            // On regarde si la mini case a été touchée
            if (retour && event.getAction() == MotionEvent.ACTION_DOWN) {
                // Toggling only on ACTION_DOWN stops the later MOVE and UP events of the same
                // touch from flipping the class back.
                MainActivity.affichCouleur[i] = !MainActivity.affichCouleur[i];
            }




            // One-row square in the bottom-right corner, under the drawn "X": it hides the legend.
            r.set(0, 0, screenWidth, screenHeight);
            r.set(r.right - tailleRectPour9Cases,
                    r.bottom - tailleRectPour9Cases,
                    r.right,
                    r.bottom
            );
            if (cy>r.top && cy<r.bottom && cx>r.left && cx<r.right)
                retour = true;
            else
                retour = false;

            if (retour && event.getAction() == MotionEvent.ACTION_DOWN) {
                MainActivity.m_affichageLegende = !MainActivity.m_affichageLegende;
            }

            // Square three to two rows above the bottom, under the drawn "R" or "G": it switches
            // between overview and zoomed grid.
            r.set(screenWidth -tailleRectPour9Cases,
                    screenHeight - 3 * tailleRectPour9Cases,
                    screenWidth,
                    screenHeight -2 * tailleRectPour9Cases);
            if (cy>r.top && cy<r.bottom && cx>r.left && cx<  r.right)
                retour = true;
            else
                retour = false;

            if (retour && event.getAction() == MotionEvent.ACTION_DOWN) {
                if (MainActivity.m_DrawCarte == MainActivity.DrawCarteGlob)
                    MainActivity.m_DrawCarte = MainActivity.DrawCarteReg;
                else
                    MainActivity.m_DrawCarte = MainActivity.DrawCarteGlob;
            }

            // Band eleven to ten rows above the bottom, matching the parity label above the title.
            // A tap shows all nine classes again and steps the parity filter.
            r.set(screenWidth - MainActivity.m_tailleLegX + tailleRectPour9Cases,
                    screenHeight -11 * tailleRectPour9Cases,
                    screenWidth - tailleRectPour9Cases,
                    screenHeight -10 * tailleRectPour9Cases);
            if (cy>r.top && cy<r.bottom && cx>r.left && cx<r.right)
                retour = true;
            else
                retour = false;

            if (retour && event.getAction() == MotionEvent.ACTION_DOWN) {
                for (int i2 = 0; i2< case_num; i2++)
                    MainActivity.affichCouleur[i2] = true;
                // The cycle is ALL, EVENODD, ODDEVEN and back to ALL; EVENEVEN and ODDODD, if set
                // elsewhere, also go to ALL.
                switch (MainActivity.m_pariteAffichee) {
                    case MainActivity.ALL :
                        MainActivity.m_pariteAffichee = MainActivity.EVENODD;
                        break;
                    case MainActivity.EVENODD :
                        MainActivity.m_pariteAffichee = MainActivity.ODDEVEN;
                        break;
                    case MainActivity.ODDEVEN :
                        MainActivity.m_pariteAffichee = MainActivity.ALL;
                        break;
                    default:
                        MainActivity.m_pariteAffichee = MainActivity.ALL;
                        break;
                }

            }

            //On vérifie si le bouton next data a été appuyé
            r.set(screenWidth - MainActivity.m_tailleLegX + tailleRectPour9Cases,
                    screenHeight -10 * tailleRectPour9Cases,
                    screenWidth - tailleRectPour9Cases,
                    screenHeight -9 * tailleRectPour9Cases);

            if (cy>r.top && cy<r.bottom && cx>r.left && cx<r.right)
                retour = true;
            else
                retour = false;



            // The title band, ten to nine rows above the bottom, is the next-data button. It makes
            // every class visible again and loads a new palette and legend with the next scale or
            // data type.
            if (retour && event.getAction() == MotionEvent.ACTION_DOWN) {
                for (int i2 = 0; i2< case_num; i2++)
                    MainActivity.affichCouleur[i2] = true;
                int i2;
                if (MainActivity.m_base == MainActivity.THEOMAS) {
                    for (i2=0; i2<9;i2++)
                        MainActivity.m_palette[i2] = MainActivity.paletteTheomas[i2];

                    // THEOMAS cycles scales 1, 4, 5 and back to 1, copying the matching legend;
                    // any other scale goes to 4.
                    switch (m_numEchelle) {
                        case 1 :        // Cas 80 V 160 On passe donc à 640
                            m_numEchelle = 4  ;
                            for (i2=0;i2<10;i2++)
                                MainActivity.m_legende[i2]= MainActivity.legTheo640[i2];

                            break;
                        case 4 :        // Cas 640 V 1280  On passe donc à 1280
                            m_numEchelle = 5 ;
                            for (i2=0;i2<10;i2++)
                                MainActivity.m_legende[i2]= MainActivity.legTheo1280[i2];
                            break;

                        case 5 :        // Cas 1280 V 80  On passe donc à 80
                            m_numEchelle = 1 ;
                            for (i2=0;i2<10;i2++)
                                MainActivity.m_legende[i2]= MainActivity.legTheo80[i2];
                            break;

                        default :
                            m_numEchelle = 4 ;
                            for (i2=0;i2<10;i2++)
                                MainActivity.m_legende[i2]= MainActivity.legTheo640[i2];
                            break;

                    }

                } else {
                    // Other bases cycle BRANCHING, HALF_LIFE, MASS_ACC and back to BRANCHING,
                    // copying nine palette slots and ten legend strings for each. Any other data
                    // type goes to BRANCHING.
                    switch (MainActivity.m_donneesAffichees) {
                        case MainActivity.BRANCHING:
                            MainActivity.m_donneesAffichees = MainActivity.HALF_LIFE;    //Nubase
                            for (i2 = 0; i2 < 9; i2++)
                                MainActivity.m_palette[i2] = MainActivity.paletteDemiVie[i2];
                            for (i2 = 0; i2 < 10; i2++)
                                MainActivity.m_legende[i2] = MainActivity.legDemiVie[i2];
                            break;
                        case MainActivity.HALF_LIFE:
                            MainActivity.m_donneesAffichees = MainActivity.MASS_ACC;
                            for (i2 = 0; i2 < 9; i2++)
                                MainActivity.m_palette[i2] = MainActivity.paletteAnneeMasse[i2];
                            for (i2 = 0; i2 < 10; i2++)
                                MainActivity.m_legende[i2] = MainActivity.legPrecision[i2];
                            break;
                        case MainActivity.MASS_ACC:
                            MainActivity.m_donneesAffichees = MainActivity.BRANCHING;
                            for (i2 = 0; i2 < 9; i2++)
                                MainActivity.m_palette[i2] = MainActivity.paletteDecroissance[i2];
                            for (i2 = 0; i2 < 10; i2++)
                                MainActivity.m_legende[i2] = MainActivity.legDecroissance[i2];
                            break;


                        default:
                            MainActivity.m_donneesAffichees = MainActivity.BRANCHING; //Décroissance
                            for (i2 = 0; i2 < 9; i2++)
                                MainActivity.m_palette[i2] = MainActivity.paletteDecroissance[i2];
                            for (i2 = 0; i2 < 10; i2++)
                                MainActivity.m_legende[i2] = MainActivity.legDecroissance[i2];
                            break;
                    }
                }


            }

            // The whole legend area, including the row above it for the parity band, is excluded
            // from panning and from nucleus taps.
            r.set(screenWidth -MainActivity.m_tailleLegX,
                    screenHeight - MainActivity.m_tailleLegY - tailleRectPour9Cases,
                    screenWidth,
                    screenHeight);

            // In the zoomed grid a touch outside the legend becomes a pan or zoom; in the overview
            // it becomes a nucleus tap. The tests cx > 0 and cy > 0 leave out the screen's top and
            // left edges.
            if (MainActivity.m_DrawCarte == MainActivity.DrawCarteReg) {

                if (cx > 0 && cy >  0 && !(cy>r.top && cy<r.bottom && cx>r.left && cx<r.right))
                    retour = true;
                else
                    retour = false;
            } else {
                retour = false;
                if (cx > 0 && cy >  0 && !(cy>r.top && cy<r.bottom && cx>r.left && cx<r.right))
                    affichageInverse = true;
                else
                    affichageInverse = false;
            }
        }
        else {

            // With the legend hidden, the same row height sizes the legend button and the plus and
            // minus buttons.
            int tailleRectPour9Cases = (MainActivity.m_tailleLegY - MainActivity.m_tailleLegY /10) / 9;


            Rect r = new Rect(0, 0, screenWidth, screenHeight);


            // Two-row square in the bottom-right corner, under the drawn legend button.
            r.set(r.right - tailleRectPour9Cases*2,
                    r.bottom - tailleRectPour9Cases*2,
                    r.right,
                    r.bottom);
            // rPlus and rMinus match the plus and minus buttons drawn by onDraw.
            Rect rPlus = new Rect (screenWidth  - 7*tailleRectPour9Cases/4,
                    screenHeight -6*tailleRectPour9Cases,
                    screenWidth - tailleRectPour9Cases/4,
                    screenHeight - 4*tailleRectPour9Cases - tailleRectPour9Cases/2);
            Rect rMinus = new Rect ( screenWidth  -  7*tailleRectPour9Cases/4,
                    screenHeight-4*tailleRectPour9Cases,
                    screenWidth - tailleRectPour9Cases/4,
                    screenHeight - 2*tailleRectPour9Cases - tailleRectPour9Cases/2);

            // Clamps the cell size to 5..680 at the start of each event, pulling back any size
            // that a plus press or pinch left outside that range.
            if (MainActivity.m_tailleNucX<=5) {
                MainActivity.m_tailleNucX=5;
                MainActivity.m_tailleNucY=5;
            } else if (MainActivity.m_tailleNucX>=680) {
                MainActivity.m_tailleNucX=680;
                MainActivity.m_tailleNucY=680;
            }




            // On vérifie si le bouton d'affichage de la legende a été appuyé
            if (cy>r.top && cy<r.bottom && cx>r.left && cx<  r.right)
                retour = true;
            else
                retour = false;

            // A tap on the legend button is consumed here, so it neither pans nor counts as a
            // nucleus tap.
            if (retour) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    MainActivity.m_affichageLegende = !MainActivity.m_affichageLegende;
                retour = false;
            }


            // Plus and minus work only in the zoomed grid while m_affichePlusMinus is set.
            if (MainActivity.m_affichePlusMinus && MainActivity.m_DrawCarte==MainActivity.DrawCarteReg){
                //On vérifie si le bouton + a été appuyé
            if (cy>rPlus.top && cy<rPlus.bottom && cx>rPlus.left && cx<  rPlus.right)
                retour = true;
            else
                retour = false;

            if (retour && event.getAction() == MotionEvent.ACTION_DOWN) {

                // Plus multiplies by 1.25 and minus divides by it, each truncated to int. Example:
                // 60 becomes 75 and back to 60, but 61 becomes 76 and then 60.
                if (MainActivity.m_tailleNucX<=680) {
                    MainActivity.m_tailleNucX = (int) (MainActivity.m_tailleNucX * 1.25);
                    MainActivity.m_tailleNucY = (int) (MainActivity.m_tailleNucY * 1.25);
                }
            }


                //On vérifie si le bouton - a été appuyé
                if (cy>rMinus.top && cy<rMinus.bottom && cx>rMinus.left && cx<  rMinus.right)
                    retour = true;
                else
                    retour = false;

                if (retour && event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A size result under 5 is brought back to 5 by the clamp at the start of the
                    // next event.
                    if (MainActivity.m_tailleNucX>=5) {
                        MainActivity.m_tailleNucX = (int) (MainActivity.m_tailleNucX / 1.25);
                        MainActivity.m_tailleNucY = (int) (MainActivity.m_tailleNucY / 1.25);
                    }
                }
            }

            // With the buttons shown, their column from the legend button up to the plus button is
            // excluded from panning and from nucleus taps.
            if (MainActivity.m_affichePlusMinus) {
                r.set(screenWidth - tailleRectPour9Cases*2,
                        screenHeight - 6*tailleRectPour9Cases,
                        screenWidth,
                        screenHeight);
                if (MainActivity.m_DrawCarte==MainActivity.DrawCarteReg) {
                    if ((cy > r.top && cy < r.bottom && cx > r.left && cx < r.right) ||
                            (cy > rPlus.top && cy < rPlus.bottom && cx > rPlus.left && cx < rPlus.right)
                            || (cy > rMinus.top && cy < rMinus.bottom && cx > rMinus.left && cx < rMinus.right))
                        retour = false;
                    else
                        retour = true;
                } else {
                        if ((cy > r.top && cy < r.bottom && cx > r.left && cx < r.right) ||
                                (cy > rPlus.top && cy < rPlus.bottom && cx > rPlus.left && cx < rPlus.right)
                                || (cy > rMinus.top && cy < rMinus.bottom && cx > rMinus.left && cx < rMinus.right))
                            affichageInverse = false;
                        else
                            affichageInverse = true;
                    }
            } else {
                // Without plus and minus, only the legend button's square is excluded.
                r.set(screenWidth - tailleRectPour9Cases*2,
                        screenHeight - tailleRectPour9Cases*2,
                        screenWidth,
                        screenHeight);
                if (MainActivity.m_DrawCarte == MainActivity.DrawCarteReg) {

                    if (cy > r.top && cy < r.bottom && cx > r.left && cx < r.right)
                        retour = false;
                    else
                        retour = true;
                } else {
                    if (cy > r.top && cy < r.bottom && cx > r.left && cx < r.right)
                        affichageInverse = false;
                    else
                        affichageInverse = true;
                }
            }
        }



        // Pan and pinch on the zoomed grid. The event drives mode, mode drives which detector sees
        // it, and the gesture detector sees all of them for tap detection.
        if (retour) {
            int action = event.getAction();

            switch (action & MotionEvent.ACTION_MASK) {
                // A new drag starts: totals reset and the first finger's position is kept for a
                // later pinch. littleTotalX and littleTotalY carry over from the previous drag.
                case MotionEvent.ACTION_DOWN:
                    mode = 1;
                    x0 = event.getX();
                    y0 = event.getY();
                    disTotalX = 0;
                    disTotalY = 0;
                    lastX = 0;
                    lastY = 0;
                    x1 = event.getX(0);
                    y1 = event.getY(0);
                    break;
                // Lifting any finger ends both drag and pinch, so a pinch that drops to one finger
                // does not go back to panning until a new ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP ://uploading second finger
                    mode = 0;
                    break;


                // The pinch centre is the midpoint of the first finger's down position and the
                // second finger's position, converted to the cell under it. Example: screen width
                // 1000, cfx 730, no drag offset and cell 50 give deltax 230, plus 25 for rounding
                // = 255, / 50 = 5.1, which truncates to 5, so n1 = current N + 5.
                case MotionEvent.ACTION_POINTER_DOWN:
                    x2 = event.getX(1);
                    y2 = event.getY(1);
                    cfx = (x1 + x2) / 2f;
                    cfy = (y1 + y2) / 2f;
                    float deltax = cfx - screenWidth / 2 - MainActivity.m_tailleNucXDelay;
                    float deltay = cfy - screenHeight / 2 - MainActivity.m_tailleNucYDelay;
                    if (deltax < 0) deltax = deltax - MainActivity.m_tailleNucX / 2;
                    else deltax = deltax + MainActivity.m_tailleNucX / 2;
                    if (deltay < 0) deltay = deltay - MainActivity.m_tailleNucY / 2;
                    else deltay = deltay + MainActivity.m_tailleNucY / 2;
                    // Truncation after adding half a cell away from zero rounds to the nearest
                    // cell in both directions.
                    deltax = (int) (deltax / MainActivity.m_tailleNucX);
                    deltay = (int) (deltay / MainActivity.m_tailleNucY);
                    n1 = (int) (MainActivity.m_noyauActuelN + deltax);
                    z1 = (int) (MainActivity.m_noyauActuelZ - deltay);
                    mode = 2;

                    break;
                default:
                    break;
            }

            // Drag step: the movement since the previous event is split into whole cells, which
            // move the centre nucleus, and a remainder, which builds up as a pixel offset.
            if (mode == 1) {
                disTotalX = event.getX() - x0;
                disTotalY = event.getY() - y0;
                float disLastX = disTotalX - lastX;
                float disLastY = disTotalY - lastY;
                lastX = disTotalX;
                lastY = disTotalY;

                float deltax = disLastX;
                float deltay = disLastY;
                // Example: cell 50 and a 120-pixel step to the right. 120 / 50 truncates to 2, so
                // the centre N drops by 2 and the 20-pixel remainder is added to littleTotalX.
                // Dragging down raises Z, because higher Z lies further up the screen.
                deltax = (int) (deltax / (MainActivity.m_tailleNucX));
                deltay = (int) (deltay / (MainActivity.m_tailleNucY));

                MainActivity.m_noyauActuelN = (int) (MainActivity.m_noyauActuelN - deltax);
                MainActivity.m_noyauActuelZ = (int) (MainActivity.m_noyauActuelZ + deltay);
                // The remainder keeps the sign of the step, so small moves back and forth cancel
                // out in littleTotalX.
                deltax = disLastX - (MainActivity.m_tailleNucX) * deltax;
                littleTotalX = littleTotalX + deltax;
                deltay = disLastY - (MainActivity.m_tailleNucY) * deltay;
                littleTotalY = littleTotalY + deltay;
                // While the built-up remainder is under one cell it is used directly as the X
                // offset of the centre cell.
                if (Math.abs(littleTotalX) < MainActivity.m_tailleNucX) {
                    MainActivity.m_tailleNucXDelay = (int) littleTotalX;
                } else {
                    // Otherwise the centre moves by the float ratio littleTotalX / cell, in full
                    // when negative and halved when positive, then truncated. Example: cell 50, N
                    // 100 and a total of 60 give (int) (100 - 0.6) = 99, while -60 gives (int)
                    // (100 + 1.2) = 101.
                    if (littleTotalX < 0)
                        MainActivity.m_noyauActuelN = (int) (MainActivity.m_noyauActuelN - (littleTotalX / MainActivity.m_tailleNucX));
                    else
                        MainActivity.m_noyauActuelN = (int) (MainActivity.m_noyauActuelN - (littleTotalX / MainActivity.m_tailleNucX) /2);
                    // The ratio here is a float, so this subtraction leaves about zero and the
                    // offset starts again from the cell edge.
                    littleTotalX = littleTotalX - (littleTotalX / MainActivity.m_tailleNucX) * MainActivity.m_tailleNucX;
                    MainActivity.m_tailleNucXDelay  = (int) littleTotalX;
                }
                // The Y remainder works the same way, except that a positive total moves Z in full
                // and a negative total moves it by half.
                if (Math.abs(littleTotalY) < MainActivity.m_tailleNucY) {
                    MainActivity.m_tailleNucYDelay = (int) littleTotalY;
                }
                else {
                    if (littleTotalY > 0)
                        MainActivity.m_noyauActuelZ = (int) (MainActivity.m_noyauActuelZ + littleTotalY / MainActivity.m_tailleNucY);
                    else
                        MainActivity.m_noyauActuelZ = (int) (MainActivity.m_noyauActuelZ + littleTotalY / MainActivity.m_tailleNucY /2);
                    littleTotalY  = littleTotalY - (littleTotalY / MainActivity.m_tailleNucY) * MainActivity.m_tailleNucY;
                    MainActivity.m_tailleNucYDelay = (int) littleTotalY;
                }
            }
             else if (mode == 2) {
                // Only pinch events reach the scale detector, so a one-finger drag cannot change
                // the zoom.
                mScaleDetector.onTouchEvent(event);
            }

            // Returning true keeps this view receiving the rest of the gesture.
            mGestureDetector.onTouchEvent(event);
            invalidate();
            return true;


        } else if (affichageInverse) {

            // Overview tap: the touch point is converted to N and Z with the cell sizes of the
            // last overview draw and matched against the current table.
            CharSequence text;
            boolean touche = false;
            int i2 = 0;
            // Example with sizeAtomP 1500: y = 890 gives 890 / 1500 * 100 = 59.33, and 120 - 59.33
            // = 60.67 truncates to Z 60, whose row spans 885 to 900. N is x over the cell width,
            // truncated in the same way.
            int z = (int) (NUM_PRO_NUBASE - event.getY()/sizeAtomP*100);
            int n = (int) (event.getX()/sizeAtomN*100);
            // THEOMAS matches only rows where both compared masses exist, as drawn; the other
            // bases match any record with that Z and N.
            if (MainActivity.m_base == MainActivity.THEOMAS) {

                if (m_colTheo[i2].z == z && m_colTheo[i2].n== n && m_colTheo[i2].value_mass[num1_Theo] != 999999 && m_colTheo[i2].value_mass[num2_Theo] != 999999)
                    touche = true;
                else
                    touche = false;
                i2++;
                while ((!touche) && (i2<NUM_ATOM_THEO)) {
                    if (m_colTheo[i2].z == z && m_colTheo[i2].n== n && m_colTheo[i2].value_mass[num1_Theo] != 999999 && m_colTheo[i2].value_mass[num2_Theo] != 999999)
                        touche = true;
                    else
                        touche = false;
                    i2++;
                }


            } else if (MainActivity.m_base == MainActivity.NUBASE) {
                if (MainActivity.m_colNubase[i2].z == z && MainActivity.m_colNubase[i2].n== n )
                    touche = true;
                else
                    touche = false;
                i2++;
                while ((!touche) && (i2< MainActivity.NUM_ATOM_NUBASE)) {
                    if (MainActivity.m_colNubase[i2].z == z && MainActivity.m_colNubase[i2].n== n )
                        touche = true;
                    else
                        touche = false;
                    i2++;
                }
            } else {

                if (MainActivity.m_colNubase[i2].z == z && MainActivity.m_colNubase[i2].n== n )
                    touche = true;
                else
                    touche = false;
                i2++;
                while ((!touche) && (i2<MainActivity.NUM_ATOM_NUBASE)) {
                    if (MainActivity.m_colNubase[i2].z == z && MainActivity.m_colNubase[i2].n== n )
                        touche = true;
                    else
                        touche = false;
                    i2++;
                }
            }
            // A hit switches to the zoomed grid centred on that nucleus, with cell size
            // MainActivity.pixelGlob2Reg + 1, and turns the red frame on to mark it.
            if (touche) {
                MainActivity.m_DrawCarte = MainActivity.DrawCarteReg;
                MainActivity.m_noyauActuelZ = z;
                MainActivity.m_noyauActuelN = n;

                // Text sizes are set at once, though the next zoomed draw recomputes them from the
                // cell width.
                MainActivity.m_tailleNucX = MainActivity.pixelGlob2Reg + 1;
                MainActivity.m_tailleNucY = MainActivity.pixelGlob2Reg + 1;
                pTextSymbol.setTextSize(MainActivity.m_tailleNucX * 0.3f);
                pTextMass.setTextSize(MainActivity.m_tailleNucX * 3 / 16);
                text = "z = " + z + "     n= " + n;


                Context context = getContext();
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context,text,duration);
                toast.show();
                MainActivity.m_cadreRouge=true;

            } else {
                text = getResources().getString(R.string.msgNotFoundNuclide);


                Context context = getContext();
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
            }

        }
        // Every path that does not return early asks for a redraw, so legend and button changes
        // show at once.
        invalidate();
        return super.onTouchEvent(event);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        }
    }


    /**
     * Maps five byte codes from the data files to Unicode characters and leaves other values
     * unchanged. The result is a char code kept in a short, which the loaders append with a (char)
     * cast. None of the mapped results equals 5 or 47, so a mapped byte never ends a field or
     * splits a decay branch.
     */
    short specialChar2unicode(short lecture)
    {
        // On LOLLIPOP_MR1 and later the two sign codes become U+1428 and U+1429, and on older
        // versions the ASCII signs; the Q-value titles in onSingleTapConfirmed make the same
        // split.
        if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            switch (lecture)
            {
                case (short) 229: // Beta
                    lecture = (short) 0x03B2;
                    break;
                case (short) 237: // Alpha
                    lecture = (short) 0x03B1;
                    break;
                case (short) 235: // Approximately equal
                    lecture = (short) 0x2248;
                    break;
                case (short) 227: // -
                    lecture = (short) 0x1428;
                    break;
                case (short) 228: // +
                    lecture = (short) 0x1429;
                    break;
            }
        }
        else {
            switch (lecture) {
                case (short) 229: // Beta
                    lecture = (short) 0x03B2;
                    break;
                case (short) 237: // Alpha
                    lecture = (short) 0x03B1;
                    break;
                case (short) 235: // Approximately equal
                    lecture = (short) 0x2248;
                    break;
                case (short) 227: // -
                    lecture = (short) 0x002D;
                    break;
                case (short) 228: // +
                    lecture = (short) 0x002B;
                    break;
            }
        }
        return lecture;
    }


    /**
     * Listener for the gesture detector, which onTouchEvent feeds only on the zoomed-grid path.
     * Most callbacks defer to the base class; a double tap opens Filiation and a confirmed single
     * tap opens the detail screen of the nucleus under the finger.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapUp(MotionEvent event)
        {
            return super.onSingleTapUp(event);
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onShowPress(MotionEvent e)
        {
            super.onShowPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            return super.onDown(e);
        }


        /**
         * For NUBASE or PUBLIC, converts the tap to N and Z and searches the records for that
         * pair. On a hit it stores MainActivity.m_noyauToucheZ and m_noyauToucheN and
         * BaseNubase.mNucleusToolbar, then starts Filiation. Other bases only get the base-class
         * result.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event)
        {
            Boolean existedCoreTouched = false;
            int nbIso = 0;

            // Convert the tap position into whole cell offsets from the current nucleus
            float divx = event.getX() - screenWidth/ 2 -MainActivity.m_tailleNucXDelay;
            float divy = event.getY() - screenHeight / 2 -MainActivity.m_tailleNucYDelay;
            // Half a cell is added away from zero before truncating, which rounds to the nearest
            // cell. Example: cell 50 and a tap 230 pixels right of the centre cell's middle give
            // (230 + 25) / 50 = 5.1, truncated to 5, so n is the current N + 5.
            if (divx < 0)
            {
                divx -= MainActivity.m_tailleNucX/2;
            }
            else
            {
                divx += MainActivity.m_tailleNucX/2;
            }
            if (divy < 0)
            {
                divy -= MainActivity.m_tailleNucY/2;
            }
            else
            {
                divy += MainActivity.m_tailleNucY/2;
            }

            // Screen y grows downward while Z grows upward, which is why z subtracts divy below.
            divx = (int) (divx / MainActivity.m_tailleNucX);
            divy = (int) (divy / MainActivity.m_tailleNucY);
            int n = (int) (MainActivity.m_noyauActuelN + divx);
            int z = (int) (MainActivity.m_noyauActuelZ - divy);



            int i;
            // The loop stops on the first record with this Z and N.
            if(MainActivity.m_base==MainActivity.NUBASE||MainActivity.m_base==MainActivity.PUBLIC)
            {
                for (i = 0; i < MainActivity.NUM_ATOM_NUBASE && existedCoreTouched == false; i++)
                {
                    existedCoreTouched = (MainActivity.m_colNubase[i].z == z && MainActivity.m_colNubase[i].n == n);
                    if (MainActivity.m_colNubase[i].iso == 1 || MainActivity.m_colNubase[i].iso == 2)
                    {
                        nbIso++;
                    }
                }
                i--;
            }

            if ((MainActivity.m_base==MainActivity.NUBASE||MainActivity.m_base==MainActivity.PUBLIC)&&existedCoreTouched==true)
            {
                // The toolbar text is the mass number followed by the symbol; the screens read
                // these statics after startActivity, so they are set first.
                BaseNubase.mNucleusToolbar = n+z+m_symbole[z];
                MainActivity.m_noyauToucheZ=z;
                MainActivity.m_noyauToucheN=n;
                Toast.makeText(getContext(), "z = " + z + "     n= " + n, Toast.LENGTH_SHORT).show();
                Intent it = new Intent(getContext(), Filiation.class);
                getContext().startActivity(it);

            }
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e)
        {
            return super.onDoubleTapEvent(e);
        }

        /**
         * A context click (such as a mouse right-click) shows a short toast with the callback's
         * name.
         */
        @Override
        public boolean onContextClick(MotionEvent e) {
            Toast.makeText(getContext(), "onContextClick", Toast.LENGTH_SHORT).show();
            return super.onContextClick(e);
        }

        /**
         * Converts the tap to N and Z with the same rounding as onDoubleTap and finds the matching
         * record index i. It fills the static fields read by BaseTheomas, by BaseNubase and
         * TextBaseNubase, or by BasePublic, then starts that activity. A tap on an empty cell
         * shows the msgNotFoundNuclide toast instead.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            boolean existedCoreTouched = false;
            int i = 0;
            int n = 0;
            int z = 0;
            float xsUp = 0f;
            float ysUp = 0f;
            int nbIso = 0;
            // The offset is measured from the middle of the centre cell, including its drag
            // offset.
            xsUp = e.getX() - screenWidth / 2 - MainActivity.m_tailleNucXDelay;
            ysUp = e.getY() - screenHeight / 2 - MainActivity.m_tailleNucYDelay;
            if (xsUp < 0) xsUp -= MainActivity.m_tailleNucX / 2;
            else xsUp += MainActivity.m_tailleNucX / 2;
            if (ysUp < 0) ysUp -= MainActivity.m_tailleNucY / 2;
            else ysUp += MainActivity.m_tailleNucY / 2;
            xsUp = (int) (xsUp / MainActivity.m_tailleNucX);
            ysUp = (int) (ysUp / MainActivity.m_tailleNucY);
            n = (int) (MainActivity.m_noyauActuelN + xsUp);

            z = (int) (MainActivity.m_noyauActuelZ - ysUp);


            // THEOMAS rows count only when both compared masses exist, the same rule as drawing,
            // so a tap on an undrawn cell is reported as not found.
            if (MainActivity.m_base == MainActivity.THEOMAS) {
                // a match on the first entry skips the search
                existedCoreTouched = m_colTheo[0].z == z && m_colTheo[0].n == n && m_colTheo[0].value_mass[num1_Theo] != 999999 && m_colTheo[0].value_mass[num2_Theo] != 999999;
                for (i = 0; i < NUM_ATOM_THEO && !existedCoreTouched; i++) {
                    if (m_colTheo[i].z == z && m_colTheo[i].n == n && m_colTheo[i].value_mass[num1_Theo] != 999999 && m_colTheo[i].value_mass[num2_Theo] != 999999) {
                        existedCoreTouched = true;
                    } else {
                        existedCoreTouched = false;
                    }
                }

            } else if (MainActivity.m_base == MainActivity.NUBASE) {
                // a match on the first entry skips the search
                existedCoreTouched = MainActivity.m_colNubase[0].z == z && MainActivity.m_colNubase[0].n == n;
                for (i = 0; i < MainActivity.NUM_ATOM_NUBASE && !existedCoreTouched; i++) {

                    if (MainActivity.m_colNubase[i].z == z && MainActivity.m_colNubase[i].n == n) {
                        existedCoreTouched = true;
                    } else {
                        existedCoreTouched = false;
                    }
                    // nbIso counts isomer records the search visits, the matching one included;
                    // the NUBASE branch later uses it to find the Q-value row.
                    if (MainActivity.m_colNubase[i].iso == 1 || MainActivity.m_colNubase[i].iso == 2)
                        nbIso++;
                }
            } else {
                // a match on the first entry skips the search
                existedCoreTouched = MainActivity.m_colNubase[0].z == z && MainActivity.m_colNubase[0].n == n;
                for (i = 0; i < MainActivity.NUM_ATOM_NUBASE && !existedCoreTouched; i++) {

                    if (MainActivity.m_colNubase[i].z == z && MainActivity.m_colNubase[i].n == n) {
                        existedCoreTouched = true;
                    } else {
                        existedCoreTouched = false;
                    }
                    if (MainActivity.m_colNubase[i].iso == 1 || MainActivity.m_colNubase[i].iso == 2)
                        nbIso++;
                }

            }

            // After a hit inside the loop, i is one past the match, so it is stepped back. A hit
            // on entry 0 before the loop leaves i at 0, which becomes -1 and is reset to 0.
            i--;
            if (i == -1) {
                i = 0;
            }


            // i now indexes the matching row in whichever table was searched.
            if (existedCoreTouched) {

                if (MainActivity.m_base == MainActivity.THEOMAS) {
                    // The toolbar shows the mass number followed by the symbol.
                    BaseTheomas.mNucleusToolbar = ((n + z) + m_symbole[z]);

                    // All target flags are cleared, then the two compared models are flagged. Each
                    // of the first nbTheo models gets its mass or the noMass string for 999999.
                    for (int k = 0; k < nbTheo; k++)
                        mShowBaseTheomas[k].setIsTarget(false);
                    for (int k = 0; k < nbTheo; k++) {
                        if (k == num1_Theo || k == num2_Theo)
                            mShowBaseTheomas[k].setIsTarget(true);
                        if (m_colTheo[i].value_mass[k] != 999999)
                            mShowBaseTheomas[k].setMass(Integer.toString(m_colTheo[i].value_mass[k]));
                        else {
                            mShowBaseTheomas[k].setMass(getResources().getString(R.string.noMass));
                        }
                    }

                    Intent it = new Intent(getContext(), BaseTheomas.class);
                    getContext().startActivity(it);

                } else if (MainActivity.m_base == MainActivity.NUBASE) {

                    // The title and HTML texts are rebuilt from empty on each tap, because
                    // TextBaseNubase holds them in static buffers.
                    BaseNubase.mNucleusToolbar = (n + z) + m_symbole[z];
                    // The title is the localized name, mass number, n and z. In Chinese the row-1
                    // name is put in front of it.
                    TextBaseNubase.strNubaseTitle.setLength(0);
                    if (MainActivity.m_langue == MainActivity.CHINESE)
                        TextBaseNubase.strNubaseTitle.append(m_nomNoyaux[1][z] + "-" + m_nomNoyaux[MainActivity.m_langue][z] + "-" + (n + z) + "  n=" + n + "  z=" + z);
                    else
                        TextBaseNubase.strNubaseTitle.append(m_nomNoyaux[MainActivity.m_langue][z] + "-" + (n + z) + "  n=" + n + "  z=" + z);

                    // The records after the match decide the layout. A second isomer two records
                    // on gives three states, a first isomer one record on gives two, and otherwise
                    // only the ground state is shown. stateParam[j] describes state j: column 0
                    // energy, 1 half-life with unit, 2 spin, 3 decay text.
                    if (i < MainActivity.NUM_ATOM_NUBASE) {
                        for (int j = 0; j < 3; j++)
                            for (int k = 0; k < 4; k++) {
                                BaseNubase.stateParam[j][k] = "";
                            }

                        // This reads m_colNubase[i + 2], and ligneAtomes rows i + 1 and i + 2
                        // below, so the matched record is assumed to be a ground state followed by
                        // its isomers.
                        if (MainActivity.m_colNubase[i + 2].iso == 2) {
                            BaseNubase.iso = 2;
                            BaseNubase.stateParam[2][3] = ligneAtomes[i + 2][5];
                            BaseNubase.stateParam[1][3] = ligneAtomes[i + 1][5];
                            BaseNubase.stateParam[0][3] = ligneAtomes[i][5];

                            BaseNubase.stateParam[2][1] = ligneAtomes[i + 2][8];
                            BaseNubase.stateParam[1][1] = ligneAtomes[i + 1][8];
                            BaseNubase.stateParam[0][1] = ligneAtomes[i][8];

                            BaseNubase.stateParam[2][2] = ligneAtomes[i + 2][7];
                            BaseNubase.stateParam[1][2] = ligneAtomes[i + 1][7];
                            BaseNubase.stateParam[0][2] = ligneAtomes[i][7];

                            BaseNubase.stateParam[2][0] = ligneAtomes[i + 2][9];
                            BaseNubase.stateParam[1][0] = ligneAtomes[i + 1][9];
                            BaseNubase.stateParam[0][0] = ligneAtomes[i][9];
                            TextBaseNubase.strNubase.setLength(0);
                            // A spin text shorter than two characters is replaced inside
                            // ligneAtomes itself by the localized unknown string, so the
                            // replacement stays for later taps and for the zoomed grid.
                            if (ligneAtomes[i][7].length() < 2) {
                                ligneAtomes[i][7] = getResources().getString(R.string.unknown);
                            }

                            if (ligneAtomes[i + 1][7].length() < 2) {
                                ligneAtomes[i + 1][7] = getResources().getString(R.string.unknown);
                            }
                            if (ligneAtomes[i + 2][7].length() < 2) {
                                ligneAtomes[i + 2][7] = getResources().getString(R.string.unknown);
                            }
                            // States are listed from the highest isomer down to the ground state,
                            // each with a dark red heading.
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State2) + "<br></font>");
                            // substring(3) drops the "Ex " prefix from column 2, and substring(1)
                            // below drops the "M" but keeps its space. ReplaceLessThanSigns
                            // escapes the angle brackets because the text is built as HTML.
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.ExcitationEnergy) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 2][2]).substring(3) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i + 2][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 2][7]) + "<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 2][5]) + "<br><br>");
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State1) + "<br></font>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.ExcitationEnergy) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][2]).substring(3) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i + 1][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][7]) + "<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][5]) + "<br><br>");
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State0) + "<br></font>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.MassExcess) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][2]).substring(1) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][7]) + "<br>");
                            // A decay text starting with an Abundance entry is split at its first
                            // comma. Example: "Abundance 50%, X=100%" gives abundance "Abundance
                            // 50%" and decay "X=100%", two characters past the comma. Without a
                            // comma, k + 2 runs past the end and only the abundance is shown.
                            if (ligneAtomes[i][5].contains("Abundance") && ligneAtomes[i][5].charAt(0) == 'A') {
                                String strAbundance = "";
                                int k = 0;
                                for (k = 0; k < ligneAtomes[i][5].length() && ligneAtomes[i][5].charAt(k) != ','; k++)
                                    strAbundance += ligneAtomes[i][5].charAt(k);
                                k += 2;
                                if (k <= ligneAtomes[i][5].length()) {
                                    String strSansAbundance = ligneAtomes[i][5].substring(k);
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br><font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(strSansAbundance) + "<br>");
                                } else
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br>");
                            } else
                                TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][5]) + "<br>");


                        } else if (MainActivity.m_colNubase[i + 1].iso == 1) {

                            // Two states: the first isomer from record i + 1 and the ground state
                            // from record i, with the same formatting as the three-state case.
                            BaseNubase.iso = 1;
                            BaseNubase.stateParam[1][3] = ligneAtomes[i + 1][5];
                            BaseNubase.stateParam[0][3] = ligneAtomes[i][5];

                            BaseNubase.stateParam[1][1] = ligneAtomes[i + 1][8];
                            BaseNubase.stateParam[0][1] = ligneAtomes[i][8];

                            BaseNubase.stateParam[1][2] = ligneAtomes[i + 1][7];
                            BaseNubase.stateParam[0][2] = ligneAtomes[i][7];

                            BaseNubase.stateParam[1][0] = ligneAtomes[i + 1][9];
                            BaseNubase.stateParam[0][0] = ligneAtomes[i][9];

                            TextBaseNubase.strNubase.setLength(0);
                            if (ligneAtomes[i][7].length() < 2) {
                                ligneAtomes[i][7] = getResources().getString(R.string.unknown);
                            }

                            if (ligneAtomes[i + 1][7].length() < 2)
                                ligneAtomes[i + 1][7] = getResources().getString(R.string.unknown);
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State1) + "<br></font>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.ExcitationEnergy) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][2]).substring(3) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i + 1][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][7]) + "<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][5]) + "<br><br>");
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State0) + "<br></font>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.MassExcess) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][2]).substring(1) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][7]) + "<br>");
                            if (ligneAtomes[i][5].contains("Abundance") && ligneAtomes[i][5].charAt(0) == 'A') {
                                String strAbundance = "";
                                int k = 0;
                                for (k = 0; k < ligneAtomes[i][5].length() && ligneAtomes[i][5].charAt(k) != ','; k++)
                                    strAbundance += ligneAtomes[i][5].charAt(k);
                                k += 2;
                                if (k <= ligneAtomes[i][5].length()) {
                                    String strSansAbundance = ligneAtomes[i][5].substring(k);
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br><font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(strSansAbundance) + "<br>");
                                } else
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br>");
                            } else
                                TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][5]) + "<br>");
                        } else {
                            // A ground state with no isomers fills only stateParam[0].
                            BaseNubase.iso = 0;
                            BaseNubase.stateParam[0][3] = ligneAtomes[i][5];
                            BaseNubase.stateParam[0][1] = ligneAtomes[i][8];
                            BaseNubase.stateParam[0][2] = ligneAtomes[i][7];
                            BaseNubase.stateParam[0][0] = ligneAtomes[i][9];
                            TextBaseNubase.strNubase.setLength(0);
                            if (ligneAtomes[i][7].length() < 2)
                                ligneAtomes[i][7] = getResources().getString(R.string.unknown);
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State0) + "<br></font>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.MassExcess) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][2]).substring(1) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][7]) + "<br>");
                            if (ligneAtomes[i][5].contains("Abundance") && ligneAtomes[i][5].charAt(0) == 'A') {
                                String strAbundance = "";
                                int k = 0;
                                for (k = 0; k < ligneAtomes[i][5].length() && ligneAtomes[i][5].charAt(k) != ','; k++)
                                    strAbundance += ligneAtomes[i][5].charAt(k);
                                k += 2;
                                if (k <= ligneAtomes[i][5].length()) {
                                    String strSansAbundance = ligneAtomes[i][5].substring(k);
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br><font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(strSansAbundance) + "<br>");
                                } else
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br>");
                            } else
                                TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][5]) + "<br>");
                        }
                    }
                    // The Q-value section follows for every NUBASE tap.
                    TextBaseNubase.strNubase.append("<br>");
                    // Cleared first because the parser below appends characters to these strings.
                    for (int k = 0; k < 11; k++) {
                        BaseNubase.energiesInit[k] = "";
                    }
                    for (int k = 0; k < 11; k++) {
                        boolean isNeg = false;
                        // Q rows have no isomer entries, so the row is the record index minus the
                        // isomer records counted by the search. Example: a match at record 10 with
                        // three isomer records before it uses Q row 7.
                        BaseNubase.strQbin[k] = strQbinNubase[i - nbIso][k];
                        Log.i("strQbinNubase", String.format(";;;;;;;;;;;;;;;;..................................;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;; str is :%shhhh", strQbinNubase[i - nbIso][k]));
                        String strInit = strQbinNubase[i - nbIso][k];
                        // Numeric test: a leading digit, or "-" followed by a digit. A "*" fails
                        // the first test without charAt(1) being read, and gets energy 0 and text
                        // "***".
                        if ((strQbinNubase[i - nbIso][k].charAt(0) == '-' && Character.isDigit(strQbinNubase[i - nbIso][k].charAt(1)) || Character.isDigit(strQbinNubase[i - nbIso][k].charAt(0)))) {
                            String val = "";
                            String str = strQbinNubase[i - nbIso][k];
                            if (strQbinNubase[i - nbIso][k].charAt(0) == '-') {
                                isNeg = true;
                                str = str.substring(1);
                            }
                            while (Character.isDigit(str.charAt(0))) {
                                val += str.charAt(0);
                                str = str.substring(1);
                            }
                            // energiesInit keeps the text before the "(" that the loader added to
                            // every numeric cell. Example: "-1234.5 (6)" gives "-1234.5 ".
                            while (strInit.charAt(0) != '(') {
                                BaseNubase.energiesInit[k] += strInit.charAt(0);
                                strInit = strInit.substring(1);
                            }

                            BaseNubase.energies[k] = Integer.parseInt(val);
                            if (isNeg) {
                                BaseNubase.energies[k] = -BaseNubase.energies[k];
                            }
                            // Columns 2 to 6, 9 and 10, shown under Q titles, store the opposite
                            // sign of their text; columns 0, 1, 7 and 8, the S titles, keep it.
                            // Example: "-1234.5 (6)" gives val "1234", then -1234, then 1234 in a
                            // Q column.
                            switch (k) {
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 9:
                                case 10:
                                    BaseNubase.energies[k] = -BaseNubase.energies[k];
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Non-numeric cells, such as "*", get energy 0 and the text "***".
                            BaseNubase.energies[k] = 0;
                            BaseNubase.energiesInit[k] = "***";
                        }
                    }
                    // The titles use the same sign characters as specialChar2unicode on each
                    // Android version, so titles and data text match.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        BaseNubase.strQbinTitre[0] = "<font color=#000000>Sn = </font>";
                        BaseNubase.strQbinTitre[1] = "<font color=#000000>Sp =  </font>";
                        BaseNubase.strQbinTitre[2] = "<font color=#000000>Qα = </font>";
                        BaseNubase.strQbinTitre[3] = "<font color=#000000>Qβ" + "\u1428" + " = </font>";
                        BaseNubase.strQbinTitre[4] = "<font color=#000000>Qβ" + "\u1428" + "n = </font>";
                        BaseNubase.strQbinTitre[5] = "<font color=#000000>Qβ" + "\u1429" + " = </font>";
                        BaseNubase.strQbinTitre[6] = "<font color=#000000>Qɛp = </font>";
                        BaseNubase.strQbinTitre[7] = "<font color=#000000>S(2n) = </font>";
                        BaseNubase.strQbinTitre[8] = "<font color=#000000>S(2p) = </font>";
                        BaseNubase.strQbinTitre[9] = "<font color=#000000>Q(2β" + "\u1428" + ") = </font>";
                        BaseNubase.strQbinTitre[10] = "<font color=#000000>Q(2β" + "\u1429" + ") = </font>";
                    } else {
                        BaseNubase.strQbinTitre[0] = "<font color=#000000>Sn = </font>";
                        BaseNubase.strQbinTitre[1] = "<font color=#000000>Sp =  </font>";
                        BaseNubase.strQbinTitre[2] = "<font color=#000000>Qα = </font>";
                        BaseNubase.strQbinTitre[3] = "<font color=#000000>Qβ- = </font>";
                        BaseNubase.strQbinTitre[4] = "<font color=#000000>Qβ-n = </font>";
                        BaseNubase.strQbinTitre[5] = "<font color=#000000>Qβ+ = </font>";
                        BaseNubase.strQbinTitre[6] = "<font color=#000000>Qɛp = </font>";
                        BaseNubase.strQbinTitre[7] = "<font color=#000000>S(2n) = </font>";
                        BaseNubase.strQbinTitre[8] = "<font color=#000000>S(2p) = </font>";
                        BaseNubase.strQbinTitre[9] = "<font color=#000000>Q(2β-) = </font>";
                        BaseNubase.strQbinTitre[10] = "<font color=#000000>Q(2β+) = </font>";
                    }
                    // Columns 0 to 6 go to the first energy block and 7 to 10 to the second, with
                    // blank lines between the S and Q entries.
                    TextBaseNubase.strNubaseEnergies_1.setLength(0);
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[0] + BaseNubase.strQbin[0] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[1] + BaseNubase.strQbin[1] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[2] + BaseNubase.strQbin[2] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[3] + BaseNubase.strQbin[3] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[4] + BaseNubase.strQbin[4] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[5] + BaseNubase.strQbin[5] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[6] + BaseNubase.strQbin[6] + "<br>");
                    // Each block is cleared before it is refilled, so a new tap does not append to
                    // the previous nucleus.
                    TextBaseNubase.strNubaseEnergies_2.setLength(0);
                    TextBaseNubase.strNubaseEnergies_2.append(BaseNubase.strQbinTitre[7] + BaseNubase.strQbin[7] + "<br>");
                    TextBaseNubase.strNubaseEnergies_2.append(BaseNubase.strQbinTitre[8] + BaseNubase.strQbin[8] + "<br>");
                    TextBaseNubase.strNubaseEnergies_2.append("<br>");
                    TextBaseNubase.strNubaseEnergies_2.append(BaseNubase.strQbinTitre[9] + BaseNubase.strQbin[9] + "<br>");
                    TextBaseNubase.strNubaseEnergies_2.append("<br>");
                    TextBaseNubase.strNubaseEnergies_2.append(BaseNubase.strQbinTitre[10] + BaseNubase.strQbin[10] + "<br>");
                    TextBaseNubase.strNubaseEnergies_2.append("<br>");

                    // Every static text is set before BaseNubase starts.
                    Toast.makeText(getContext(), "z = " + z + "     n= " + n, Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(getContext(), BaseNubase.class);
                    getContext().startActivity(it);


                } else {

                    // For other bases the public screen gets plain fields from row i.
                    BasePublic.mNucleusToolbar = (n + z) + "-" + m_symbole[z];
                    BasePublic.str_nb_proton = String.valueOf(z);
                    BasePublic.str_nb_neutron = String.valueOf(n);
                    // Half-life with unit from column 8, spin from column 7, mass from column 10,
                    // year from lineData column 9, and only the first decay branch from column 3.
                    BasePublic.str_half_life = ligneAtomes[i][8];
                    BasePublic.str_spin_parity = ligneAtomes[i][7];
                    BasePublic.str_mass = ligneAtomes[i][10];
                    BasePublic.str_year = lineData[i][9];
                    BasePublic.str_decay_mode = ligneAtomes[i][3];

                    // The title is assigned once here and then again by the language test, so the
                    // language test decides the final text.
                    BasePublic.str_public_title = (m_nomNoyaux[MainActivity.m_langue][z] + "-" + (n + z) + "  n=" + n + "  z=" + z);
                    if (MainActivity.m_langue == MainActivity.CHINESE) {
                        BasePublic.str_public_title = (m_nomNoyaux[1][z] + "-" + m_nomNoyaux[MainActivity.m_langue][z] + "-" + (n + z) + "  n=" + n + "  z=" + z);
                    } else {
                        BasePublic.str_public_title = (m_nomNoyaux[MainActivity.m_langue][z] + "-" + (n + z) + "  n=" + n + "  z=" + z);
                    }


                    Toast.makeText(getContext(), "z = " + z + "     n= " + n, Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(getContext(), BasePublic.class);
                    getContext().startActivity(it);


                }

            } else if (!existedCoreTouched) {
                // The toast uses the long duration, like the not-found message on the overview tap
                // path.
                Toast.makeText(getContext(), getResources().getString(R.string.msgNotFoundNuclide), Toast.LENGTH_LONG).show();

            }
            return super.onSingleTapConfirmed(e);
        }

    }

    /**
     * Handles pinch zoom on the zoomed grid. onScale scales the cell size and recentres on the
     * cell picked when the second finger went down.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private ScaleListener() {
        }

        /**
         * Returning true lets the detector go on sending onScale for this gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is applied to the current size and truncated. Example: 1.1 turns a
            // 50-pixel cell into 55.
            mScaleFactor = detector.getScaleFactor() ;

            changePaint = true;

            // X and Y are scaled separately but clamped together to 5..680, with Y forced to match
            // X at the limits.
            MainActivity.m_tailleNucX = (int) (MainActivity.m_tailleNucX * mScaleFactor);
            MainActivity.m_tailleNucY = (int) (MainActivity.m_tailleNucY * mScaleFactor);
            // The clamp comes before recentring, which divides by the new width and so needs it to
            // be at least 5.
            if (MainActivity.m_tailleNucX <= 5) {
                MainActivity.m_tailleNucX = 5;
                MainActivity.m_tailleNucY = 5;
            } else if (MainActivity.m_tailleNucX >= 680) {
                MainActivity.m_tailleNucX = 680;
                MainActivity.m_tailleNucY = 680;
            }

            // This keeps the nucleus under the pinch centre (cfx, cfy) fixed while the cell
            // size changes. The column offset from screen centre is divided by the new cell width
            // and subtracted from n1. For example, with a screen width of 1000, cfx = 700, zero
            // delay and a cell of 50, the offset is 200 / 50 = 4, so the centre N becomes n1 - 4.
            MainActivity.m_noyauActuelN = n1 - (int) ((cfx - screenWidth / 2 - MainActivity.m_tailleNucXDelay) / MainActivity.m_tailleNucX);
            MainActivity.m_noyauActuelZ = z1 + (int) ((cfy - screenHeight / 2 - MainActivity.m_tailleNucYDelay) / MainActivity.m_tailleNucY);
            invalidate();


            return true;
        }
    }
}
