package com.belravio.g_factor.nucleusv1;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

public class CarteNubase2 extends View {


    Paint pTextSymbol;
    Paint pTextMass;
    Rect r;


    public static int screenWidth = 0;
    public static int screenHeight = 0;

    static int sizeAtomP = 0;
    static int sizeAtomN = 0;
    static int NUM_PRO_NUBASE = 120;

    static byte m_numEchelle = 4;


    // Constantes liées aux calculs théoriques utiles
    static int NUM_ATOM_THEO = 9498;

    static tt_colTheo m_colTheo[] = new tt_colTheo[NUM_ATOM_THEO];

    static int num1_Theo = 7;
    static int num2_Theo = 4;




    /**
     * This reverses the byte order of a 32-bit int. For example, 0x11223344 becomes 0x44332211.
     */
    public int ReadInt (int nb) {
        return (nb >> 24)&0xff | ((nb >> 16)&0xff) << 8 | ((nb >> 8)&0xff) << 16 | ((nb)&0xff) << 24;
    }

    /**
     * This swaps the two bytes of a short. For example, 0x1234 becomes 0x3412. The low byte is
     * masked, so a negative short does not extend its sign.
     */
    public int ReadShort (short nb) {
        return ((nb >>8)&0xff) | ((nb &0xff) << 8);
    }

    /**
     * This returns the upper 4 bits, from 0 to 15. The mask drops sign bits after the arithmetic
     * shift.
     */
    public byte Byte2HighHalfByte(byte nb) {
        return (byte) ((nb >> 4) & 0xF);
    }

    public byte Byte2LowHalfByte (byte nb) {
        return (byte) (nb & 0xF);
    }


    static float x0 = 0;
    static float y0 = 0;
    static float disTotalX = 0;
    static float disTotalY = 0;
    float x1, y1, x2, y2;
    static float lastX = 0;
    static float lastY = 0;
    int n1, z1;

    static float littleTotalX = 0;
    static float littleTotalY = 0;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retour = false;
        cx = event.getX();
        cy = event.getY();
        MainActivity.m_cadreRouge = false;

        int i;

        boolean affichageInverse = false;

        // With the legend open, the taps are checked in order: colour squares, close-legend
        // corner, map/chart toggle, parity cycle, data-set cycle, and finally whether the touch
        // falls outside the legend panel. Every block reuses one Rect and sets it again.
        if (MainActivity.m_affichageLegende) {
            int numData = 9;
            if (MainActivity.m_donneesAffichees == 4) {
                numData = 3;
            }
            int case_num=9;

            // The legend height, minus a 10% margin, is split into 9 rows. For example, with
            // m_tailleLegY = 900, each row is (900-90)/9 = 90 px.
            int tailleRectPour9Cases = (MainActivity.m_tailleLegY - MainActivity.m_tailleLegY /10) / case_num;

            i = 0;
            Rect canvas = new Rect(0, 0, screenWidth, screenHeight);
            Rect r = canvas;

            r.set(r.right - MainActivity.m_tailleLegX +10,
                    r.bottom - MainActivity.m_tailleLegY  + MainActivity.m_tailleLegY /10 ,
                    r.right - MainActivity.m_tailleLegX +10 +tailleRectPour9Cases,
                    r.bottom - MainActivity.m_tailleLegY + MainActivity.m_tailleLegY /10 +tailleRectPour9Cases);

            if (cy > r.top && cy < r.bottom && cx > r.left && cx < r.right) {
            retour = true;
        }

            // The first square is tested before the loop, then each pass moves down one row. The
            // loop stops at a match, so i is the index of the square that was touched.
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
            if (retour) {
                // The loop can go on while i < numData, so i can reach numData, which is 9.
                // affichCouleur needs at least 10 entries.
                MainActivity.affichCouleur[i] = !MainActivity.affichCouleur[i];
            }




            r = canvas;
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

            if (retour) {
                MainActivity.m_affichageLegende = !MainActivity.m_affichageLegende;
            }

            r = canvas;
            r.set(screenWidth -tailleRectPour9Cases,
                    screenHeight - 3 * tailleRectPour9Cases,
                    screenWidth,
                    screenHeight -2 * tailleRectPour9Cases);
            if (cy>r.top && cy<r.bottom && cx>r.left && cx<  r.right)
                retour = true;
            else
                retour = false;

            if (retour) {
                if (MainActivity.m_DrawCarte == 0)
                    MainActivity.m_DrawCarte = 1;
                else
                    MainActivity.m_DrawCarte = 0;
            }

            r = canvas;
            r.set(screenWidth - MainActivity.m_tailleLegX + tailleRectPour9Cases,
                    screenHeight -11 * tailleRectPour9Cases,
                    screenWidth - tailleRectPour9Cases,
                    screenHeight -10 * tailleRectPour9Cases);
            if (cy>r.top && cy<r.bottom && cx>r.left && cx<r.right)
                retour = true;
            else
                retour = false;

            if (retour) {
                for (int i2 = 0; i2< case_num; i2++)
                    MainActivity.affichCouleur[i2] = true;
                // The parity cycle is 0, 2, 3 and back to 0. Any other value goes back to 0. All
                // colour filters are turned on again first, so a hidden class is not hidden in the
                // new mode.
                switch (MainActivity.m_pariteAffichee) {
                    case 0 :
                        MainActivity.m_pariteAffichee = 2;
                        break;
                    case 2 :
                        MainActivity.m_pariteAffichee = 3;
                        break;
                    case 3 :
                        MainActivity.m_pariteAffichee = 0;
                        break;
                    default:
                        MainActivity.m_pariteAffichee = 0;
                        break;
                }

            }

            //On vérifie si le bouton next data a été appuyé
            r = canvas;
            r.set(screenWidth - MainActivity.m_tailleLegX + tailleRectPour9Cases,
                    screenHeight -10 * tailleRectPour9Cases,
                    screenWidth - tailleRectPour9Cases,
                    screenHeight -9 * tailleRectPour9Cases);

            if (cy>r.top && cy<r.bottom && cx>r.left && cx<r.right)
                retour = true;
            else
                retour = false;



            if (retour) {
                for (int i2 = 0; i2< case_num; i2++)
                    MainActivity.affichCouleur[i2] = true;
                int i2;
                if (MainActivity.m_base == 2) {
                    for (i2=0; i2<9;i2++)
                        MainActivity.m_palette[i2] = MainActivity.paletteTheomas[i2];

                    // The theoretical scale cycle is 1, 4, 5 and back to 1. The 10-entry legend
                    // always matches the new scale, and any unknown value resets to 4.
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
                    // The data-set cycle is 0, 1, 5 and back to 0. Each step loads a 9-colour
                    // palette and a 10-entry legend that must stay in sync.
                    switch (MainActivity.m_donneesAffichees) {
                        case 0:
                            MainActivity.m_donneesAffichees = 1;    //Nubase
                            for (i2 = 0; i2 < 9; i2++)
                                MainActivity.m_palette[i2] = MainActivity.paletteDemiVie[i2];
                            for (i2 = 0; i2 < 10; i2++)
                                MainActivity.m_legende[i2] = MainActivity.legDemiVie[i2];
                            break;
                        case 1:
                            MainActivity.m_donneesAffichees = 5;
                            for (i2 = 0; i2 < 9; i2++)
                                MainActivity.m_palette[i2] = MainActivity.paletteAnneeMasse[i2];
                            for (i2 = 0; i2 < 10; i2++)
                                MainActivity.m_legende[i2] = MainActivity.legPrecision[i2];
                            break;
                        case 5:
                            MainActivity.m_donneesAffichees = 0;
                            for (i2 = 0; i2 < 9; i2++)
                                MainActivity.m_palette[i2] = MainActivity.paletteDecroissance[i2];
                            for (i2 = 0; i2 < 10; i2++)
                                MainActivity.m_legende[i2] = MainActivity.legDecroissance[i2];
                            break;


                        default:
                            MainActivity.m_donneesAffichees = 0; //Décroissance
                            for (i2 = 0; i2 < 9; i2++)
                                MainActivity.m_palette[i2] = MainActivity.paletteDecroissance[i2];
                            for (i2 = 0; i2 < 10; i2++)
                                MainActivity.m_legende[i2] = MainActivity.legDecroissance[i2];
                            break;
                    }
                }


            }

            r = canvas;
            r.set(screenWidth -MainActivity.m_tailleLegX,
                    screenHeight - MainActivity.m_tailleLegY - tailleRectPour9Cases,
                    screenWidth,
                    screenHeight);

            // Outside the legend panel, a touch pans the map when the map is shown, or does a
            // lookup when the global chart is shown.
            if (MainActivity.m_DrawCarte == 1) {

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

            int tailleRectPour9Cases = (MainActivity.m_tailleLegY - MainActivity.m_tailleLegY /10) / 9;


            Rect canvas = new Rect(0, 0, screenWidth, screenHeight);

            Rect r = canvas;

            r.set(r.right - tailleRectPour9Cases*2,
                    r.bottom - tailleRectPour9Cases*2,
                    r.right,
                    r.bottom);
            Rect rPlus = new Rect (screenWidth  - 7*tailleRectPour9Cases/4,
                    screenHeight -6*tailleRectPour9Cases,
                    screenWidth - tailleRectPour9Cases/4,
                    screenHeight - 4*tailleRectPour9Cases - tailleRectPour9Cases/2);
            Rect rMinus = new Rect ( screenWidth  -  7*tailleRectPour9Cases/4,
                    screenHeight-4*tailleRectPour9Cases,
                    screenWidth - tailleRectPour9Cases/4,
                    screenHeight - 2*tailleRectPour9Cases - tailleRectPour9Cases/2);

            // The cell size is clamped to 5..680 px before the buttons are tested, so one zoom
            // step can go up to 850 and be clamped back on the next touch.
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

            // retour is cleared so the legend button tap is not also treated as a map drag.
            if (retour) {
                MainActivity.m_affichageLegende = !MainActivity.m_affichageLegende;
                retour = false;
            }


            if (MainActivity.m_affichePlusMinus && MainActivity.m_DrawCarte==1){
                //On vérifie si le bouton + a été appuyé
            if (cy>rPlus.top && cy<rPlus.bottom && cx>rPlus.left && cx<  rPlus.right)
                retour = true;
            else
                retour = false;

            if (retour) {

                if (MainActivity.m_tailleNucX<=680) {
                    // The +25% and /1.25 steps mirror each other. Integer truncation makes small
                    // sizes drift: for example, 5 goes to 6 and back to 4.
                    MainActivity.m_tailleNucX = (int) (MainActivity.m_tailleNucX * 1.25);
                    MainActivity.m_tailleNucY = (int) (MainActivity.m_tailleNucY * 1.25);
                }
            }


                //On vérifie si le bouton - a été appuyé
                if (cy>rMinus.top && cy<rMinus.bottom && cx>rMinus.left && cx<  rMinus.right)
                    retour = true;
                else
                    retour = false;

                if (retour) {
                    if (MainActivity.m_tailleNucX>=5) {
                        MainActivity.m_tailleNucX = (int) (MainActivity.m_tailleNucX / 1.25);
                        MainActivity.m_tailleNucY = (int) (MainActivity.m_tailleNucY / 1.25);
                    }
                }
            }

            r = canvas;
            if (MainActivity.m_affichePlusMinus) {
                r.set(screenWidth - tailleRectPour9Cases*2,
                        screenHeight - 6*tailleRectPour9Cases,
                        screenWidth,
                        screenHeight);
                if (MainActivity.m_DrawCarte==1) {
                    // With the zoom buttons shown, the whole button column and the + and - areas
                    // are kept out of panning and lookup.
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
                r.set(screenWidth - tailleRectPour9Cases*2,
                        screenHeight - tailleRectPour9Cases*2,
                        screenWidth,
                        screenHeight);
                if (MainActivity.m_DrawCarte == 1) {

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



        if (retour) {
            int action = event.getAction();

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = 1;
                    x0 = event.getX();
                    y0 = event.getY();
                    disTotalX = 0;
                    disTotalY = 0;
                    lastX = 0;
                    lastY = 0;
                    // Pointer 0 is saved here because ACTION_POINTER_DOWN only reads pointer 1 and
                    // needs both to find the midpoint.
                    x1 = event.getX(0);
                    y1 = event.getY(0);
                    break;
                // Lifting any finger ends the pan and the pinch. Any later move with mode 0 is
                // ignored until the next ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP ://uploading second finger
                    mode = 0;
                    break;


                // Pinch start: the midpoint of the two fingers is converted to a cell offset from
                // the screen centre, taking the current drag offset into account. Adding half a
                // cell before truncating rounds to the nearest cell. For example, with a size of
                // 40, an offset of 55 px gives (55+20)/40, which is 1 cell.
                case MotionEvent.ACTION_POINTER_DOWN:
                    x2 = event.getX(1);
                    y2 = event.getY(1);
                    cfx = (x1 + x2) / 2f;
                    cfy = (y1 + y2) / 2f;
                    float deltax = cfx - (float) (screenWidth / 2) - MainActivity.m_tailleNucXDelay;
                    float deltay = cfy - (float) (screenHeight / 2) - MainActivity.m_tailleNucYDelay;
                    if (deltax < 0) deltax = deltax - (float) (MainActivity.m_tailleNucX / 2);
                    else deltax = deltax + (float) (MainActivity.m_tailleNucX / 2);
                    if (deltay < 0) deltay = deltay - (float) (MainActivity.m_tailleNucY / 2);
                    else deltay = deltay + (float) (MainActivity.m_tailleNucY / 2);
                    deltax = (int) (deltax / (float) (MainActivity.m_tailleNucX));
                    deltay = (int) (deltay / (float) (MainActivity.m_tailleNucY));
                    // n1 and z1 hold the nuclide under the pinch centre. Z subtracts deltay
                    // because screen y points down.
                    n1 = (int) (MainActivity.m_noyauActuelN + deltax);
                    z1 = (int) (MainActivity.m_noyauActuelZ - deltay);
                    mode = 2;

                    break;
                default:
                    break;
            }

            // Pan: each move is turned into whole cells plus a leftover in pixels. For example,
            // with a cell size of 40 and a step of 95 px, that is 2 cells and 15 px. The cells
            // shift m_noyauActuelN and m_noyauActuelZ right away, and the pixels build up in
            // littleTotalX and littleTotalY.
            if (mode == 1) {
                disTotalX = event.getX() - x0;
                disTotalY = event.getY() - y0;
                float disLastX = disTotalX - lastX;
                float disLastY = disTotalY - lastY;
                lastX = disTotalX;
                lastY = disTotalY;

                float deltax = disLastX;
                float deltay = disLastY;
                // The (int) cast truncates toward zero, so a step of -95 with a size of 40 gives
                // -2 cells and a -15 px leftover. The leftover keeps the sign of the step.
                deltax = (int) (deltax / (MainActivity.m_tailleNucX));
                deltay = (int) (deltay / (MainActivity.m_tailleNucY));

                // Screen x grows to the right while N should follow the finger, so N is
                // subtracted. Screen y grows downward while Z grows upward, so the y cells are
                // added to Z.
                MainActivity.m_noyauActuelN = (int) (MainActivity.m_noyauActuelN - deltax);
                MainActivity.m_noyauActuelZ = (int) (MainActivity.m_noyauActuelZ + deltay);
                deltax = disLastX - (MainActivity.m_tailleNucX) * deltax;
                littleTotalX = littleTotalX + deltax;
                deltay = disLastY - (MainActivity.m_tailleNucY) * deltay;
                littleTotalY = littleTotalY + deltay;
                // While the leftover stays under one cell, it only becomes the sub-cell drawing
                // offset (m_tailleNucXDelay) and the centred nuclide is not changed.
                if (Math.abs(littleTotalX) < MainActivity.m_tailleNucX) {
                    MainActivity.m_tailleNucXDelay = (int) littleTotalX;
                } else {
                    if (littleTotalX < 0)
                        MainActivity.m_noyauActuelN = (int) (MainActivity.m_noyauActuelN - (littleTotalX / (float)MainActivity.m_tailleNucX));
                    else
                        MainActivity.m_noyauActuelN = (int) (MainActivity.m_noyauActuelN - (littleTotalX / (float)MainActivity.m_tailleNucX) /2);
                    // This subtracts (total / size) * size in float arithmetic, so it comes to
                    // zero (give or take rounding). The offset is cleared instead of keeping a
                    // remainder.
                    littleTotalX = littleTotalX - (littleTotalX / (float) MainActivity.m_tailleNucX) * MainActivity.m_tailleNucX;
                    MainActivity.m_tailleNucXDelay  = (int) littleTotalX;
                }
                if (Math.abs(littleTotalY) < MainActivity.m_tailleNucY) {
                    MainActivity.m_tailleNucYDelay = (int) littleTotalY;
                }
                else {
                    if (littleTotalY > 0)
                        MainActivity.m_noyauActuelZ = (int) (MainActivity.m_noyauActuelZ + (float)littleTotalY / (float)MainActivity.m_tailleNucY);
                    else
                        MainActivity.m_noyauActuelZ = (int) (MainActivity.m_noyauActuelZ + (float)littleTotalY / (float)MainActivity.m_tailleNucY /2);
                    littleTotalY  = littleTotalY - (littleTotalY / (float) MainActivity.m_tailleNucY) * MainActivity.m_tailleNucY;
                    MainActivity.m_tailleNucYDelay = (int) littleTotalY;
                }
            }
             else if (mode == 2) {
                // The scale detector only gets events while two fingers are down. The gesture
                // detector below gets every map event.
                mScaleDetector.onTouchEvent(event);
            }

            mGestureDetector.onTouchEvent(event);
            invalidate();
            return true;


        } else if (affichageInverse) {

            CharSequence text;
            boolean touche = false;
            int i2 = 0;
            // This maps the touch from the global chart to Z and N. The y axis is flipped against
            // NUM_PRO_NUBASE, and the size fields are scaled by 100. For example, with sizeAtomP =
            // 500 and y = 100, Z = 120 - 100/500*100 = 100. If sizeAtomP or sizeAtomN is 0, the
            // float division gives an infinite or NaN result, and casting that to int yields a
            // clamped value or 0.
            int z = (int) (NUM_PRO_NUBASE - event.getY()/sizeAtomP*100);
            int n = (int) (event.getX()/sizeAtomN*100);
            if (MainActivity.m_base == 2) {

                // Theoretical entries count only when both selected mass columns are filled.
                // 999999 marks a missing value. Index 0 is tested before the loop, so the table
                // must contain at least one entry.
                if (m_colTheo[i2].z == z && m_colTheo[i2].n== n && m_colTheo[i2].value_mass[num1_Theo] != 999999 && m_colTheo[i2].value_mass[num2_Theo] != 999999)
                    touche = true;
                else
                    touche = false;
                i2++;
                // This is a linear scan that stops at the first match. After it ends, i2 points
                // one past the matched entry and is not used again.
                while ((!touche) && (i2<NUM_ATOM_THEO)) {
                    if (m_colTheo[i2].z == z && m_colTheo[i2].n== n && m_colTheo[i2].value_mass[num1_Theo] != 999999 && m_colTheo[i2].value_mass[num2_Theo] != 999999)
                        touche = true;
                    else
                        touche = false;
                    i2++;
                }


            } else if (MainActivity.m_base == 0) {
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
            // On a hit the view switches to the map, centres it on the nuclide, resets the cell
            // size to the default zoom, and sizes the labels from that cell size. m_cadreRouge is
            // set only here, after being cleared at the top of every touch.
            if (touche) {
                MainActivity.m_DrawCarte = 1;
                MainActivity.m_noyauActuelZ = z;
                MainActivity.m_noyauActuelN = n;

                MainActivity.m_tailleNucX = MainActivity.pixelGlob2Reg + 1;
                MainActivity.m_tailleNucY = MainActivity.pixelGlob2Reg + 1;
                pTextSymbol.setTextSize((float) MainActivity.m_tailleNucX * 0.3f);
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
        invalidate();
        return super.onTouchEvent(event);

    }

    static float cx = 0;
    static float cy = 0;


    public ScaleGestureDetector mScaleDetector;
    GestureDetector mGestureDetector;

    static float cfx = 0;
    static float cfy = 0;
    static int mode = 0;

}
