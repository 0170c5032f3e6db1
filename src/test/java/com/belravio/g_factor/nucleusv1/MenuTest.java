/*
 * Drives MainActivity through toolbar and menu items and checks what each choice leaves behind:
 * static fields of MainActivity and CarteNubase2, menu titles and visibility, chart cell colours,
 * and the intents started towards other screens and apps. Each test gets a fresh activity from
 * start() and presses items through pick(), which returns the menu the assertions then read. The
 * base and language items cycle through their values, so each press depends on the ones before it
 * in the same test. pixel() renders the chart offscreen to sample one cell, and checkPdf() is
 * shared by the manual and dictionary items.
 */
package com.belravio.g_factor.nucleusv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Jobs 4, 5, 16, 17 and 18: the toolbar items and the menu items that leave the chart. */
public class MenuTest extends AppStart {

    /**
     * Returns the colour at the centre of the cell for proton number z and neutron number n; rows
     * run upwards in Z, so z is flipped against NUM_PRO_NUBASE.
     */
    static int pixel(MainActivity a, int z, int n) {
        // 1800 x 1200 gives 10-pixel cells on the global chart
        Bitmap b = Bitmap.createBitmap(1800, 1200, Bitmap.Config.ARGB_8888);
        // The view is drawn straight onto the bitmap's canvas, so no window or screen capture is
        // involved.
        a.findViewById(R.id.carteNubase2).draw(new Canvas(b));
        // The +5 samples the middle of a 10-pixel cell, away from its borders; for 56Fe (z 26, n
        // 30) x is 305.
        return b.getPixel(n * 10 + 5, (CarteNubase2.NUM_PRO_NUBASE - z - 1) * 10 + 5);
    }

    /**
     * Native graphics mode is needed here because the test reads real pixel colours back from the
     * bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void baseItemCyclesNubaseTheomassPublic() {
        // The activity starts on the Nubase base, so the first press moves it on to Theomass.
        MainActivity a = start().get();
        Menu m = pick(a, R.id.miNubase);
        assertEquals(MainActivity.THEOMAS, MainActivity.m_base);
        assertEquals("THEOMASS \nLDM8SH/EXP", m.getItem(0).getTitle().toString());
        // In Theomass the theory item is shown and the data item hidden.
        assertTrue(m.findItem(MainActivity.ID_MENU_THEORY).isVisible());
        assertFalse(m.findItem(MainActivity.ID_MENU_DATA).isVisible());
        assertArrayEquals(MainActivity.legTheo80, MainActivity.m_legende);
        // LDM8SH - EXP: 60 keV for 155Gd (class 8 of scale 1), 1760 keV for 56Fe (class 9)
        assertEquals(MainActivity.color[MainActivity.C_INDIGO], pixel(a, 64, 91));
        // 56Fe is checked in the same drawing, so both colours come from the same scale.
        assertEquals(MainActivity.color[MainActivity.C_BLEU], pixel(a, 26, 30));

        // A second press moves the base on to the public one.
        m = pick(a, R.id.miNubase);
        assertEquals(MainActivity.PUBLIC, MainActivity.m_base);
        assertEquals("PUBLIC", m.getItem(0).getTitle().toString());
        // Selection loses its submenu, and the spin item is removed outright rather than hidden,
        // hence the null.
        assertFalse(m.findItem(MainActivity.ID_MENU_SELECT).hasSubMenu());
        assertNull(m.findItem(MainActivity.ID_MENU_SPIN));
        assertFalse(m.findItem(MainActivity.ID_MENU_THEORY).isVisible());
        assertArrayEquals(MainActivity.legDecroissance, MainActivity.m_legende);
        // With the decay legend, the 56Fe cell is drawn black.
        assertEquals(MainActivity.color[MainActivity.C_NOIR], pixel(a, 26, 30));

        // A third press closes the cycle, bringing back Nubase with its selection submenu and
        // visible spin item.
        m = pick(a, R.id.miNubase);
        assertEquals(MainActivity.NUBASE, MainActivity.m_base);
        assertEquals("NUBASE \nDecember 12, 2026", m.getItem(0).getTitle().toString());
        assertTrue(m.findItem(MainActivity.ID_MENU_SELECT).hasSubMenu());
        assertTrue(m.findItem(MainActivity.ID_MENU_SPIN).isVisible());
    }

    @Test
    public void languageItemCyclesEnglishFrenchChinese() {
        MainActivity a = start().get();
        // The legend is switched on before the draws whose first legend entry is checked below.
        MainActivity.m_affichageLegende = true;
        // Only a target for the draws; no pixel is read, so this test needs no native graphics
        // mode.
        Canvas c = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        String[] data = {"Données", "数据", "Data"};
        String[] legend = {"Décroissance", "衰变方式", "Decay mode"};
        String[] iron = {"Fer", "铁", "Iron"};
        // ref ends with "12 dec 2026 ": the month is named, and the date laid out, per language
        String[] version = {"12 décembre 2026", "12月 12, 2026", "December 12, 2026"};
        // English is the starting language, so its version text is checked before any press.
        assertEquals("December 12, 2026", MainActivity.version);
        // Three presses cycle French, Chinese, English, so the loop ends on the language it
        // started from.
        int[] langue = {MainActivity.FRENCH, MainActivity.CHINESE, MainActivity.ENGLISH};
        for (int k = 0; k < 3; k++) {
            Menu m = pick(a, R.id.miTest);
            assertEquals(langue[k], MainActivity.m_langue);
            assertEquals(data[k], m.findItem(MainActivity.ID_MENU_DATA).getTitle().toString());
            a.findViewById(R.id.carteNubase2).draw(c);
            assertEquals(legend[k], MainActivity.m_legende[0]);
            // Index 26 of the per-language name table is iron, indexed by Z.
            assertEquals(iron[k], CarteNubase2.m_nomNoyaux[MainActivity.m_langue][26]);
            assertEquals(version[k], MainActivity.version);
        }
    }

    @Test
    public void baseSwitchReadsTheTheories() {
        MainActivity a = start().get();
        pick(a, R.id.miNubase);
        // One press of the base item loads the theory data: 14 theories over 91 records.
        assertEquals(14, CarteNubase2.nbTheo);
        assertEquals(1, CarteNubase2.nbBasicMass);
        assertEquals(91, CarteNubase2.NUM_ATOM_THEO);
        // names lose their spaces, authors keep all 36 bytes, descriptions end with the line feed
        assertEquals("LDM4", CarteNubase2.mTheoTheory[0]);
        assertEquals("EXP", CarteNubase2.mTheoTheory[4]);
        assertEquals("LDM8SHA40", CarteNubase2.mTheoTheory[13]);
        assertEquals("G. Audi, A.H. Wapstra (AME1995)     ", CarteNubase2.mTheoAutor[4]);
        assertTrue(CarteNubase2.mTheoDescrip[4].startsWith("Experimental mass excesses"));
        assertTrue(CarteNubase2.mTheoDescrip[13].endsWith("left out).\n"));
        // first record: Z 0, N 1, LDM8SH 8 x 10 keV
        assertEquals(0, CarteNubase2.m_colTheo[0].z);
        assertEquals(1, CarteNubase2.m_colTheo[0].n);
        assertEquals(80, CarteNubase2.m_colTheo[0].value_mass[7]);
        // the detail screen of a Theomass nuclide lists every theory with its author
        BaseTheomas.mNucleusToolbar = "";
        String shown = ((TextView) Robolectric.buildActivity(BaseTheomas.class).setup().get()
                .findViewById(R.id.tv_theomas)).getText().toString();
        int at = 0;
        // at is carried forward, so each theory name, followed by a space, must appear after the
        // previous one, in stored order.
        for (int i = 0; i < 14; i++) {
            at = shown.indexOf(CarteNubase2.mTheoTheory[i] + " ", at);
            assertTrue(CarteNubase2.mTheoTheory[i], at >= 0);
            // The author starts the line after the name, trimmed because it is stored padded to 36
            // bytes.
            assertTrue(shown.startsWith(CarteNubase2.mTheoAutor[i].trim(), shown.indexOf('\n', at) + 1));
        }
    }

    @Test
    public void manualAndDictionaryCopyThePdfAndAskForAViewer() throws Exception {
        MainActivity a = start().get();
        // In English the manual item hands out the English manual.
        pick(a, MainActivity.ID_MENU_MANUAL);
        checkPdf(a, "manueng.pdf");
        // One press of the language item switches to French, so the dictionary item hands out the
        // French dictionary.
        pick(a, R.id.miTest);
        pick(a, MainActivity.ID_MENU_DICTIONNARY);
        checkPdf(a, "dicofr.pdf");
        // With no PDF viewer on the device a toast says so
        shadowOf(a.getApplication()).checkActivities(true);
        pick(a, MainActivity.ID_MENU_DICTIONNARY);
        assertEquals(a.getString(R.string.msgNoPdfViewer), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that the last item started a PDF view of a file URI in external storage and that the
     * copy there equals the asset byte for byte.
     */
    static void checkPdf(MainActivity a, String name) throws Exception {
        File out = new File(Environment.getExternalStorageDirectory(), name);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("application/pdf", it.getType());
        assertEquals(Uri.parse("file://" + out.getAbsolutePath()), it.getData());
        try (InputStream asset = a.getAssets().open(name)) {
            byte[] want = new byte[asset.available()];
            // Asserting that one read filled the buffer makes a short read fail the test instead
            // of comparing a partial asset.
            assertEquals(want.length, asset.read(want));
            assertArrayEquals(want, Files.readAllBytes(out.toPath()));
        }
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity a = start().get();
        pick(a, MainActivity.ID_MENU_ABOUT);
        Intent it = shadowOf(a).getNextStartedActivity();
        // The intent from the menu is passed on, so the about screen gets whatever extras the
        // chart put in it.
        AboutNucleus about = Robolectric.buildActivity(AboutNucleus.class, it).setup().get();
        assertEquals("Chart of Nuclides\n\nDecember 12, 2026",
                ((TextView) about.findViewById(R.id.tv_about)).getText().toString());
    }

    @Test
    public void feedbackOpensAMailChooserOrToasts() {
        MainActivity a = start().get();
        pick(a, MainActivity.ID_MENU_FEEDBACK);
        // The item starts an app chooser that wraps a send-to mail intent.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address is rebuilt from scheme and scheme-specific part so it compares as one
        // string.
        assertEquals("mailto:feedback@example.org", mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart());
        assertEquals("Chart of nuclides feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // with activities checked, nothing answers the chooser: the toast says so
        shadowOf(a.getApplication()).checkActivities(true);
        pick(a, MainActivity.ID_MENU_FEEDBACK);
        assertEquals("No e-mail app installed.", ShadowToast.getTextOfLatestToast());
    }
}
