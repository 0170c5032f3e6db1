/*
 * Draws, on an Android view, the decay tree of the nucleus selected in MainActivity
 * (m_noyauToucheZ and m_noyauToucheN) on a grid with N = a - z across and Z upwards, followed by a
 * colour legend at the right. onDraw finds the selected entry in m_fils and lets RemplirFilsCB
 * collect every nucleus reachable through the un, deux and trois codes into one list. It sizes and
 * centres the grid window on that list's Z and N span, then draws the main un chain, its deux
 * branches and up to m_nbFil further branch levels. Many static arrays and indices of MainActivity
 * are read on every draw, and m_nbFil is written back so later draws see how many levels were
 * actually reached.
 */
package com.belravio.g_factor.nucleusv1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import static com.belravio.g_factor.nucleusv1.MainActivity.C_FOND;
import static com.belravio.g_factor.nucleusv1.MainActivity.C_JAUNE;
import static com.belravio.g_factor.nucleusv1.MainActivity.C_NOIR;
import static com.belravio.g_factor.nucleusv1.MainActivity.NUM_ATOM_NUBASE;
import static com.belravio.g_factor.nucleusv1.MainActivity.affichCouleur;
import static com.belravio.g_factor.nucleusv1.MainActivity.color;
import static com.belravio.g_factor.nucleusv1.MainActivity.legDecroissance;
import static com.belravio.g_factor.nucleusv1.MainActivity.m_colNubase;
import static com.belravio.g_factor.nucleusv1.MainActivity.m_fils;
import static com.belravio.g_factor.nucleusv1.MainActivity.m_legende;
import static com.belravio.g_factor.nucleusv1.MainActivity.m_noyauToucheN;
import static com.belravio.g_factor.nucleusv1.MainActivity.m_noyauToucheZ;
import static com.belravio.g_factor.nucleusv1.MainActivity.m_palette;
import static com.belravio.g_factor.nucleusv1.MainActivity.paletteDecroissance;

/**
 * Custom View that keeps no chart data of its own, only paints, scratch rectangles and the static
 * level count. Every draw rebuilds the whole picture from MainActivity's shared arrays, so those
 * arrays need to be filled before the view is first drawn.
 */
public class GraphFiliation extends View {
    /**
     * Canvas size, refreshed at the top of every onDraw; the chart frame and the right-hand legend
     * strip are derived from it.
     */
    int screenWidth = 0;
    int screenHeight = 0;

    /**
     * Scratch rectangle with several roles in one draw: the chart frame first, then the legend
     * box, the title strip and each legend swatch in turn. Its value at any step depends on the
     * order of the set() calls in onDraw.
     */
    Rect r = new Rect();
    /**
     * Shared fill paint whose colour changes many times per draw; every drawing step sets the
     * colour it needs just before using it.
     */
    Paint p=new Paint();
    Paint pSecond = new Paint();
    /**
     * Paint for the scale numbers, element symbols and the mass label; its size, alignment and
     * colour are set again before each of those uses.
     */
    Paint pText = new Paint();
    /**
     * Only used here to measure the first legend string when it is longer than 15 characters.
     */
    TextPaint textPaint = new TextPaint();    // pour adapter la taille du texte
    /**
     * Line paints for the OH and SO lists. Both are 3-pixel strokes: this one is white and draws
     * the SO lines, pMagicDotted is grey and draws the OH lines.
     */
    Paint pMagicSolide = new Paint();
    Paint pMagicDotted = new Paint();
    /**
     * Goes true once the scale background and the graduations are drawn; onDraw clears it with the
     * canvas, so every draw has them.
     */
    boolean m_animFil = false;

    /**
     * Not read in this class.
     */
    static final float FACTOR_SYMBOL = 12.777778f;
    /**
     * Set in onDraw to a black 2-pixel stroke and used for every legend outline.
     */
    Paint pCadre = new Paint();                // tracé des cadres
    /**
     * Legend scratch rectangle: the white legend background first, then the three stacked squares
     * above it.
     */
    Rect rGlob = new Rect();
    /**
     * Centred, anti-aliased paint for the two legend headings; its text size, stroke and
     * horizontal scale are set during each draw.
     */
    Paint pTextCentre = new Paint (Paint.ANTI_ALIAS_FLAG);

    /**
     * Set in onDraw to the top 50 pixels of the legend box; the title size, the title baseline and
     * the first swatch position all derive from it.
     */
    Rect cadreTitre = new Rect();             // cadre du titre
    /**
     * Paint for the nine legend labels, drawn at a fixed 25-pixel size.
     */
    Paint pTextLegend = new Paint();

    /**
     * Static, so shared by every instance: how many branch levels beyond the main chain to draw.
     * onDraw uses it as the limit and then overwrites it with the number of levels it actually
     * reached; if the main chain has no deux code it becomes 0. At 0 no branch outlines or branch
     * lines are drawn at all.
     */
    static int m_nbFil = 0;

    /**
     * Each of the three constructors ends in init, so the paint setup is the same however the view
     * is created or inflated.
     */
    public GraphFiliation(Context context) {
        super(context);
        init( null);
    }

    public GraphFiliation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init( attrs);
    }

    public GraphFiliation( Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init( attrs);
    }

    /**
     * Sets only the fixed styles, colours and stroke widths; every size or colour that depends on
     * the canvas or on the data is set in onDraw.
     */
    private void init(@Nullable AttributeSet set) {

        new Handler() {
            public void close() {
            }

            public void flush() {
            }
        };
        p.setStyle( Paint.Style.FILL);
        p.setColor( Color.BLACK);

        pSecond.setStrokeWidth( 6);

        pText.setStyle ( Paint.Style.FILL);
        // pText starts centred, but onDraw switches it to left alignment for the scales and the
        // symbols and back to centre only for the mass label.
        pText.setTextAlign( Paint.Align.CENTER);
        pText.setColor( Color.BLACK);

        pMagicSolide.setStyle( Paint.Style.STROKE);
        pMagicDotted.setStyle( Paint.Style.STROKE);

        pMagicDotted.setColor( Color.rgb(150,150,150));
        pMagicSolide.setColor( Color.WHITE);

        pMagicDotted.setStrokeWidth( 3);
        pMagicSolide.setStrokeWidth( 3);
    }

    /**
     * Rebuilds everything on each call: background, grid window, outlined cells, OH and SO lines,
     * scales, the main un chain, the branch levels and finally the legend. Later steps paint over
     * earlier ones, so the order of these blocks decides what stays visible.
     */
    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw (canvas);

        // The whole canvas is repainted with the background colour first, so nothing from the
        // previous draw remains.
        canvas.drawColor (color[C_FOND]);
        m_animFil = false;
        p.setStrokeWidth (2);

        // The canvas size, not the view's measured size, drives all layout below.
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();

        // création du cadre du filiation
        r.set( screenWidth/40, screenHeight/50, screenWidth - screenWidth/6, screenHeight - (screenHeight/50));

        int i = 0;
        boolean trouve;
        // Linear search for the selected nucleus by Z and by N = a - z. i is incremented after a
        // hit too, so the i-- below lands on the match. With no match i ends at NUM_ATOM_NUBASE
        // and the i-- selects the last entry, which then becomes the start of the chain; the -1
        // case arises only when NUM_ATOM_NUBASE is 0.
        i = 0;
        trouve = false;
        while ( !trouve && i < NUM_ATOM_NUBASE ) {                                          // on cherche où se trouve l'élément séléectionné
            if (m_fils[i].z == m_noyauToucheZ && (m_fils[i].a - m_fils[i].z) == m_noyauToucheN )
                trouve = true;
            else
                trouve = false;
            i++;
        }
        i--;
        if ( i == -1 ) {
            i = 0;
        }
        // Starting nucleus. RemplirFilsCB adds it to the list before anything else, so
        // arrayFils.get(0) is this nucleus for the rest of onDraw.
        MainActivity.tt_fils elemAn = m_fils[i];

        // arrayFils holds the whole tree; arrayTraites the nuclei already handled; arrayFilsSecond
        // the nuclei of the branch level being drawn; arrayFilsTemp collects deux daughters for
        // the next level; arrayTraitesTemp collects parents handled during a level until that
        // level ends.
        ArrayList<MainActivity.tt_fils> arrayFils = new ArrayList<MainActivity.tt_fils> ();
        ArrayList<MainActivity.tt_fils> arrayTraites = new ArrayList<MainActivity.tt_fils> ();
        ArrayList<MainActivity.tt_fils> arrayFilsSecond = new ArrayList<MainActivity.tt_fils> ();
        ArrayList<MainActivity.tt_fils> arrayFilsTemp = new ArrayList<MainActivity.tt_fils> ();
        ArrayList<MainActivity.tt_fils> arrayTraitesTemp = new ArrayList<MainActivity.tt_fils> ();
        RemplirFilsCB (arrayFils, elemAn);

        int m = 0;
        // The Z and N extent starts at the selected nucleus and is widened by the loop below.
        int maxZ = m_noyauToucheZ, minZ = m_noyauToucheZ, maxN = m_noyauToucheN, minN = m_noyauToucheN;
        // Grid origin. The cell of (N, Z) spans x from (N - minNboard) * c + posX to one cell
        // further right, and y from posY - (Z - minZboard + 1) * c to posY - (Z - minZboard) * c,
        // so Z grows upwards. These offsets are measured from the canvas origin, not from r.left
        // and r.top.
        int posX = r.width() / 20;
        int posY = r.height() - (r.height() / 20);
        Rect rect;
        // Scans the whole tree, branches included, so the window below is centred on every nucleus
        // RemplirFilsCB found, not only the main chain.
        for ( i = 0; i < arrayFils.size(); i ++) {
            elemAn = arrayFils.get (i);
            if ( elemAn.a - elemAn.z < minN )
                minN = elemAn.a - elemAn.z;
            if ( elemAn.a - elemAn.z > maxN )
                maxN = elemAn.a - elemAn.z;
            if ( elemAn.z < minZ )
                minZ = elemAn.z;
            if ( elemAn.z > maxZ )
                maxZ = elemAn.z;
        }
        // m is the larger span rounded up to the next multiple of 10 and is always at least 10: a
        // span of 23 gives (23 + 10) / 10 * 10 = 30, a span of exactly 20 also gives 30, and a
        // span of 0 gives 10.
        if (maxZ - minZ > maxN - minN )
            m = ((maxZ - minZ + 10)/10)*10;
        else
            m = ((maxN - minN + 10)/10)*10;

        int c = 0;
        // Cell size c fits m cells into four fifths of the shorter side of the frame. Example: a
        // frame 1500 wide and 1000 high with m = 30 gives c = (1000 - 200) / 30 = 26. Integer
        // division gives 0 when the frame is smaller than m cells, and the divisions by c below
        // then throw ArithmeticException.
        if (r.height() < r.width() ) {
            c = (r.height() - r.height() / 5) / m;
        } else {
            c = (r.width() - r.width() / 5) / m;
        }

        // The Z window is centred on the middle of the tree's Z span and holds as many rows as fit
        // into four fifths of the frame height. With the example above and Z from 80 to 92:
        // maxZboard = 86 + 800 / 52 = 86 + 15 = 101, and minZboard = 101 - 800 / 26 = 101 - 30 =
        // 71.
        int maxZboard = ((maxZ - minZ) / 2) + minZ + ((r.height() - (r.height() / 5)) / (c * 2));
        int minZboard = maxZboard - ((r.height() - (r.height() / 5)) / c);

        // Same centring for the N window, from the frame width, so a frame wider than tall shows
        // more columns than rows.
        int maxNboard = ((maxN - minN) / 2) + minN + ((r.width() - (r.width() / 5)) / (c * 2));
        int minNboard = maxNboard - ((r.width() - (r.width() / 5)) / c);

        p.setColor( Color.BLACK);
        // Outlines in black each m_colNubase cell inside the window whose bra equals 8; entries
        // outside the window are skipped before any coordinate is computed.
        for ( i = 0; i < NUM_ATOM_NUBASE; i ++ ) {
            final MainActivity.tt_at2 at2 = m_colNubase[ i ];
            int z = at2.z;
            int n = at2.n;
            if (z < minZboard || z > maxZboard || n < minNboard || n > maxNboard)
                continue;
            if ( at2.bra == 8 ) {
                canvas.drawLine ( (n - minNboard) * c + posX , posY - ((z - minZboard)  * c), (n - minNboard) * c + posX , posY - ((z - minZboard + 1)  * c), p);
                canvas.drawLine ( (n - minNboard) * c + posX , posY - ((z - minZboard + 1)  * c), (n - minNboard + 1) * c + posX , posY - ((z - minZboard + 1)  * c), p);
                canvas.drawLine ( (n - minNboard + 1) * c + posX , posY - ((z - minZboard + 1)  * c), (n - minNboard + 1) * c + posX , posY - ((z - minZboard)  * c), p);
                canvas.drawLine ( (n - minNboard + 1) * c + posX , posY - ((z - minZboard)  * c), (n - minNboard) * c + posX , posY - ((z - minZboard)  * c), p);
            }
        }
        // Tracé lignes magiques
        int OH[] = {2,8,20,40,70,112,168,0};
        // Both lists end with a 0 sentinel that stops the loops below; any value placed after the
        // 0 would never be drawn.
        int SO[] = {6,14,28,50,82,126,184,0};
        // Each OH value inside the N window gets a grey vertical line through the centre of its
        // column, and each one inside the Z window a grey horizontal line through the centre of
        // its row; the SO loops do the same in white. Vertical lines run from r.height() / 20 to
        // r.bottom, horizontal ones from posX to r.right.
        for( i = 0; OH[i] != 0; i++) {
            if (OH[i] > maxNboard || OH[i] < minNboard)
                continue;
            canvas.drawLine(c / 2 + posX + ((OH[i] - minNboard)) * c, r.height() / 20, c / 2 + posX + ((OH[i] - minNboard)) * c, r.bottom, pMagicDotted);
        }
        for( i = 0; OH[i] != 0; i++) {
            if (OH[i] > maxZboard || OH[i]  < minZboard)
                continue;
            canvas.drawLine(posX, posY - c / 2 - ((OH[i] - minZboard)) * c, r.right, posY - c / 2 - ((OH[i] - minZboard)) * c, pMagicDotted);
        }
        for( i = 0; SO[i] != 0; i++) {
            if (SO[i] > maxNboard || SO[i] < minNboard)
                continue;
            canvas.drawLine(c / 2 + posX + ((SO[i] - minNboard)) * c, r.height() / 20, c / 2 + posX + ((SO[i] - minNboard)) * c, r.bottom, pMagicSolide);
        }
        for( i = 0; SO[i] != 0; i++) {
            if ( SO[i] > maxZboard || SO[i]  < minZboard)
                continue;
            canvas.drawLine(posX, posY - c / 2 - ((SO[i] - minZboard)) * c, r.right, posY - c / 2 - ((SO[i] - minZboard)) * c, pMagicSolide);
        }

        // fond et graduations des échelles
        if (! m_animFil) {

            // rectangles pour effacer le fond sous les échelles
            rect = new Rect( 0, 0, r.width() / 10, r.bottom);
            // Two background-coloured bands, the left tenth and the top tenth of the frame, are
            // painted over the grid and the lines so the scale numbers below are drawn on a plain
            // background.
            p.setColor( color[C_FOND]);
            canvas.drawRect( rect, p);
            rect = new Rect( 0, 0, r.right, r.height() / 10);
            canvas.drawRect( rect, p);

            // échelles : Z en Y
            pText.setColor(Color.WHITE);
            // Scale text is a fiftieth of the frame width and left-aligned.
            pText.setTextSize(r.width() / 50);
            pText.setTextAlign(Paint.Align.LEFT);
            int x = r.width() / 20;
            // The first Z label sits half a cell above posY, on the row of minZboard.
            int y = r.height() - (r.height() / 20) - (c / 2);
            // Label step: one label every m / 10 + 1 cells, so m = 30 gives a label every 4 cells,
            // at minZboard, minZboard + 4 and so on up to maxZboard. m is not needed again after
            // this.
            m = (m / 10) + 1;
            for (i = minZboard; i <= maxZboard; i = i + m) {
                String str = String.format("%d", i);
                canvas.drawText(str, x, y, pText);
                y = y - (c * m);
            }
            // N en X
            y = r.height() / 20;
            x += c / 2;
            for (i = minNboard; i <= maxNboard; i = (i + m)) {
                String str = String.format("%d", i);
                canvas.drawText(str, x, y, pText);
                x = x + (c * m);
            }
        }

        // tracé des cases ...
        elemAn = arrayFils.get(0);
        // Follows the un code from the selected nucleus, one nucleus per pass, until it reaches a
        // nucleus whose un is 30, 24 or 0. Each pass fills the nucleus' inner square, handles its
        // deux daughter, writes its symbol on its row and joins it to its un daughter with a black
        // line. The loop ends only through those un codes found in the data.
        while( elemAn.un != 30 && elemAn.un != 24 && elemAn.un != 0 ) {
            int z = elemAn.z;
            int a = elemAn.a;
            int n = a - z;
            rect = new Rect();
            // Cell of this nucleus from the grid formula; the set() below insets it by a quarter
            // on each side, so a 26-pixel cell gives 26 / 4 = 6 on each side and a 14-pixel
            // square.
            rect.left = ( (n - minNboard) * c) + posX;
            rect.top = posY - ( (z - minZboard + 1) * c);
            rect.right = ( (n - minNboard + 1) * c) + posX;
            rect.bottom = posY - ( (z - minZboard)  * c);
            // pour créer un nouveau rectangle plus petit à l'intérieur
            rect.set( rect.left + rect.width() / 4, rect.top + rect.height() / 4,
                    rect.right - rect.width() / 4, rect.bottom - rect.height() / 4);
            // color is a 1-based index into paletteDecroissance, so it must be at least 1; the
            // palette entry then selects the actual colour from color.
            p.setColor ( color[ paletteDecroissance[ elemAn.color -1]]);
            canvas.drawRect ( rect, p);
            // A non-zero deux marks a second daughter; it is queued in arrayFilsSecond as part of
            // the first branch level.
            if (elemAn.deux != 0) {
                // noyau fils selon le code de décroissance
                switch (elemAn.deux) {
                    // Code table shared by every switch in this class: each code shifts z and a by
                    // fixed amounts, e.g. code 3 gives z + 1 and a - 1, and code 23 gives z - 2
                    // and a - 4. A code with no case leaves z and a unchanged.
                    case 1:
                        z += 1;
                        break;
                    case 2:
                        z += 2;
                        break;
                    case 3:
                        z += 1;
                        a -= 1;
                        break;
                    case 4:
                        z += 1;
                        a -= 2;
                        break;
                    case 5:
                        z += 1;
                        a -= 3;
                        break;
                    case 6:
                        z += 1;
                        break;
                    case 7:
                        z -= 1;
                        a -= 4;
                        break;
                    case 8:
                        z -= 1;
                        break;
                    case 9:
                        z -= 2;
                        break;
                    case 10:
                        z -= 1;
                        break;
                    case 11:
                        z -= 2;
                        a -= 1;
                        break;
                    case 12:
                        z -= 3;
                        a -= 2;
                        break;
                    case 13:
                        z -= 3;
                        a -= 4;
                        break;
                    case 14:
                        z -= 1;
                        break;
                    case 15:
                        z -= 1;
                        break;
                    case 17:
                        a -= 1;
                        break;
                    case 18:
                        a -= 2;
                        break;
                    case 19:
                        a -= 3;
                        break;
                    case 20:
                        a -= 4;
                        break;
                    case 21:
                        z -= 1;
                        a -= 1;
                        break;
                    case 22:
                        z -= 2;
                        a -= 2;
                        break;
                    case 23:
                        z -= 2;
                        a -= 4;
                        break;
                    case 25:
                        z -= 6 ;
                        a -= 12;
                        break;
                    case 26:
                        z -= 6;
                        a -= 14;
                        break;
                    case 27:
                        z -= 8;
                        a -= 20;
                        break;
                    case 28:
                        z -= 10 ;
                        a -= 24;
                        break;
                    case 29:
                        z -= 10;
                        a -= 25;
                        break;

                }
                int indexFils = 0;
                boolean trouveSecond = false;

                if ( arrayFils.get(0).z == z && arrayFils.get(0).a == a )
                    trouveSecond = true;
                else
                    trouveSecond = false;
                // No bound on indexFils. RemplirFilsCB puts every deux daughter into arrayFils, so
                // the search normally hits; if it does not, get() throws
                // IndexOutOfBoundsException.
                while ( trouveSecond == false ) {
                    indexFils++;
                    if ( arrayFils.get( indexFils).z == z && arrayFils.get( indexFils).a == a )
                        trouveSecond = true;
                    else
                        trouveSecond = false;
                }

                // Added without checking for an earlier copy, so arrayFilsSecond can hold the same
                // nucleus more than once when several chain members share a deux daughter.
                arrayFilsSecond.add( arrayFils.get( indexFils));

                // With at least one branch level requested, the parent gets a white outline and a
                // white line to its deux daughter.
                if ( m_nbFil > 0 ) {
                    // tracé du filiation
                    n = a - z;
                    p.setColor( Color.WHITE);
                    Rect rectDepart = new Rect();
                    Rect rectArrivee = new Rect();

                    rectDepart.left = ( (elemAn.a - elemAn.z - minNboard) * c) + posX;
                    rectDepart.top = posY - ( (elemAn.z - minZboard + 1) * c);
                    rectDepart.right = ( (elemAn.a - elemAn.z - minNboard + 1) * c) + posX;
                    rectDepart.bottom = posY - ( (elemAn.z - minZboard)  * c);
                    rectDepart.set( rectDepart.left + rectDepart.width() / 4, rectDepart.top + rectDepart.height() / 4,
                            rectDepart.right - rectDepart.width() / 4, rectDepart.bottom - rectDepart.height() / 4);

                    rectArrivee.left = ((n - minNboard) * c) + posX;
                    rectArrivee.top = posY - ((z - minZboard + 1) * c);
                    rectArrivee.right = ((n - minNboard + 1) * c) + posX;
                    rectArrivee.bottom = posY - ((z - minZboard) * c);
                    rectArrivee.set(rectArrivee.left + rectArrivee.width() / 4, rectArrivee.top + rectArrivee.height() / 4,
                            rectArrivee.right - rectArrivee.width() / 4, rectArrivee.bottom - rectArrivee.height() / 4);

                    // Four lines give an outline while p stays a fill paint; drawRect with p would
                    // fill the square instead.
                    canvas.drawLine(rectDepart.left, rectDepart.bottom, rectDepart.left, rectDepart.top, p);
                    canvas.drawLine(rectDepart.left, rectDepart.top, rectDepart.right, rectDepart.top, p);
                    canvas.drawLine(rectDepart.right, rectDepart.top, rectDepart.right, rectDepart.bottom, p);
                    canvas.drawLine(rectDepart.right, rectDepart.bottom, rectDepart.left, rectDepart.bottom, p);

                    // The line's end points depend on where the daughter lies. Higher Z and higher
                    // N joins the parent's top-right corner to the daughter's bottom-left one;
                    // equal N gives a vertical line at the parent's centre column from its bottom
                    // edge to the daughter's top edge; equal Z gives a horizontal line at mid
                    // height from the facing side; lower Z uses the bottom corners instead. Every
                    // decay line below follows this same rule.
                    if (elemAn.z < z) {
                        if (elemAn.a - elemAn.z < n)
                            canvas.drawLine (rectDepart.right, rectDepart.top, rectArrivee.left, rectArrivee.bottom, p);
                        else if (elemAn.a - elemAn.z == n )
                            canvas.drawLine (rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectDepart.bottom,
                                    rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectArrivee.top, p);
                        else
                            canvas.drawLine (rectDepart.left, rectDepart.top, rectArrivee.right, rectArrivee.bottom, p);
                    } else if (elemAn.z == z) {
                        if (elemAn.a - elemAn.z < n)
                            canvas.drawLine (rectDepart.right, rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), rectArrivee.left,
                                    rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), p);
                        else
                            canvas.drawLine (rectDepart.left, rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), rectArrivee.right,
                                    rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), p);
                    } else {
                        if (elemAn.a - elemAn.z < n)
                            canvas.drawLine (rectDepart.right, rectDepart.bottom, rectArrivee.left, rectArrivee.top, p);
                        else if (elemAn.a - elemAn.z == n )
                            canvas.drawLine (rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectDepart.bottom,
                                    rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectArrivee.top, p);
                        else
                            canvas.drawLine (rectDepart.left, rectDepart.bottom, rectArrivee.right, rectArrivee.top, p);
                    }
                }

            }
            // dessin du symbole de l'élément....
            z = elemAn.z;
            // z and a are reset to the nucleus itself because the deux switch above changed them,
            // and the un switch below starts from these values.
            a = elemAn.a;

            String str;
            pText.setTextSize(r.width() / 60);
            pText.setTextAlign( Paint.Align.LEFT);
            // The element symbol is indexed by Z and drawn at the far left of the canvas, on the
            // nucleus' row, in the same colour as its square.
            str = CarteNubase2.m_symbole[elemAn.z];
            pText.setColor ( color[ paletteDecroissance[ elemAn.color -1]]);
            canvas.drawText( str, r.width() / 200, rect.top + c / 3, pText);
            // Only the starting nucleus also gets its mass number before its symbol, e.g. a = 238
            // gives the text 238 followed by the symbol, centred on the square's right edge and
            // one square width above its top.
            if (elemAn.z == arrayFils.get(0).z && elemAn.a == arrayFils.get(0).a ) {   // on rajoute la masse
                str = String.format("%d", elemAn.a);
                str = str + CarteNubase2.m_symbole[elemAn.z];
                pText.setTextSize(r.width() / 50);
                pText.setTextAlign( Paint.Align.CENTER);
                pText.setColor( color[ C_NOIR]);
                canvas.drawText( str, rect.right, rect.top - (rect.width()), pText);
            }

            // ligne de décroissance vers le fils principal
            switch (elemAn.un) {
                case 1:
                    z += 1;
                    break;
                case 2:
                    z += 2;
                    break;
                case 3:
                    z += 1;
                    a -= 1;
                    break;
                case 4:
                    z += 1;
                    a -= 2;
                    break;
                case 5:
                    z += 1;
                    a -= 3;
                    break;
                case 6:
                    z += 1;
                    break;
                case 7:
                    z -= 1;
                    a -= 4;
                    break;
                case 8:
                    z -= 1;
                    break;
                case 9:
                    z -= 2;
                    break;
                case 10:
                    z -= 1;
                    break;
                case 11:
                    z -= 2;
                    a -= 1;
                    break;
                case 12:
                    z -= 3;
                    a -= 2;
                    break;
                case 13:
                    z -= 3;
                    a -= 4;
                    break;
                case 14:
                    z -= 1;
                    break;
                case 15:
                    z -= 1;
                    break;
                case 17:
                    a -= 1;
                    break;
                case 18:
                    a -= 2;
                    break;
                case 19:
                    a -= 3;
                    break;
                case 20:
                    a -= 4;
                    break;
                case 21:
                    z -= 1;
                    a -= 1;
                    break;
                case 22:
                    z -= 2;
                    a -= 2;
                    break;
                case 23:
                    z -= 2;
                    a -= 4;
                    break;
                case 25:
                    z -= 6 ;
                    a -= 12;
                    break;
                case 26:
                    z -= 6;
                    a -= 14;
                    break;
                case 27:
                    z -= 8;
                    a -= 20;
                    break;
                case 28:
                    z -= 10 ;
                    a -= 24;
                    break;
                case 29:
                    z -= 10;
                    a -= 25;
                    break;
            }
            // Finds the un daughter in arrayFils by Z and A; index 0 is tested before the loop and
            // tested again as the loop's first step.
            int indexFils = 0;
            boolean trouveSecond = false;

            if ( arrayFils.get(0).z == z && arrayFils.get(0).a == a )
                trouveSecond = true;
            else
                trouveSecond = false;
            // Bounded search. If no match is found, indexFils returns to the last index, and that
            // entry becomes the next step of the chain.
            while (! trouveSecond  && indexFils < arrayFils.size() ) {
                if ( arrayFils.get( indexFils).z == z && arrayFils.get( indexFils).a == a )
                    trouveSecond = true;
                else
                    trouveSecond = false;
                indexFils++;
            }
            indexFils--;
            if (indexFils == -1 ) {
                indexFils = 0;
            }
            p.setColor ( Color.BLACK);
            n = a - z;
            // The daughter square uses the same cell formula and quarter inset as the nucleus' own
            // square, so the line meets the edges of the two inner squares.
            Rect rectArrivee = new Rect();

            rectArrivee.left = ((n - minNboard) * c) + posX;
            rectArrivee.top = posY - ((z - minZboard + 1) * c);
            rectArrivee.right = ((n - minNboard + 1) * c) + posX;
            rectArrivee.bottom = posY - ((z - minZboard) * c);
            rectArrivee.set(rectArrivee.left + rectArrivee.width() / 4, rectArrivee.top + rectArrivee.height() / 4,
                    rectArrivee.right - rectArrivee.width() / 4, rectArrivee.bottom - rectArrivee.height() / 4);
            n = a - z;
            // Same end-point rule as the white deux line above, drawn in black from this nucleus
            // to its un daughter.
            if (elemAn.z < z) {
                if (elemAn.a - elemAn.z < n)
                    canvas.drawLine (rect.right, rect.top, rectArrivee.left, rectArrivee.bottom, p);
                else if (elemAn.a - elemAn.z == n )
                    canvas.drawLine (rect.left + ((rect.right - rect.left) / 2), rect.bottom,
                            rect.left + ((rect.right - rect.left) / 2), rectArrivee.top, p);
                else
                    canvas.drawLine (rect.left, rect.top, rectArrivee.right, rectArrivee.bottom, p);
            } else if (elemAn.z == z) {
                if (elemAn.a - elemAn.z < n)
                    canvas.drawLine (rect.right, rect.top - ((rect.top - rect.bottom) / 2), rectArrivee.left,
                            rect.top - ((rect.top - rect.bottom) / 2), p);
                else
                    canvas.drawLine (rect.left, rect.top - ((rect.top - rect.bottom) / 2), rectArrivee.right,
                            rect.top - ((rect.top - rect.bottom) / 2), p);
            } else {
                if (elemAn.a - elemAn.z < n)
                    canvas.drawLine (rect.right, rect.bottom, rectArrivee.left, rectArrivee.top, p);
                else if (elemAn.a - elemAn.z == n )
                    canvas.drawLine (rect.left + ((rect.right - rect.left) / 2), rect.bottom,
                            rect.left + ((rect.right - rect.left) / 2), rectArrivee.top, p);
                else
                    canvas.drawLine (rect.left, rect.bottom, rectArrivee.right, rectArrivee.top, p);
            }

            // The un daughter becomes the next nucleus of the chain and is recorded in
            // arrayTraites, so the branch levels below do not queue it again.
            elemAn = arrayFils.get( indexFils);
            arrayTraites.add( elemAn);

        } // tant qu'on n'a pas une case qui a pour numéro 30 ou 24 ou 0

        // Si on arrive au dernier élément....
        if ( elemAn.un != 0) {
            // Reached only when the final un is 30 or 24: the loop above stops without drawing
            // that last nucleus, so it gets its filled square and row symbol here. When the final
            // un is 0 it is not drawn.
            int z = elemAn.z;
            int n = elemAn.a - z;
            Rect rectGlob = new Rect();
            rectGlob.left = ( (n - minNboard) * c) + posX;
            rectGlob.top = posY - ( (z - minZboard + 1) * c);
            rectGlob.right = ( (n - minNboard + 1) * c) + posX;
            rectGlob.bottom = posY - ( (z - minZboard)  * c);
            // pour créer un nouveau rectangle plus petit à l'intérieur
            rectGlob.set( rectGlob.left + rectGlob.width() / 4 , rectGlob.top + rectGlob.height() / 4,
                    rectGlob.right - rectGlob.width() / 4, rectGlob.bottom - rectGlob.height() / 4);
            p.setColor ( color[ paletteDecroissance[ elemAn.color -1]]);
            canvas.drawRect ( rectGlob, p);

            String str;
            pText.setTextSize(r.width() / 60);
            pText.setTextAlign( Paint.Align.LEFT);
            str = CarteNubase2.m_symbole[elemAn.z];
            pText.setColor ( color[ paletteDecroissance[ elemAn.color -1]]);
            canvas.drawText( str, r.width() / 200, rectGlob.top + c / 3, pText);
        }
        // dessins du filiation au niveau 2 et plus...
        int j = 0;
        // One pass per branch level, j counting from 0, until m_nbFil levels are done or a level
        // has no nuclei. Level j uses color[15 - j] and the next level's colour color[14 - j], so
        // both indices stay non-negative only while m_nbFil is at most 16.
        for ( j = 0; j < m_nbFil && arrayFilsSecond.size() != 0; j++ ) {
            int k = 0;
            elemAn = arrayFilsSecond.get( k);
            p.setColor( color[ 15 - j]);
            // k walks arrayFilsSecond while un daughters are appended to it, so the size is read
            // again on each test and those daughters are handled in the same pass.
            while( k != arrayFilsSecond.size() ) {
                final MainActivity.tt_fils fils = arrayFilsSecond.get( k);
                int z;
                int a;
                int n;
                // Each nucleus is visited twice: first (i = 2) its outline is drawn and its deux
                // code followed, then (i = 1) its un code. trouveSecond starts true, so the un
                // visit always runs, even for an end code; such a code leaves z and a on the
                // nucleus itself, which is then found in arrayFilsSecond and stopped by the self
                // check further down.
                for ( i = 2; i > 0; i-- ) {            // dessin selon deux puis un
                    a = fils.a;
                    z = fils.z;
                    n = a - z;
                    int codeDecroissance = 0;
                    boolean trouveSecond = true;
                    if ( i == 2 ) {
                        // dessin de la case
                        Rect rectCase = new Rect();
                        rectCase.left = ( (n - minNboard) * c) + posX;
                        rectCase.top = posY - ( (z - minZboard + 1) * c);
                        rectCase.right = ( (n - minNboard + 1) * c) + posX;
                        rectCase.bottom = posY - ( (z - minZboard)  * c);
                        // pour créer un nouveau rectangle plus petit à l'intérieur
                        rectCase.set( rectCase.left + rectCase.width() / 4, rectCase.top + rectCase.height() / 4,
                                rectCase.right - rectCase.width() / 4, rectCase.bottom - rectCase.height() / 4);
                        canvas.drawLine ( rectCase.left , rectCase.bottom, rectCase.left , rectCase.top, p);
                        canvas.drawLine ( rectCase.left , rectCase.top, rectCase.right , rectCase.top, p);
                        canvas.drawLine ( rectCase.right , rectCase.top, rectCase.right , rectCase.bottom, p);
                        canvas.drawLine ( rectCase.right , rectCase.bottom, rectCase.left , rectCase.bottom, p);
                        codeDecroissance = fils.deux;
                        // Without a deux code the i = 2 visit ends after the outline.
                        if ( fils.deux != 0 )
                            trouveSecond = true;
                        else
                            trouveSecond = false;
                    } else
                        codeDecroissance = fils.un;
                    if ( trouveSecond ) {
                        switch( codeDecroissance ) {
                            case 1:
                                z += 1;
                                break;
                            case 2:
                                z += 2;
                                break;
                            case 3:
                                z += 1;
                                a -= 1;
                                break;
                            case 4:
                                z += 1;
                                a -= 2;
                                break;
                            case 5:
                                z += 1;
                                a -= 3;
                                break;
                            case 6:
                                z += 1;
                                break;
                            case 7:
                                z -= 1;
                                a -= 4;
                                break;
                            case 8:
                                z -= 1;
                                break;
                            case 9:
                                z -= 2;
                                break;
                            case 10:
                                z -= 1;
                                break;
                            case 11:
                                z -= 2;
                                a -= 1;
                                break;
                            case 12:
                                z -= 3;
                                a -= 2;
                                break;
                            case 13:
                                z -= 3;
                                a -= 4;
                                break;
                            case 14:
                                z -= 1;
                                break;
                            case 15:
                                z -= 1;
                                break;
                            case 17:
                                a -= 1;
                                break;
                            case 18:
                                a -= 2;
                                break;
                            case 19:
                                a -= 3;
                                break;
                            case 20:
                                a -= 4;
                                break;
                            case 21:
                                z -= 1;
                                a -= 1;
                                break;
                            case 22:
                                z -= 2;
                                a -= 2;
                                break;
                            case 23:
                                z -= 2;
                                a -= 4;
                                break;
                            case 25:
                                z -= 6 ;
                                a -= 12;
                                break;
                            case 26:
                                z -= 6;
                                a -= 14;
                                break;
                            case 27:
                                z -= 8;
                                a -= 20;
                                break;
                            case 28:
                                z -= 10 ;
                                a -= 24;
                                break;
                            case 29:
                                z -= 10;
                                a -= 25;
                                break;
                        }
                        // From here trouveSecond means that the daughter was found in the list
                        // being searched.
                        trouveSecond = false;
                        int indexFils = 0;
                        // Looks for the daughter among the nuclei queued at this level.
                        // arrayFilsSecond grows while k walks it, so un daughters added now are
                        // also handled in this same pass; deux daughters wait in arrayFilsTemp for
                        // the next level.
                        while ( trouveSecond == false && indexFils < arrayFilsSecond.size() ) {         // on cherche la case fille si elle existe
                            if ( arrayFilsSecond.get( indexFils).z == z && arrayFilsSecond.get( indexFils).a == a )
                                trouveSecond = true;
                            else
                                trouveSecond = false;
                            indexFils++;
                        }
                        indexFils--;
                        // The daughter is not queued at this level, so it is located in arrayFils
                        // with the same unbounded search as in the main chain.
                        if ( trouveSecond == false ) {        // on cherche la case dans filiation si elle existe

                            indexFils = 0;
                            if ( arrayFils.get(0).z == z && arrayFils.get(0).a == a )
                                trouveSecond = true;
                            else
                                trouveSecond = false;
                            while ( trouveSecond == false ) {
                                indexFils++;
                                if ( arrayFils.get( indexFils).z == z && arrayFils.get( indexFils).a == a )
                                    trouveSecond = true;
                                else
                                    trouveSecond = false;
                            }

                            // un daughter: if not yet in arrayTraites it joins this same level;
                            // the line to it is drawn in the level colour whether or not it was
                            // handled before.
                            if ( i == 1) {
                                trouveSecond = false;
                                int indexTraite = 0;
                                while ( trouveSecond == false && indexTraite < arrayTraites.size() ) {    //  on cherche la case déjà traitée si elle existe
                                    if ( arrayTraites.get( indexTraite).z == z && arrayTraites.get( indexTraite).a == a )
                                        trouveSecond = true;
                                    else
                                        trouveSecond = false;
                                    indexTraite++;
                                }
                                indexTraite--;
                                if ( trouveSecond == false ) {     //  ajouter aux cases filles

                                    arrayFilsSecond.add( arrayFils.get( indexFils));
                                    // The parent is kept in arrayTraitesTemp and joins
                                    // arrayTraites only when the level ends.
                                    arrayTraitesTemp.add( fils);
                                }
                                n = a - z;
                                Rect rectDepart = new Rect();
                                Rect rectArrivee = new Rect();
                                rectDepart.left = ( (fils.a - fils.z - minNboard) * c) + posX;
                                rectDepart.top = posY - ( (fils.z - minZboard + 1) * c);
                                rectDepart.right = ( (fils.a - fils.z - minNboard + 1) * c) + posX;
                                rectDepart.bottom = posY - ( (fils.z - minZboard)  * c);
                                rectDepart.set( rectDepart.left + rectDepart.width() / 4, rectDepart.top + rectDepart.height() / 4,
                                        rectDepart.right - rectDepart.width() / 4, rectDepart.bottom - rectDepart.height() / 4);

                                rectArrivee.left = ( (n - minNboard) * c) + posX;
                                rectArrivee.top = posY - ( (z - minZboard + 1) * c);
                                rectArrivee.right = ( (n - minNboard + 1) * c) + posX;
                                rectArrivee.bottom = posY - ( (z - minZboard)  * c);
                                rectArrivee.set( rectArrivee.left + rectArrivee.width() / 4, rectArrivee.top + rectArrivee.height() / 4,
                                        rectArrivee.right - rectArrivee.width() / 4, rectArrivee.bottom - rectArrivee.height() / 4);

                                if (fils.z < z) {
                                    if ( (fils.a - fils.z) < n )
                                        canvas.drawLine (rectDepart.right, rectDepart.top, rectArrivee.left, rectArrivee.bottom, p);
                                    else if ( (fils.a - fils.z) == n)
                                        canvas.drawLine (rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectDepart.bottom,
                                                rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectArrivee.top, p);
                                    else
                                        canvas.drawLine (rectDepart.left, rectDepart.top, rectArrivee.right, rectArrivee.bottom, p);
                                } else if (fils.z == z) {
                                    if ( (fils.a - fils.z) < n )
                                        canvas.drawLine (rectDepart.right, rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), rectArrivee.left,
                                                rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), p);
                                    else
                                        canvas.drawLine (rectDepart.left, rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), rectArrivee.right,
                                                rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), p);
                                } else {
                                    if ( (fils.a - fils.z) < n )
                                        canvas.drawLine (rectDepart.right, rectDepart.bottom, rectArrivee.left, rectArrivee.top, p);
                                    else if ( (fils.a - fils.z) == n)
                                        canvas.drawLine (rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectDepart.bottom,
                                                rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectArrivee.top, p);
                                    else
                                        canvas.drawLine (rectDepart.left, rectDepart.bottom, rectArrivee.right, rectArrivee.top, p);
                                }
                            } // fin de  if ( i == 1)
                            else { // si i == 2
                                // on cherche si la case fille n'a pas déjà été traitée
                                // si non, on l'ajoute, si oui on ne la traite pas
                                trouveSecond = false;
                                int indexTraite = 0;
                                while ( trouveSecond == false && indexTraite < arrayTraites.size() ) {    //  on cherche la case déjà traitée si elle existe
                                    if ( arrayTraites.get( indexTraite).z == z && arrayTraites.get( indexTraite).a == a )
                                        trouveSecond = true;
                                    else
                                        trouveSecond = false;
                                    indexTraite++;
                                }
                                indexTraite--;
                                if ( trouveSecond == false ) {     //  ajouter aux cases filles

                                    // deux daughters wait in arrayFilsTemp and make up the next
                                    // level.
                                    arrayFilsTemp.add( arrayFils.get( indexFils));
                                    arrayTraitesTemp.add( fils);
                                }

                                if ( (j + 1) < m_nbFil) { // trace les lignes seulement si deux niveaux à venir
                                    // The branch towards the next level, outline and line, is
                                    // drawn in that level's colour, and p is set back to color[15
                                    // - j] afterwards so the rest of this level keeps its own
                                    // colour.
                                    p.setColor( color[ 14 - j]);
                                    Rect rectDepart = new Rect();
                                    Rect rectArrivee = new Rect();
                                    rectDepart.left = ( (fils.a - fils.z - minNboard) * c) + posX;
                                    rectDepart.top = posY - ( (fils.z - minZboard + 1) * c);
                                    rectDepart.right = ( (fils.a - fils.z - minNboard + 1) * c) + posX;
                                    rectDepart.bottom = posY - ( (fils.z - minZboard)  * c);
                                    rectDepart.set( rectDepart.left + rectDepart.width() / 4, rectDepart.top + rectDepart.height() / 4,
                                            rectDepart.right - rectDepart.width() / 4, rectDepart.bottom - rectDepart.height() / 4);

                                    canvas.drawLine ( rectDepart.left , rectDepart.bottom, rectDepart.left , rectDepart.top, p);
                                    canvas.drawLine ( rectDepart.left , rectDepart.top, rectDepart.right , rectDepart.top, p);
                                    canvas.drawLine ( rectDepart.right , rectDepart.top, rectDepart.right , rectDepart.bottom, p);
                                    canvas.drawLine ( rectDepart.right , rectDepart.bottom, rectDepart.left , rectDepart.bottom, p);

                                    n = a - z;
                                    rectArrivee.left = ( (n - minNboard) * c) + posX;
                                    rectArrivee.top = posY - ( (z - minZboard + 1) * c);
                                    rectArrivee.right = ( (n - minNboard + 1) * c) + posX;
                                    rectArrivee.bottom = posY - ( (z - minZboard)  * c);
                                    rectArrivee.set( rectArrivee.left + rectArrivee.width() / 4, rectArrivee.top + rectArrivee.height() / 4,
                                            rectArrivee.right - rectArrivee.width() / 4, rectArrivee.bottom - rectArrivee.height() / 4);
                                    if (fils.z < z) {
                                        if ((fils.a - fils.z) < n)
                                            canvas.drawLine(rectDepart.right, rectDepart.top, rectArrivee.left, rectArrivee.bottom, p);
                                        else if ((fils.a - fils.z) == n)
                                            canvas.drawLine(rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectDepart.bottom,
                                                    rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectArrivee.top, p);
                                        else
                                            canvas.drawLine(rectDepart.left, rectDepart.top, rectArrivee.right, rectArrivee.bottom, p);
                                    } else if (fils.z == z) {
                                        if ((fils.a - fils.z) < n)
                                            canvas.drawLine(rectDepart.right, rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), rectArrivee.left,
                                                    rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), p);
                                        else
                                            canvas.drawLine(rectDepart.left, rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), rectArrivee.right,
                                                    rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), p);
                                    } else {
                                        if ((fils.a - fils.z) < n)
                                            canvas.drawLine(rectDepart.right, rectDepart.bottom, rectArrivee.left, rectArrivee.top, p);
                                        else if ((fils.a - fils.z) == n)
                                            canvas.drawLine(rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectDepart.bottom,
                                                    rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectArrivee.top, p);
                                        else
                                            canvas.drawLine(rectDepart.left, rectDepart.bottom, rectArrivee.right, rectArrivee.top, p);
                                    }
                                    p.setColor( color[ 15 - j]);
                                }
                            } // fin de la gestion du cas i == 2

                        } // fin du tracé si case non traitée
                        else {  // Si on tombe sur une case déjà traitée
                            int indexFilsTraite = 0;

                            trouveSecond = false;
                            while ( trouveSecond == false && indexFilsTraite < arrayFils.size() ) {
                                if ( arrayFils.get( indexFilsTraite).z == z && arrayFils.get( indexFilsTraite).a == a )
                                    trouveSecond = true;
                                else
                                    trouveSecond = false;
                                indexFilsTraite++;
                            }
                            indexFilsTraite--;

                            // on vérifie si ce n'est pas l'élément lui-même dont on essaye de tracer le filiation
                            if ( fils.z != z || fils.a != a) {

                                // on cherche si la case fille (traitée) n'a pas déjà été tracée en filiation au même niveau
                                // si non, on la trace, si oui on ne la retraite pas
                                trouveSecond = false;
                                // Here the daughter is already queued at this level. A line is
                                // drawn only when the daughter differs from fils and is not in
                                // arrayTraites; this is where the un visit of a nucleus with an
                                // end code stops, since its shifted (z, a) equals its own.
                                int indexTraite = 0;
                                while ( trouveSecond == false && indexTraite < arrayTraites.size() ) {    //  on cherche la case déjà traitée si elle existe
                                    if ( arrayTraites.get( indexTraite).z == z && arrayTraites.get( indexTraite).a == a )
                                        trouveSecond = true;
                                    else
                                        trouveSecond = false;
                                    indexTraite++;
                                }
                                indexTraite--;
                                if ( trouveSecond == false )   {  //  Si non on trace le filiation
                                    Rect rectDepart = new Rect();
                                    Rect rectArrivee = new Rect();
                                    rectDepart.left = ( (fils.a - fils.z - minNboard) * c) + posX;
                                    rectDepart.top = posY - ( (fils.z - minZboard + 1) * c);
                                    rectDepart.right = ( (fils.a - fils.z - minNboard + 1) * c) + posX;
                                    rectDepart.bottom = posY - ( (fils.z - minZboard)  * c);
                                    rectDepart.set( rectDepart.left + rectDepart.width() / 4, rectDepart.top + rectDepart.height() / 4,
                                            rectDepart.right - rectDepart.width() / 4, rectDepart.bottom - rectDepart.height() / 4);

                                    n = a - z;
                                    rectArrivee.left = ( (n - minNboard) * c) + posX;
                                    rectArrivee.top = posY - ( (z - minZboard + 1) * c);
                                    rectArrivee.right = ( (n - minNboard + 1) * c) + posX;
                                    rectArrivee.bottom = posY - ( (z - minZboard)  * c);
                                    rectArrivee.set( rectArrivee.left + rectArrivee.width() / 4, rectArrivee.top + rectArrivee.height() / 4,
                                            rectArrivee.right - rectArrivee.width() / 4, rectArrivee.bottom - rectArrivee.height() / 4);

                                    // un lines take the level colour; deux lines take the next
                                    // level's colour only when another level follows, otherwise p
                                    // keeps the colour it already has.
                                    if ( i == 1) {
                                        p.setColor ( color[ 15 - j]);
                                    } else if ( i == 2 && (j + 1) < m_nbFil) { // traite les lignes seulement si deux niveaux à venir
                                        p.setColor ( color[ 14 - j]);
                                    }

                                    if (fils.z < z) {
                                        if ( (fils.a - fils.z) < n )
                                            canvas.drawLine (rectDepart.right, rectDepart.top, rectArrivee.left, rectArrivee.bottom, p);
                                        else if ( (fils.a - fils.z) == n)
                                            canvas.drawLine (rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectDepart.bottom,
                                                    rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectArrivee.top, p);
                                        else
                                            canvas.drawLine (rectDepart.left, rectDepart.top, rectArrivee.right, rectArrivee.bottom, p);
                                    } else if (fils.z == z) {
                                        if ( (fils.a - fils.z) < n )
                                            canvas.drawLine (rectDepart.right, rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), rectArrivee.left,
                                                    rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), p);
                                        else
                                            canvas.drawLine (rectDepart.left, rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), rectArrivee.right,
                                                    rectDepart.top - ((rectDepart.top - rectDepart.bottom) / 2), p);
                                    } else {
                                        if ( (fils.a - fils.z) < n )
                                            canvas.drawLine (rectDepart.right, rectDepart.bottom, rectArrivee.left, rectArrivee.top, p);
                                        else if ( (fils.a - fils.z) == n)
                                            canvas.drawLine (rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectDepart.bottom,
                                                    rectDepart.left + ((rectDepart.right - rectDepart.left) / 2), rectArrivee.top, p);
                                        else
                                            canvas.drawLine (rectDepart.left, rectDepart.bottom, rectArrivee.right, rectArrivee.top, p);
                                    }

                                    // When another level follows, the parent of a deux line also
                                    // gets its outline in the next level's colour, then p goes
                                    // back to color[15 - j].
                                    if ( i == 2 && (j + 1) < m_nbFil) {
                                        canvas.drawLine ( rectDepart.left , rectDepart.bottom, rectDepart.left , rectDepart.top, p);
                                        canvas.drawLine ( rectDepart.left , rectDepart.top, rectDepart.right , rectDepart.top, p);
                                        canvas.drawLine ( rectDepart.right , rectDepart.top, rectDepart.right , rectDepart.bottom, p);
                                        canvas.drawLine ( rectDepart.right , rectDepart.bottom, rectDepart.left , rectDepart.bottom, p);
                                        p.setColor ( color[ 15 - j]);
                                    }

                                } // sinon l'élement est déjà traité
							}
						} // fin du traitement d'une case déjà existante ET déjà traitée
					} // fin de : deux != 0
				} // fin de la boucle dessins case + trait case/filles : for ( i = 2; i > 0; i-- )
                k++;
            } // fin de la boucle avec les cases et traits


            // Everything drawn at this level counts as handled; the deux daughters kept in
            // arrayFilsTemp make the next level, and the for loop ends when there are none.
            while ( ! arrayFilsSecond.isEmpty() ) {
                elemAn = arrayFilsSecond.remove( 0 );
                arrayTraites.add( elemAn);
            }

            // The queued deux daughters become the next level's list, and arrayFilsTemp is cleared
            // so that level starts with an empty queue.
            for (int l = 0; l < arrayFilsTemp.size(); l++) {
                elemAn = arrayFilsTemp.get( l);
                arrayFilsSecond.add( elemAn);
            }
            arrayFilsTemp.clear();

            // Pour les cases traitées après la première fois
            if (! arrayTraitesTemp.isEmpty()) {
                // Parents handled during this level now count as handled for every later level.
                for (int l = 0; l < arrayTraitesTemp.size(); l++) {
                    elemAn = arrayTraitesTemp.get(l);
                    arrayTraites.add(elemAn);
                }
                arrayTraitesTemp.clear();
            }

        } // fin des filiations niveau 2, 3, etc...

        // j is the number of levels drawn; writing it back lowers m_nbFil when the tree runs out
        // of branches first, e.g. 5 requested but only 2 levels of deux daughters leaves 2.
        m_nbFil = j;

        if (! m_animFil)
            m_animFil = true;


        // ............................ légende

        r.set( screenWidth - (screenWidth / 6), screenHeight / 50, screenWidth, screenHeight - (screenHeight / 50));
        // Clears the right-hand strip, one sixth of the canvas wide, over anything the chart drew
        // there.
        p.setColor( color[C_FOND]);
        canvas.drawRect ( r, p);
        p.setStyle( Paint.Style.FILL);

        // tailleY is the 50-pixel inset of the title box, the offset between the stacked squares
        // and the vertical spacing of the legend rows.
        int tailleY = 50;
        pCadre.setStyle( Paint.Style.STROKE);
        pCadre.setStrokeWidth( 2);
        pCadre.setColor( Color.BLACK);
        // Number of swatches drawn; the loop reads affichCouleur[i], m_palette[i] and m_legende[1
        // + i], so those need at least 9, 9 and 10 entries.
        int nbElements = 9;

        // Fixed 320 by 500 pixel legend box in the bottom-right corner, whatever the screen
        // density; rGlob is the same box made 10 pixels taller, filled white and framed.
        r.set( screenWidth -320, screenHeight-500, screenWidth, screenHeight );
        rGlob.set( screenWidth -320, screenHeight-500-10, screenWidth, screenHeight );
        p.setColor( Color.WHITE);
        canvas.drawRect( rGlob, p);
        canvas.drawRect( rGlob, pCadre);

        // FILL_AND_STROKE with a half-pixel stroke slightly thickens the heading glyphs; the
        // stroke goes to 1 pixel before the title line.
        pTextCentre.setStrokeWidth(0.5f);
        pTextCentre.setColor( Color.BLACK);
        pTextCentre.setTextAlign( Paint.Align.CENTER);
        pTextCentre.setStyle( Paint.Style.FILL_AND_STROKE);
        // cadreTitre is only set on the next line, to the width of r, so this size is taken from r.
        pTextCentre.setTextSize( (r.width()-100)/8) ;

        // cadreTitre becomes the top 50 pixels of the legend box and r is set to the same strip.
        // With the box 320 wide, the heading size above is (320 - 100) / 8 = 27 after integer
        // division.
        cadreTitre.set( r.left, r.top, r.right, r.top + 50);
        r.set( cadreTitre.left, cadreTitre.top, cadreTitre.right , cadreTitre.bottom);

        p.setColor( color[ C_JAUNE]);

        // The yellow title box is inset by tailleY on both sides and then outlined with pCadre.
        canvas.drawRoundRect( new RectF( cadreTitre.left + tailleY, cadreTitre.top, cadreTitre.right - tailleY , cadreTitre.bottom),
                16, 16, p);
        canvas.drawRoundRect( new RectF( cadreTitre.left + tailleY, cadreTitre.top, cadreTitre.right - tailleY , cadreTitre.bottom),
                16, 16, pCadre);

        // Three 50-pixel outlined squares, each shifted 50 pixels right and 50 up from the one
        // before, drawn above the legend box next to the stable-nuclides label.
        rGlob.set( r.left + 100, r.top - 150, r.left + 150, r.bottom - 150);
        canvas.drawRect( rGlob, pCadre);
        rGlob.set( rGlob.left + tailleY, rGlob.top - tailleY, rGlob.right + tailleY, rGlob.bottom - tailleY);
        canvas.drawRect( rGlob, pCadre);
        rGlob.set( rGlob.left + tailleY, rGlob.top - tailleY, rGlob.right + tailleY, rGlob.bottom - tailleY);
        canvas.drawRect( rGlob, pCadre);
        canvas.drawText( getResources().getString(R.string.stableNuclides), r.left + 175, r.top - 50, pTextCentre);


        // Copies the first ten decay-legend strings into m_legende; entry 0 is drawn as the title
        // and entries 1 to 9 label the swatches.
        for (int k = 0; k < 10; k ++ )
            m_legende[ k] = legDecroissance[ k];

        pTextCentre.setStrokeWidth(1);

        // A title over 15 characters is squeezed to 89.44444 pixels wide: scale = 89.44444 / width
        // measured with textPaint, e.g. a measured width of 178.9 gives about 0.5. Shorter titles
        // reset the scale to 1, which matters because pTextCentre is a field and keeps its scale
        // from the previous draw.
        float hauteurCarActuelle = (cadreTitre.width()-100)/8 ;
        float largeurStringActuel = 0.0f ;
        float largeurStringVoulue = 89.44444f ;
        if (legDecroissance[0].length() > 15 ) //pour la seule legende trop longue on applique un rapport horizontal/vertical
        {
            hauteurCarActuelle = (cadreTitre.width()-100)/8 ;
            pTextCentre.setTextSize(hauteurCarActuelle);
            largeurStringActuel = Layout.getDesiredWidth(legDecroissance[0],textPaint);

            pTextCentre.setTextScaleX(largeurStringVoulue/largeurStringActuel);
        }
        else

        {
            pTextCentre.setTextScaleX(1);
            pTextCentre.setTextSize( (cadreTitre.width()-100)/8) ;
        }
        // The title baseline is 12 pixels above the bottom of the 50-pixel strip.
        canvas.drawText( legDecroissance[ 0], r.left +160, r.top + 50 -12, pTextCentre);

        pTextLegend.setStyle( Paint.Style.FILL_AND_STROKE);
        pTextLegend.setTypeface(Typeface.DEFAULT);


        // First swatch: a 41-pixel square 10 pixels in from the left edge, just below the title
        // strip; each row then moves it down by tailleY.
        r.set( r.left + 10, cadreTitre.bottom, r.left + 10 + 41, cadreTitre.bottom + 41);
        pTextLegend.setTextSize( 25);


        for (i = 0; i < nbElements; i ++ ) {
            // A category switched off in affichCouleur is still drawn, framed and labelled, but
            // filled with the background colour.
            if (affichCouleur[i]) {
                p.setColor( color[ m_palette[ i]]);
                canvas.drawRoundRect( new RectF( r), 12, 12, p);
                canvas.drawRoundRect( new RectF( r), 12, 12, pCadre);
            } else {
                p.setColor( color[C_FOND]);
                canvas.drawRoundRect( new RectF( r), 12, 12, p);
                canvas.drawRoundRect( new RectF( r), 12, 12, pCadre);
            }
            // The label sits 12 pixels right of the square, on a baseline 12 pixels above its
            // bottom.
            canvas.drawText( m_legende[1 + i], r.right + 12, r.bottom - 12, pTextLegend);
            r.top += tailleY;
            r.bottom += tailleY;
        }

    } // fin onDraw



    // remplit récursivement la liste des noyaux de la chaîne de décroissance
    void RemplirFilsCB ( ArrayList<MainActivity.tt_fils> array, MainActivity.tt_fils elemAn) {
        // Depth-first walk of the decay tree. A nucleus already in array (same Z and A) is
        // ignored, which also ends the recursion when codes lead back to a nucleus seen before;
        // otherwise it is appended before any of its daughters, so the first call's nucleus is
        // always array.get(0). Daughters are followed in un, deux, trois order, and each one's
        // whole subtree is collected before the next code is read.
        MainActivity.tt_fils fils_temp;
        boolean trouve = false;
        int i;
        // Duplicate check by Z and A against everything collected so far; the loop stops after the
        // first match.
        for ( i = 0; i < array.size() && trouve == false; i ++ ) {
            fils_temp = array.get( i);
            if (elemAn.z == fils_temp.z && elemAn.a == fils_temp.a)
                trouve = true;
            else
                trouve = false;
        }

        if ( trouve == false ) {
            array.add( elemAn);
            for ( i = 0; i < 3; i ++ ) {        // triple embranchement
                int z  = elemAn.z;
                int a = elemAn.a;
                int codeDecroissance = 0;
                if ( i == 0 )
                    codeDecroissance = elemAn.un;
                else if ( i == 1 )
                    codeDecroissance = elemAn.deux;
                else
                    codeDecroissance = elemAn.trois;
                // 30, 24 and 0 mean no daughter for this code and are skipped; other codes go
                // through the same shift table as onDraw, e.g. code 12 turns (z, a) = (90, 230)
                // into (87, 228).
                if (codeDecroissance != 30 && codeDecroissance != 24 && codeDecroissance != 0) {
                    switch( codeDecroissance ) {
                        case 1:
                            z += 1;
                            break;
                        case 2:
                            z += 2;
                            break;
                        case 3:
                            z += 1;
                            a -= 1;
                            break;
                        case 4:
                            z += 1;
                            a -= 2;
                            break;
                        case 5:
                            z += 1;
                            a -= 3;
                            break;
                        case 6:
                            z += 1;
                            break;
                        case 7:
                            z -= 1;
                            a -= 4;
                            break;
                        case 8:
                            z -= 1;
                            break;
                        case 9:
                            z -= 2;
                            break;
                        case 10:
                            z -= 1;
                            break;
                        case 11:
                            z -= 2;
                            a -= 1;
                            break;
                        case 12:
                            z -= 3;
                            a -= 2;
                            break;
                        case 13:
                            z -= 3;
                            a -= 4;
                            break;
                        case 14:
                            z -= 1;
                            break;
                        case 15:
                            z -= 1;
                            break;
                        case 17:
                            a -= 1;
                            break;
                        case 18:
                            a -= 2;
                            break;
                        case 19:
                            a -= 3;
                            break;
                        case 20:
                            a -= 4;
                            break;
                        case 21:
                            z -= 1;
                            a -= 1;
                            break;
                        case 22:
                            z -= 2;
                            a -= 2;
                            break;
                        case 23:
                            z -= 2;
                            a -= 4;
                            break;
                        case 25:
                            z -= 6 ;
                            a -= 12;
                            break;
                        case 26:
                            z -= 6;
                            a -= 14;
                            break;
                        case 27:
                            z -= 8;
                            a -= 20;
                            break;
                        case 28:
                            z -= 10 ;
                            a -= 24;
                            break;
                        case 29:
                            z -= 10;
                            a -= 25;
                            break;
                    }
                    boolean trouveSecond = false;
                    int k = 0;

                    // m_fils[0] is compared before the loop and again as the loop's first step, so
                    // index 0 is tested twice before the scan moves on.
                    MainActivity.tt_fils fille = m_fils[ k];
                    if ( z == fille.z && a == fille.a)
                        trouveSecond = true;
                    else
                        trouveSecond = false;
                    // If no entry matches, the loop ends with fille on the last scanned entry, and
                    // that entry is passed on, not the missing daughter.
                    while (trouveSecond == false && k < NUM_ATOM_NUBASE ) {
                        fille = m_fils[k];
                        if ( z == fille.z && a == fille.a)
                            trouveSecond = true;
                        else
                            trouveSecond = false;
                        k++;
                    }
                    RemplirFilsCB (array, fille);
                }
            }
        }
    } // fin de RemplirFilsCB
}
