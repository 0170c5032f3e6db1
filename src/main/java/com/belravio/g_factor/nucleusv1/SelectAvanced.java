/*
 * Lets the user pick a nucleus in one of three modes: proton and neutron numbers, mass and proton
 * numbers, or an element symbol with an isotope chosen from a spinner. onRadioButtonClicked
 * enables only the inputs of the chosen mode. selectOk checks the input and searches the static
 * nuclide tables. On success it writes Z and N into MainActivity and closes the screen; otherwise
 * it shows an alert and stays. The symbol mode needs onSymbolPutIn to run first, because that
 * method sets z, fills the spinner and sets rechercheOK. When MainActivity.SEARCH_FOR_FILIATION is
 * set, a successful choice also opens Filiation.
 */
package com.belravio.g_factor.nucleusv1;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;

public class SelectAvanced extends AppCompatActivity {

    RadioButton rb_symbol, rb_proton_neutron, rb_mass_proton ;
    Button b_ok, b_cancel ;
    EditText et_pn_p, et_pn_n, et_sym_s, et_mp_m, et_mp_p ;
    Spinner spinner_iso ;
    /**
     * Neutron number of the nucleus being chosen. It comes from the N field, or is computed as
     * mass minus protons, or as the spinner's mass number minus z.
     */
    int n;
    /**
     * Proton number. It is parsed in the numeric modes, and in the symbol mode it is the index of
     * the matching entry in CarteNubase2.m_symbole.
     */
    int z;
    /**
     * Mass numbers, as strings, for the spinner. onSymbolPutIn clears and refills this list, then
     * wraps it in a new adapter.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * rechercheOK and symbolFound are fields, so they keep their values between clicks. The symbol
     * branch of selectOk reads rechercheOK and z, which onSymbolPutIn sets.
     */
    boolean rechercheOK = false, symbolFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_avanced);

        // Set toolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbarThemas);
        // Colour comes from MainActivity's shared colour table.
        mToolbar.setBackgroundColor(MainActivity.color[MainActivity.C_VIOLET]);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.tbSelectNuclide));

        // Set buttons
        b_ok = (Button) findViewById(R.id.b_ok);
        b_cancel = (Button) findViewById(R.id.b_cancel);


        rb_symbol = (RadioButton) findViewById(R.id.rb_symbol);
        rb_proton_neutron = (RadioButton) findViewById(R.id.rb_protron_neutron);
        rb_mass_proton = (RadioButton) findViewById(R.id.rb_mass_neutron);
        et_pn_p = (EditText) findViewById(R.id.editText4);
        et_pn_n = (EditText) findViewById(R.id.editText5);
        et_sym_s = (EditText) findViewById(R.id.editText6);
        et_mp_m = (EditText) findViewById(R.id.editText7);
        et_mp_p = (EditText) findViewById(R.id.et_mp_p);
        spinner_iso = (Spinner) findViewById(R.id.spinner);

        // All three modes start unchecked and all inputs disabled, so selectOk does nothing until
        // a mode has been picked.
        rb_symbol.setChecked(false);
        rb_proton_neutron.setChecked(false);
        rb_mass_proton.setChecked(false);

        et_pn_p.setEnabled(false);
        et_pn_n.setEnabled(false);
        et_sym_s.setEnabled(false);
        spinner_iso.setEnabled(false);
        et_mp_m.setEnabled(false);
        et_mp_p.setEnabled(false);

        // At this point the adapter wraps the still empty list, so the spinner has no items until
        // onSymbolPutIn runs.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                list);

        spinner_iso.setAdapter(adapter);
    }

    //////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////// Methodes ///////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////

    // Traitement des radiobuttons
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            // The radio buttons are managed by hand here. Each case checks its own button,
            // unchecks the other two and enables only its own inputs, so adding a mode means
            // updating all three cases.
            case R.id.rb_symbol:
                rb_proton_neutron.setChecked(false);
                et_pn_p.setEnabled(false);
                et_pn_n.setEnabled(false);
                rb_symbol.setChecked(true);
                et_sym_s.setEnabled(true);
                spinner_iso.setEnabled(true);
                rb_mass_proton.setChecked(false);
                et_mp_m.setEnabled(false);
                et_mp_p.setEnabled(false);
                break;

            case R.id.rb_protron_neutron:
                rb_proton_neutron.setChecked(true);
                et_pn_p.setEnabled(true);
                et_pn_n.setEnabled(true);
                rb_symbol.setChecked(false);
                et_sym_s.setEnabled(false);
                spinner_iso.setEnabled(false);
                rb_mass_proton.setChecked(false);
                et_mp_m.setEnabled(false);
                et_mp_p.setEnabled(false);
                break;

            case R.id.rb_mass_neutron:
                rb_proton_neutron.setChecked(false);
                et_pn_p.setEnabled(false);
                et_pn_n.setEnabled(false);
                rb_symbol.setChecked(false);
                et_sym_s.setEnabled(false);
                spinner_iso.setEnabled(false);
                rb_mass_proton.setChecked(true);
                et_mp_m.setEnabled(true);
                et_mp_p.setEnabled(true);
                break;

            default:
                break;
        }
    }

    // Après le clique
    public void selectCancel(View v) {

        // Clears the request to open the decay chain, so it does not carry over to a later
        // selection.
        MainActivity.SEARCH_FOR_FILIATION = false;

        super.onBackPressed();
    }

    // Si on click sur le bouton back
    @Override
    public void onBackPressed() {

        // The back key clears the flag the same way as the cancel button.
        MainActivity.SEARCH_FOR_FILIATION = false;
        super.onBackPressed();
    }

    public void selectOk(View v){

        // Only the checked mode is handled. With no mode checked nothing happens, and the final
        // block is skipped because the screen is not finishing.
        if (rb_proton_neutron.isChecked()) {

            // An empty field gets the same msg2_pn alert as an input that is not numeric.
            if (!TextUtils.isEmpty(et_pn_n.getText()) && !TextUtils.isEmpty(et_pn_p.getText())) {

                // Only plain digits pass this check, so a minus sign or spaces are rejected before
                // parseInt. Nine digits at most, so that the number fits in an int.
                if (et_pn_p.getText().toString().matches("[0-9]{1,9}") && et_pn_n.getText().toString().matches("[0-9]{1,9}")) {

                    // For example P = 26 and N = 30 give z = 26 and n = 30.
                    n = Integer.parseInt(et_pn_n.getText().toString());
                    z = Integer.parseInt(et_pn_p.getText().toString());

                    // The table search only runs when z is below NUM_PRO_NUBASE. A symbol looked up
                    // before does not count here.
                    rechercheOK = false;
                    // If z is not below NUM_PRO_NUBASE, no search runs and rechercheOK stays
                    // false, so the not-found alert is shown.
                    if (z < CarteNubase2.NUM_PRO_NUBASE) {

                        int i = 0;

                        // In the THEOMAS base an entry matches only if neither value_mass at
                        // num1_Theo nor at num2_Theo equals 999999, in addition to matching z and
                        // n.
                        if (MainActivity.m_base == MainActivity.THEOMAS){

                            // Index 0 is tested before the loop. The loop then tests again from
                            // index 0, incrementing after each test, and stops at the first match
                            // or at NUM_ATOM_NUBASE.
                            rechercheOK = (CarteNubase2.m_colTheo[i].z == z && n == MainActivity.m_colNubase[i].n) && CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num1_Theo] != 999999 && CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num2_Theo] != 999999;
                            while (!rechercheOK && i < MainActivity.NUM_ATOM_NUBASE){

                                rechercheOK = (CarteNubase2.m_colTheo[i].z == z && n == MainActivity.m_colNubase[i].n) && CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num1_Theo] != 999999 && CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num2_Theo] != 999999;
                                i++;
                            }
                        }
                        else {

                            rechercheOK = ((MainActivity.m_colNubase[i].z == z) && (n == MainActivity.m_colNubase[i].n));

                            while (!rechercheOK && i < MainActivity.NUM_ATOM_NUBASE) {
                                rechercheOK = ((MainActivity.m_colNubase[i].z == z) && (n == MainActivity.m_colNubase[i].n));
                                i++;
                            }
                        }
                    }

                    // The regex already excludes negative numbers in this mode, so only
                    // rechercheOK decides here.
                    if (z >= 0 && n >= 0 && rechercheOK) {

                        // On success the chosen nucleus becomes the current one, with the red
                        // frame, the regular drawing mode and a nucleus size of 171.
                        MainActivity.m_cadreRouge = true;
                        MainActivity.m_DrawCarte = MainActivity.DrawCarteReg;
                        MainActivity.m_noyauActuelZ = z;
                        MainActivity.m_noyauActuelN = n;

                        // Définit la taille du noyau cliquer.... 171
                        MainActivity.m_tailleNucX = 171;
                        MainActivity.m_tailleNucY = 171;

                        // This calls the superclass method and skips this class's onBackPressed,
                        // so SEARCH_FOR_FILIATION is not cleared here. The block at the end of
                        // selectOk reads that flag after this call, once isFinishing is true.
                        super.onBackPressed();

                    } else {

                        // Le noyau n'a pas été trouvé
                        String msg = getResources().getString(R.string.msg1_pn);

                        // Boite de dialogue
                        new AlertDialog.Builder(this)
                                .setMessage(msg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }
                }
                else {

                    // Saisie invalide
                    String msg = getResources().getString(R.string.msg2_pn);

                    // Boite de dialogue
                    new AlertDialog.Builder(this)
                            .setMessage(msg)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            }
            else {

                // Saisie vide
                String msg = getResources().getString(R.string.msg2_pn);

                // Boite de dialogue
                new AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        }

        else if (rb_mass_proton.isChecked()) {

            if (!TextUtils.isEmpty(et_mp_m.getText()) && !TextUtils.isEmpty(et_mp_p.getText())) {

                if (et_mp_m.getText().toString().matches("[0-9]{1,9}") && et_mp_p.getText().toString().matches("[0-9]{1,9}")) {

                    z = Integer.parseInt(et_mp_p.getText().toString());
                    // N is the mass minus the protons. For example mass 56 and 26 protons give n =
                    // 30, while mass 10 and 12 protons give n = -2.
                    n = Integer.parseInt(et_mp_m.getText().toString()) - Integer.parseInt(et_mp_p.getText().toString());

                    rechercheOK = false;
                    // The search is the same as in the proton and neutron mode, run on the derived
                    // z and n.
                    if (z < CarteNubase2.NUM_PRO_NUBASE) {

                        int i = 0;

                        if (MainActivity.m_base == MainActivity.THEOMAS){

                            rechercheOK = (CarteNubase2.m_colTheo[i].z == z && n == MainActivity.m_colNubase[i].n) && CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num1_Theo] != 999999 && CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num2_Theo] != 999999;
                            while (!rechercheOK && i < MainActivity.NUM_ATOM_NUBASE){

                                rechercheOK = (CarteNubase2.m_colTheo[i].z == z && n == MainActivity.m_colNubase[i].n) && CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num1_Theo] != 999999 && CarteNubase2.m_colTheo[i].value_mass[CarteNubase2.num2_Theo] != 999999;
                                i++;
                            }
                        }
                        else {

                            rechercheOK = ((MainActivity.m_colNubase[i].z == z) && (n == MainActivity.m_colNubase[i].n));

                            while (!rechercheOK && i < MainActivity.NUM_ATOM_NUBASE) {
                                rechercheOK = ((MainActivity.m_colNubase[i].z == z) && (n == MainActivity.m_colNubase[i].n));
                                i++;
                            }
                        }
                    }

                    // Here n >= 0 rejects a mass smaller than the proton number, such as n = -2 in
                    // the example above.
                    if (z >= 0 && n >= 0 && rechercheOK) {

                        MainActivity.m_cadreRouge = true;
                        MainActivity.m_DrawCarte = MainActivity.DrawCarteReg;
                        MainActivity.m_noyauActuelZ = z;
                        MainActivity.m_noyauActuelN = n;

                        // Définit la taille du noyau cliquer.... 171
                        MainActivity.m_tailleNucX = 171;
                        MainActivity.m_tailleNucY = 171;

                        super.onBackPressed();

                    } else {

                        // Le noyau n'a pas été trouvé
                        String msg = getResources().getString(R.string.msg1_mp);

                        // Boite de dialogue
                        new AlertDialog.Builder(this)
                                .setMessage(msg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }
                }
                else {

                    // Saisie invalide
                    String msg = getResources().getString(R.string.msg2_mp);

                    // Boite de dialogue
                    new AlertDialog.Builder(this)
                            .setMessage(msg)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            }
            else {

                // Saisie vide
                String msg = getResources().getString(R.string.msg2_mp);

                // Boite de dialogue
                new AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        }

        else if (rb_symbol.isChecked()) {

            if (!TextUtils.isEmpty(et_sym_s.getText())) {

                // The lookup counts only while the field still holds the symbol that was looked
                // up; an edited symbol needs the Isotopes button again.
                String symbol = et_sym_s.getText().toString().toLowerCase();
                // The first two characters are compared in lower case, the same way onSymbolPutIn
                // matched them, and z is the index that onSymbolPutIn found.
                if (rechercheOK && CarteNubase2.m_symbole[z].toLowerCase().equals(symbol.length() > 2 ? symbol.substring(0, 2) : symbol)) {

                    if (spinner_iso.isSelected()) {

                        // The spinner items are mass numbers, so subtracting z gives N.
                        n = Integer.parseInt(spinner_iso.getSelectedItem().toString()) - z;
                    }

                    MainActivity.m_cadreRouge = true;
                    MainActivity.m_DrawCarte = MainActivity.DrawCarteReg;
                    MainActivity.m_noyauActuelZ = z;
                    // N is taken again from the selected item. For example "56" with z = 26 gives
                    // 30.
                    MainActivity.m_noyauActuelN = Integer.parseInt(spinner_iso.getSelectedItem().toString()) - z;

                    // Définit la taille du noyau cliquer.... 171
                    MainActivity.m_tailleNucX = 171;
                    MainActivity.m_tailleNucY = 171;

                    super.onBackPressed();

                } else {

                    // Le noyau n'a pas été trouvé
                    String msg = getResources().getString(R.string.msg1_si);

                    // Boite de dialogue
                    new AlertDialog.Builder(this)
                            .setMessage(msg)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            }
            else {

                // Le champ symbol est vide
                String msg = getResources().getString(R.string.msg2_si);

                // Boite de dialogue
                new AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        }

        // Only a successful selection, which closes this screen, opens the decay chain of the
        // nucleus just chosen. After an alert the flag stays for the next try.
        if (MainActivity.SEARCH_FOR_FILIATION && isFinishing()) {
            // Construit le symbol du noyau
            BaseNubase.mNucleusToolbar = String.valueOf(MainActivity.m_noyauActuelN + MainActivity.m_noyauActuelZ) + CarteNubase2.m_symbole[MainActivity.m_noyauActuelZ];

            // The chosen nucleus is copied to the touched-nucleus fields before Filiation is
            // started.
            MainActivity.m_noyauToucheZ = MainActivity.m_noyauActuelZ;
            MainActivity.m_noyauToucheN = MainActivity.m_noyauActuelN;
            Intent it1 = new Intent(this, Filiation.class);
            this.startActivity(it1);

            // Cleared so that the next selection does not open the decay chain again.
            MainActivity.SEARCH_FOR_FILIATION = false;
        }
    }

    /**
     * Matches the typed symbol against CarteNubase2.m_symbole, sets z to the matching index, and
     * fills the spinner with the mass numbers of that element. selectOk depends on the z and
     * rechercheOK left here.
     */
    public void onSymbolPutIn(View v) {

        String symbol = et_sym_s.getText().toString().toLowerCase();
        int i = 0;
        symbolFound = false ;

        // Only the first two characters are compared. The match is made against lower-cased table
        // symbols, so the input is lower-cased too.
        if (symbol.length() > 2)
            symbol = symbol.substring(0, 2);

        // A linear scan that increments i after each comparison, so it exits one past the match.
        while (i < CarteNubase2.NUM_PRO_NUBASE && !symbolFound){

            symbolFound = symbol.equals(CarteNubase2.m_symbole[i].toLowerCase());
            i++ ;
        }

        // Steps back to the matching index. For example, a match at index 26 leaves i at 27, and
        // the decrement gives 26.
        i-- ;
        if (symbolFound) {

            z = i ;

            boolean nuclide_exist;

            // On vérifie si le noyau existe dans la base théo
            // (an entry of this element with values in both theories under comparison)
            if (MainActivity.m_base == MainActivity.THEOMAS) {
                // The scan stops at the first entry of this z that has values for both theories.
                nuclide_exist = false;
                for (int k = 0; k < CarteNubase2.NUM_ATOM_THEO && !nuclide_exist; k++)
                    nuclide_exist = (CarteNubase2.m_colTheo[k].z == z && CarteNubase2.m_colTheo[k].value_mass[CarteNubase2.num1_Theo] != 999999 && CarteNubase2.m_colTheo[k].value_mass[CarteNubase2.num2_Theo] != 999999);
            }
            else
                nuclide_exist = true ;

            if (nuclide_exist) {

                // La liste isotopique précédente est remplacée
                list.clear();

                // on parcourt les noyaux de la base nubase et on créée la liste isotopique du symbol
                for (i = 0; i < MainActivity.NUM_ATOM_NUBASE; ++i) {

                    // Only entries with iso == 0 are listed, and each is labelled by its mass
                    // number z + n. For example z = 26 and n = 30 give "56".
                    if (MainActivity.m_colNubase[i].z == z && MainActivity.m_colNubase[i].iso == 0) {

                        list.add(String.format("%d", MainActivity.m_colNubase[i].z + MainActivity.m_colNubase[i].n));
                    }

                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        list);

                // A new adapter is set each time, so the spinner shows the new list from its first
                // item.
                spinner_iso.setAdapter(adapter);

                // This is set only when a list was built, and is true only when it holds an
                // isotope to pick. If the symbol is not found, the previous value of rechercheOK
                // stays in place.
                rechercheOK = !list.isEmpty();
            }

        }
    }

    /**
     * The selected isotope is read in selectOk through getSelectedItem, so a click needs no
     * handling here.
     */
    public void onClickSpinner(View v){

    }
}
