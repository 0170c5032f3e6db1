/*
 * Opens the Options, Theory and Legend screens from the chart menu, works their widgets, and
 * checks the static fields of MainActivity and CarteNubase2 and the menu once back on the chart.
 * back() pauses and resumes the chart and runs the main looper, so the rebuilt menu can be read
 * from the static toolbar. choose() selects a spinner item and runs the looper, because Android
 * posts spinner selection callbacks instead of calling them at once. The Theory test also samples
 * chart pixels through MenuTest.pixel().
 */
package com.belravio.g_factor.nucleusv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 13, 14 and 15: the Options, Theory and Legend screens, opened from the menu. */
public class ScreensTest extends AppStart {

    /** Back on the chart: the app resumes and rebuilds its menu. */
    static Menu back(ActivityController<MainActivity> c) {
        // A pause and resume stands in for returning from the screen that was opened.
        c.pause().resume();
        // Running the looper lets posted work, such as rebuilding the menu, finish before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return MainActivity.my_Toolbar.getMenu();
    }

    /**
     * A selection equal to the current position fires no callback, so callers must change it.
     */
    static void choose(Spinner s, int position) {
        s.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Settings must stick both through the OK button and through the back key.
     */
    @Test
    public void optionsKeepTheChoiceOnOkAndOnBack() {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        BaseLanguage o = open(a, MainActivity.ID_MENU_OPTION, BaseLanguage.class);
        // The screen opens on the current state: Nubase, English.
        assertEquals(R.id.rb_base_nubase, ((RadioGroup) o.findViewById(R.id.rg_Base)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_language_english, ((RadioGroup) o.findViewById(R.id.rg_language)).getCheckedRadioButtonId());
        o.findViewById(R.id.rb_base_theomas).performClick();
        o.findViewById(R.id.rb_language_french).performClick();
        // Each click toggles its box: magic numbers and plus/minus start checked and end off,
        // while the legend starts unchecked and ends on.
        o.findViewById(R.id.cb_magicNb).performClick();
        o.findViewById(R.id.cb_buttonPlusMinus).performClick();
        o.findViewById(R.id.cb_showLegend).performClick();
        ((SeekBar) o.findViewById(R.id.sb_widthLegend)).setProgress(500);
        ((SeekBar) o.findViewById(R.id.sb_heightLegend)).setProgress(900);
        ((SeekBar) o.findViewById(R.id.sb_zoomManagement)).setProgress(100);
        // The screen's own labels switch to French as soon as French is chosen, before OK.
        assertEquals("Seuil du zoom : 100", ((TextView) o.findViewById(R.id.zoomManagementTitle)).getText().toString());
        o.findViewById(R.id.b_ok).performClick();
        assertTrue(o.isFinishing());
        assertEquals(MainActivity.THEOMAS, MainActivity.m_base);
        assertEquals(MainActivity.FRENCH, MainActivity.m_langue);
        assertFalse(MainActivity.m_affichMagique);
        assertFalse(MainActivity.m_affichePlusMinus);
        assertTrue(MainActivity.m_affichageLegende);
        assertEquals(500, MainActivity.m_tailleLegX);
        assertEquals(900, MainActivity.m_tailleLegY);
        // The zoom seek bar sets pixelGlob2Reg.
        assertEquals(100, MainActivity.pixelGlob2Reg);
        // Choosing Theomass here loads the theories just as the base menu item does.
        assertEquals(14, CarteNubase2.nbTheo);
        Menu m = back(c);
        // The title shows the default pair of compared theories, and the theory item already reads
        // in French.
        assertEquals("THEOMASS \nLDM8SH/EXP", m.getItem(0).getTitle().toString());
        assertEquals("Théorie", m.findItem(MainActivity.ID_MENU_THEORY).getTitle().toString());

        o = open(a, MainActivity.ID_MENU_OPTION, BaseLanguage.class);
        // Reopening shows the stored Theomass choice; the palais button is the public base.
        assertEquals(R.id.rb_base_theomas, ((RadioGroup) o.findViewById(R.id.rg_Base)).getCheckedRadioButtonId());
        o.findViewById(R.id.rb_base_palais).performClick();
        o.findViewById(R.id.rb_language_chinese).performClick();
        // Back keeps these choices too, without OK.
        o.onBackPressed();
        assertEquals(MainActivity.PUBLIC, MainActivity.m_base);
        assertEquals(MainActivity.CHINESE, MainActivity.m_langue);
        m = back(c);
        assertEquals("大众版", m.getItem(0).getTitle().toString());
        assertFalse(m.findItem(MainActivity.ID_MENU_SELECT).hasSubMenu());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theoryScreenSetsTheComparedTheoriesScaleAndDripLine() {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        pick(a, R.id.miNubase);
        Theory t = open(a, MainActivity.ID_MENU_THEORY, Theory.class);
        choose((Spinner) t.findViewById(R.id.spinner_Theory), 2);
        choose((Spinner) t.findViewById(R.id.spinner_Theory2), 5);
        // Scale position 5 is m_numEchelle 6, so the step is 10 << 5 = 320 keV and the scale
        // reaches ±2560.
        choose((Spinner) t.findViewById(R.id.spinner_changeScale), 5);
        choose((Spinner) t.findViewById(R.id.spinner_Theory_Drip), 2);
        // Each description follows its spinner; the drip line and theory 1 are both LDM5P34 (index
        // 2).
        assertEquals(CarteNubase2.mTheoDescrip[2], ((TextView) t.findViewById(R.id.tv_Description)).getText().toString());
        assertEquals(CarteNubase2.mTheoDescrip[5], ((TextView) t.findViewById(R.id.tv_Description2)).getText().toString());
        assertEquals(CarteNubase2.mTheoDescrip[2], ((TextView) t.findViewById(R.id.tv_Description_Drip)).getText().toString());
        t.onBackPressed();
        Menu m = back(c);
        // Positions 2 and 5 are LDM5P34 and LDM6SS, which the title now pairs.
        assertEquals("THEOMASS \nLDM5P34/LDM6SS", m.getItem(0).getTitle().toString());
        // LDM5P34 - LDM6SS is -2120 keV for 56Fe: class 2 of the 2560 scale; the drip line of
        // LDM5P34 (green) passes Z 30 at N 64, that of LDM8SH at N 76
        assertEquals(MainActivity.color[MainActivity.C_ORANGE], MenuTest.pixel(a, 26, 30));
        assertTrue(green(MenuTest.pixel(a, 30, 64)));
        assertFalse(green(MenuTest.pixel(a, 30, 76)));
    }

    /**
     * Accepts any pixel with strong green and weak red and blue, instead of one exact colour.
     */
    static boolean green(int pixel) {
        return Color.green(pixel) > 150 && Color.red(pixel) < 100 && Color.blue(pixel) < 100;
    }

    @Test
    public void theoryScreenOpensOnTheStoredChoiceAndScalesSetThresholds() {
        MainActivity a = start().get();
        pick(a, R.id.miNubase);
        Theory t = open(a, MainActivity.ID_MENU_THEORY, Theory.class);
        // the first layout fires every listener with the stored positions: nothing changes
        shadowOf(Looper.getMainLooper()).idle();
        // Stored choices are LDM8SH (7) against EXP (4), with the drip line of LDM8SH and scale 1.
        assertEquals(7, CarteNubase2.num1_Theo);
        assertEquals(4, CarteNubase2.num2_Theo);
        assertEquals(7, CarteNubase2.num_Theo_Drip);
        assertEquals(1, CarteNubase2.m_numEchelle);
        assertEquals(CarteNubase2.mTheoAutor[4], ((TextView) t.findViewById(R.id.tv_Author2)).getText().toString());
        assertEquals(CarteNubase2.mTheoDescrip[7], ((TextView) t.findViewById(R.id.tv_Description_Drip)).getText().toString());
        Spinner scale = (Spinner) t.findViewById(R.id.spinner_changeScale);
        // Scale position 0 stands for m_numEchelle 1.
        assertEquals(0, scale.getSelectedItemPosition());
        Canvas canvas = new Canvas(Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888));
        // Counting down from 5 changes the selection at every step; starting at 0 would fire no
        // callback.
        for (int p = 5; p >= 0; p--) {
            choose(scale, p);
            assertEquals(p + 1, CarteNubase2.m_numEchelle);
            // The thresholds are checked after a chart draw.
            a.findViewById(R.id.carteNubase2).draw(canvas);
            // Step s doubles per position: p 0 gives ±10, 20, 40, 80, and p 5 gives ±320 up to
            // ±2560.
            int s = 10 << p;
            assertArrayEquals(new int[] {-8 * s, -4 * s, -2 * s, -s, s, 2 * s, 4 * s, 8 * s}, CarteNubase2.m_echelle);
        }
        CheckBox drip = (CheckBox) t.findViewById(R.id.cb_showDripLine);
        // The drip line starts shown; unchecking it clears mDripLine and disables the drip
        // spinner.
        assertTrue(drip.isChecked());
        drip.performClick();
        assertFalse(CarteNubase2.mDripLine);
        assertFalse(t.findViewById(R.id.spinner_Theory_Drip).isEnabled());
    }

    @Test
    public void legendScreenSetsShownWidthAndHeight() {
        MainActivity a = start().get();
        Legend l = open(a, MainActivity.ID_MENU_LEGEND, Legend.class);
        CheckBox shown = (CheckBox) l.findViewById(R.id.cb_showLegend);
        assertFalse(shown.isChecked());
        // The width label shows the stored default of 400.
        assertEquals("Legend width: 400", ((TextView) l.findViewById(R.id.tv_widthLegend)).getText().toString());
        shown.performClick();
        ((SeekBar) l.findViewById(R.id.sb_widthLegend)).setProgress(700);
        ((SeekBar) l.findViewById(R.id.sb_heightLegend)).setProgress(1500);
        assertEquals("Legend height: 1500", ((TextView) l.findViewById(R.id.tv_heightLegend)).getText().toString());
        l.findViewById(R.id.b_ok).performClick();
        assertTrue(l.isFinishing());
        assertTrue(MainActivity.m_affichageLegende);
        assertEquals(700, MainActivity.m_tailleLegX);
        assertEquals(1500, MainActivity.m_tailleLegY);
        // A click after OK still changes the static flag, so the box writes through at once, not
        // only on OK.
        shown.performClick();
        assertFalse(MainActivity.m_affichageLegende);
    }
}
