package com.belravio.g_factor.nucleusv1;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;

public class CarteNubase2 extends View {


    Paint p = new Paint();

    public ScaleGestureDetector mScaleDetector;
    GestureDetector mGestureDetector;
    public float mScaleSpan = 1.0f;

    static final int FACTOR_FONT = 23;
    static final int ZOOM_1 = 15;
    static final int ZOOM_2 = 47;
    static final int ZOOM_3 = 74;
    static final int ZOOM_4 = 170;
    static final float FACTOR_SYMBOL = 12.777778f;


    StringBuffer sNubase = new StringBuffer();

    Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pTextGlob = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pTextSymbol = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pTextMass = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pTextNeutron = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pTextProtron = new Paint(Paint.ANTI_ALIAS_FLAG);
    TextPaint textPaint = new TextPaint();
    Rect r = new Rect();
    Rect r2 = new Rect();
    Rect r3 = new Rect();
    Rect r4 = new Rect();

    Paint pBrush = new Paint();
    Paint pCadre = new Paint();
    Paint pMagicSolide = new Paint();
    Paint pMagicDotted = new Paint();
    /**
     * Dash pattern alternates on and off lengths 1, 2, 4, 8 pixels, starting 1 pixel into the
     * pattern.
     */
    PathEffect effect = new DashPathEffect(new float[] { 1, 2, 4, 8}, 1);
    Paint pCadreRouge = new Paint();

    /**
     * Static, so every instance of this view and all static state share one screen size and one
     * pan/zoom position below.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;


    static int   sizeAtomP = 0;
    static int   sizeAtomN = 0;
    static float cx = 0;
    static float cy = 0;

    static int    NUM_PRO_NUBASE = 120;
    static int    NUM_NEU_NUBASE = 180;
    //Bande de thoery s
    static int    NUM_MASS_THEO = 14;   // Bande de masses théoteque
    static int    NUM_LINE_DATA = 10;   // nombre de colone
    static String[] mTheoTheory = new String[NUM_MASS_THEO];
    static String[] mTheoAutor  = new String[NUM_MASS_THEO];
    static String[] mTheoDescrip= new String[NUM_MASS_THEO];
    /**
     * An inner, non-static class: every instance needs an enclosing CarteNubase2, so rows for the
     * static m_colTheo must be built through a view instance.
     */
    public class tt_colTheo {
        public int n;
        public int z;
        /**
         * One mass per theory band, indexed the same way as mTheoTheory, mTheoAutor and
         * mTheoDescrip.
         */
        public int[] value_mass = new int[NUM_MASS_THEO]; // plusieur mass
    };
    static int [] m_echelle  = new int[8];
    static byte m_numEchelle = 4;
    static int NUM_ATOM_THEO = 9498;
    static int nbTheo = 0;
    static int nbBasicMass = 0;
    /**
     * Holds up to NUM_ATOM_THEO theory rows; starts as all nulls, so each slot must get a
     * tt_colTheo before its fields are read.
     */
    static tt_colTheo []   m_colTheo   = new tt_colTheo[NUM_ATOM_THEO];
    static int num1_Theo = 7;
    static int num2_Theo = 4;
    static int num_Theo_Drip = 7;
    int n1,z1;
    /**
     * Sized for up to 200 values of one index by 30 of the other; any index past those bounds
     * throws ArrayIndexOutOfBoundsException.
     */
    int [][] m_drip_sp = new int[200][30];
    int [][] m_drip_sn = new int[200][30];

    static BaseTheomas.ShowBaseTheomas[] mShowBaseTheomas = new BaseTheomas.ShowBaseTheomas[20];
    //Bande de theory
    static boolean mDripLine = true;

    /**
     * Each table holds 130 entries, the 118 known elements plus 12 spare slots; an index from a
     * proton count above 129 throws.
     */
    static String[][] m_nomNoyaux = new String [3][118+12];
    static String[]   m_symbole   = new String [118+12];
    static int []     m_mass_central = new int[118+12];


    static final int SIZE_NET_ATOM = 3500;
    static final int SIZE_ATOM_TAG = 11;
    /**
     * Indexed as [atom][tag]: up to 3500 atoms by 11 tags; the three tables share these bounds so
     * one atom index works in all of them.
     */
    static String [][] strQbinNubase = new String[SIZE_NET_ATOM][SIZE_ATOM_TAG];
    static String [][] strEnergiesInit = new String[SIZE_NET_ATOM][SIZE_ATOM_TAG];
    static int [][]    energiesInit = new int[SIZE_NET_ATOM][SIZE_ATOM_TAG];

    static boolean changePaint = true;


    static float x0 = 0;
    static float y0 = 0;
    static float disTotalX = 0;
    static float disTotalY = 0;
    static float lastX = 0;
    static float lastY = 0;
    static float littleTotalX = 0;
    static float littleTotalY = 0;
    static int   mode = 0;

    static float cfx = 0;
    static float cfy = 0;

    Paint pCardre = new Paint();
    Rect rGlob =new Rect();
    Paint pTextCentre = new Paint (Paint.ANTI_ALIAS_FLAG);
    Rect cadreTitre =new Rect();
    Paint pTextLegend = new Paint ();
    Paint pCroix = new Paint (Paint.ANTI_ALIAS_FLAG);
    Paint pLegned = new Paint (Paint.ANTI_ALIAS_FLAG);
    Paint pBrushFond = new Paint();
    boolean incertitude   = false;
    boolean incertIso2    = false;






    String [][] ligneAtomes  = new String[MainActivity.NUM_ATOM_NUBASE][11];
    String [][] lineData     = new String[MainActivity.NUM_ATOM_NUBASE][NUM_LINE_DATA]; // description du data theoriques

    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * All constructors run init then initiation, in that order, so the attribute step finishes
     * before initiation runs.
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




}
