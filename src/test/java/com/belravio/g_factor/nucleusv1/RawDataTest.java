/*
 * Checks that the readers of the raw resources split each record into the right fields. colw must
 * hold a whole number of 12-byte records, and its first and last records decode into the expected
 * fields and display strings. Isomers must sit right after their ground state. The codes in the
 * theo data must turn into values: 0 means no value and 1 means exactly zero. nibbles() joins
 * every field of a record in a fixed order, so a single assertion covers a whole record.
 */
package com.belravio.g_factor.nucleusv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;

/** The readers of res/raw: colw and atomesw read whole, isomer records, the theo value codes. */
public class RawDataTest extends AppStart {

    /**
     * The field order here is the order of the expected strings below; a field added to the record
     * must be added here too, or it goes unchecked.
     */
    static String nibbles(MainActivity.tt_at2 at) {
        return at.z + " " + at.n + " " + at.bra + " " + at.hal + " " + at.spinPar + " " + at.acc + " " + at.spin
                + " " + at.par + " " + at.spi4 + " " + at.acc2 + " " + at.per + " " + at.iso + " " + at.conflit
                + " " + at.ext_acc + " " + at.hauteur + " " + at.history + " " + at.colmass;
    }

    @Test
    public void colwAndAtomeswAreReadWhole() throws Exception {
        MainActivity a = start().get();
        CarteNubase2 v = (CarteNubase2) a.findViewById(R.id.carteNubase2);
        try (InputStream colw = a.getResources().openRawResource(R.raw.colw)) {
            // Integer division by the 12-byte record size: the count read from the file must equal
            // the constant the arrays are sized by.
            assertEquals(colw.readAllBytes().length / 12, MainActivity.NUM_ATOM_NUBASE);
        }
        // 56Fe, record 35: every field of the ground-state layout in its column
        assertEquals("26 30 8 8 1 2 1 1 0 0 0 0 0 1 9 9 2", nibbles(MainActivity.m_colNubase[35]));
        // ligneAtomes holds 11 display strings per record, lineData below holds 10.
        assertArrayEquals(new String[] {"", "stable   0\u1429", "M -60601.0 (1.4)", "Abundance 91.754(36)%", "",
                "Abundance 91.754(36)%", "stable", "0\u1429", "stable ", "-60601.0", "55.9349421 (0.0000015)"},
                v.ligneAtomes[35]);
        assertArrayEquals(new String[] {"Abundance 91.754(36)%", "stable ", "", "", "0\u1429", "-60601.0", "1.4",
                "1.4", "8790.2", ""}, v.lineData[35]);
        // the last record (258Fm) is still in step: its nibbles, mass, half-life and year
        assertEquals("100 158 4 1 1 7 1 1 0 0 0 0 0 4 2 5 8", nibbles(MainActivity.m_colNubase[90]));
        assertEquals("M 90420# (205#)", v.ligneAtomes[90][2]);
        assertEquals("370(43)\u00b5s", v.ligneAtomes[90][6]);
        assertEquals("1971", v.lineData[90][9]);
    }

    @Test
    public void isomersFollowTheirGroundState() {
        MainActivity a = start().get();
        CarteNubase2 v = (CarteNubase2) a.findViewById(R.id.carteNubase2);
        // 178Hf (records 48-50) has two isomers, 234Pa (86-87) one; a ground state follows each
        int[][] zniso = {{72, 106, 0}, {72, 106, 1}, {72, 106, 2}, {79, 118, 0}, {91, 143, 0}, {91, 143, 1}, {92, 142, 0}};
        int[] record = {48, 49, 50, 51, 86, 87, 88};
        for (int k = 0; k < record.length; k++) {
            MainActivity.tt_at2 at = MainActivity.m_colNubase[record[k]];
            assertArrayEquals(zniso[k], new int[] {at.z, at.n, at.iso});
        }
        // An isomer line gives the excitation energy, marked Ex, where a ground state gives its
        // mass excess, marked M.
        assertArrayEquals(new String[] {"", "4.0 s 8\u1428", "Ex 1147.416 (0.006)", "IT 100%", "", "IT 100%",
                "4.0(2)s", "8\u1428", "4.0 s", "1147.416", ""}, v.ligneAtomes[49]);
        assertArrayEquals(new String[] {"", "31 y 16\u1429", "Ex 2445.69 (0.08)", "IT 100%", "", "IT 100%",
                "31(1)y", "16\u1429", "31 y", "2445.69", ""}, v.ligneAtomes[50]);
        assertEquals("M -31156.6 (2.8)", v.ligneAtomes[51][2]);
        assertArrayEquals(new String[] {"", "1.159 m (0\u1428)", "Ex 73.92 (0.02)", "\u03b2\u1428 99.84%", "IT 0.16%",
                "\u03b2\u1428 99.84%, IT 0.16%", "1.159(11)m", "(0\u1428)", "1.159 m", "73.92", ""}, v.ligneAtomes[87]);
        // The decay text joins the abundance and the decay mode with a comma.
        assertEquals("Abundance 0.0055(2)%, \u03b1 100%", v.ligneAtomes[88][5]);
    }

    @Test
    public void theoCodesZeroAndOne() {
        MainActivity a = start().get();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.miNubase));      // Theomass reads res/raw/theo
        // Record 10 of the theory data is 12C.
        CarteNubase2.tt_colTheo c12 = CarteNubase2.m_colTheo[10];
        assertArrayEquals(new int[] {6, 6}, new int[] {c12.z, c12.n});
        assertEquals(6720, c12.value_mass[0]);      // 672, in 10 keV
        assertEquals(0, c12.value_mass[4]);         // code 1: exactly 0 (EXP of 12C)
        // Record 49 is an isomer of 178Hf, where every theory value is the no-value code.
        CarteNubase2.tt_colTheo isomer = CarteNubase2.m_colTheo[49];
        assertArrayEquals(new int[] {72, 106}, new int[] {isomer.z, isomer.n});
        for (int m : isomer.value_mass) assertEquals(999999, m);      // code 0: no value
    }
}
