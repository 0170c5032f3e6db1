package com.belravio.g_factor.nucleusv1;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;
import java.util.Calendar;

/*
 * Nuclide chart view. Its touch and scale gesture handlers open the detail
 * screens for a tapped nucleus and zoom the chart.
 */
public class CarteNubase2 extends View {

    public static int screenWidth = 0; // Width of the Screen
    public static int screenHeight = 0; // Height of the Screen

    public float mScaleSpan;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private ScaleListener() {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleSpan = detector.getScaleFactor() ;
            long nowLong = Calendar.getInstance().getTimeInMillis();

            changePaint = true;

            // The gesture's scale factor is applied to the current cell size each callback, so the
            // size compounds over a pinch. The cast to int truncates, which means repeated small
            // factors near 1 can leave small cells unchanged.
            MainActivity.m_tailleNucX = (int) (MainActivity.m_tailleNucX * mScaleSpan);
            MainActivity.m_tailleNucY = (int) (MainActivity.m_tailleNucY * mScaleSpan);
            // Only the X size is tested. Y is forced to the same value at either bound, so the
            // cells stay square once a bound is reached.
            if (MainActivity.m_tailleNucX <= 5) {
                MainActivity.m_tailleNucX = 5;
                MainActivity.m_tailleNucY = 5;
            } else if (MainActivity.m_tailleNucX >= 680) {
                MainActivity.m_tailleNucX = 680;
                MainActivity.m_tailleNucY = 680;
            }

            // This keeps the nucleus under the last recorded point (x1, y1) fixed while the cell
            // size changes. The column offset from screen centre is divided by the new cell width
            // and subtracted from n1. For example, with a screen width of 1000, x1 = 700, zero
            // delay and a cell of 50, the offset is 200 / 50 = 4, so the centre N becomes n1 - 4.
            MainActivity.m_noyauActuelN = n1 - (int) ((x1 - screenWidth / 2 - MainActivity.m_tailleNucXDelay) / MainActivity.m_tailleNucX);
            // Same anchoring on the Z axis, with the sign flipped because screen y grows downward
            // while Z grows upward on the chart.
            MainActivity.m_noyauActuelZ = z1 + (int) ((y1 - screenHeight / 2 - MainActivity.m_tailleNucYDelay) / MainActivity.m_tailleNucY);
            invalidate();


            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onContextClick(MotionEvent e) {
            Toast.makeText(getContext(), "onContextClick", Toast.LENGTH_SHORT).show();
            return super.onContextClick(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            boolean existedCoreTouched = false;
            int i = 0;
            int n = 0;
            int z = 0;
            float xsUp = 0f;
            float ysUp = 0f;
            int nbIso = 0;
            xsUp = e.getX() - screenWidth / 2 - MainActivity.m_tailleNucXDelay;
            ysUp = e.getY() - screenHeight / 2 - MainActivity.m_tailleNucYDelay;
            // Before the integer division, this rounds to the nearest cell, not toward zero. Half
            // a cell is added away from the centre on either side. For example, with a cell of 40,
            // an offset of 25 becomes 45 and then column 1, while -25 becomes -45 and then column
            // -1.
            if (xsUp < 0) xsUp -= MainActivity.m_tailleNucX / 2;
            else xsUp += MainActivity.m_tailleNucX / 2;
            if (ysUp < 0) ysUp -= MainActivity.m_tailleNucY / 2;
            else ysUp += MainActivity.m_tailleNucY / 2;
            xsUp = (int) (xsUp / MainActivity.m_tailleNucX);
            ysUp = (int) (ysUp / MainActivity.m_tailleNucY);
            n = (int) (MainActivity.m_noyauActuelN + xsUp);

            // Screen y grows downward, so the row offset is subtracted from the centre Z.
            z = (int) (MainActivity.m_noyauActuelZ - ysUp);


            // m_base picks which table is searched. 2 searches the theoretical mass table, and it
            // counts only as a match when both target models (num1_Theo and num2_Theo) have a
            // mass. Any value other than 2 searches m_colNubase.
            if (MainActivity.m_base == 2) {
                // a match on the first entry skips the search
                existedCoreTouched = m_colTheo[0].z == z && m_colTheo[0].n == n && m_colTheo[0].value_mass[num1_Theo] != 999999 && m_colTheo[0].value_mass[num2_Theo] != 999999;
                // The loop stops at the first match. existedCoreTouched is rewritten on every
                // pass, so only the final comparison decides whether a nucleus was found.
                for (i = 0; i < NUM_ATOM_THEO && !existedCoreTouched; i++) {
                    if (m_colTheo[i].z == z && m_colTheo[i].n == n && m_colTheo[i].value_mass[num1_Theo] != 999999 && m_colTheo[i].value_mass[num2_Theo] != 999999) {
                        existedCoreTouched = true;
                    } else {
                        existedCoreTouched = false;
                    }
                }

            } else if (MainActivity.m_base == 0) {
                // a match on the first entry skips the search
                existedCoreTouched = MainActivity.m_colNubase[0].z == z && MainActivity.m_colNubase[0].n == n;
                for (i = 0; i < MainActivity.NUM_ATOM_NUBASE && !existedCoreTouched; i++) {

                    if (MainActivity.m_colNubase[i].z == z && MainActivity.m_colNubase[i].n == n) {
                        existedCoreTouched = true;
                    } else {
                        existedCoreTouched = false;
                    }
                    // This counts isomer rows seen so far, so the Q-value row can be found later.
                    if (MainActivity.m_colNubase[i].iso == 1 || MainActivity.m_colNubase[i].iso == 2)
                        nbIso++;
                }
            } else {
                // a match on the first entry skips the search
                existedCoreTouched = MainActivity.m_colNubase[0].z == z && MainActivity.m_colNubase[0].n == n;
                for (i = 0; i < MainActivity.NUM_ATOM_NUBASE && !existedCoreTouched; i++) {

                    if (MainActivity.m_colNubase[i].z == z && MainActivity.m_colNubase[i].n == n) {
                        existedCoreTouched = true;
                    } else {
                        existedCoreTouched = false;
                    }
                    if (MainActivity.m_colNubase[i].iso == 1 || MainActivity.m_colNubase[i].iso == 2)
                        nbIso++;
                }

            }

            // The search loop leaves i one past the matching entry because the increment runs
            // before the loop test fails; this steps back to the match. When entry 0 matched, the
            // loop never ran, so i is -1 here and is reset to 0.
            i--;
            if (i == -1) {
                i = 0;
            }


            if (existedCoreTouched) {

                if (MainActivity.m_base == 2) {
                    // The toolbar label is the mass number A = n + z followed by the element
                    // symbol. m_symbole must have an entry for every z that can be tapped.
                    BaseTheomas.mNucleusToolbar = ((n + z) + m_symbole[z]);

                    for (int k = 0; k < nbTheo; k++)
                        mShowBaseTheomas[k].setIsTarget(false);
                    for (int k = 0; k < nbTheo; k++) {
                        // Both target models are flagged, and every model gets its mass text.
                        // 999999 marks a missing mass and is replaced by the noMass string.
                        if (k == num1_Theo || k == num2_Theo)
                            mShowBaseTheomas[k].setIsTarget(true);
                        if (m_colTheo[i].value_mass[k] != 999999)
                            mShowBaseTheomas[k].setMass(Integer.toString(m_colTheo[i].value_mass[k]));
                        else {
                            mShowBaseTheomas[k].setMass(getResources().getString(R.string.noMass));
                        }
                    }

                    Intent it = new Intent(getContext(), BaseTheomas.class);
                    getContext().startActivity(it);

                } else if (MainActivity.m_base == 0) {

                    BaseNubase.mNucleusToolbar = (n + z) + m_symbole[z];
                    TextBaseNubase.strNubaseTitle.setLength(0);
                    if (MainActivity.m_langue == 2)
                        TextBaseNubase.strNubaseTitle.append(m_nomNoyaux[1][z] + "-" + m_nomNoyaux[MainActivity.m_langue][z] + "-" + (n + z) + "  n=" + n + "  z=" + z);
                    else
                        TextBaseNubase.strNubaseTitle.append(m_nomNoyaux[MainActivity.m_langue][z] + "-" + (n + z) + "  n=" + n + "  z=" + z);

                    if (i < MainActivity.NUM_ATOM_NUBASE) {
                        for (int j = 0; j < 3; j++)
                            for (int k = 0; k < 4; k++) {
                                BaseNubase.stateParam[j][k] = "";
                            }

                        // Isomers follow their ground state in the table. An entry two rows on
                        // with iso 2 means two excited states are shown. An entry one row on with
                        // iso 1 means only one excited state. The checks read i + 1 and i + 2
                        // before anything else, so the table must hold at least two entries after
                        // any nucleus that can be tapped.
                        if (MainActivity.m_colNubase[i + 2].iso == 2) {
                            BaseNubase.iso = 2;
                            BaseNubase.stateParam[2][3] = ligneAtomes[i + 2][5];
                            BaseNubase.stateParam[1][3] = ligneAtomes[i + 1][5];
                            BaseNubase.stateParam[0][3] = ligneAtomes[i][5];

                            BaseNubase.stateParam[2][1] = ligneAtomes[i + 2][8];
                            BaseNubase.stateParam[1][1] = ligneAtomes[i + 1][8];
                            BaseNubase.stateParam[0][1] = ligneAtomes[i][8];

                            BaseNubase.stateParam[2][2] = ligneAtomes[i + 2][7];
                            BaseNubase.stateParam[1][2] = ligneAtomes[i + 1][7];
                            BaseNubase.stateParam[0][2] = ligneAtomes[i][7];

                            BaseNubase.stateParam[2][0] = ligneAtomes[i + 2][9];
                            BaseNubase.stateParam[1][0] = ligneAtomes[i + 1][9];
                            BaseNubase.stateParam[0][0] = ligneAtomes[i][9];
                            TextBaseNubase.strNubase.setLength(0);
                            // Spin and parity fields shorter than two characters are treated as
                            // unknown. This overwrites the table entry itself, so the change stays
                            // for later taps.
                            if (ligneAtomes[i][7].length() < 2) {
                                ligneAtomes[i][7] = getResources().getString(R.string.unknown);
                            }

                            if (ligneAtomes[i + 1][7].length() < 2) {
                                ligneAtomes[i + 1][7] = getResources().getString(R.string.unknown);
                            }
                            if (ligneAtomes[i + 2][7].length() < 2) {
                                ligneAtomes[i + 2][7] = getResources().getString(R.string.unknown);
                            }
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State2) + "<br></font>");
                            // substring(3) drops the first three characters of the excitation
                            // field, so that field must hold at least three characters after
                            // ReplaceLessThanSigns.
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.ExcitationEnergy) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 2][2]).substring(3) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i + 2][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 2][7]) + "<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 2][5]) + "<br><br>");
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State1) + "<br></font>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.ExcitationEnergy) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][2]).substring(3) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i + 1][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][7]) + "<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][5]) + "<br><br>");
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State0) + "<br></font>");
                            // The mass excess drops only its first character, unlike the
                            // excitation energy, which drops three.
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.MassExcess) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][2]).substring(1) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][7]) + "<br>");
                            // A decay field that starts with "Abundance" is split at its first
                            // comma. The part before the comma is shown as is, and the rest, after
                            // skipping the comma and one more character, is shown as the decay
                            // mode. k <= length keeps substring in range when there is no comma or
                            // the text ends right after it.
                            if (ligneAtomes[i][5].contains("Abundance") && ligneAtomes[i][5].charAt(0) == 'A') {
                                String strAbundance = "";
                                int k = 0;
                                for (k = 0; k < ligneAtomes[i][5].length() && ligneAtomes[i][5].charAt(k) != ','; k++)
                                    strAbundance += ligneAtomes[i][5].charAt(k);
                                k += 2;
                                if (k <= ligneAtomes[i][5].length()) {
                                    String strSansAbundance = ligneAtomes[i][5].substring(k);
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br><font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(strSansAbundance) + "<br>");
                                } else
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br>");
                            } else
                                TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][5]) + "<br>");


                        } else if (MainActivity.m_colNubase[i + 1].iso == 1) {

                            BaseNubase.iso = 1;
                            BaseNubase.stateParam[1][3] = ligneAtomes[i + 1][5];
                            BaseNubase.stateParam[0][3] = ligneAtomes[i][5];

                            BaseNubase.stateParam[1][1] = ligneAtomes[i + 1][8];
                            BaseNubase.stateParam[0][1] = ligneAtomes[i][8];

                            BaseNubase.stateParam[1][2] = ligneAtomes[i + 1][7];
                            BaseNubase.stateParam[0][2] = ligneAtomes[i][7];

                            BaseNubase.stateParam[1][0] = ligneAtomes[i + 1][9];
                            BaseNubase.stateParam[0][0] = ligneAtomes[i][9];

                            TextBaseNubase.strNubase.setLength(0);
                            if (ligneAtomes[i][7].length() < 2) {
                                ligneAtomes[i][7] = getResources().getString(R.string.unknown);
                            }

                            if (ligneAtomes[i + 1][7].length() < 2)
                                ligneAtomes[i + 1][7] = getResources().getString(R.string.unknown);
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State1) + "<br></font>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.ExcitationEnergy) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][2]).substring(3) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i + 1][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][7]) + "<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i + 1][5]) + "<br><br>");
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State0) + "<br></font>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.MassExcess) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][2]).substring(1) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][7]) + "<br>");
                            if (ligneAtomes[i][5].contains("Abundance") && ligneAtomes[i][5].charAt(0) == 'A') {
                                String strAbundance = "";
                                int k = 0;
                                for (k = 0; k < ligneAtomes[i][5].length() && ligneAtomes[i][5].charAt(k) != ','; k++)
                                    strAbundance += ligneAtomes[i][5].charAt(k);
                                k += 2;
                                if (k <= ligneAtomes[i][5].length()) {
                                    String strSansAbundance = ligneAtomes[i][5].substring(k);
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br><font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(strSansAbundance) + "<br>");
                                } else
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br>");
                            } else
                                TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][5]) + "<br>");
                        } else {
                            BaseNubase.iso = 0;
                            BaseNubase.stateParam[0][3] = ligneAtomes[i][5];
                            BaseNubase.stateParam[0][1] = ligneAtomes[i][8];
                            BaseNubase.stateParam[0][2] = ligneAtomes[i][7];
                            BaseNubase.stateParam[0][0] = ligneAtomes[i][9];
                            TextBaseNubase.strNubase.setLength(0);
                            if (ligneAtomes[i][7].length() < 2)
                                ligneAtomes[i][7] = getResources().getString(R.string.unknown);
                            TextBaseNubase.strNubase.append("<font color=#800000>" + getResources().getString(R.string.State0) + "<br></font>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.MassExcess) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][2]).substring(1) + " keV<br>");
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.HalfLife) + "</font> " + (ReplaceLessThanSigns(ligneAtomes[i][6]) + "<br>"));
                            TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.Jπ) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][7]) + "<br>");
                            if (ligneAtomes[i][5].contains("Abundance") && ligneAtomes[i][5].charAt(0) == 'A') {
                                String strAbundance = "";
                                int k = 0;
                                for (k = 0; k < ligneAtomes[i][5].length() && ligneAtomes[i][5].charAt(k) != ','; k++)
                                    strAbundance += ligneAtomes[i][5].charAt(k);
                                k += 2;
                                if (k <= ligneAtomes[i][5].length()) {
                                    String strSansAbundance = ligneAtomes[i][5].substring(k);
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br><font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(strSansAbundance) + "<br>");
                                } else
                                    TextBaseNubase.strNubase.append(ReplaceLessThanSigns(strAbundance) + "<br>");
                            } else
                                TextBaseNubase.strNubase.append("<font color=#000000>" + getResources().getString(R.string.DecayMode) + "</font> " + ReplaceLessThanSigns(ligneAtomes[i][5]) + "<br>");
                        }
                    }
                    TextBaseNubase.strNubase.append("<br>");
                    for (int k = 0; k < 11; k++) {
                        BaseNubase.energiesInit[k] = "";
                    }
                    for (int k = 0; k < 11; k++)
                        ;
                    for (int k = 0; k < 11; k++) {
                        boolean isNeg = false;
                        // strQbinNubase has no rows for isomer entries, so the row is the entry
                        // index minus the isomer rows counted before it (nbIso). For example, if
                        // entry 40 matches after 6 isomer rows, the row is 34. nbIso only counts
                        // entries seen before the search stopped. The matching entry is seen too
                        // if it came from the loop, but not if entry 0 matched early.
                        BaseNubase.strQbin[k] = strQbinNubase[i - nbIso][k];
                        Log.i("strQbinNubase", String.format(";;;;;;;;;;;;;;;;..................................;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;; str is :%shhhh", strQbinNubase[i - nbIso][k]));
                        String strInit = strQbinNubase[i - nbIso][k];
                        // Only values that start with a digit, or with '-' followed by a digit,
                        // are parsed. Anything else shows as "***" with energy 0. charAt(1)
                        // assumes a leading '-' is never the whole string.
                        if ((strQbinNubase[i - nbIso][k].charAt(0) == '-' && Character.isDigit(strQbinNubase[i - nbIso][k].charAt(1)) || Character.isDigit(strQbinNubase[i - nbIso][k].charAt(0)))) {
                            String val = "";
                            String str = strQbinNubase[i - nbIso][k];
                            if (strQbinNubase[i - nbIso][k].charAt(0) == '-') {
                                isNeg = true;
                                str = str.substring(1);
                            }
                            // This reads the leading run of digits. It stops at the first
                            // non-digit, so the value must not consist of digits only, or
                            // charAt(0) fails on the emptied string.
                            while (Character.isDigit(str.charAt(0))) {
                                val += str.charAt(0);
                                str = str.substring(1);
                            }
                            // The display text is copied up to the first '('. The value must
                            // contain a '(' after the number, or the loop runs past the end.
                            while (strInit.charAt(0) != '(') {
                                BaseNubase.energiesInit[k] += strInit.charAt(0);
                                strInit = strInit.substring(1);
                            }

                            BaseNubase.energies[k] = (int) Integer.parseInt(val);
                            if (isNeg) {
                                BaseNubase.energies[k] = -BaseNubase.energies[k];
                            }
                            // These indices have their sign flipped after parsing. For example, a
                            // stored 1200 at index 3 becomes energies[3] = -1200.
                            switch (k) {
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 9:
                                case 10:
                                    BaseNubase.energies[k] = -BaseNubase.energies[k];
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            BaseNubase.energies[k] = 0;
                            BaseNubase.energiesInit[k] = "***";
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        BaseNubase.strQbinTitre[0] = "<font color=#000000>Sn = </font>";
                        BaseNubase.strQbinTitre[1] = "<font color=#000000>Sp =  </font>";
                        BaseNubase.strQbinTitre[2] = "<font color=#000000>Qα = </font>";
                        BaseNubase.strQbinTitre[3] = "<font color=#000000>Qβ" + "\u1428" + " = </font>";
                        BaseNubase.strQbinTitre[4] = "<font color=#000000>Qβ" + "\u1428" + "n = </font>";
                        BaseNubase.strQbinTitre[5] = "<font color=#000000>Qβ" + "\u1429" + " = </font>";
                        BaseNubase.strQbinTitre[6] = "<font color=#000000>Qɛp = </font>";
                        BaseNubase.strQbinTitre[7] = "<font color=#000000>S(2n) = </font>";
                        BaseNubase.strQbinTitre[8] = "<font color=#000000>S(2p) = </font>";
                        BaseNubase.strQbinTitre[9] = "<font color=#000000>Q(2β" + "\u1428" + ") = </font>";
                        BaseNubase.strQbinTitre[10] = "<font color=#000000>Q(2β" + "\u1429" + ") = </font>";
                    } else {
                        BaseNubase.strQbinTitre[0] = "<font color=#000000>Sn = </font>";
                        BaseNubase.strQbinTitre[1] = "<font color=#000000>Sp =  </font>";
                        BaseNubase.strQbinTitre[2] = "<font color=#000000>Qα = </font>";
                        BaseNubase.strQbinTitre[3] = "<font color=#000000>Qβ- = </font>";
                        BaseNubase.strQbinTitre[4] = "<font color=#000000>Qβ-n = </font>";
                        BaseNubase.strQbinTitre[5] = "<font color=#000000>Qβ+ = </font>";
                        BaseNubase.strQbinTitre[6] = "<font color=#000000>Qɛp = </font>";
                        BaseNubase.strQbinTitre[7] = "<font color=#000000>S(2n) = </font>";
                        BaseNubase.strQbinTitre[8] = "<font color=#000000>S(2p) = </font>";
                        BaseNubase.strQbinTitre[9] = "<font color=#000000>Q(2β-) = </font>";
                        BaseNubase.strQbinTitre[10] = "<font color=#000000>Q(2β+) = </font>";
                    }
                    TextBaseNubase.strNubaseEnergies_1.setLength(0);
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[0] + BaseNubase.strQbin[0] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[1] + BaseNubase.strQbin[1] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[2] + BaseNubase.strQbin[2] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[3] + BaseNubase.strQbin[3] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[4] + BaseNubase.strQbin[4] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[5] + BaseNubase.strQbin[5] + "<br>");
                    TextBaseNubase.strNubaseEnergies_1.append(BaseNubase.strQbinTitre[6] + BaseNubase.strQbin[6] + "<br>");
                    // The last four Q-values go in the second block. Blank lines set S(2p), Q(2β-)
                    // and Q(2β+) apart.
                    TextBaseNubase.strNubaseEnergies_2.setLength(0);
                    TextBaseNubase.strNubaseEnergies_2.append(BaseNubase.strQbinTitre[7] + BaseNubase.strQbin[7] + "<br>");
                    TextBaseNubase.strNubaseEnergies_2.append(BaseNubase.strQbinTitre[8] + BaseNubase.strQbin[8] + "<br>");
                    TextBaseNubase.strNubaseEnergies_2.append("<br>");
                    TextBaseNubase.strNubaseEnergies_2.append(BaseNubase.strQbinTitre[9] + BaseNubase.strQbin[9] + "<br>");
                    TextBaseNubase.strNubaseEnergies_2.append("<br>");
                    TextBaseNubase.strNubaseEnergies_2.append(BaseNubase.strQbinTitre[10] + BaseNubase.strQbin[10] + "<br>");
                    TextBaseNubase.strNubaseEnergies_2.append("<br>");

                    Toast.makeText(getContext(), "z = " + z + "     n= " + n, Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(getContext(), BaseNubase.class);
                    getContext().startActivity(it);


                } else {

                    // This path reads ligneAtomes and lineData at the same index i, so both tables
                    // must be in the same order as m_colNubase.
                    BasePublic.mNucleusToolbar = (n + z) + "-" + m_symbole[z];
                    BasePublic.str_nb_proton = String.valueOf(z);
                    BasePublic.str_nb_neutron = String.valueOf(n);
                    BasePublic.str_half_life = ligneAtomes[i][8];
                    BasePublic.str_spin_parity = ligneAtomes[i][7];
                    BasePublic.str_mass = ligneAtomes[i][10];
                    BasePublic.str_year = lineData[i][9];
                    BasePublic.str_decay_mode = ligneAtomes[i][3];

                    // This title is always replaced by the branch just below.
                    BasePublic.str_public_title = (m_nomNoyaux[MainActivity.m_langue][z] + "-" + (n + z) + "  n=" + n + "  z=" + z);
                    if (MainActivity.m_langue == 2) {
                        BasePublic.str_public_title = (m_nomNoyaux[1][z] + "-" + m_nomNoyaux[MainActivity.m_langue][z] + "-" + (n + z) + "  n=" + n + "  z=" + z);
                    } else {
                        BasePublic.str_public_title = (m_nomNoyaux[MainActivity.m_langue][z] + "-" + (n + z) + "  n=" + n + "  z=" + z);
                    }


                    Toast.makeText(getContext(), "z = " + z + "     n= " + n, Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(getContext(), BasePublic.class);
                    getContext().startActivity(it);


                }

            } else if (!existedCoreTouched) {
                Toast.makeText(getContext(), getResources().getString(R.string.msgNotFoundNuclide), Toast.LENGTH_LONG).show();

            }
            return super.onSingleTapConfirmed(e);
        }
    }

    String[][] lineData;

    static int NUM_MASS_THEO = 14;

    static BaseTheomas.ShowBaseTheomas[] mShowBaseTheomas = new BaseTheomas.ShowBaseTheomas[20];

    /**
     * One row of the theoretical mass table, holding one mass per model. 999999 marks a model with
     * no value.
     */
    public class tt_colTheo {
        public int[] value_mass = new int[NUM_MASS_THEO];
        public int n;
        public int z;
    }


    /**
     * This sets the fixed length of m_colTheo. Every slot must be filled before a tap in base 2,
     * since the search reads .z without a null check.
     */
    static int NUM_ATOM_THEO = 9498;
    static int nbTheo = 0;
    static tt_colTheo[] m_colTheo = new tt_colTheo[NUM_ATOM_THEO];
    /**
     * These are the indices of the two target models in value_mass and mShowBaseTheomas. Both must
     * be below NUM_MASS_THEO.
     */
    static int num1_Theo = 7;
    static int num2_Theo = 4;

    static String[][] m_nomNoyaux;
    static String[] m_symbole;
    static String[][] strQbinNubase;
    static int[][] energiesInit;

    static boolean changePaint;
    int n1, z1;
    float x1, y1;
    String[][] ligneAtomes;

}
