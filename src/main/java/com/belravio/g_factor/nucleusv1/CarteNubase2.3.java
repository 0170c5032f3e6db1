package com.belravio.g_factor.nucleusv1;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;
import java.util.Calendar;

/**
 * View that draws the nuclide chart, either the whole chart or a zoomed grid. It reads its display
 * state from static fields of `MainActivity`.
 */
public class CarteNubase2 extends View
{
    /**
     * Static, so every instance shares the last drawn size.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    static int sizeAtomP = 0;
    static int sizeAtomN = 0;
    /**
     * Chart grid size: 120 rows of Z and 180 columns of N in the overview.
     */
    static int NUM_PRO_NUBASE = 120;
    static int NUM_NEU_NUBASE = 180;
    /**
     * One name per mass model, indexed the same way as `value_mass`.
     */
    static String[] mTheoTheory = new String[CarteNubase2.NUM_MASS_THEO];
    /**
     * Eight ascending thresholds splitting the deviation into nine colour classes.
     */
    static int []m_echelle = new int[8];
    /**
     * The default scale is 4, which gives thresholds of ±80, ±160, ±320 and ±640.
     */
    static byte m_numEchelle = 4;

    static int NUM_ATOM_THEO = 9498;
    static tt_colTheo[] m_colTheo= new tt_colTheo[CarteNubase2.NUM_ATOM_THEO];
    /**
     * Columns of `value_mass` being compared: `num1_Theo` minus `num2_Theo`.
     */
    static int num1_Theo = 7;
    static int num2_Theo = 4;
    /**
     * Column of the drip-line arrays that is drawn.
     */
    static  int num_Theo_Drip = 7;
    static boolean mDripLine = true;


    static String[] m_symbole;

    static float x0, y0;
    Paint pText, pTextSymbol, pTextMass, pTextNeutron, pTextProtron;
    Rect r;
    Rect r2;
    Rect r3;
    Rect r4;
    Paint pBrush, pBrushFond, pCadre, pCadreRouge;
    Paint pMagicSolide, pMagicDotted;
    Paint p, pCardre, pTextGlob;
    Rect rGlob;
    Paint pTextCentre, pTextLegend, pCroix;
    Rect cadreTitre;

    String[][] ligneAtomes;
    String[][] lineData;

    TextPaint    textPaint;

    /**
     * Drip-line tables, indexed by nucleon number and then by model column. 0 means no point.
     */
    int [][]m_drip_sp, m_drip_sn;

    /**
     * Redraws the chart and the legend from the current static state. It sets shared paints and
     * rects, so the draw order matters.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Fills the whole view with palette entry 0. The legend also uses that colour for hidden
        // classes.
        canvas.drawColor(MainActivity.color[0]);
        // Applies the language on every redraw so resource strings follow the current choice.
        // Unknown values fall back to English.
        switch (MainActivity.m_langue)
        {
            case 0: setLocal("fr");    break;
            case 1: setLocal("en");    break;
            case 2: setLocal("zh");    break;
            default: setLocal("en");   break;
        }
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        // The result is discarded. The call has no effect on drawing.
        Calendar.getInstance().getTimeInMillis();
        int donneeAffichee = 0, index = 0;
        String sData;
        // Mode 0 draws the whole chart scaled to the view. Mode 1 draws a zoomed grid around the
        // current nucleus.
        if( MainActivity.m_DrawCarte == 0)   // overview of the whole chart
        {
            // The counter is rebuilt on every overview redraw.
            MainActivity.m_nbNoyaux = 0;

            // Cell size is kept times 100 as integer fixed point, so rounding does not build up
            // across 180 columns. Example: width 1080 gives 1080 / 180 * 100 = 600, and the cell
            // at N = 10 starts at 10 * 600 / 100 = 60 px.
            sizeAtomN = (int) ((float) screenWidth / NUM_NEU_NUBASE * 100f);
            // The vertical cell size is scaled the same way. Example: height 2340 gives 2340 / 120
            // * 100 = 1950, which is 19.5 px per row.
            sizeAtomP = (int) ((float) screenHeight / NUM_PRO_NUBASE * 100f);

            pMagicSolide.setStrokeWidth(3);
            pMagicSolide.setColor(Color.BLACK);

            pMagicDotted.setStrokeWidth(3);
            pMagicDotted.setColor(Color.rgb(150, 150, 150));

            // Base 2 colours each cell by the difference between two model mass values. Other
            // bases use fields of `m_colNubase`.
            if ( MainActivity.m_base == 2)
            {
                // Each scale doubles the previous thresholds: scale 1 goes from ±10 to ±80 and
                // scale 6 from ±320 to ±2560. For a value outside 1 to 6 the array keeps its
                // previous contents.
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
                    // 999999 marks a missing mass value. A cell is drawn only when both selected
                    // models have a value.
                    if ((m_colTheo[j].value_mass[num1_Theo] != 999999) && m_colTheo[j].value_mass[num2_Theo] != 999999)
                    {
                        int diff = m_colTheo[j].value_mass[num1_Theo] - m_colTheo[j].value_mass[num2_Theo];
                        int i = 1;
                        // Finds the colour class of the deviation `diff` by scanning the eight
                        // thresholds in `m_echelle`. The loop leaves `i` between 1 and 9. If
                        // `diff` is at or below `m_echelle[0]` it gives 1, and if it is above
                        // `m_echelle[7]` it gives 9. The break at 9 stops the loop before it reads
                        // `m_echelle[8]`, which does not exist. Example at scale 4 with diff =
                        // 100: 100 is above -640, -320, -160, -80 and 80 but not above 160, so `i`
                        // ends at 6.
                        while (diff > m_echelle[i-1])
                        {
                            i = i + 1;
                            // Without this break, a deviation above the last threshold would read
                            // `m_echelle[8]` and throw `ArrayIndexOutOfBoundsException`.
                            if(i == 9) break;
                        }
                        // The value here is always 1 to 9. It is used below minus one as an index
                        // into `affichCouleur` and `m_palette`, so both need at least nine
                        // entries.
                        donneeAffichee = i;

                        if(donneeAffichee != 0)
                        {
                            // Hauteur r = 1D/100 => D = 100 * r
                            r.set(m_colTheo[j].n * sizeAtomN / 100, (NUM_PRO_NUBASE - m_colTheo[j].z - 1) * sizeAtomP / 100, (m_colTheo[j].n + 1) * sizeAtomN / 100, (NUM_PRO_NUBASE - m_colTheo[j].z) * sizeAtomP / 100);

                            if (MainActivity.affichCouleur[donneeAffichee - 1])
                            {
                                p.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);

                                // Parity filter: 0 shows all, 1 even Z and even N, 2 even Z and
                                // odd N, 3 odd Z and even N, 4 odd Z and odd N.
                                switch (MainActivity.m_pariteAffichee)
                                {
                                    case 0:
                                        canvas.drawRect(r, p);
                                        if (MainActivity.m_affichCadre)
                                            canvas.drawRect(r, pCadre);
                                        // Counts only the cells actually drawn, so the shown total
                                        // follows the colour and parity filters.
                                        MainActivity.m_nbNoyaux++;
                                        break;
                                    case 1:
                                        if ((m_colTheo[j].z % 2 == 0) && (m_colTheo[j].n % 2 == 0))
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case 2:
                                        if ((m_colTheo[j].z % 2 == 0) && (m_colTheo[j].n % 2 != 0))
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case 3:
                                        if ((m_colTheo[j].z % 2 != 0) && (m_colTheo[j].n % 2 == 0))
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case 4:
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
                                    boolean neutronsMagiques = false;
                                    boolean protonsMagiques = false;

                                    neutronsMagiques = (m_colTheo[j].n == 6) || (m_colTheo[j].n == 14) || (m_colTheo[j].n == 28) || (m_colTheo[j].n == 50) || (m_colTheo[j].n == 82) || (m_colTheo[j].n == 126);
                                    protonsMagiques = (m_colTheo[j].z == 6) || (m_colTheo[j].z == 14) || (m_colTheo[j].z == 28) || (m_colTheo[j].z == 50) || (m_colTheo[j].z == 82) || (m_colTheo[j].z == 126);

                                    // Half a cell is added before dividing by 100 so the vertical
                                    // line runs through the column centre. Example: N = 50 with
                                    // 600 gives (30000 + 300) / 100 = 303 px.
                                    if (neutronsMagiques) canvas.drawLine( ((m_colTheo[j].n * sizeAtomN) + sizeAtomN/2) /100, (NUM_PRO_NUBASE - m_colTheo[j].z - 1) * sizeAtomP /100, ((m_colTheo[j].n * sizeAtomN) + sizeAtomN/2) /100, (NUM_PRO_NUBASE - m_colTheo[j].z) * sizeAtomP / 100, pMagicSolide);
                                    // The right end is pulled in by 1 px so the horizontal line
                                    // stays inside this cell and does not touch the next one.
                                    if (protonsMagiques) canvas.drawLine(m_colTheo[j].n * sizeAtomN /100, (((NUM_PRO_NUBASE - m_colTheo[j].z - 1) * sizeAtomP) + (sizeAtomP/2))/100, ((m_colTheo[j].n+1) * sizeAtomN /100)-1, (((NUM_PRO_NUBASE - m_colTheo[j].z - 1) * sizeAtomP) + (sizeAtomP/2))/100, pMagicSolide);
                                }
                            }
                        }
                    }
                }
                if(mDripLine)
                {
                    // These locals shadow the static `x0` and `y0` fields. (0, 0) marks "no
                    // previous point", so the first drip point starts the line instead of being
                    // joined to the corner.
                    int x0 = 0, y0 = 0;
                    Paint pDrip = new Paint();
                    pDrip.setStrokeWidth(2);
                    pDrip.setColor(MainActivity.color[5]);
                    // Reads rows 0 to 199. Both drip arrays must have at least 200 rows and more
                    // than `num_Theo_Drip` columns.
                    for (int i = 0; i < 200; i++)
                    {
                        // Each row of `m_drip_sn` is a proton number `i`, and the stored value is
                        // a neutron number. 0 means no point for that row. Rows with 0 are
                        // skipped, so the line jumps straight over gaps.
                        if (m_drip_sn[i][num_Theo_Drip] != 0)
                        {
                            r.set((m_drip_sn[i][num_Theo_Drip] * sizeAtomN / 100), ((NUM_PRO_NUBASE - i - 1) * sizeAtomP / 100), ((m_drip_sn[i][num_Theo_Drip] + 1) * sizeAtomN / 100), ((NUM_PRO_NUBASE - i) * sizeAtomP / 100));
                            if ((x0 != 0) || (y0 != 0)) canvas.drawLine(x0, y0, r.centerX(), r.centerY(), pDrip);
                            x0 = r.centerX();
                            y0 = r.centerY();
                        }
                    }
                    x0 = 0;
                    y0 = 0;
                    pDrip.setColor(MainActivity.color[7]);
                    for (int i = 0; i < 200; i++)
                    {
                        if (m_drip_sp[i][num_Theo_Drip] != 0)
                        {
                            // `m_drip_sp` is the transposed case: the row is a neutron number and
                            // the value a proton number. This line runs left to right through the
                            // chart.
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
                if ((MainActivity.m_base == 0) || (MainActivity.m_base == 1))
                {
                    for (int j = 0; j < MainActivity.NUM_ATOM_NUBASE; j++)
                    {
                        // Keeps ground states only (`iso == 0`). Among those, it also skips the Z
                        // = 116 entries with N = 187 or N = 188. Every isomer and those two cells
                        // are skipped before any drawing.
                        if(!((MainActivity.m_colNubase[j].iso == 0) && ((MainActivity.m_colNubase[j].z != 116) || ((MainActivity.m_colNubase[j].n != 187) && (MainActivity.m_colNubase[j].n != 188)))))
                            continue;

                        // Modes 6 to 9 have no case here. `donneeAffichee` is declared outside the
                        // loop, so for those modes it keeps the value from the previous nucleus,
                        // or 0 before the first one.
                        switch (MainActivity.m_donneesAffichees)
                        {
                            case 0:
                                donneeAffichee = MainActivity.m_colNubase[j].bra;
                                break;
                            case 1:
                                donneeAffichee = MainActivity.m_colNubase[j].hal;
                                break;
                            case 2:
                                donneeAffichee = MainActivity.m_colNubase[j].spinPar;
                                break;
                            case 3:
                                donneeAffichee = MainActivity.m_colNubase[j].spin;
                                break;
                            case 4:
                                donneeAffichee = MainActivity.m_colNubase[j].par;
                                break;
                            case 5:
                                donneeAffichee = MainActivity.m_colNubase[j].acc;
                                break;
                            case 10:
                                donneeAffichee = MainActivity.m_colNubase[j].ext_acc;
                                break;
                            case 11:
                                donneeAffichee = MainActivity.m_colNubase[j].hauteur;
                                break;
                            case 12:
                                donneeAffichee = MainActivity.m_colNubase[j].history;
                                break;
                            case 13:
                                donneeAffichee = MainActivity.m_colNubase[j].colmass;
                                break;
                        }

                        // A class of 0 means the cell is not drawn and not counted. Any other
                        // value is used minus one as an index, so the data fields must stay
                        // between 0 and 9.
                        if(donneeAffichee != 0)
                        {
                            // Hauteur r = 1D/100 => D = 100 * r
                            r.set(MainActivity.m_colNubase[j].n * sizeAtomN / 100, (NUM_PRO_NUBASE - MainActivity.m_colNubase[j].z - 1) * sizeAtomP / 100, (MainActivity.m_colNubase[j].n + 1) * sizeAtomN / 100, (NUM_PRO_NUBASE - MainActivity.m_colNubase[j].z) * sizeAtomP / 100);

                            if (MainActivity.affichCouleur[donneeAffichee - 1])
                            {
                                p.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);

                                switch (MainActivity.m_pariteAffichee)
                                {
                                    case 0:
                                        canvas.drawRect(r, p);
                                        if (MainActivity.m_affichCadre)
                                            canvas.drawRect(r, pCadre);
                                        MainActivity.m_nbNoyaux++;
                                        break;
                                    case 1:
                                        if (MainActivity.m_colNubase[j].z % 2 == 0 && MainActivity.m_colNubase[j].n % 2 == 0)
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case 2:
                                        if (MainActivity.m_colNubase[j].z % 2 == 0 && MainActivity.m_colNubase[j].n % 2 != 0)
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case 3:
                                        if (MainActivity.m_colNubase[j].z % 2 != 0 && MainActivity.m_colNubase[j].n % 2 == 0)
                                        {
                                            canvas.drawRect(r, p);
                                            if (MainActivity.m_affichCadre)
                                                canvas.drawRect(r, pCadre);
                                            MainActivity.m_nbNoyaux++;
                                        }
                                        break;
                                    case 4:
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

            pText.setTextAlign(Paint.Align.LEFT);
            pText.setStyle(Paint.Style.FILL_AND_STROKE);
            pText.setColor(Color.GRAY);
            pText.setTextScaleX(1.f);
            pText.setTextSize(30);
            // Draws the nuclide count at the top-left.
            canvas.drawText(getResources().getString(R.string.nbNuclide) + String.valueOf(MainActivity.m_nbNoyaux), 10, 50, pText);
            // Restores centred alignment for the other text drawn with `pText`.
            pText.setTextAlign(Paint.Align.CENTER);
        }
        else if(MainActivity.m_DrawCarte == 1)  // zoomed chart around the current nucleus
        {
            r.set(0, 0, screenWidth, screenHeight);

            index = 0;
            // Starts at 1 so a lookup minus one stays valid before any nucleus is read.
            donneeAffichee = 1;
            int nbNucX, nbNucY;

            int toDelay = 0;
            // Cells are inset by `toDelay` on every side, which leaves a gap of twice that between
            // neighbours. The inset grows with zoom. Example: size 45 gives 2, so a 4 px gap.
            // Below 15 there is no inset.
            if ((MainActivity.m_tailleNucX >= 15) && (MainActivity.m_tailleNucX <= 30))  toDelay = 1;
            else if ((MainActivity.m_tailleNucX > 30) && (MainActivity.m_tailleNucX <= 60)) toDelay = 2;
            else if ((MainActivity.m_tailleNucX > 60) && (MainActivity.m_tailleNucX <= 90)) toDelay = 3;
            else if ((MainActivity.m_tailleNucX > 90) && (MainActivity.m_tailleNucX <= 120)) toDelay = 4;
            else if ((MainActivity.m_tailleNucX > 120) && (MainActivity.m_tailleNucX <= 150)) toDelay = 5;
            else if ((MainActivity.m_tailleNucX > 150) && (MainActivity.m_tailleNucX <= 180)) toDelay = 6;
            else if ((MainActivity.m_tailleNucX > 180)) toDelay = 7;
            nbNucX = 0;
            nbNucY = 0;
            if(MainActivity.isFocused)
            {
                // Number of cells from the centre that are drawn in each direction, plus 3 as a
                // margin. Example: width 1080 and size 60 give (1020) / 120 + 3 = 11, so cells
                // with |difN| < 11 are drawn. If the view is not focused this stays 0, and nothing
                // passes the `< nbNuc` tests.
                nbNucX = (r.width() - MainActivity.m_tailleNucX)/(MainActivity.m_tailleNucX*2) + 3;
                nbNucY = (r.height() - MainActivity.m_tailleNucY)/(MainActivity.m_tailleNucY*2) + 3;
            }

            // handle X delay => centre on (zCentre, nCentre)
            int zCentre = MainActivity.m_noyauActuelZ;
            int nCentre = MainActivity.m_noyauActuelN;

            // draw Magics
            if(MainActivity.m_affichMagique)
            {
                int[]  nbMagOH = new int[8];
                // Both lists end with 0, which stops the `while` loops below. Removing the final 0
                // would read past the array.
                nbMagOH[0] = 2; nbMagOH[1] = 8; nbMagOH[2] = 20; nbMagOH[3] = 40; nbMagOH[4] = 70; nbMagOH[5] = 112; nbMagOH[6] = 168;nbMagOH[7] = 0;
                int[]  nbMagSO = new int[8];
                nbMagSO[0] = 6; nbMagSO[1] = 14; nbMagSO[2] = 28; nbMagSO[3] = 50; nbMagSO[4] = 82; nbMagSO[5] = 126; nbMagSO[6] = 184; nbMagSO[7] = 0;

                // Line width steps up with zoom: 1, 3, 6 and 12 px for cell sizes up to 15, 74 and
                // 170, and above 170.
                if(MainActivity.m_tailleNucX <= 15)
                {
                    pMagicDotted.setStrokeWidth(1);
                    pMagicSolide.setStrokeWidth(1);
                }
                else if(MainActivity.m_tailleNucX <= 74)
                {
                    pMagicDotted.setStrokeWidth(3);
                    pMagicSolide.setStrokeWidth(3);
                }
                else if(MainActivity.m_tailleNucX <= 170)
                {
                    pMagicDotted.setStrokeWidth(6);
                    pMagicSolide.setStrokeWidth(6);
                }
                else
                {
                    pMagicDotted.setStrokeWidth(12);
                    pMagicSolide.setStrokeWidth(12);
                }

                // Dash pattern of 2 on, 4 off, 4 on, 8 off pixels, starting at phase 0.
                pMagicDotted.setPathEffect( new DashPathEffect( new float[] {2, 4, 4, 8} , 0) );
                pMagicDotted.setColor(Color.rgb(150, 150, 150));

                pMagicSolide.setColor(Color.WHITE);

                int i = 0;

                while(nbMagOH[i] != 0)
                {
                    // Vertical line for a listed neutron number. It sits at the screen centre plus
                    // the pan offset, shifted by the distance from the centre nucleus times the
                    // cell width, so larger N lies to the right.
                    if(Math.abs(nCentre - nbMagOH[i]) < nbNucX) canvas.drawLine(r.width()/2 + MainActivity.m_tailleNucXDelay - (nCentre - nbMagOH[i])*MainActivity.m_tailleNucX, r.top, r.width()/2 + MainActivity.m_tailleNucXDelay - (nCentre - nbMagOH[i])*MainActivity.m_tailleNucX, r.bottom, pMagicDotted);
                    i++;
                }
                i = 0;
                while(nbMagOH[i] != 0)
                {
                    // Horizontal line for a listed proton number. The sign is reversed from the N
                    // case, so larger Z lies higher on screen.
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
            // Text sizes scale with the cell width, so labels keep their proportions at every
            // zoom.
            pTextSymbol.setTextSize(MainActivity.m_tailleNucX*0.3f);
            pTextMass.setTextSize(MainActivity.m_tailleNucX/5);
            pTextNeutron.setTextSize(MainActivity.m_tailleNucX/6);
            pTextProtron.setTextSize(MainActivity.m_tailleNucX/6);
            pTextGlob.setTextSize(MainActivity.m_tailleNucX*0.3f);

            if( MainActivity.m_base == 2)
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

                // These thresholds match the overview, so colours are the same in both views.
                pText.setStrokeWidth(1);
                pText.setTextScaleX(1.f);
                pText.setTextSize(MainActivity.m_tailleNucX/3);

                for (index = 0; index < NUM_ATOM_THEO; index++)
                {
                    int difN = 0, difZ = 0;
                    difN = m_colTheo[index].n - nCentre;
                    difZ = m_colTheo[index].z - zCentre;
                    if(((Math.abs(difN) < nbNucX) && (Math.abs(difZ) < nbNucY)) && (m_colTheo[index].value_mass[num1_Theo] != 999999) && m_colTheo[index].value_mass[num2_Theo] != 999999)
                    {
                        // Z increases upward, so the offset in Z is subtracted from the centre
                        // cell's top.
                        r2.top = r.top - MainActivity.m_tailleNucY * difZ;
                        r2.bottom = r2.top + MainActivity.m_tailleNucY;
                        r2.left = r.left + MainActivity.m_tailleNucX * difN;
                        r2.right = r2.left + MainActivity.m_tailleNucX;
                        // Shrinks the cell by `toDelay` on each side to make the grid gaps.
                        r2.set(r2.left + toDelay, r2.top + toDelay, r2.right - toDelay, r2.bottom - toDelay);

                        int diff = m_colTheo[index].value_mass[num1_Theo] - m_colTheo[index].value_mass[num2_Theo];
                        int k = 1;
                        // Same threshold scan as in the overview. `k` ends between 1 and 9 and
                        // never reads past `m_echelle[7]`.
                        while (diff > m_echelle[k-1])
                        {
                            k = k + 1;
                            if(k == 9) break;
                        }
                        donneeAffichee = k;

                        boolean pariteOK = false;
                        switch (MainActivity.m_pariteAffichee)
                        {
                            case 0:
                                pariteOK = true;
                                break;
                            case 1:
                                if ((m_colTheo[index].z % 2 == 0) && (m_colTheo[index].n % 2 == 0))
                                    pariteOK = true;
                                else pariteOK = false;
                                break;
                            case 2:
                                if ((m_colTheo[index].z % 2 == 0) && (m_colTheo[index].n % 2 != 0))
                                    pariteOK = true;
                                else pariteOK = false;
                                break;
                            case 3:
                                if ((m_colTheo[index].z % 2 != 0) && (m_colTheo[index].n % 2 == 0))
                                    pariteOK = true;
                                else pariteOK = false;
                                break;
                            case 4:
                                if ((m_colTheo[index].z % 2 != 0) && (m_colTheo[index].n % 2 != 0))
                                    pariteOK = true;
                                else pariteOK = false;
                                break;
                        }
                        if ((pariteOK) && (MainActivity.affichCouleur[donneeAffichee - 1]) )
                        {
                            pBrush.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);
                            canvas.drawRect(r2, pBrush);
                        }
                        else
                            canvas.drawRect(r2, pBrushFond);

                        // Above 170 px, the two model names and their values are written in the
                        // lower half of the cell.
                        if(MainActivity.m_tailleNucX > 170) // better view of Theo data
                        {
                            // Palette entries 12 and 7 get white text. Every other entry, and any
                            // cell shown in the background colour, gets black text.
                            if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                            else pTextGlob.setColor(Color.BLACK);

                            r3.set(r2.left, r2.top, r2.right, r2.bottom);
                            int hr = r2.height();
                            r3.top += (r3.height() / 2);
                            r3.bottom = r3.top + (r3.height() / 4);
                            // Splits the lower half of the cell into four slots. Only slots 0 and
                            // 2 carry text; 1 and 3 are left as spacing.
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
                                        // Width is measured with `textPaint`, not with the paint
                                        // that draws. Dividing by 3 and then scaling by 23 over
                                        // that width squeezes long strings. Example: a measured
                                        // width of 138 gives 46, so the scale is 0.5.
                                        float wDesired = Layout.getDesiredWidth((CharSequence) ligne, textPaint) / 3;
                                        pTextGlob.setTextScaleX(23 / wDesired);
                                        canvas.drawText(ligne, r3.left + r3.width() / 2, r3.bottom - r3.height() / 5, pTextGlob);
                                        // Resets the horizontal scale so the squeeze does not
                                        // carry over to later text drawn with `pTextGlob`.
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
                        // Symbol and mass number appear from 47 px. Z and N appear above 170 px,
                        // and the deviation between 74 and 170 px.
                        if(MainActivity.m_tailleNucX >= 47)
                        {
                            if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextMass.setColor(Color.WHITE);
                            else pTextMass.setColor(Color.BLACK);
                            if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextSymbol.setColor(Color.WHITE);
                            else pTextSymbol.setColor(Color.BLACK);
                            if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextProtron.setColor(Color.WHITE);
                            else pTextProtron.setColor(Color.BLACK);
                            if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextNeutron.setColor(Color.WHITE);
                            else pTextNeutron.setColor(Color.BLACK);
                            if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                            else pTextGlob.setColor(Color.BLACK);

                            // At medium zoom the symbol box is the right half of the top third. At
                            // large zoom it is the middle third of the top half.
                            int lr = r2.width();
                            int hr = r2.height();
                            if (MainActivity.m_tailleNucX <= 170) r3.set(r2.left + lr / 2, r2.top, r2.right, r2.bottom - hr * 2 / 3);
                            else  r3.set(r2.left + lr / 3, r2.top, r2.right - lr / 3, r2.bottom - hr / 2);

                            lr = r3.width();
                            hr = r3.height();
                            // The mass number shown is Z + N.
                            String mass = ""+(m_colTheo[index].z + m_colTheo[index].n);
                            // Symbols are indexed by Z, so `m_symbole` needs an entry for every Z
                            // in the data.
                            String symb = m_symbole[m_colTheo[index].z];

                            canvas.drawText(symb, r3.left, r3.bottom - r3.height() / 5, pTextSymbol);

                            // Shifts the box one box width left, so the mass number is
                            // right-aligned just before the symbol.
                            if (MainActivity.m_tailleNucX <= 170) r3.set(r3.left-lr, r3.top, r3.right-lr, r3.bottom-lr/3);
                            else r3.set(r3.left-lr, r3.top+hr/10, r3.right-lr, r3.bottom-hr*2/3+hr/10);
                            canvas.drawText(mass, r3.right, r3.bottom, pTextMass);

                            if(MainActivity.m_tailleNucX > 170)
                            {
                                // Moves down by four thirds of the box height to place Z below the
                                // mass number, then two widths right for N.
                                r3.set(r3.left, r3.top + (r3.height() * 4 / 3), r3.right, r3.bottom + (r3.height() * 4 / 3));
                                String str =""+m_colTheo[index].z;
                                canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextProtron);

                                r3.set(r3.left + (r3.width() * 2), r3.top, r3.right + (r3.width() * 2), r3.bottom);
                                str =""+m_colTheo[index].n;
                                canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextNeutron);
                            }

                            if((MainActivity.m_tailleNucX >= 74) && (MainActivity.m_tailleNucX <= 170))
                            {
                                diff = m_colTheo[index].value_mass[num1_Theo] - m_colTheo[index].value_mass[num2_Theo];
                                sData = "  Dev: "+diff+" keV  ";
                                r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                r3.set(r3.left + (r3.width() / 10), r3.top + r3.height() / 3, r3.right - (r3.width() / 10), r3.bottom - r3.height() / 3);
                                pTextGlob.setTextSize(r3.width() / 3);
                                float wDesired = Layout.getDesiredWidth((CharSequence) sData, textPaint);
                                // A fixed target of 44.72222 over the measured width compresses
                                // the deviation text to about the same width whatever the digits.
                                pTextGlob.setTextScaleX(44.72222f / wDesired);
                                canvas.drawText(sData, r3.left + r3.width()/2, r3.bottom - r3.height() / 3, pTextGlob);
                            }
                        }
                    }
                }

                // The frame is rebuilt from the screen size and pan offset, because `r` was reused
                // for cells above.
                if(MainActivity.m_cadreRouge)
                {
                    r.set(((screenWidth - MainActivity.m_tailleNucX)/2) + MainActivity.m_tailleNucXDelay, ((screenHeight - MainActivity.m_tailleNucY)/2) + MainActivity.m_tailleNucYDelay, ((screenWidth - MainActivity.m_tailleNucX)/2) + MainActivity.m_tailleNucX + MainActivity.m_tailleNucXDelay, ((screenHeight - MainActivity.m_tailleNucY)/2) + MainActivity.m_tailleNucY + MainActivity.m_tailleNucYDelay);
                    canvas.drawRect(r, pCadreRouge);
                }
            }
            else
            {
                if (MainActivity.m_base == 0)
                {
                    int coulEF = 1, coulIso1 = 1; // color of Fundamental et 1st isomer
                    // Clears the change flag, since the data are about to be redrawn.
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

                            switch (MainActivity.m_donneesAffichees)
                            {
                                case 0: donneeAffichee = MainActivity.m_colNubase[index].bra; break;
                                case 1: donneeAffichee = MainActivity.m_colNubase[index].hal; break;
                                case 2: donneeAffichee = MainActivity.m_colNubase[index].spinPar; break;
                                case 3: donneeAffichee = MainActivity.m_colNubase[index].spin; break;
                                case 4: donneeAffichee = MainActivity.m_colNubase[index].par; break;
                                case 5: donneeAffichee = MainActivity.m_colNubase[index].acc; break;
                                case 10: donneeAffichee = MainActivity.m_colNubase[index].ext_acc; break;
                                case 11: donneeAffichee = MainActivity.m_colNubase[index].hauteur; break;
                                case 12: donneeAffichee = MainActivity.m_colNubase[index].history; break;
                                case 13: donneeAffichee = MainActivity.m_colNubase[index].colmass; break;
                                case 14: donneeAffichee = 5; break;
                            }

                            // The parity rule matches the overview. A nucleus that fails it is
                            // still drawn, but in the background colour.
                            boolean pariteOK = true;
                            switch (MainActivity.m_pariteAffichee)
                            {
                                case 0:
                                    pariteOK = true;
                                    break;
                                case 1:
                                    if ((MainActivity.m_colNubase[index].z % 2 == 0) && (MainActivity.m_colNubase[index].n % 2 == 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case 2:
                                    if ((MainActivity.m_colNubase[index].z % 2 == 0) && (MainActivity.m_colNubase[index].n % 2 != 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case 3:
                                    if ((MainActivity.m_colNubase[index].z % 2 != 0) && (MainActivity.m_colNubase[index].n % 2 == 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case 4:
                                    if ((MainActivity.m_colNubase[index].z % 2 != 0) && (MainActivity.m_colNubase[index].n % 2 != 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                            }

                            // Ground states fill the whole cell. Isomer entries then draw their
                            // own boxes over the same cell.
                            if (MainActivity.m_colNubase[index].iso == 0)
                            {
                                if ((pariteOK) && (MainActivity.affichCouleur[donneeAffichee - 1]))
                                {
                                    pBrush.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);
                                    canvas.drawRect(r2, pBrush);
                                }
                                else
                                    canvas.drawRect(r2, pBrushFond);

                                // Remembers the ground state's class. The isomer entries that
                                // follow use it to colour the ground-state half of their split
                                // cell. This relies on a ground state coming directly before its
                                // isomers in `m_colNubase`.
                                coulEF = donneeAffichee;

                                if(MainActivity.m_tailleNucX > 170) // detailed lines when the square is large enough
                                {
                                    if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                    else pTextGlob.setColor(Color.BLACK);

                                    r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                    r3.top += r3.height() / 2;
                                    int nbLignes = 4;
                                    // `==` compares string references, not contents. Five lines
                                    // are used unless slot 4 holds that exact empty-string
                                    // instance.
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
                                            float wDesired = Layout.getDesiredWidth((CharSequence) ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(23 / wDesired);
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

                            // Isomer boxes appear only from 15 px. Below that, each cell shows the
                            // ground state alone.
                            if(MainActivity.m_tailleNucX >= 15)
                            {
                                if ( MainActivity.m_colNubase[index].iso == 1 )   //  isomer1 active
                                {
                                    // Remembers the first isomer's class. The second-isomer entry
                                    // uses it to redraw the first isomer's box next to its own.
                                    coulIso1 = donneeAffichee;

                                    // The first isomer takes the lower-left part of the cell: the
                                    // lower third at medium zoom and the lower half at large zoom.
                                    // Its width is half the cell.
                                    if(MainActivity.m_tailleNucX <= 170) r2.set(r2.left, r2.top + MainActivity.m_tailleNucX * 2 / 3, r2.left + MainActivity.m_tailleNucX / 2, r2.bottom);
                                    else r2.set(r2.left, r2.top + MainActivity.m_tailleNucX / 2, r2.left + MainActivity.m_tailleNucX / 2, r2.bottom);

                                    // Raises the top by twice the inset so the isomer box reaches
                                    // a little into the area above.
                                    r2.top -= 2* toDelay;

                                    if ((pariteOK) && MainActivity.affichCouleur[donneeAffichee - 1] )
                                    {
                                        pBrush.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);
                                        canvas.drawRect(r2, pBrush);
                                    }
                                    else
                                        canvas.drawRect(r2, pBrushFond);

                                    if(MainActivity.m_tailleNucX > 170) // detailed lines when the square is large enough
                                    {
                                        if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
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
                                            float wDesired = Layout.getDesiredWidth((CharSequence) ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(23 / wDesired);
                                            canvas.drawText(ligne, r3.left + r3.width() / 2, r3.bottom - r3.height() / 5, pTextGlob);
                                            r3.top += r2.height() / nbLignes;
                                            r3.bottom += r2.height() / nbLignes;
                                        }

                                        if (((MainActivity.m_palette[coulEF - 1] == 12) || (MainActivity.m_palette[coulEF - 1] == 7)) && (MainActivity.affichCouleur[coulEF - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                        else pTextGlob.setColor(Color.BLACK);

                                        // donnee fondamentale
                                        r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                        int h = r2.height();
                                        int l = r2.width();

                                        // The ground-state box is placed just to the right of the
                                        // isomer box, inside the same cell.
                                        r3.left += l - toDelay;
                                        r3.right += l -  toDelay * 2;

                                        if ((pariteOK) && MainActivity.affichCouleur[coulEF - 1]) // color of the data, or the background colour
                                        {
                                            pBrush.setColor(MainActivity.color[MainActivity.m_palette[coulEF - 1]]);
                                            canvas.drawRect(r3, pBrush);
                                        }
                                        else
                                            canvas.drawRect(r3, pBrushFond);

                                        if (((MainActivity.m_palette[coulEF - 1] == 12) || (MainActivity.m_palette[coulEF - 1] == 7)) && (MainActivity.affichCouleur[coulEF - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                        else pTextGlob.setColor(Color.BLACK);

                                        // `index - 1` is the ground state of this first isomer.
                                        // This assumes the array order ground, iso 1, iso 2 with
                                        // no gaps. An isomer at index 0 would index -1.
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
                                            // Pads short strings with five spaces on each side.
                                            // After the width-based squeeze below, they then do
                                            // not end up stretched wide.
                                            if(ligne.length() < 5)  {ligne = "     "+ ligne; ligne = ligne + "     ";}
                                            float lText = r3.width() / 6;
                                            pTextGlob.setTextSize(lText);
                                            float wDesired = Layout.getDesiredWidth((CharSequence) ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(23 / wDesired);
                                            canvas.drawText(ligne, r3.left + r3.width() / 2, r3.bottom - r3.height() / 5, pTextGlob);
                                            r3.top += h / nbLignes;
                                            r3.bottom += h / nbLignes;
                                        }
                                    }
                                }
                                else if (MainActivity.m_colNubase[index].iso == 2)  //  isomer2 active
                                {
                                    // For the second isomer, `r3` is a box at the bottom-right and
                                    // `r2` a box at the bottom-left. Each is a third of the cell
                                    // wide.
                                    if (MainActivity.m_tailleNucX <= 170) {r3.set(r2.right - MainActivity.m_tailleNucX/3, r2.bottom - MainActivity.m_tailleNucX/3, r2.right, r2.bottom); r2.set(r2.left, r2.bottom - MainActivity.m_tailleNucX/3, r2.left + MainActivity.m_tailleNucX/3, r2.bottom);}
                                    else {r3.set(r2.right - MainActivity.m_tailleNucX/3, r2.bottom - MainActivity.m_tailleNucX/2, r2.right , r2.bottom); r2.set(r2.left, r2.bottom - MainActivity.m_tailleNucX/2, r2.left + MainActivity.m_tailleNucX/3, r2.bottom);}

                                    // Moves both boxes up by one pixel so their outlines overlap
                                    // the row above.
                                    r2.top--;
                                    r3.top--;

                                    if (((MainActivity.m_palette[coulEF - 1] == 12) || (MainActivity.m_palette[coulEF - 1] == 7)) && (MainActivity.affichCouleur[coulEF - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                    else pTextGlob.setColor(Color.BLACK);

                                    if ((pariteOK) && MainActivity.affichCouleur[coulEF - 1])
                                    {
                                        // In the zoom view, the nuclide counter is increased only
                                        // here.
                                        MainActivity.m_nbNoyaux++;

                                        pBrush.setColor(MainActivity.color[MainActivity.m_palette[coulEF - 1]]);
                                        canvas.drawRect(r3, pBrush);
                                    }
                                    else
                                        canvas.drawRect(r3, pBrushFond);

                                    if(MainActivity.m_tailleNucX > 170) // detailed lines when the square is large enough
                                    {
                                        int nbLignes;
                                        // `index - 2` is the ground state and `index - 1` the
                                        // first isomer of this second isomer. The same consecutive
                                        // ordering is required.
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
                                            float wDesired = Layout.getDesiredWidth((CharSequence) ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(23 / wDesired);
                                            canvas.drawText(ligne, this.r4.left + this.r4.width() / 2, this.r4.bottom - this.r4.height() / 5, pTextGlob);
                                            this.r4.top += hr;
                                            this.r4.bottom += hr;
                                        }
                                    }

                                    if (((MainActivity.m_palette[coulIso1 - 1] == 12) || (MainActivity.m_palette[coulIso1 - 1] == 7)) && (MainActivity.affichCouleur[coulIso1 - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                    else pTextGlob.setColor(Color.BLACK);

                                    int l = r3.width();
                                    // Moves the box one width left, minus the inset, to draw the
                                    // first isomer beside the ground-state box.
                                    r3.set(r3.left - ( l - toDelay), r3.top, r3.right - l , r3.bottom);

                                    if (((MainActivity.m_palette[coulIso1 - 1] == 12) || (MainActivity.m_palette[coulIso1-1] == 7)) && (MainActivity.affichCouleur[coulIso1 - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                    else pTextGlob.setColor(Color.BLACK);

                                    if ((pariteOK) && MainActivity.affichCouleur[coulIso1 - 1])
                                    {
                                        pBrush.setColor(MainActivity.color[MainActivity.m_palette[coulIso1 - 1]]);
                                        canvas.drawRect(r3, pBrush);
                                    }
                                    else
                                        canvas.drawRect(r3, pBrushFond);

                                    if(MainActivity.m_tailleNucX > 170) // detailed lines when the square is large enough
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
                                            float wDesired = Layout.getDesiredWidth((CharSequence) ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(23 / wDesired);
                                            canvas.drawText(ligne, r4.left + r4.width() / 2, r4.bottom - r4.height() / 5, pTextGlob);
                                            r4.top += hr;
                                            r4.bottom += hr;
                                        }
                                    }

                                    if ((pariteOK) && MainActivity.affichCouleur[donneeAffichee - 1] )
                                    {
                                        pBrush.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);
                                        canvas.drawRect(r2, pBrush);
                                    }
                                    else
                                        canvas.drawRect(r2, pBrushFond);

                                    // Widens the left box by the inset so it meets the box next to
                                    // it.
                                    r2.right += toDelay;

                                    if(MainActivity.m_tailleNucX > 170) // detailed lines when the square is large enough
                                    {
                                        if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                        else pTextGlob.setColor(Color.BLACK);

                                        int nbLignes = 4;
                                        if (ligneAtomes[index][4] == "") nbLignes = 4;
                                        else nbLignes = 5;

                                        // `r4 = r2` makes `r4` another reference to `r2`, so the
                                        // next lines change `r2` itself. The new `Rect` created on
                                        // this line is discarded. Code after this block that reads
                                        // `r2` sees the shrunken rectangle.
                                        Rect r4 = new Rect(); r4 = r2; r4.right -= 3*toDelay;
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
                                            float wDesired = Layout.getDesiredWidth((CharSequence) ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(15.333333f / wDesired);
                                            canvas.drawText(ligne, r4.left + r4.width() / 2, r4.bottom - r4.height() / 5, pTextGlob);
                                            r4.top += hr;
                                            r4.bottom += hr;
                                        }
                                    }



                                }
                            }

                            // Symbol and mass number are drawn only on ground-state cells.
                            if((MainActivity.m_tailleNucX >= 47) && ((MainActivity.m_base == 2) || (MainActivity.m_colNubase[index].iso == 0)))
                            {
                                if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextMass.setColor(Color.WHITE);
                                else pTextMass.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextSymbol.setColor(Color.WHITE);
                                else pTextSymbol.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextProtron.setColor(Color.WHITE);
                                else pTextProtron.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextNeutron.setColor(Color.WHITE);
                                else pTextNeutron.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                else pTextGlob.setColor(Color.BLACK);

                                // This local `r3` hides the field, so the field keeps its value.
                                Rect r3 = new Rect(r2);
                                int lr = r2.width();
                                int hr = r2.height();
                                if (MainActivity.m_tailleNucX <= 170) r3.set(r2.left + lr / 2, r2.top, r2.right, r2.bottom - hr * 2 / 3);
                                else  r3.set(r2.left + lr / 3, r2.top, r2.right - lr / 3, r2.bottom - hr / 2);

                                String mass = ""+(MainActivity.m_colNubase[index].z + MainActivity.m_colNubase[index].n);
                                String symb = ""+ m_symbole[MainActivity.m_colNubase[index].z];

                                canvas.drawText(symb, r3.left, r3.bottom - r3.height() / 5, pTextSymbol);

                                lr = r3.width();
                                hr = r3.height();

                                if (MainActivity.m_tailleNucX <= 170) r3.set(r3.left-lr, r3.top, r3.right-lr, r3.bottom-hr/3);
                                else r3.set(r3.left-lr, r3.top+hr/10, r3.right-lr, r3.bottom-hr*2/3+lr/10);

                                canvas.drawText(mass, r3.right, r3.bottom, pTextMass);

                                if(MainActivity.m_tailleNucX > 170)
                                {
                                    r3.set(r3.left, r3.top + (r3.height() * 4 / 3), r3.right, r3.bottom + (r3.height() * 4 / 3));
                                    String str =""+MainActivity.m_colNubase[index].z;
                                    canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextProtron);

                                    r3.set(r3.left + (r3.width() * 2), r3.top, r3.right + (r3.width() * 2), r3.bottom);
                                    str =""+MainActivity.m_colNubase[index].n;
                                    canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextNeutron);
                                }

                                if((MainActivity.m_tailleNucX >= 74) && (MainActivity.m_tailleNucX <= 170))
                                {
                                    sData = "";
                                    switch (MainActivity.m_donneesAffichees)
                                    {
                                        // The `!= 14` test is always true inside these cases.
                                        // Modes 2, 3 and 4 all show column 4.
                                        case 0: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][0]; break;
                                        case 1: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][1]; break;
                                        case 2: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][4]; break;
                                        case 3: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][4]; break;
                                        case 4: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][4]; break;
                                        case 5: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][6]; break;
                                        case 10: sData = lineData[index][7]; break;
                                        case 11: sData = lineData[index][8]; break;
                                        case 12: sData = lineData[index][9]; break;
                                        case 13: sData = lineData[index][5]; break;
                                    }
                                    r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                    r3.set(r3.left + (r3.width() / 10), r3.top + r3.height() / 3, r3.right - (r3.width() / 10), r3.bottom - r3.height() / 3);
                                    if (MainActivity.m_donneesAffichees == 0)
                                    {
                                        // Strings over six characters are squeezed to the fixed
                                        // target width. Shorter ones are drawn at normal scale.
                                        if (sData.length() > 6)
                                        {
                                            pTextGlob.setTextSize(r3.width() / 3.3f);
                                            float wDesired = Layout.getDesiredWidth((CharSequence) sData, textPaint);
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
                else
                {
                    // other bases: ground states only, no isomer cells
                    MainActivity.donneesChanged = false;
                    // Same cell layout as base 0 but without isomer boxes.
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
                                case 0: donneeAffichee = MainActivity.m_colNubase[index].bra; break;
                                case 1: donneeAffichee = MainActivity.m_colNubase[index].hal; break;
                                case 2: donneeAffichee = MainActivity.m_colNubase[index].spinPar; break;
                                case 3: donneeAffichee = MainActivity.m_colNubase[index].spin; break;
                                case 4: donneeAffichee = MainActivity.m_colNubase[index].par; break;
                                case 5: donneeAffichee = MainActivity.m_colNubase[index].acc; break;
                                case 10: donneeAffichee = MainActivity.m_colNubase[index].ext_acc; break;
                                case 11: donneeAffichee = MainActivity.m_colNubase[index].hauteur; break;
                                case 12: donneeAffichee = MainActivity.m_colNubase[index].history; break;
                                case 13: donneeAffichee = MainActivity.m_colNubase[index].colmass; break;
                                case 14: donneeAffichee = 5; break;
                            }

                            boolean pariteOK = true;
                            switch (MainActivity.m_pariteAffichee)
                            {
                                case 0:
                                    pariteOK = true;
                                    break;
                                case 1:
                                    if ((MainActivity.m_colNubase[index].z % 2 == 0) && (MainActivity.m_colNubase[index].n % 2 == 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case 2:
                                    if ((MainActivity.m_colNubase[index].z % 2 == 0) && (MainActivity.m_colNubase[index].n % 2 != 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case 3:
                                    if ((MainActivity.m_colNubase[index].z % 2 != 0) && (MainActivity.m_colNubase[index].n % 2 == 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                                case 4:
                                    if ((MainActivity.m_colNubase[index].z % 2 != 0) && (MainActivity.m_colNubase[index].n % 2 != 0))
                                        pariteOK = true;
                                    else pariteOK = false;
                                    break;
                            }

                            // Isomer entries in this branch draw nothing, yet still pass the
                            // window test.
                            if (MainActivity.m_colNubase[index].iso == 0)
                            {
                                if ((pariteOK) && (MainActivity.affichCouleur[donneeAffichee - 1]))
                                {
                                    pBrush.setColor(MainActivity.color[MainActivity.m_palette[donneeAffichee - 1]]);
                                    canvas.drawRect(r2, pBrush);
                                }
                                else
                                    canvas.drawRect(r2, pBrushFond);

                                if(MainActivity.m_tailleNucX > 170) // detailed lines when the square is large enough
                                {
                                    if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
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
                                            float wDesired = Layout.getDesiredWidth((CharSequence) ligne, textPaint) / 2.5f;
                                            pTextGlob.setTextScaleX(23 / wDesired);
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

                            if((MainActivity.m_tailleNucX >= 47) && ((MainActivity.m_base == 2) || (MainActivity.m_colNubase[index].iso == 0)))
                            {
                                if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextMass.setColor(Color.WHITE);
                                else pTextMass.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextSymbol.setColor(Color.WHITE);
                                else pTextSymbol.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextProtron.setColor(Color.WHITE);
                                else pTextProtron.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextNeutron.setColor(Color.WHITE);
                                else pTextNeutron.setColor(Color.BLACK);
                                if (((MainActivity.m_palette[donneeAffichee - 1] == 12) || (MainActivity.m_palette[donneeAffichee - 1] == 7)) && (MainActivity.affichCouleur[donneeAffichee - 1]) && (pariteOK)) pTextGlob.setColor(Color.WHITE);
                                else pTextGlob.setColor(Color.BLACK);

                                Rect r3 = new Rect(r2);
                                int lr = r2.width();
                                int hr = r2.height();
                                if (MainActivity.m_tailleNucX <= 170) r3.set(r2.left + lr / 2, r2.top, r2.right, r2.bottom - hr * 2 / 3);
                                else  r3.set(r2.left + lr / 3, r2.top, r2.right - lr / 3, r2.bottom - hr / 2);

                                String mass = ""+(MainActivity.m_colNubase[index].z + MainActivity.m_colNubase[index].n);
                                String symb = ""+ m_symbole[MainActivity.m_colNubase[index].z];

                                canvas.drawText(symb, r3.left, r3.bottom - r3.height() / 5, pTextSymbol);

                                lr = r3.width();
                                hr = r3.height();

                                if (MainActivity.m_tailleNucX <= 170) r3.set(r3.left-lr, r3.top, r3.right-lr, r3.bottom-hr/3);
                                else r3.set(r3.left-lr, r3.top+hr/10, r3.right-lr, r3.bottom-hr*2/3+lr/10);

                                canvas.drawText(mass, r3.right, r3.bottom, pTextMass);

                                if(MainActivity.m_tailleNucX > 170)
                                {
                                    r3.set(r3.left, r3.top + (r3.height() * 4 / 3), r3.right, r3.bottom + (r3.height() * 4 / 3));
                                    String str =""+MainActivity.m_colNubase[index].z;
                                    canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextProtron);

                                    r3.set(r3.left + (r3.width() * 2), r3.top, r3.right + (r3.width() * 2), r3.bottom);
                                    str =""+MainActivity.m_colNubase[index].n;
                                    canvas.drawText(str, r3.right, r3.bottom - r3.height() / 5, pTextNeutron);
                                }

                                if((MainActivity.m_tailleNucX >= 74) && (MainActivity.m_tailleNucX <= 170))
                                {
                                    sData = "";
                                    switch (MainActivity.m_donneesAffichees)
                                    {
                                        // Same mapping as in the single-isomer branch: modes 2 to
                                        // 4 share column 4, and 13 uses column 5.
                                        case 0: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][0]; break;
                                        case 1: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][1]; break;
                                        case 2: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][4]; break;
                                        case 3: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][4]; break;
                                        case 4: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][4]; break;
                                        case 5: if (MainActivity.m_donneesAffichees != 14) sData = lineData[index][6]; break;
                                        case 10: sData = lineData[index][7]; break;
                                        case 11: sData = lineData[index][8]; break;
                                        case 12: sData = lineData[index][9]; break;
                                        case 13: sData = lineData[index][5]; break;
                                    }
                                    r3.set(r2.left, r2.top, r2.right, r2.bottom);
                                    r3.set(r3.left + (r3.width() / 10), r3.top + r3.height() / 3, r3.right - (r3.width() / 10), r3.bottom - r3.height() / 3);
                                    if (MainActivity.m_donneesAffichees == 0)
                                    {
                                        if (sData.length() > 6)
                                        {
                                            pTextGlob.setTextSize(r3.width() / 3.3f);
                                            float wDesired = Layout.getDesiredWidth((CharSequence) sData, textPaint);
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

        p.setStyle(Paint.Style.FILL);
        // Height of one legend row: the legend height minus a tenth for the title, split over nine
        // rows. Example: 900 gives (900 - 90) / 9 = 90.
        int tailleY = (MainActivity.m_tailleLegY-MainActivity.m_tailleLegY/10)/9;

        pCardre.setStyle(Paint.Style.STROKE);
        pCardre.setStrokeWidth(2);
        pCardre.setColor(Color.BLACK);

        // The legend is anchored at the bottom-right corner, `m_tailleLegX` by `m_tailleLegY`,
        // with an extra row above it for parity.
        if (MainActivity.m_affichageLegende)
        {
            int nbElements = 9;
            // The parity view uses only three colour classes outside the model-comparison base.
            if((MainActivity.m_donneesAffichees == 4) && (MainActivity.m_base != 2)) nbElements = 3;
            r.set(screenWidth - MainActivity.m_tailleLegX, screenHeight - MainActivity.m_tailleLegY, screenWidth , screenHeight);
            rGlob.set(screenWidth - MainActivity.m_tailleLegX, screenHeight - MainActivity.m_tailleLegY - tailleY-tailleY/5, screenWidth , screenHeight);

            p.setColor(Color.WHITE);
            canvas.drawRect(rGlob, p);
            canvas.drawRect(rGlob, pCardre);

            pTextCentre.setColor(Color.BLACK);
            pTextCentre.setTextAlign(Paint.Align.CENTER);
            pTextCentre.setStyle(Paint.Style.FILL_AND_STROKE);
            pTextCentre.setTextSize(tailleY / 2);
            pTextCentre.setStrokeWidth(1);

            // The title band is the top tenth of the legend.
            cadreTitre.set(r.left, r.top, r.right, r.top + (MainActivity.m_tailleLegY/10));
            r.set(cadreTitre.left, cadreTitre.top, cadreTitre.right, cadreTitre.bottom);
            p.setColor(MainActivity.color[14]);
            canvas.drawRoundRect(new RectF(cadreTitre.left+tailleY, cadreTitre.top, cadreTitre.right-tailleY, cadreTitre.bottom), tailleY/3, tailleY/3, p);
            canvas.drawRoundRect(new RectF(cadreTitre.left+tailleY, cadreTitre.top, cadreTitre.right-tailleY, cadreTitre.bottom), tailleY/3, tailleY/3, pCardre);

            if( MainActivity.m_base == 2)
            {
                switch (m_numEchelle)
                {
                    // Copies ten entries: index 0 is the title and 1 to 9 are the labels for the
                    // nine colour classes.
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
                    case 0: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legDecroissance[k]; break;
                    case 1: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legDemiVie[k];      break;
                    case 2: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legSpinParite[k];   break;
                    case 3: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legSpin[k];         break;
                    case 4: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legParite[k];       break;
                    case 5: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legPrecision[k];    break;
                    case 10: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legExtrapolation[k]; break;
                    case 11: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legLiaison[k];      break;
                    case 12: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legAnnee[k];        break;
                    case 13: for (int k = 0; k < 10; k++) MainActivity.m_legende[k] = MainActivity.legValeur[k];       break;
                }
            }
            // Titles longer than 15 characters are squeezed to a fixed width of 89.44444 over the
            // measured width.
            if (MainActivity.m_legende[0].length() > 15)
            {
                pTextCentre.setStrokeWidth(1);
                float lText = (cadreTitre.width() - (tailleY * 2)) / 8;
                pTextCentre.setTextSize(lText);
                float wDesired = Layout.getDesiredWidth((CharSequence) MainActivity.m_legende[0], textPaint);
                pTextCentre.setTextScaleX(89.44444f / wDesired);
            }
            else
            {
                pTextCentre.setStrokeWidth(1);
                pTextCentre.setTextScaleX(1.f);
                pTextCentre.setTextSize((cadreTitre.width() - (tailleY * 2)) / 8);
            }
            canvas.drawText(MainActivity.m_legende[0], r.left+MainActivity.m_tailleLegX/2, r.top+(MainActivity.m_tailleLegY/10)-(tailleY/4), pTextCentre);
            // Resets the paint so the parity caption below is drawn at normal scale.
            pTextCentre.setStrokeWidth(1);
            pTextCentre.setTextScaleX(1.f);
            pTextCentre.setTextSize((cadreTitre.width() - (tailleY * 2)) / 8);

            pTextLegend.setStyle(Paint.Style.FILL_AND_STROKE);
            pTextLegend.setTypeface(Typeface.DEFAULT);

            // Swatches are five sixths of a row square, starting 10 px in from the left.
            r.set(r.left+10,  cadreTitre.bottom, r.left+10+tailleY*5/6, (cadreTitre.bottom+(tailleY*5/6)));
            pTextLegend.setTextSize(tailleY/2);

            // Swatch `i` goes with label `i + 1`, because label 0 is the title.
            for (int i = 0; i < nbElements; i++)
            {
                if (MainActivity.affichCouleur[i])
                {
                    p.setColor(MainActivity.color[MainActivity.m_palette[i]]);
                    canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, p);
                    canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, pCardre);
                }
                else
                {
                    // Hidden classes are drawn in the background colour, `color[0]`.
                    p.setColor(MainActivity.color[0]);
                    canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, p);
                    canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, pCardre);
                }
                // The label is placed right of the swatch, a quarter row in, with its baseline a
                // quarter row above the swatch bottom.
                canvas.drawText(MainActivity.m_legende[i+1], r.right+tailleY/4, r.bottom-tailleY/4, pTextLegend);
                r.top+=tailleY;
                r.bottom+=tailleY;
            }

            // legende parity
            this.r.set(cadreTitre.left, cadreTitre.top-tailleY, cadreTitre.right, cadreTitre.top);
            p.setColor(MainActivity.color[14]);
            // The parity caption box sits one row above the title, with a tenth of a row gap.
            canvas.drawRoundRect(new RectF(cadreTitre.left+tailleY, cadreTitre.top-tailleY-(tailleY/10), cadreTitre.right-tailleY, cadreTitre.top-(tailleY/10)), tailleY/3, tailleY/3, p);
            canvas.drawRoundRect(new RectF(cadreTitre.left+tailleY, cadreTitre.top-tailleY-(tailleY/10), cadreTitre.right-tailleY, cadreTitre.top-(tailleY/10)), tailleY/3, tailleY/3, pCardre);
            String str="";
            switch (MainActivity.m_pariteAffichee)
            {
                case 0: str = MainActivity.legParityAll; break;
                case 1: str = MainActivity.legParityEE;  break;
                case 2: str = MainActivity.legParityEO;  break;
                case 3: str = MainActivity.legParityOE;  break;
                case 4: str = MainActivity.legParityOO;  break;
            }
            canvas.drawText(str, cadreTitre.left+MainActivity.m_tailleLegX/2, cadreTitre.top -tailleY*5/12, pTextCentre);



            // Square in the bottom-right corner with an "X".
            this.r.set(screenWidth - tailleY, screenHeight - tailleY, screenWidth, screenHeight);
            p.setColor(MainActivity.color[14]);
            canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, p);
            canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, pCardre);

            pCroix.setTextAlign(Paint.Align.CENTER);
            pCroix.setStyle(Paint.Style.FILL_AND_STROKE);
            pCroix.setTextSize(tailleY*3/4);
            pCroix.setStrokeWidth(0.2f);

            canvas.drawText("X", screenWidth-(tailleY/2), screenHeight-(tailleY/5), pCroix);

            // Second square, two rows higher. It shows "R" in the overview and "G" in the zoom
            // view.
            r.set(screenWidth - tailleY, screenHeight - (tailleY*3), screenWidth, screenHeight - (tailleY*2));
            canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, p);
            canvas.drawRoundRect(new RectF(r), tailleY/4, tailleY/4, pCardre);

            if(MainActivity.m_DrawCarte == 0) canvas.drawText("R", r.left+r.width()/2, r.bottom-(tailleY/5), pCroix);
            else canvas.drawText("G", r.left+r.width()/2, r.bottom-(tailleY/5), pCroix);
        }
        else
        {
            pTextCentre.setColor(Color.BLACK);

            // With the legend hidden, only a button twice the row size in the corner is drawn.
            r.set(screenWidth - tailleY * 2, screenHeight - (tailleY * 2), screenWidth , screenHeight);

            p.setColor(MainActivity.color[14]);
            canvas.drawRoundRect(new RectF(r), tailleY/5, tailleY/5, p);
            canvas.drawRoundRect(new RectF(r), tailleY/5, tailleY/5, pCardre);

            pTextCentre.setTextAlign(Paint.Align.CENTER);
            float lText = tailleY*3/2;
            pTextCentre.setTextSize(lText);
            float wDesired = Layout.getDesiredWidth((CharSequence) getResources().getString(R.string.tbLegend), textPaint);
            // The button caption is squeezed to a fixed width target of 14.055555 over its
            // measured width.
            pTextCentre.setTextScaleX(14.055555f / wDesired);
            canvas.drawText(getResources().getString(R.string.tbLegend), screenWidth-tailleY, screenHeight-(tailleY/3), pTextCentre);

            // Plus and minus buttons are drawn only in the zoom view, stacked above the legend
            // button.
            if((MainActivity.m_DrawCarte == 1) && (MainActivity.m_affichePlusMinus))
            {
                pTextCentre.setColor(getResources().getColor(R.color.colorGray));
                r.set(screenWidth - tailleY * 7 / 4, screenHeight - (tailleY * 4), screenWidth - tailleY / 4, screenHeight - (tailleY * 2) - (tailleY / 2));
                p.setColor(MainActivity.color[14]);
                canvas.drawRoundRect(new RectF(r), tailleY / 5, tailleY / 5, p);
                canvas.drawRoundRect(new RectF(r), tailleY / 5, tailleY / 5, pCardre);
                pTextCentre.setTextAlign(Paint.Align.CENTER);
                pTextCentre.setTextScaleX(1.f);
                canvas.drawText(String.format("%c",'\u2212'), screenWidth-tailleY, screenHeight - (tailleY * 2) - (tailleY / 2)-(tailleY / 5), pTextCentre);

                r.set(screenWidth - tailleY * 7 / 4, screenHeight - (tailleY * 6), screenWidth - tailleY / 4, screenHeight - (tailleY * 4) - (tailleY / 2));
                p.setColor(MainActivity.color[14]);
                canvas.drawRoundRect(new RectF(r), tailleY / 5, tailleY / 5, p);
                canvas.drawRoundRect(new RectF(r), tailleY / 5, tailleY / 5, pCardre);
                pTextCentre.setTextAlign(Paint.Align.CENTER);
                pTextCentre.setTextScaleX(1.f);
                canvas.drawText(String.format("%c",'+'), screenWidth-tailleY, screenHeight - (tailleY * 4) - (tailleY / 2)-(tailleY / 5), pTextCentre);
            }
        }
        // The result is discarded.
        Calendar.getInstance().getTimeInMillis();
    }
}
