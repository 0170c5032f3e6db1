package com.belravio.g_factor.nucleusv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 9 and 12: the decay chain and the detail screens opened from the zoomed chart, and the Q values. */
public class DetailsTest extends AppStart {

    /** Draws the view on a canvas of its size and returns the canvas. */
    static Canvas draw(View v) {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw.
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(c);
        return c;
    }

    /** Taps the centre of the zoomed chart (the cell of m_noyauActuelZ/N) once or twice. */
    static Intent tapCentre(MainActivity a, boolean twice) {
        View v = a.findViewById(R.id.carteNubase2);
        // The screen size comes from the last draw, so the chart is drawn before each call.
        float x = CarteNubase2.screenWidth / 2f, y = CarteNubase2.screenHeight / 2f;
        for (int k = 0; k < (twice ? 2 : 1); k++) {
            // Two taps 100 ms apart make a double tap; one tap alone is a single tap.
            v.dispatchTouchEvent(MotionEvent.obtain(k * 100, k * 100, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(k * 100, k * 100 + 10, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Lets delayed work posted by the taps run before the started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the legacy canvas keeps the drawn texts
    public void decayChainOfU238EndsOnPb206() {
        MainActivity a = start().get();
        // The search opens the chain of 238U, z 92, n 146.
        search(a, MainActivity.ID_MENU_DECAY_CHAIN_STANDARD, "238U");
        draw(a.findViewById(R.id.carteNubase2));
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Filiation.class.getName(), it.getComponent().getClassName());
        assertEquals(92, MainActivity.m_noyauToucheZ);
        assertEquals(146, MainActivity.m_noyauToucheN);

        Filiation f = Robolectric.buildActivity(Filiation.class, it).setup().get();
        assertEquals("238U", f.getSupportActionBar().getTitle().toString());
        // The graph is the second child of the layout's root.
        View g = ((ViewGroup) ((ViewGroup) f.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ShadowLegacyCanvas c = (ShadowLegacyCanvas) shadowOf(draw(g));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < c.getTextHistoryCount(); i++) texts.add(c.getDrawnTextEvent(i).text);
        // A second draw has the same texts, the scale labels too
        ShadowLegacyCanvas again = (ShadowLegacyCanvas) shadowOf(draw(g));
        for (int i = 0; i < texts.size(); i++) assertEquals(texts.get(i), again.getDrawnTextEvent(i).text);
        // The symbols of the main chain, from the parent down to its stable end
        List<String> chain = new ArrayList<>();
        // Texts drawn at the x of the first "U" form the main column. Stopping at 15 keeps any
        // later text at that x out.
        for (int i = 0; i < c.getTextHistoryCount() && chain.size() < 15; i++)
            if (c.getDrawnTextEvent(i).x == c.getDrawnTextEvent(texts.indexOf("U")).x) chain.add(texts.get(i));
        assertArrayEquals(new String[]{"U", "Th", "Pa", "U", "Th", "Ra", "Rn", "Po", "Pb", "Bi", "Po", "Pb", "Bi", "Po", "Pb"},
                chain.toArray());
        assertTrue(texts.contains("238U"));
        // Second branches: 218At, 210Tl, 206Hg and 206Tl, then on the next level those of theirs: 218Rn, 209Pb
        assertEquals(2, GraphFiliation.m_nbFil);
        // The first and tenth decay legend entries are drawn with the chain.
        assertTrue(texts.contains(MainActivity.legDecroissance[0]));
        assertTrue(texts.contains(MainActivity.legDecroissance[9]));

        // Decay chain > advanced opens the chain of the nuclide given by its numbers
        a.onOptionsItemSelected(new RoboMenuItem(MainActivity.ID_MENU_DECAY_CHAIN_AVANCED));
        SelectAvanced sa = Robolectric.buildActivity(SelectAvanced.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // A mass and a proton number: 226 - 88 = 138 neutrons, which is 226Ra.
        sa.findViewById(R.id.rb_mass_neutron).performClick();
        ((EditText) sa.findViewById(R.id.editText7)).setText("226");
        ((EditText) sa.findViewById(R.id.et_mp_p)).setText("88");
        sa.findViewById(R.id.b_ok).performClick();
        assertEquals(Filiation.class.getName(), shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
        assertEquals("226Ra", BaseNubase.mNucleusToolbar);

        // A double tap on the nuclide now at the centre of the zoomed chart opens its chain too
        MainActivity.m_noyauToucheZ = 0;
        // The advanced selection left 226Ra at the centre of the zoomed chart.
        it = tapCentre(a, true);
        assertEquals(Filiation.class.getName(), it.getComponent().getClassName());
        assertEquals(88, MainActivity.m_noyauToucheZ);
        assertEquals(138, MainActivity.m_noyauToucheN);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void singleTapShowsDetailsOfEachBase() {
        MainActivity a = start().get();
        // The search also takes a lower-case name.
        search(a, MainActivity.ID_MENU_SELECT_STANDARD, "56fe");
        draw(a.findViewById(R.id.carteNubase2));
        Intent it = tapCentre(a, false);
        assertEquals(BaseNubase.class.getName(), it.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(BaseNubase.class, it).setup().get();
        assertEquals("Iron-56  n=30  z=26", text(s, R.id.tv_NubaseTitle));
        String nubase = text(s, R.id.tv_Nubase);
        assertTrue(nubase, nubase.startsWith("Ground state\nMass excess: -60601.0 (1.4) keV\nHalf-life: stable\nJπ: 0\u1429\nAbundance 91.754(36)%"));
        assertTrue(text(s, R.id.tv_Nubase_Energies_1).startsWith("Sn = 11197.3 (1.9)\nSp = 10183.6 (1.9)\nQα = -7613.1 (2.0)"));
        assertTrue(text(s, R.id.tv_Nubase_Energies_2).startsWith("S(2n) = 20495.2 (1.9)"));

        // Each pick of miNubase moves on one base: here to Theomass, at the next pick to the
        // public base.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.miNubase));
        it = tapCentre(a, false);
        assertEquals(BaseTheomas.class.getName(), it.getComponent().getClassName());
        s = Robolectric.buildActivity(BaseTheomas.class, it).setup().get();
        TextView tv = s.findViewById(R.id.tv_theomas);
        Spanned sp = (Spanned) tv.getText();
        int bold = 0, fe = 0;
        while (CarteNubase2.m_colTheo[fe].z != 26 || CarteNubase2.m_colTheo[fe].n != 30) fe++;
        for (int k = 0; k < CarteNubase2.nbTheo; k++) {
            // A single space, because BaseTheomas writes two and Html.fromHtml folds them into
            // one.
            String line = CarteNubase2.mTheoTheory[k] + " " + CarteNubase2.m_colTheo[fe].value_mass[k];
            int at = sp.toString().indexOf(line);
            assertTrue(line, at >= 0);
            // Only the two compared theories, num1_Theo and num2_Theo, are bold.
            if (sp.getSpans(at, at + 1, StyleSpan.class).length > 0) {
                bold++;
                assertTrue(k == CarteNubase2.num1_Theo || k == CarteNubase2.num2_Theo);
            }
        }
        assertEquals(14, CarteNubase2.nbTheo);
        assertEquals(2, bold);

        a.onOptionsItemSelected(new RoboMenuItem(R.id.miNubase));
        it = tapCentre(a, false);
        assertEquals(BasePublic.class.getName(), it.getComponent().getClassName());
        s = Robolectric.buildActivity(BasePublic.class, it).setup().get();
        // The public base titles the nucleus as mass, dash, symbol.
        assertEquals("56-Fe", ((BasePublic) s).getSupportActionBar().getTitle().toString());
        String pub = text(s, R.id.tv_public);
                assertTrue(pub, pub.startsWith("Iron-56  n=30  z=26\n\nZ = 26\nN = 30\nHalf-life: stable"));
        assertTrue(pub, pub.endsWith("Decay: Abundance 91.754(36)%"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qValuesKeepSignMarksAndStars() {
        MainActivity a = start().get();
        // No Q value of the data set is empty; an empty record of the file reads " ()"
        CarteNubase2.strQbinNubase[7][9] = CarteNubase2.strQbinNubase[3000][9];
        search(a, MainActivity.ID_MENU_SELECT_STANDARD, "5li");
        draw(a.findViewById(R.id.carteNubase2));
        tapCentre(a, false);
        // Sn, Sp, Qa, Qb-, Qb-n, Qb+, Qep, S2n, S2p, Q2b-, Q2b+; the Q values 2-6, 9, 10 change sign
        assertArrayEquals(new String[]{"21708 (219)", "-1967 (47)", "1967 (47)", "-26315# (3996#)", "*", "-724 (66)",
                "-21532 (121)", "*", "17847 (47)", " ()", "-27194 (951)"}, BaseNubase.strQbin);
        assertArrayEquals(new String[]{"21708 ", "-1967 ", "1967 ", "-26315# ", "***", "-724 ", "-21532 ", "***",
                "17847 ", "***", "-27194 "}, BaseNubase.energiesInit);
        assertArrayEquals(new int[]{21708, -1967, -1967, 26315, 0, 724, 21532, 0, 17847, 0, 27194}, BaseNubase.energies);

        // The Q values of 197Au come after the two isomers of 178Hf: its own row, not a shifted one
        search(a, MainActivity.ID_MENU_SELECT_STANDARD, "197au");
        draw(a.findViewById(R.id.carteNubase2));
        tapCentre(a, false);
        // This Sn is 197Au's own; a row shifted by the isomers would show another nuclide's value.
        assertEquals("8070.4 (4.7)", BaseNubase.strQbin[0]);
        assertEquals(-954, BaseNubase.energies[2]);
    }
}
