package com.belravio.g_factor.nucleusv1;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;

/**
 * View that loads the chart data from raw resources into static tables, mostly shared through
 * MainActivity, and sets up the paints used to draw it.
 */
public class CarteNubase2 extends View {
    static BaseTheomas.ShowBaseTheomas[] mShowBaseTheomas = new BaseTheomas.ShowBaseTheomas[20];

    // Some parameters for CarteNubase
    static int NUM_LINE_DATA = 10;
    static int[] m_echelle = new int[8];

    // Some parameters for theomis
    static int NUM_ATOM_THEO = 9498;

    public class tt_colTheo {
        public int n;
        public int z;
        public int[] value_mass = new int[NUM_MASS_THEO];
    }

    static tt_colTheo[] m_colTheo = new tt_colTheo[NUM_ATOM_THEO];

    static String[][] m_nomNoyaux;
    static String[] m_symbole;
    static int[] m_mass_central;

    static String[][] strQbinNubase;
    static String[][] strEnergiesInit;
    static int[][] energiesInit;

    GestureDetector mGestureDetector;
    public ScaleGestureDetector mScaleDetector;

    int[][] m_drip_sp, m_drip_sn;
    Paint pText, pTextGlob, pTextSymbol, pTextMass, pTextNeutron, pTextProtron;
    Paint pBrush, pCadre, pMagicSolide, pMagicDotted;
    PathEffect effect;
    Paint pCadreRouge, pBrushFond;
    boolean incertitude, incertIso2;

    String[][] lineData;
    String[][] ligneAtomes;

    /**
     * Fills every table from the raw resources in a fixed order and then configures the paints.
     * The arrays ligneAtomes, lineData, m_symbole, m_nomNoyaux, m_mass_central, m_drip_sp,
     * m_drip_sn, strQbinNubase, strEnergiesInit and energiesInit must already be allocated, since
     * this method only writes into them. The same holds for every Paint field. The colour file
     * sets the record count that the later atom reader relies on, so that file must be read before
     * the atom file.
     */
    void initiation() {
        // The language is forced to 1, so setLocal("en") runs below and the version string takes
        // the "month day, year" layout.
        MainActivity.m_langue = 1;
        int k, j;

        // Twenty placeholder entries with empty strings, so the slots are never null when read.
        for(k=0; k<20; k++) {
            mShowBaseTheomas[k] = new BaseTheomas.ShowBaseTheomas("","","");
        }

        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());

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

        // These loops run before NUM_ATOM_NUBASE is reset from the colour file count. They
        // therefore size the work by its earlier value, and the colour file must not hold more
        // records than that.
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

        for(k = 0; k < NUM_ATOM_THEO; k++) {
            m_colTheo[k] = new tt_colTheo();
        }

        // Every text cell starts as "" because the readers below build each cell by appending
        // characters to it.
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
        // 9999 is the default for every drip cell. It stays in place when the drip resource is
        // empty, because the read below is then skipped.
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

        // Sized for 3500 rows, which is more than the 3436 Q records read below; the extra rows
        // stay empty.
        for(k=0; k<3500; k++) {
            for(j=0; j<11; j++) {
                strQbinNubase[k][j] = "";
                strEnergiesInit[k][j] = "";
                energiesInit[k][j] = 0;
            }
        }

        // Symmetric scale steps: four negative values halving from -640 and the matching positive
        // values up to 640.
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

        int it =0;
        boolean openFileSuccessed = false;

        short lecture = 0;

        // Reading starts only when every stream handle is non-null.
        if(isAto2!=null && isAtomes!=null && isPointeurs!=null && isRef!=null && isFqbin!=null && isFqbinW!=null &&
                isQbin!=null && isQbinW!=null && isAtoFil!=null && isDrip!=null) {
            openFileSuccessed = true;
        }

        if (openFileSuccessed) {
            try {
                /////////////////////////////////Lecture du fichier drip line
                if (disDrip.available() > 0) {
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
                isDrip.close();
                ////////////////////////////////Lecture des fichiers de nom de noyaux et des versions
                int it2 = 0;
                int i, sous_it_m;
                //Names
                InputStream isName   = getResources().openRawResource(R.raw.nameng);
                InputStream isNameFr = getResources().openRawResource(R.raw.namfra);
                InputStream isNameZh = getResources().openRawResource(R.raw.namezh);

                // Each line of the English name file is read by column. Columns 0 and 1 give the
                // symbol, where a space in column 1 means a one-letter symbol. Columns 3 to 5 give
                // the central mass and must parse as an int. Everything from column 7 onward is
                // the name.
                BufferedReader reader = new BufferedReader(new InputStreamReader(isName));
                String sdata;
                if(isName!=null) {
                    while ( (sdata = reader.readLine()) !=null) {
                        // The appended "\0" acts as an end marker for the character loops. A line
                        // of exactly 7 characters therefore yields an empty name, while a shorter
                        // line makes charAt throw.
                        sdata = sdata + "\0";
                        // Example: "He 004 Helium" gives the symbol "He", mass 4 and the name
                        // "Helium".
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
                        // Integer.parseInt throws NumberFormatException if columns 3 to 5 hold
                        // anything but an optional sign and digits. That exception is not an
                        // IOException, so the catch below does not handle it.
                        m_mass_central[it2]=Integer.parseInt(str_mass);
                        it2++;
                    }
                }
                isName.close();

                it2 = 0;
                // French names go into row 0 and are also copied into row 2. Row 2 is then
                // overwritten line by line from the Chinese file, so any line that file does not
                // cover keeps the French text.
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
                // Chinese lines are stored whole, with no column offset, unlike the two files
                // above.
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

                    for(i = 0; i < 60; i++) {
                        lecture = disRef.readByte();
                    }
                    // readByte is signed, so 256 is added to map values -128..-1 onto 128..255
                    // before the cast to char. The same step follows every byte read that becomes
                    // text.
                    if(lecture<0) lecture = (short)(lecture + 256);

                    // Each word must end with a space. If a space is missing, readByte reaches the
                    // end of the stream and throws EOFException, which skips the rest of the
                    // loading inside this try.
                    while((char)lecture!=' ') {
                        MainActivity.versDay = MainActivity.versDay + (char)lecture;
                        lecture = disRef.readByte();
                        if(lecture<0) lecture = (short)(lecture + 256);
                    }

                    // The locale is switched before the month abbreviation is looked up, so the
                    // getString calls below return the month name in the chosen language.
                    switch(MainActivity.m_langue) {
                        case 0:
                            setLocal("fr");
                            break;
                        case 1:
                            setLocal("en");
                            break;
                        default:
                            break;
                    }

                    if(MainActivity.m_langue==1) {
                    }
                    lecture = disRef.readByte();
                    if(lecture<0) lecture = (short)(lecture + 256);

                    while((char)lecture!=' ') {
                        MainActivity.versMonth = MainActivity.versMonth + (char)lecture;
                        lecture = disRef.readByte();
                        if(lecture<0) lecture = (short)(lecture + 256);
                    }
                    // The month abbreviations in the file are French three-letter forms, compared
                    // without regard to case. An abbreviation that matches none of them is kept as
                    // read.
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

                // Language 0 gives "DD Month YYYY"; any other value gives "Month DD, YYYY".
                if(MainActivity.m_langue==0) MainActivity.version = MainActivity.versDay + " " + MainActivity.versMonth + " " + MainActivity.versYear;
                else  MainActivity.version = MainActivity.versMonth + " " + MainActivity.versDay + ", " + MainActivity.versYear;

                ////////////////////////////////Doc-1_Lecture du fichier qui contient les donnees sur les couleurs
                while(disAto2.available() > 0) {
                    int z = ReadInt(disAto2.readInt());
                    int n = disAto2.readByte();
                    // Converts the signed byte to 0..255, so n values above 127 are kept
                    // correctly.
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
                    // iso is the low 3 bits of the high nibble, and conflit is its top bit.
                    // Example: a high nibble of 0xB (1011) gives iso = 3 and conflit = 1.
                    iso     = (byte)(((int)(Byte2HighHalfByte(data) << 5)&0xf0) >> 5 &0xf);
                    byte conflit  = (byte)((int)(Byte2HighHalfByte(data) >> 3)&0x0f);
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
                // The record count replaces NUM_ATOM_NUBASE. The atom reader below stops at this
                // count.
                MainActivity.NUM_ATOM_NUBASE = it;
                Log.i("??????????", String.format("...........................................................number of colNubase is %d", it));
                it = 0;

                ////////////////////////////////Doc-2_Lecture du fichier qui contient les donnees sur les fils
                while(disAtoFil.available() > 0) {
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
                // The two pointer files each hold one int. That int is the number of bytes to skip
                // at the start of qbin and of qbinw before the 3436 records begin. Both Q files
                // must be non-empty, or the whole block is skipped.
                if(isQbin.available()!=0 && isQbinW.available()!=0) {
                    int pointorQbin = ReadInt(disFqbin.readInt());
                    int pointorQbinW = ReadInt(disFqbinW.readInt());
                    int sous_it_z;
                    for(sous_it_z = 0; sous_it_z < pointorQbin; sous_it_z++) {
                        lecture = disQbin.readByte();
                    }
                    for(sous_it_z = 0; sous_it_z < pointorQbinW; sous_it_z++) {
                        lecture = disQbinW.readByte();
                    }

                    // In both files, byte 5 ends a field. Each record first skips one field in
                    // qbin. It then reads six value/uncertainty pairs into columns 0, 1, 2, 3, 4,
                    // 6 and 5, in that order. After that it reads from qbinw into columns 7 and 8,
                    // skips two fields, reads column 9, skips four fields, and reads column 10.
                    // Changing any read or skip shifts every later field and record.
                    for(it=0; it<3436; it++) {
                        lecture = disQbin.readByte();
                        while(lecture!=5) {
                            lecture = disQbin.readByte();
                        }
                        lecture = disQbin.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);

                        while(lecture!=5) {
                            // Each pair is stored as "value (uncertainty)". Example: "1234" and
                            // "5" give "1234 (5)".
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
                        // A lone "*" field with an empty uncertainty would read "* ()"; it is
                        // reduced to "*".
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

                        // Skips the leading field of the qbinw record, which is not stored.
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
                // Stops at whichever comes first: the end of atomesw or the record count from the
                // colour file. The iso value of the same index picks the layout of the record. A
                // record whose iso is not 0, 1 or 2 reads no bytes, so atomesw must hold no entry
                // for such an index, or every later record is misread.
                while (disAtomes.available() > 0 && it<MainActivity.NUM_ATOM_NUBASE) {
                    if (MainActivity.m_colNubase[it].iso==0) {
                        // Ground state layout. The mass value/uncertainty pair goes into
                        // ligneAtomes column 2 with the "M " prefix, and its pieces also go into
                        // ligneAtomes column 9 and lineData columns 5, 6 and 7.
                        ligneAtomes[it][2] = "M ";

                        lecture = disAtomes.readByte();
                        while (lecture!=5) lecture = disAtomes.readByte();   //creer pour ne pas lire le premier
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        // Only the first character of the field is checked. A leading 227 is shown
                        // as '-' (45).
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

                        // Two fields here are not stored.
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
                        // Column 6 starts as a copy of the half-life value before the unit is
                        // added. Its uncertainty is then placed in brackets and the unit is added
                        // at the end.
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
                        // An empty uncertainty leaves a trailing "(", which is removed rather than
                        // closed. Example: value "12", empty uncertainty, unit "s" gives "12s";
                        // uncertainty "3" gives "12(3)s".
                        if ( ligneAtomes[it][6].charAt(ligneAtomes[it][6].length()-1) == '(') ligneAtomes[it][6] = ligneAtomes[it][6].substring(0, ligneAtomes[it][6].length()-1);
                        else ligneAtomes[it][6] = ligneAtomes[it][6] + ")";
                        ligneAtomes[it][6]  = ligneAtomes[it][6] + strUnit;

                        // Column 8 receives the half-life text with its unit; the spin field read
                        // next is appended only to column 1.
                        ligneAtomes[it][8]  = ligneAtomes[it][8] + ligneAtomes[it][1];
                        ligneAtomes[it][1] = ligneAtomes[it][1] + "  ";
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            ligneAtomes[it][1] = ligneAtomes[it][1] + (char)lecture;
                            ligneAtomes[it][7] = ligneAtomes[it][7] + (char)lecture;
                            lineData[it][4] = lineData[it][4] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            // Each following byte goes through spescialChar2unicode before it is
                            // compared with 5 or stored.
                            lecture=spescialChar2unicode(lecture);
                        }

                        // Three fields here are not stored.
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

                        // incertitude becomes true when this field starts with '*'. It is never
                        // reset for later records, so once any record sets it, it stays true. The
                        // rest of the field is skipped.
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

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        lecture=spescialChar2unicode(lecture);
                        // '/' (47) separates decay branches. The first branch goes into column 3
                        // and also into lineData column 0, and the second into column 4. Column 5
                        // collects the whole list, joined with ", ".
                        while((lecture!=5)&&(lecture!=47)) {
                            ligneAtomes[it][3] = ligneAtomes[it][3] + (char)lecture;
                            lineData[it][0] = lineData[it][0] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=spescialChar2unicode(lecture);
                        }
                        // '%' is appended unless the branch ends with '?'. Example: "B- 100/n 2"
                        // gives column 3 "B- 100%", column 4 "n 2%" and column 5 "B- 100%, n 2%".
                        if(ligneAtomes[it][3]!="" && ligneAtomes[it][3].charAt(ligneAtomes[it][3].length()-1) != '?') {
                            lineData[it][0] = lineData[it][0] + "%";
                            ligneAtomes[it][3] = ligneAtomes[it][3] + "%";
                        }
                        ligneAtomes[it][5] = ligneAtomes[it][5] +  ligneAtomes[it][3];

                        if(lecture==47) {
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=spescialChar2unicode(lecture);
                            while((lecture!=5)&&(lecture!=47)) {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + (char)lecture;
                                lecture = disAtomes.readByte();
                                if(lecture<0) lecture = (short)(lecture+256);
                                lecture=spescialChar2unicode(lecture);
                            }
                            if(ligneAtomes[it][4]!="" && ligneAtomes[it][4].charAt(ligneAtomes[it][4].length()-1) != '?') {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + "%";
                            }
                            ligneAtomes[it][5] = ligneAtomes[it][5] +  ", " +  ligneAtomes[it][4];

                            // If a third branch exists, column 4 gets "..." to show more follow.
                            // Every remaining branch is added only to column 5, each one ending
                            // with '%' unless it ends with '?'.
                            if (lecture==47) {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + "...";
                                ligneAtomes[it][5] = ligneAtomes[it][5] + ", ";
                                lecture = disAtomes.readByte();
                                if(lecture<0) lecture = (short)(lecture+256);
                                lecture=spescialChar2unicode(lecture);
                                while(lecture!=5) {
                                    if(lecture==47) {
                                        if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                                        ligneAtomes[it][5] = ligneAtomes[it][5] + ", ";
                                    } else ligneAtomes[it][5] = ligneAtomes[it][5] + (char)lecture;
                                    lecture = disAtomes.readByte();
                                    if(lecture<0) lecture = (short)(lecture+256);
                                    lecture=spescialChar2unicode(lecture);
                                }
                                if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                            }
                        }

                        // The second value/uncertainty pair, in the same "value (uncertainty)"
                        // form, goes into column 10.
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

                        // The last field of a ground state record is stored only in lineData
                        // column 8.
                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        while(lecture!=5) {
                            lineData[it][8] = lineData[it][8] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                        }
                    }
                    else if (MainActivity.m_colNubase[it].iso==1) {
                        // Isomer layout for iso 1. Three leading fields are skipped, and the
                        // excitation energy pair goes into column 2 with the "Ex " prefix and also
                        // into column 9. Unlike iso 0, it writes nothing to lineData.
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
                            lecture=spescialChar2unicode(lecture);
                        }

                        // Six fields are skipped before the decay branches. This count differs
                        // from the iso 0 layout and must match the file.
                        for (int sousit_v3 = 0; sousit_v3 < 6; sousit_v3 ++) {
                            lecture = disAtomes.readByte();
                            while (lecture!=5) lecture = disAtomes.readByte();
                        }

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        lecture=spescialChar2unicode(lecture);
                        while((lecture!=5)&&(lecture!=47)) {
                            ligneAtomes[it][3] = ligneAtomes[it][3] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=spescialChar2unicode(lecture);
                        }
                        if(ligneAtomes[it][3]!="" && ligneAtomes[it][3].charAt(ligneAtomes[it][3].length()-1) != '?') {
                            ligneAtomes[it][3] = ligneAtomes[it][3] + "%";
                        }
                        ligneAtomes[it][5] = ligneAtomes[it][5] + ligneAtomes[it][3];

                        if(lecture==47) {
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=spescialChar2unicode(lecture);
                            while((lecture!=5)&&(lecture!=47)) {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + (char)lecture;
                                lecture = disAtomes.readByte();
                                if(lecture<0) lecture = (short)(lecture+256);
                                lecture=spescialChar2unicode(lecture);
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
                                lecture=spescialChar2unicode(lecture);
                                while(lecture!=5) {
                                    if(lecture==47) {
                                        if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                                        ligneAtomes[it][5] = ligneAtomes[it][5] + ", ";
                                    } else ligneAtomes[it][5] = ligneAtomes[it][5] + (char)lecture;
                                    lecture = disAtomes.readByte();
                                    if(lecture<0) lecture = (short)(lecture+256);
                                    lecture=spescialChar2unicode(lecture);
                                }
                                if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') {
                                    ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                                }
                            }
                        }

                        // Three trailing fields close the iso 1 record and are not stored.
                        for(int sousit_v = 0; sousit_v < 3; sousit_v ++) {
                            lecture = disAtomes.readByte();
                            while(lecture!=5) lecture = disAtomes.readByte();
                        }
                    }
                    else if (MainActivity.m_colNubase[it].iso==2) {
                        // The iso 2 layout matches iso 1 up to the spin field. It then skips four
                        // fields and sets incertIso2 from a leading '*'. Like iso 0, it also
                        // copies the first branch into lineData column 0.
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
                            lecture=spescialChar2unicode(lecture);
                        }

                        for (int sous_it_v2 = 0; sous_it_v2 < 4; sous_it_v2 ++) {
                            lecture = disAtomes.readByte();
                            while (lecture!=5) lecture = disAtomes.readByte();
                        }

                        lecture = disAtomes.readByte();
                        if(lecture<0) lecture = (short)(lecture+256);
                        // incertIso2 is only ever set to true here, never reset, so it also stays
                        // true once any iso 2 record sets it.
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
                        lecture=spescialChar2unicode(lecture);

                        while((lecture!=5)&&(lecture!=47)){
                            ligneAtomes[it][3] = ligneAtomes[it][3] + (char)lecture;
                            lineData[it][0] = lineData[it][0] + (char)lecture;
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=spescialChar2unicode(lecture);
                        }
                        if(ligneAtomes[it][3]!="" && ligneAtomes[it][3].charAt(ligneAtomes[it][3].length()-1) != '?') {
                            lineData[it][0] = lineData[it][0] + "%";
                            ligneAtomes[it][3] = ligneAtomes[it][3] + "%";
                        }
                        ligneAtomes[it][5] = ligneAtomes[it][5] +  ligneAtomes[it][3];

                        if(lecture==47) {
                            lecture = disAtomes.readByte();
                            if(lecture<0) lecture = (short)(lecture+256);
                            lecture=spescialChar2unicode(lecture);
                            while((lecture!=5)&&(lecture!=47)) {
                                ligneAtomes[it][4] = ligneAtomes[it][4] + (char)lecture;
                                lecture = disAtomes.readByte();
                                if(lecture<0) lecture = (short)(lecture+256);
                                lecture=spescialChar2unicode(lecture);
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
                                lecture=spescialChar2unicode(lecture);
                                while(lecture!=5) {
                                    if(lecture==47) {
                                        if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                                        ligneAtomes[it][5] = ligneAtomes[it][5] + ", ";
                                    } else ligneAtomes[it][5] = ligneAtomes[it][5] + (char)lecture;
                                    lecture = disAtomes.readByte();
                                    if(lecture<0) lecture = (short)(lecture+256);
                                    lecture=spescialChar2unicode(lecture);
                                }
                                if(ligneAtomes[it][5]!="" && ligneAtomes[it][5].charAt(ligneAtomes[it][5].length()-1)!='?') ligneAtomes[it][5] = ligneAtomes[it][5] + "%";
                            }
                        }

                        // Three trailing fields close the iso 2 record and are not stored.
                        for (int sousit_v = 0; sousit_v < 3; sousit_v ++) {
                            lecture = disAtomes.readByte();
                            while (lecture!=5) lecture = disAtomes.readByte();
                        }
                    }
                    it++;
                }

                isAtomes.close();
                Log.i("??????????", String.format("...........................................................number of atomes is %d", it));
                long tend = Calendar.getInstance().getTimeInMillis();
                Log.i("time end" ,String.format(".*****************************************************************************************************************   %d",(tend-tstart)));

                Log.w("IR", "TRYING TO RENDER: ************************************************************************************************* external:   " + Environment.getExternalStorageDirectory().getAbsolutePath());
                Log.w("IR", String.format("TRYING TO RENDER: ************************************************************************************************* internal:   %s", Environment.getRootDirectory().getParentFile()));
                Log.w("IR", "TRYING TO RENDER: ************************************************************************************************* internal:   " + Environment.getRootDirectory().getAbsolutePath());
                Log.w("IR", "TRYING TO RENDER: ************************************************************************************************* internal:   " + Environment.getRootDirectory().getCanonicalPath());
                Log.w("IR", "TRYING TO RENDER: ************************************************************************************************* internal:   ");
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        // Paint setup runs whether or not the data loaded.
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

        pTextProtron.setTextAlign(Paint.Align.RIGHT);
        pTextProtron.setStyle(Paint.Style.FILL);
        pTextProtron.setFakeBoldText(true);
        pTextProtron.setAntiAlias(true);

        pBrush.setStyle(Paint.Style.FILL);
        pCadre.setStyle(Paint.Style.STROKE);
        pCadre.setStrokeWidth(1);
        pMagicSolide.setStyle(Paint.Style.STROKE);
        pMagicSolide.setColor(Color.WHITE);
        pMagicDotted.setStyle(Paint.Style.STROKE);
        pMagicDotted.setColor(Color.WHITE);
        // The dotted magic line paint uses effect. effect must be set before this point, or the
        // line is drawn with no dash pattern.
        pMagicDotted.setPathEffect(effect);
        pCadreRouge.setStyle(Paint.Style.STROKE);
        pCadreRouge.setStrokeWidth(3);
        pCadreRouge.setColor(Color.RED);

        MainActivity.m_cadreRouge =false;
        MainActivity.m_tailleNucXDelay = 0;
        MainActivity.m_tailleNucYDelay = 0;
    }

    /**
     * Changes the locale of this view's Resources configuration. Later getString calls then
     * resolve against the new language.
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
        if(strOri.contains("<") || strOri.contains(">")) {
            if(strOri.contains("<")) strOri = strOri.replaceAll("<", "&lt;");
            if (strOri.contains(">")) strOri = strOri.replaceAll(">", "&gt;");
        }
        return strOri;
    }
}
