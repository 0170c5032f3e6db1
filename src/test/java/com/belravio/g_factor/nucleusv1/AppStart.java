package com.belravio.g_factor.nucleusv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the tests: puts back the static state that MainActivity, CarteNubase2 and the screens
 * keep between two runs of the app in one process, then starts the app as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStart {

    /**
     * Runs before each test. The statics outlive the activities, so without this a test would
     * start from whatever the previous one left, as a second launch in the same process would.
     */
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
        // Zooming from the global chart gives cells of pixelGlob2Reg + 1 pixels, 49 here.
        MainActivity.pixelGlob2Reg = 48;
        MainActivity.m_affichePlusMinus = true;
        MainActivity.SEARCH_FOR_FILIATION = false;
        MainActivity.isE2PlusOpened = false;
        CarteNubase2.num1_Theo = 7;
        CarteNubase2.num2_Theo = 4;
        CarteNubase2.num_Theo_Drip = 7;
        CarteNubase2.m_numEchelle = 4;
        CarteNubase2.mDripLine = true;
        // Filiation sets 15 again on each opening, and the drawing lowers it to the number of
        // levels it drew.
        GraphFiliation.m_nbFil = 0;
        MainActivity.NUM_ATOM_NUBASE = 6000;
        CarteNubase2.NUM_ATOM_THEO = 9498;
        CarteNubase2.littleTotalX = 0;
        CarteNubase2.littleTotalY = 0;
    }

    /** Starts the app: MainActivity created, started, resumed and shown. */
    static ActivityController<MainActivity> start() {
        // setup() creates, starts and resumes the activity and makes it visible, so the toolbar
        // menu exists when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Picks a menu item as the user does, then lets the rebuilt menu settle. */
    static Menu pick(MainActivity a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
        return MainActivity.my_Toolbar.getMenu();
    }

    /** Opens the screen that the menu item starts, through the intent the app fires. */
    static <T extends Activity> T open(MainActivity a, int item, Class<T> cls) {
        pick(a, item);
        // Takes the oldest started intent off the queue. The assertion fails the test if the item
        // started another screen, and a null intent throws.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), it.getComponent().getClassName());
        // Built from the fired intent, so the screen gets the extras the app sent.
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    /** Types a name into the search dialog opened by the given item and presses OK; returns the dialog. */
    static Dialog search(MainActivity a, int menuId, String name) {
        a.onOptionsItemSelected(new RoboMenuItem(menuId));
        // The dialog the item just showed; if the item opened none, the next line throws.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_nuclide)).setText(name);
        d.findViewById(R.id.b_ok).performClick();
        return d;
    }
}
