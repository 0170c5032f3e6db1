package com.belravio.g_factor.nucleusv1;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the tests: puts back the static state that MainActivity, CarteNubase2 and the screens
 * keep between two runs of the app in one process, then starts the app as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStart {

    @Before
    public void resetStatics() {
        MainActivity.m_langue = MainActivity.ENGLISH;
        MainActivity.m_base = MainActivity.NUBASE;
        MainActivity.m_noyauActuelZ = 66;
        MainActivity.m_noyauActuelN = 89;
        MainActivity.m_noyauToucheZ = 66;
        MainActivity.m_noyauToucheN = 89;
        MainActivity.m_tailleNucX = 75;
        MainActivity.m_tailleNucY = 75;
        MainActivity.m_tailleLegX = 400;
        MainActivity.m_tailleLegY = 600;
        MainActivity.pixelGlob2Reg = 48;
        MainActivity.m_affichePlusMinus = true;
        MainActivity.SEARCH_FOR_FILIATION = false;
        MainActivity.isE2PlusOpened = false;
        CarteNubase2.num1_Theo = 7;
        CarteNubase2.num2_Theo = 4;
        CarteNubase2.num_Theo_Drip = 7;
        CarteNubase2.m_numEchelle = 4;
        CarteNubase2.mDripLine = true;
        GraphFiliation.m_nbFil = 0;
        MainActivity.NUM_ATOM_NUBASE = 6000;
        CarteNubase2.NUM_ATOM_THEO = 9498;
        CarteNubase2.littleTotalX = 0;
        CarteNubase2.littleTotalY = 0;
    }

    /** Starts the app: MainActivity created, started, resumed and shown. */
    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
