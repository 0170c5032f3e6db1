/*
 * Checks the chart view of MainActivity by drawing it on an off-screen canvas and reading back
 * what the LEGACY shadow recorded. cells() turns the 10-pixel rectangles into a colour per "n,z",
 * texts() and hasLine() pick out labels and lines, and tap(), tapCell() and touch() send
 * hand-built MotionEvents to the same view. Each test starts from the statics that AppStart resets
 * and draws before its first tap, so the view has its sizes. It then alternates taps, menu picks
 * and draws, and the static state these change carries into the next step, so the order of steps
 * within a test matters.
 */
package com.belravio.g_factor.nucleusv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jobs 1, 2, 3, 10, 11, 19 and 20: the chart, its data and parity menus, the taps on it, back and
 * the preferences. The view is drawn on a 1800 x 1200 canvas (the code takes its screen size from
 * the canvas): the global chart then has 10-pixel cells, and the legend (400 x 600, rows of 60)
 * fits. LEGACY graphics keeps a history of what is drawn.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChartTest extends AppStart {

    /**
     * 1800 x 1200 gives the 10-pixel cells that cells() and tapCell() rely on; changing it moves
     * every expected position below.
     */
    static final int W = 1800, H = 1200;

    /**
     * Each call draws on a fresh bitmap, so the returned history holds that single draw only.
     */
    static ShadowCanvas draw(MainActivity a) {
        Canvas c = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.carteNubase2).draw(c);
        return shadowOf(c);
    }

    /** Colour of each cell (10 x 10) drawn on the global chart, by "n,z". */
    static Map<String, Integer> cells(ShadowCanvas c) {
        Map<String, Integer> m = new HashMap<>();
        for (int i = 0; i < c.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent e = c.getDrawnRect(i);
            // Only rectangles exactly 10 wide count; anything of another width is left out. Row 0
            // is the top, so z = 119 - row: a cell at left 300, top 930 is n = 30, z = 26. A later
            // rectangle with the same key overwrites the earlier one.
            if (e.right - e.left == 10) m.put((int) e.left / 10 + "," + (119 - (int) e.top / 10), e.paint.getColor());
        }
        return m;
    }

    static List<String> texts(ShadowCanvas c) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < c.getTextHistoryCount(); i++) t.add(c.getDrawnTextEvent(i).text);
        return t;
    }

    /**
     * Builds one event with count pointers from the x, y pairs, with ids 0, 1, ... in order, so
     * pointer 1 is the second pair; downTime is always 0. The result is whether the view consumed
     * the event.
     */
    static boolean touch(View v, int action, long time, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A tap: the view gets the lift only when it took the press, as Android delivers it. */
    static void tap(MainActivity a, float x, float y) {
        View v = a.findViewById(R.id.carteNubase2);
        if (touch(v, MotionEvent.ACTION_DOWN, 0, x, y)) touch(v, MotionEvent.ACTION_UP, 10, x, y);
    }

    /** Taps the centre of cell (z, n) of the global chart. */
    static void tapCell(MainActivity a, int z, int n) {
        // Column n, and row NUM_PRO_NUBASE - z - 1 from the top, plus 5 for the centre: with the
        // 120 rows that cells() assumes, z = 26, n = 30 taps (305, 935).
        tap(a, n * 10 + 5, (CarteNubase2.NUM_PRO_NUBASE - z - 1) * 10 + 5);
    }

    /**
     * Endpoints must match exactly and in this direction; a line drawn from the other end does not
     * count.
     */
    static boolean hasLine(ShadowCanvas c, float x0, float y0, float x1, float y1) {
        for (int i = 0; i < c.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent l = c.getDrawnLine(i);
            if (l.startX == x0 && l.startY == y0 && l.stopX == x1 && l.stopY == y1) return true;
        }
        return false;
    }

    @Test
    public void launchShowsTheGlobalChartByDecayMode() {
        MainActivity a = start().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowCanvas c = draw(a);
        assertEquals(MainActivity.DrawCarteGlob, MainActivity.m_DrawCarte);
        Map<String, Integer> cells = cells(c);
        // The count text agrees with the 88 drawn cells; the parity test relies on the same total.
        assertEquals(88, cells.size());
        assertTrue(texts(c).contains("Nuclides: 88"));
        // 56Fe is stable (class 8), 258Fm fissions (class 4)
        assertEquals(MainActivity.color[MainActivity.C_NOIR], (int) cells.get("30,26"));
        assertEquals(MainActivity.color[MainActivity.C_VERT_FONCE], (int) cells.get("158,100"));
        // magic numbers: N = 28 down the middle of the 54Fe cell, Z = 82 across the 208Pb cell
        assertTrue(hasLine(c, 285, 930, 285, 940));
        assertTrue(hasLine(c, 1260, 375, 1269, 375));
        Menu m = MainActivity.my_Toolbar.getMenu();
        assertEquals("NUBASE \nDecember 12, 2026", m.getItem(0).getTitle().toString());
        assertEquals(R.drawable.english, shadowOf(m.getItem(1).getIcon()).getCreatedFromResId());
    }

    @Test
    public void dataMenuRecoloursFromThatField() throws Exception {
        MainActivity a = start().get();
        draw(a);
        // The legend is opened first so that its first two texts are drawn with each data choice.
        tap(a, W - 60, H - 60);     // the legend button
        int[] items = {MainActivity.ID_MENU_SPIN_PARITY, MainActivity.ID_MENU_SPIN, MainActivity.ID_MENU_PARITY_SUB,
                MainActivity.ID_MENU_YEAR_DISCOVERY, MainActivity.ID_MENU_BINDING_ENERGY, MainActivity.ID_MENU_DECAY_MODE,
                MainActivity.ID_MENU_HALF_LIFE, MainActivity.ID_MENU_MASS_PRECISION, MainActivity.ID_MENU_MASS_VALUE,
                MainActivity.ID_MENU_MASS_EXTRA};
        String[] fields = {"spinPar", "spin", "par", "history", "hauteur", "bra", "hal", "acc", "colmass", "ext_acc"};
        String[] legends = {"legSpinPariteAvanc", "legSpin", "legPariteAvanc", "legAnnee", "legLiaison",
                "legDecroissanceAvanc", "legDemiVie", "legPrecision", "legValeur", "legExtrapolation"};
        byte[][] palettes = {MainActivity.paletteSpinParite, MainActivity.paletteSpin, MainActivity.paletteParite,
                MainActivity.paletteAnneeMasse, MainActivity.paletteEnergieLiaison, MainActivity.paletteDecroissance,
                MainActivity.paletteDemiVie, MainActivity.paletteAnneeMasse, MainActivity.paletteAnneeMasse,
                MainActivity.paletteAnneeMasse};
        for (int k = 0; k < items.length; k++) {
            pick(a, items[k]);
            ShadowCanvas c = draw(a);
            List<String> shown = texts(c);
            for (int i = 0; i < 2; i++) {
                int id = a.getResources().getIdentifier(legends[k] + i, "string", a.getPackageName());
                assertTrue(legends[k] + i, shown.contains(a.getString(id)));
            }
            Map<String, Integer> cells = cells(c);
            int drawn = 0;
            for (int j = 0; j < MainActivity.NUM_ATOM_NUBASE; j++) {
                MainActivity.tt_at2 at = MainActivity.m_colNubase[j];
                // Field.getByte accepts only byte fields, so each name in fields must be a byte
                // field of tt_at2.
                int f = MainActivity.tt_at2.class.getDeclaredField(fields[k]).getByte(at);
                // Isomers (iso != 0) and class 0 get no global cell; every other entry must be
                // coloured by its class.
                if (at.iso != 0 || f == 0) continue;
                drawn++;
                // Classes are 1-based: class f takes color[palette[f - 1]].
                assertEquals(legends[k] + " " + at.z + "," + at.n,
                        MainActivity.color[palettes[k][f - 1]], (int) cells.get(at.n + "," + at.z));
            }
            // Equal counts show that no cell was drawn beyond the ground states checked above.
            assertEquals(drawn, cells.size());
        }
    }

    @Test
    public void parityMenuDrawsOnlyThoseNuclides() {
        MainActivity a = start().get();
        int[] items = {MainActivity.ID_MENU_PARITY_EE, MainActivity.ID_MENU_PARITY_EO, MainActivity.ID_MENU_PARITY_OE,
                MainActivity.ID_MENU_PARITY_OO, MainActivity.ID_MENU_PARITY_ALL};
        // Pairs are {z % 2, n % 2}: EE is both even, EO is even z with odd n. The four counts, 38
        // + 16 + 21 + 13, add up to the 88 of ALL.
        int[][] parity = {{0, 0}, {0, 1}, {1, 0}, {1, 1}};
        int[] count = {38, 16, 21, 13, 88};
        for (int k = 0; k < items.length; k++) {
            pick(a, items[k]);
            ShadowCanvas c = draw(a);
            Map<String, Integer> cells = cells(c);
            assertEquals(count[k], cells.size());
            assertTrue(texts(c).contains("Nuclides: " + count[k]));
            // ALL has no parity filter to check, only the total.
            if (k == 4) break;
            for (String cell : cells.keySet()) {
                String[] nz = cell.split(",");
                // Keys are "n,z", so nz[0] is n and is checked against the second entry of the
                // pair.
                assertEquals(cell, parity[k][1], Integer.parseInt(nz[0]) % 2);
                assertEquals(cell, parity[k][0], Integer.parseInt(nz[1]) % 2);
            }
        }
    }

    @Test
    public void tapOnTheGlobalChartZoomsOnTheNuclide() {
        MainActivity a = start().get();
        draw(a);
        // No nuclide has z = 20, n = 100: the tap only raises a toast and the chart stays global.
        tapCell(a, 20, 100);
        assertEquals(a.getString(R.string.msgNotFoundNuclide), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.DrawCarteGlob, MainActivity.m_DrawCarte);

        tapCell(a, 26, 30);
        assertEquals("z = 26     n= 30", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.DrawCarteReg, MainActivity.m_DrawCarte);
        assertEquals(26, MainActivity.m_noyauActuelZ);
        assertEquals(30, MainActivity.m_noyauActuelN);
        // The zoom sets pixelGlob2Reg + 1 = 49 pixels per cell, from the 48 set in AppStart.
        assertEquals(MainActivity.pixelGlob2Reg + 1, MainActivity.m_tailleNucX);
        // the zoomed chart has 56Fe (stable: black) in the middle, framed in red
        ShadowCanvas c = draw(a);
        // With integer division, the centred cell starts at (1800 - 49) / 2 = 875 and (1200 - 49)
        // / 2 = 575. Its fill is inset 2 pixels, from 877 to 922, inside the 49-pixel red frame.
        int left = (W - 49) / 2, top = (H - 49) / 2;
        boolean centred = false, framed = false;
        for (int i = 0; i < c.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent e = c.getDrawnRect(i);
            centred |= e.left == left + 2 && e.top == top + 2 && e.right == left + 47
                    && e.paint.getColor() == MainActivity.color[MainActivity.C_NOIR];
            framed |= e.left == left && e.top == top && e.right == left + 49 && e.paint.getColor() == 0xffff0000;
        }
        assertTrue(centred);
        assertTrue(framed);
    }

    @Test
    public void zoomedChartPansZoomsAndAnswersTheLegend() {
        MainActivity a = start().get();
        View v = a.findViewById(R.id.carteNubase2);
        draw(a);
        tapCell(a, 26, 30);                                   // zoomed on 56Fe, cells of 49 pixels
        // drag 157 pixels left and 100 down: 3 columns and 2 rows, 10 and 2 pixels left over
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, 0, 900, 600));
        touch(v, MotionEvent.ACTION_MOVE, 50, 743, 700);
        touch(v, MotionEvent.ACTION_UP, 100, 743, 700);
        // A leftward drag moves towards larger N and a downward one towards larger Z: 30 + 3 = 33
        // and 26 + 2 = 28. The left-over pixels stay as signed offsets, -10 for the leftward part.
        assertEquals(33, MainActivity.m_noyauActuelN);
        assertEquals(28, MainActivity.m_noyauActuelZ);
        assertEquals(-10, MainActivity.m_tailleNucXDelay);
        assertEquals(2, MainActivity.m_tailleNucYDelay);
        // pinch about the centre: the scale starts at 600 pixels apart, then doubles to 1200:
        // cells twice as big, same centre
        touch(v, MotionEvent.ACTION_DOWN, 200, 700, 600);
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 210, 700, 600, 1100, 600);
        touch(v, MotionEvent.ACTION_MOVE, 220, 600, 600, 1200, 600);
        touch(v, MotionEvent.ACTION_MOVE, 230, 300, 600, 1500, 600);
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 240, 300, 600, 1500, 600);
        touch(v, MotionEvent.ACTION_UP, 250, 300, 600);
        assertEquals(98, MainActivity.m_tailleNucX);
        assertEquals(33, MainActivity.m_noyauActuelN);
        assertEquals(28, MainActivity.m_noyauActuelZ);
        // + and - buttons above the legend button (rows of 60: + at 5.25, - at 3.25 rows up)
        tap(a, W - 60, H - 315);
        // The - press below starts from 122, not 98, so these two asserts depend on the order of
        // the taps.
        assertEquals(122, MainActivity.m_tailleNucX);
        tap(a, W - 60, H - 195);
        assertEquals(97, MainActivity.m_tailleNucX);
        // legend button, then in the legend: colour 3, parity line, title (data), G square, X
        tap(a, W - 60, H - 60);
        assertTrue(MainActivity.m_affichageLegende);
        tap(a, W - 360, H - 390);
        // Colour 3 is index 2: affichCouleur is 0-based.
        assertFalse(MainActivity.affichCouleur[2]);
        tap(a, W - 200, H - 630);
        assertEquals(MainActivity.EVENODD, MainActivity.m_pariteAffichee);
        // Choosing a parity line makes the hidden colour shown again, so this assert depends on
        // the tap on colour 3 coming first.
        assertTrue(MainActivity.affichCouleur[2]);
        tap(a, W - 200, H - 570);
        assertEquals(MainActivity.HALF_LIFE, MainActivity.m_donneesAffichees);
        // The data choice also refills m_legende, here with the half-life legend.
        assertEquals(a.getString(R.string.legDemiVie0), MainActivity.m_legende[0]);
        tap(a, W - 30, H - 150);
        assertEquals(MainActivity.DrawCarteGlob, MainActivity.m_DrawCarte);
        tap(a, W - 30, H - 30);
        assertFalse(MainActivity.m_affichageLegende);
    }

    @Test
    public void dragOverTheButtonsAndTheLegendOnlyPans() {
        MainActivity a = start().get();
        View v = a.findViewById(R.id.carteNubase2);
        draw(a);
        tapCell(a, 26, 30);
        // a drag from the map over the + button, then the legend button, and back
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, 0, 900, 600));
        touch(v, MotionEvent.ACTION_MOVE, 50, W - 60, H - 315);
        touch(v, MotionEvent.ACTION_MOVE, 60, W - 60, H - 60);
        touch(v, MotionEvent.ACTION_UP, 70, 900, 600);
        // The cell size is still the 49 of the zoom and the legend stays closed: neither button
        // reacted to the drag passing over it.
        assertEquals(49, MainActivity.m_tailleNucX);
        assertFalse(MainActivity.m_affichageLegende);
        // with the legend shown, a drag over its colour 3
        tap(a, W - 60, H - 60);
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, 100, 900, 600));
        touch(v, MotionEvent.ACTION_MOVE, 150, W - 360, H - 390);
        touch(v, MotionEvent.ACTION_UP, 160, 900, 600);
        // Colour 3 stays shown, so the drag across the legend did not toggle it.
        assertTrue(MainActivity.affichCouleur[2]);
    }

    @Test
    public void zoomedChartLeavesOutAClassOfZeroAsTheGlobalChartDoes() {
        MainActivity a = start().get();
        draw(a);
        tapCell(a, 26, 30);
        for (int j = 0; j < MainActivity.NUM_ATOM_NUBASE; j++)
            if (MainActivity.m_colNubase[j].z == 26 && MainActivity.m_colNubase[j].n == 30) MainActivity.m_colNubase[j].bra = 0;
        int left = (W - 49) / 2, top = (H - 49) / 2;
        for (int k = 0; k < 2; k++) {                       // Nubase, then the public base
            ShadowCanvas c = draw(a);
            assertEquals(MainActivity.DrawCarteReg, MainActivity.m_DrawCarte);
            for (int i = 0; i < c.getRectPaintHistoryCount(); i++)
                assertFalse(c.getDrawnRect(i).left == left + 2 && c.getDrawnRect(i).top == top + 2);
            // Two picks of miNubase move from Nubase past Theomass to the public base for the
            // second pass.
            pick(a, R.id.miNubase);
            pick(a, R.id.miNubase);
        }
    }

    @Test
    public void backLeavesTheZoomThenAsksToQuitAndYesSaves() {
        MainActivity a = start().get();
        draw(a);
        tapCell(a, 26, 30);
        a.onBackPressed();
        // The first back only leaves the zoom; no dialog exists until the second back on the
        // global chart.
        assertEquals(MainActivity.DrawCarteGlob, MainActivity.m_DrawCarte);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        assertEquals(a.getString(R.string.titleQuit), shadowOf(quit).getTitle().toString());
        assertEquals(a.getString(R.string.msgQuit), shadowOf(quit).getMessage().toString());
        // Yes saves the preferences, then ends the process: the end is stopped here
        MainActivity.m_tailleLegX = 321;
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
                // System.exit(n) asks for the permission "exitVM.n", so this blocks the exit and
                // turns it into a SecurityException carrying that name.
                if (p.getName().startsWith("exitVM")) throw new SecurityException(p.getName());
            }

            @Override
            public void checkPermission(Permission p, Object context) {
                // The context form goes through the same check, so that route cannot let the exit
                // through either.
                checkPermission(p);
            }
        };
        try {
            System.setSecurityManager(noExit);
        } catch (UnsupportedOperationException e) {
            return;     // a JVM without security managers: Yes cannot be pressed without ending the tests
        }
        try {
            quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // fail throws an AssertionError, which the catch below does not take, so the test
            // fails if Yes returns without exiting.
            fail("Yes must end the app");
        } catch (SecurityException e) {
            // "exitVM.0" means the app asked for System.exit(0).
            assertEquals("exitVM.0", e.getMessage());
        } finally {
            // Removed in finally so that later tests run without the manager even when the
            // assertion above fails.
            System.setSecurityManager(null);
        }
        // The preference key is the string "400"; it holds m_tailleLegX, written before the exit
        // was stopped.
        assertEquals(321, a.getPreferences(Context.MODE_PRIVATE).getInt("400", 0));
    }

    @Test
    public void preferencesComeBackOnTheNextStart() {
        // The first start is kept as a controller so that it can be paused, stopped and destroyed
        // like an app being closed.
        ActivityController<MainActivity> first = start();
        pick(first.get(), R.id.miNubase);               // Theomass
        pick(first.get(), R.id.miTest);                 // French
        // as the options screen sets them
        MainActivity.m_tailleLegX = 300;
        MainActivity.m_tailleLegY = 500;
        MainActivity.pixelGlob2Reg = 30;
        MainActivity.m_affichMagique = false;
        // The values set above must survive this shutdown; nothing else in the test saves them.
        first.pause().stop().destroy();
        resetStatics();                                 // a new process
        start();
        // Idling lets the rebuilt menu settle before its title and icon are read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu m = MainActivity.my_Toolbar.getMenu();
        assertEquals(300, MainActivity.m_tailleLegX);
        assertEquals(500, MainActivity.m_tailleLegY);
        assertEquals(30, MainActivity.pixelGlob2Reg);
        assertEquals(MainActivity.THEOMAS, MainActivity.m_base);
        assertEquals(MainActivity.FRENCH, MainActivity.m_langue);
        assertFalse(MainActivity.m_affichMagique);
        assertTrue(m.getItem(0).getTitle().toString().startsWith("THEOMASS"));
        assertEquals(R.drawable.french, shadowOf(m.getItem(1).getIcon()).getCreatedFromResId());
    }

    @Test
    public void theomassCellsTakeTheClassOfTheirMassDifference() {
        MainActivity a = start().get();
        pick(a, R.id.miNubase);                         // Theomass at scale 1: ±10, ±20, ±40, ±80 keV
        // LDM5 - LDM5ZZ: many differences lie right on a threshold (a difference equal to a
        // threshold stays in the class below it)
        CarteNubase2.num1_Theo = 1;
        CarteNubase2.num2_Theo = 3;
        Map<String, Integer> cells = cells(draw(a));
        int[] edges = {-80, -40, -20, -10, 10, 20, 40, 80};
        int[] seen = new int[10];
        int drawn = 0;
        for (int j = 0; j < CarteNubase2.NUM_ATOM_THEO; j++) {
            CarteNubase2.tt_colTheo t = CarteNubase2.m_colTheo[j];
            // 999999 marks a mass the theory does not give; such nuclides have no cell and are not
            // counted.
            if (t.value_mass[1] == 999999 || t.value_mass[3] == 999999) continue;
            int diff = t.value_mass[1] - t.value_mass[3];
            int k = 1;
            // k counts the edges the difference is above: 15 keV passes -80 through 10 and lands
            // in class 6, while exactly 10 stops at class 5.
            for (int e : edges) if (diff > e) k++;
            seen[k]++;
            drawn++;
            assertEquals(t.z + "," + t.n + ": " + diff, MainActivity.color[MainActivity.paletteTheomas[k - 1]],
                    (int) cells.get(t.n + "," + t.z));
        }
        assertEquals(drawn, cells.size());
        // All nine classes occur, so every palette entry and each threshold is exercised.
        for (int k = 1; k <= 9; k++) assertTrue("class " + k, seen[k] > 0);
    }
}
