package com.belravio.g_factor.nucleusv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6, 7 and 8: finding a nuclide by its name, by numbers and from the lists, and the rules of those searches. */
public class SelectionTest extends AppStart {

    /** The message of the last dialog shown, or null when the last dialog is not an alert. */
    static String alert() {
        // android.R.id.message is the message view of an AlertDialog. A custom dialog has no such
        // view, which gives null.
        TextView tv = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    /**
     * A successful search switches to the regional chart centred on the nuclide.
     */
    static void assertCentredOn(int z, int n) {
        assertEquals(MainActivity.DrawCarteReg, MainActivity.m_DrawCarte);
        assertEquals(z, MainActivity.m_noyauActuelZ);
        assertEquals(n, MainActivity.m_noyauActuelN);
    }

    /**
     * Clicks the mode radio first, then fills the fields and presses OK. An id2 of 0 means there
     * is only one field.
     */
    static void fill(Activity s, int radio, int id1, String v1, int id2, String v2) {
        s.findViewById(radio).performClick();
        ((EditText) s.findViewById(id1)).setText(v1);
        if (id2 != 0) ((EditText) s.findViewById(id2)).setText(v2);
        s.findViewById(R.id.b_ok).performClick();
    }

    @Test
    public void standardSearchCentresZoomedChart() {
        MainActivity a = start().get();
        Dialog d = search(a, MainActivity.ID_MENU_SELECT_STANDARD, "56fe");
        assertCentredOn(26, 30);
        // The standard search also sets the cell width to 171.
        assertEquals(171, MainActivity.m_tailleNucX);
        assertFalse(d.isShowing());
    }

    @Test
    public void nameSearchCases() {
        MainActivity a = start().get();
        String notFound = a.getString(R.string.msgAlertNotFoundNubase);
        // A symbol alone, in any case, takes the central mass of the element (56 for iron)
        search(a, R.id.mi_select, "FE");
        assertCentredOn(26, 30);
        // The chart is reset to global so that the failures below can be seen to leave it, and the
        // centre, unchanged.
        MainActivity.m_DrawCarte = MainActivity.DrawCarteGlob;

        // A mass with no symbol is not found, and the field is cleared.
        Dialog d = search(a, R.id.mi_select, "56");
        assertEquals(notFound, alert());
        assertEquals("", ((EditText) d.findViewById(R.id.et_nuclide)).getText().toString());
        search(a, R.id.mi_select, "xx");
        assertEquals(notFound, alert());
        search(a, R.id.mi_select, "58fe");
        assertEquals(notFound, alert());
        // Empty input gets its own alert rather than the not-found one.
        search(a, R.id.mi_select, "");
        assertEquals(a.getString(R.string.msgSelectAlert), alert());
        assertEquals(MainActivity.DrawCarteGlob, MainActivity.m_DrawCarte);
        assertEquals(26, MainActivity.m_noyauActuelZ);

        // Theomass: a symbol alone needs its central nuclide (58Ni here) in the theories compared
        pick(a, R.id.miNubase);
        search(a, R.id.mi_select, "ni");
        assertEquals(a.getString(R.string.msgAlertNotFoundTheomas), alert());
    }

    @Test
    public void advancedSelectionByProtonsAndNeutrons() {
        MainActivity a = start().get();
        SelectAvanced s = open(a, MainActivity.ID_MENU_SELECT_AVANCED, SelectAvanced.class);
        fill(s, R.id.rb_protron_neutron, R.id.editText4, "92", R.id.editText5, "146");
        assertCentredOn(92, 146);
        assertTrue(s.isFinishing());
    }

    @Test
    public void advancedSelectionModesAndAlerts() {
        MainActivity a = start().get();
        SelectAvanced s = open(a, MainActivity.ID_MENU_SELECT_AVANCED, SelectAvanced.class);
        // msg2_* answers an empty field, and msg1_* answers values that name no nuclide.
        fill(s, R.id.rb_protron_neutron, R.id.editText4, "26", R.id.editText5, "");
        assertEquals(s.getString(R.string.msg2_pn), alert());
        fill(s, R.id.rb_protron_neutron, R.id.editText4, "26", R.id.editText5, "40");
        assertEquals(s.getString(R.string.msg1_pn), alert());
        // Mass 12 with 14 protons would need -2 neutrons
        fill(s, R.id.rb_mass_neutron, R.id.editText7, "12", R.id.et_mp_p, "14");
        assertEquals(s.getString(R.string.msg1_mp), alert());
        fill(s, R.id.rb_mass_neutron, R.id.editText7, "", R.id.et_mp_p, "14");
        assertEquals(s.getString(R.string.msg2_mp), alert());
        fill(s, R.id.rb_symbol, R.id.editText6, "", 0, null);
        assertEquals(s.getString(R.string.msg2_si), alert());
        fill(s, R.id.rb_symbol, R.id.editText6, "xx", 0, null);
        assertEquals(s.getString(R.string.msg1_si), alert());
        // A symbol looked up (with its capital) counts neither once edited nor for numbers
        lookUp(s, "Fe");
        // The Fe lookup lists 4 isotopes.
        assertEquals(4, ((Spinner) s.findViewById(R.id.spinner)).getCount());
        fill(s, R.id.rb_symbol, R.id.editText6, "Xx", 0, null);
        assertEquals(s.getString(R.string.msg1_si), alert());
        lookUp(s, "fe");
        // A Z of 150 is refused even though Fe was looked up just before.
        fill(s, R.id.rb_protron_neutron, R.id.editText4, "150", R.id.editText5, "10");
        assertEquals(s.getString(R.string.msg1_pn), alert());
        // nor does an element with no isotope to pick
        lookUp(s, "ni");
        fill(s, R.id.rb_symbol, R.id.editText6, "ni", 0, null);
        assertEquals(s.getString(R.string.msg1_si), alert());
        assertEquals(MainActivity.DrawCarteGlob, MainActivity.m_DrawCarte);
        // A mass of 56 with 26 protons gives N = 56 - 26 = 30.
        fill(s, R.id.rb_mass_neutron, R.id.editText7, "56", R.id.et_mp_p, "26");
        assertCentredOn(26, 30);

        // Symbol, then the isotope list built by the Isotopes button
        s = open(a, MainActivity.ID_MENU_SELECT_AVANCED, SelectAvanced.class);
        lookUp(s, "pb");
        Spinner sp = (Spinner) s.findViewById(R.id.spinner);
        // Lead lists 7 isotopes, starting at 206. Position 2 is 208, which is N 126.
        assertEquals(7, sp.getCount());
        assertEquals("206", sp.getItemAtPosition(0));
        sp.setSelection(2);
        s.findViewById(R.id.b_ok).performClick();
        assertCentredOn(82, 126);
        assertTrue(s.isFinishing());

        // With a decay chain pending, a nuclide not found opens no chain and keeps it pending
        s = open(a, MainActivity.ID_MENU_DECAY_CHAIN_AVANCED, SelectAvanced.class);
        fill(s, R.id.rb_protron_neutron, R.id.editText4, "26", R.id.editText5, "40");
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(MainActivity.SEARCH_FOR_FILIATION);
    }

    /** Types a symbol and presses the Isotopes button, which builds the isotope list. */
    static void lookUp(Activity s, String symbol) {
        // The Isotopes button is reached as child 1 of the spinner's parent, so it must keep that
        // place in the layout.
        s.findViewById(R.id.rb_symbol).performClick();
        ((EditText) s.findViewById(R.id.editText6)).setText(symbol);
        ((ViewGroup) s.findViewById(R.id.spinner).getParent()).getChildAt(1).performClick();
    }

    @Test
    public void publicAndEducationalSelection() {
        MainActivity a = start().get();
        // Two picks of miNubase go from NUBASE through THEOMASS to PUBLIC.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.miNubase));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.miNubase));
        assertEquals(MainActivity.PUBLIC, MainActivity.m_base);
        SelectPublic s = open(a, MainActivity.ID_MENU_SELECT, SelectPublic.class);
        // Idling lets the screen's posted setup run before its buttons are used.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner iso = (Spinner) s.findViewById(R.id.spinner_iso);

        // A sample element button fills the isotope list, an isotope centres the chart
        button(s, "Iron").performClick();
        // Iron lists 4 isotopes, and position 2 is 56Fe.
        assertEquals(4, iso.getCount());
        iso.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertCentredOn(26, 30);

        // The letter list gives the elements of that letter
        ((Spinner) s.findViewById(R.id.spinner_list)).setSelection('U' - 64);
        shadowOf(Looper.getMainLooper()).idle();
        button(s, "Uranium").performClick();
        // Position 1 of the uranium list is 238, which is N 146.
        iso.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertCentredOn(92, 146);

        // Back puts the old view back
        s.onBackPressed();
        // Back restores the view from before the screen, even though isotopes were picked: global
        // chart, centre Z 66 and N 89, cell width 75.
        assertEquals(MainActivity.DrawCarteGlob, MainActivity.m_DrawCarte);
        assertEquals(66, MainActivity.m_noyauActuelZ);
        assertEquals(89, MainActivity.m_noyauActuelN);
        assertEquals(75, MainActivity.m_tailleNucX);
    }

    /** The element button of that name in the three columns. */
    static Button button(Activity s, String name) {
        // Searches all three columns and fails the test if no button has that name.
        for (int col : new int[]{R.id.linear_name, R.id.linear_name2, R.id.linear_name3}) {
            ViewGroup g = s.findViewById(col);
            for (int i = 0; i < g.getChildCount(); i++)
                if (((Button) g.getChildAt(i)).getText().toString().equals(name)) return (Button) g.getChildAt(i);
        }
        throw new AssertionError("no button " + name);
    }
}
