package com.belravio.g_factor.nucleusv1;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Screen size is kept in static fields shared by every instance, and tap hit-testing relies on
 * them.
 */
public class CarteNubase2 extends View
{
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    static String m_symbole[];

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
     * Maps the legacy codes 227-237 for beta, alpha, approximately-equal and the two signs to
     * Unicode; any other value is returned unchanged.
     */
    short spescialChar2unicode(short lecture)
    {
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
                // On newer API levels the signs map to the characters 0x1428 and 0x1429, and on
                // older ones to plain ASCII minus and plus.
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


        @Override
        public boolean onDoubleTap(MotionEvent event)
        {
            Boolean existedCoreTouched = false;
            int nbIso = 0;

            // Convert the tap position into whole cell offsets from the current nucleus
            float divx = event.getX() - screenWidth/ 2 -MainActivity.m_tailleNucXDelay;
            float divy = event.getY() - screenHeight / 2 -MainActivity.m_tailleNucYDelay;
            // Bias away from zero by half a cell on each side so negative offsets round
            // symmetrically with positive ones.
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

            // The half-cell bias added above makes this truncation toward zero act as rounding to
            // the nearest cell, e.g. an offset of 1.6 cells becomes 2.1 and truncates to 2.
            divx = (int) (divx / MainActivity.m_tailleNucX);
            divy = (int) (divy / MainActivity.m_tailleNucY);
            int n = (int) (MainActivity.m_noyauActuelN + divx);
            // Screen y grows downward while Z grows upward, so the row offset is subtracted.
            int z = (int) (MainActivity.m_noyauActuelZ - divy);



            int i;
            if(MainActivity.m_base==0||MainActivity.m_base==1)
            {
                // The loop stops right after the matching entry, so nbIso only counts isomer
                // entries up to and including the touched nucleus.
                for (i = 0; i < MainActivity.NUM_ATOM_NUBASE && existedCoreTouched == false; i++)
                {
                    existedCoreTouched = (MainActivity.m_colNubase[i].z == z && MainActivity.m_colNubase[i].n == n);
                    if (MainActivity.m_colNubase[i].iso == 1 || MainActivity.m_colNubase[i].iso == 2)
                    {
                        nbIso++;
                    }
                }
                // Undo the final increment so i points at the matching entry when one was found.
                i--;
            }

            // Only a nucleus present in the loaded table opens the detail screen; taps on empty
            // cells do nothing.
            if ((MainActivity.m_base==0||MainActivity.m_base==1)&&existedCoreTouched==true)
            {
                // Indexes the symbol table by z, so m_symbole must hold an entry for every Z
                // reachable in the loaded base.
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

    }
}
