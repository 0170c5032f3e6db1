/*
 * Lets the user pick a nucleus, first by element and then by mass number, and writes the choice
 * into static fields of MainActivity. On creation it saves the current nucleus and drawing values,
 * and back restores them. Element buttons come either from a fixed sample list in the current
 * language or from a first-letter filter over CarteNubase2.m_nomNoyaux. In both cases the matching
 * row index is kept as the proton number Z. Clicking an element fills spinner_iso with mass
 * numbers taken from MainActivity.m_colNubase, and choosing one sets Z and N. OK either closes the
 * screen or, in decay-chain search mode, opens Filiation.
 */
package com.belravio.g_factor.nucleusv1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Hosts every handler as an anonymous class that reads and writes the fields below. A later
 * rebuild of the element rows therefore changes what earlier listeners see through nuclides,
 * nuclidesProton, nuclidesIsoGlob and z.
 */
public class SelectPublic extends AppCompatActivity {

    /**
     * Backs spinner_list. Slot 0 is an empty entry, slots 1 to 26 hold the letters A to Z, and
     * slot 27 holds "Unnamed", so the spinner position doubles as the index here.
     */
    String[] alphabetList = new String[28];
    /**
     * Holds the mass numbers, as strings, of the element clicked last. The spinner_iso listener
     * reads it by position, so it must not change between filling the adapter and the selection.
     */
    ArrayList<String> nuclidesIsoGlob = new ArrayList<>();
    ArrayAdapter<String> adapterNuclidesIsoGlob;
    /**
     * nuclides holds the displayed element names and nuclidesProton holds their Z values as
     * strings. Both are indexed alike, and every rebuild clears both before refilling.
     */
    ArrayList<String> nuclides = new ArrayList<>();
    ArrayList<String> nuclidesProton = new ArrayList<>();


    LinearLayout linear_name, linear_name2, linear_name3, linear_iso;

    Spinner spinner_list, spinner_iso;
    ArrayAdapter<String> adapter;
    String lettre_nuclide_current, strList;
    Button b_sample;
    /**
     * The proton number of the element clicked last. It is set by the button handlers and read
     * when an isotope is chosen, so the chosen mass number is always paired with the latest click.
     */
    int z = 0;
    /**
     * Snapshot of the MainActivity nucleus and drawing values taken in onCreate, and written back
     * only by onBackPressed.
     */
    int old_DrawCarte, old_noyauActuelZ, old_noyauActuelN, old_tailleNucX, old_tailleNucY;
     /**
      * Starts true, so onCreate shows the sample list. The first spinner_list callback then turns
      * it off, and only later callbacks filter by letter.
      */
     boolean showSample = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_public);

        Toolbar mToolbarSelectPublic = (Toolbar) findViewById(R.id.mToolbarSelectPublic);
        mToolbarSelectPublic.setBackgroundColor(getResources().getColor(R.color.colorGreenYellow));
        setSupportActionBar(mToolbarSelectPublic);

        getSupportActionBar().setTitle(getResources().getString(R.string.tbSelectNuclide));

        spinner_list = (Spinner) findViewById(R.id.spinner_list);
        spinner_iso = (Spinner) findViewById(R.id.spinner_iso);
        linear_name = (LinearLayout) findViewById(R.id.linear_name);
        linear_name2 = (LinearLayout) findViewById(R.id.linear_name2);
        linear_name3 = (LinearLayout) findViewById(R.id.linear_name3);
        linear_iso = (LinearLayout) findViewById(R.id.linear_iso);
        b_sample=(Button)findViewById(R.id.b_sample);

        // The snapshot is taken before any handler here can change these statics, so back returns
        // MainActivity to exactly what it had on entry.
        old_DrawCarte=MainActivity.m_DrawCarte;
        old_noyauActuelZ=MainActivity.m_noyauActuelZ;
        old_noyauActuelN=MainActivity.m_noyauActuelN;
        old_tailleNucX=MainActivity.m_tailleNucX;
        old_tailleNucY=MainActivity.m_tailleNucY;

        // Set on each creation of this screen; nothing in this class clears it again.
        MainActivity.m_cadreRouge=true;

        // Fills slots 1 to 26 by adding 64 to the index, so 1 becomes 'A' (65) and 26 becomes 'Z'
        // (90). Slots 0 and 27 are set just after.
        for (int i = 1; i < 27; i++) {
            alphabetList[i] = String.valueOf((char) (i + 64));
        }
        alphabetList[27] = "Unnamed";
        alphabetList[0] = "";
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, alphabetList);
        spinner_list.setAdapter(adapter);

        // showSample is still true from its initializer here, so this sample block runs on every
        // creation.
        if (showSample) {
            nuclides.clear();
            nuclidesProton.clear();
            // Each language branch adds the same 16 sample elements. Chinese reuses the English
            // names because they are later looked up in the English name table. Any other language
            // value leaves nuclides empty, so no buttons appear.
            if (MainActivity.m_langue == MainActivity.ENGLISH) {
                nuclides.add("Calcium");
                nuclides.add("Carbon");
                nuclides.add("Chlorine");
                nuclides.add("Chromium");
                nuclides.add("Copper");
                nuclides.add("Fluorine");
                nuclides.add("Gold");
                nuclides.add("Iodine");
                nuclides.add("Iron");
                nuclides.add("Lead");
                nuclides.add("Neon");
                nuclides.add("Nitrogen");
                nuclides.add("Oxygen");
                nuclides.add("Radium");
                nuclides.add("Silver");
                nuclides.add("Uranium");
            } else if (MainActivity.m_langue == MainActivity.FRENCH) {
                nuclides.add("Argent");
                nuclides.add("Azote");
                nuclides.add("Calcium");
                nuclides.add("Carbone");
                nuclides.add("Chlore");
                nuclides.add("Chrome");
                nuclides.add("Cuivre");
                nuclides.add("Fer");
                nuclides.add("Fluor");
                nuclides.add("Iode");
                nuclides.add("Néon");
                nuclides.add("Or");
                nuclides.add("Oxygène");
                nuclides.add("Plomb");
                nuclides.add("Radium");
                nuclides.add("Uranium");
            } else if (MainActivity.m_langue == MainActivity.CHINESE) {
                nuclides.add("Calcium");
                nuclides.add("Carbon");
                nuclides.add("Chlorine");
                nuclides.add("Chromium");
                nuclides.add("Copper");
                nuclides.add("Fluorine");
                nuclides.add("Gold");
                nuclides.add("Iodine");
                nuclides.add("Iron");
                nuclides.add("Lead");
                nuclides.add("Neon");
                nuclides.add("Nitrogen");
                nuclides.add("Oxygen");
                nuclides.add("Radium");
                nuclides.add("Silver");
                nuclides.add("Uranium");

            }
            // Turns each sample name into a proton number by finding the row of m_nomNoyaux that
            // contains it as a substring. The row index is then used as Z. The search stops at the
            // first match within 130 rows. Each name must match exactly once, otherwise
            // nuclidesProton falls out of step with nuclides and later get(i) calls use the wrong
            // element or throw.
            for (int k = 0; k < nuclides.size(); k++) {
                int i=0;
                boolean bFound = CarteNubase2.m_nomNoyaux[MainActivity.m_langue][i].contains(nuclides.get(k));
                for (i = 0; (i < 130) && (!bFound); i++) {
                    int flag_langue = MainActivity.m_langue;
                    // The name table is read in English for Chinese, matching the English sample
                    // names added above.
                    if (MainActivity.m_langue == MainActivity.CHINESE) flag_langue = MainActivity.ENGLISH;
                    // Empty rows are skipped so that contains is never tested against a blank
                    // entry.
                    if (CarteNubase2.m_nomNoyaux[flag_langue][i].length() == 0) continue;
                    bFound = CarteNubase2.m_nomNoyaux[flag_langue][i].contains(nuclides.get(k));
                    if (bFound) {
                        // The loop condition checks bFound before i is incremented again, so it
                        // stops right after the add. The stored value is the matching row index,
                        // for example a match at row 6 stores "6".
                        nuclidesProton.add(String.valueOf(i));
                    }
                }
            }

            // Clears the three button columns and the isotope area before rebuilding, so repeated
            // rebuilds do not stack buttons.
            linear_name.removeAllViews();
            linear_name2.removeAllViews();
            linear_name3.removeAllViews();
            linear_iso.removeAllViews();

            for (int i = 0; i < nuclides.size(); i++) {

                final Button b_nuclide = new Button(getApplicationContext());
                // The button id is its index into nuclides and nuclidesProton. The click handler
                // reads it back through v.getId() to find the proton number, so both lists must be
                // filled in the same order.
                b_nuclide.setId(i);
                b_nuclide.setText(nuclides.get(i));

                // Spreads buttons round-robin over three columns by index remainder. With 16
                // samples, indices 0,3,...,15 go to the first (6 buttons), 1,4,...,13 to the
                // second (5), and 2,5,...,14 to the third (5).
                switch (i % 3) {
                    case 0:
                        linear_name.addView(b_nuclide);
                        break;
                    case 1:
                        linear_name2.addView(b_nuclide);
                        break;
                    case 2:
                        linear_name3.addView(b_nuclide);
                        break;
                    default:
                        break;
                }

                Spinner sp_nuclide = new Spinner(getApplicationContext());
                ArrayList<String> nuclidesIso = new ArrayList<>();
                nuclidesIso.clear();
                // Scans every entry of m_colNubase and keeps those with this button's Z. It stores
                // each mass number A as n + z, so z 6 with n 8 gives "14".
                for (int j = 0; j < MainActivity.NUM_ATOM_NUBASE; j++) {
                    if (MainActivity.m_colNubase[j].z == Integer.parseInt(nuclidesProton.get(i))) {
                        nuclidesIso.add(String.valueOf(MainActivity.m_colNubase[j].n + MainActivity.m_colNubase[j].z));
                    }
                }
                ArrayAdapter<String> adapterNuclidesIso = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, nuclidesIso);
                sp_nuclide.setAdapter(adapterNuclidesIso);

                sp_nuclide.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                sp_nuclide.setId(i);

                // Each button gets its own listener, but all of them share the fields
                // nuclidesProton, z and nuclidesIsoGlob. The highlight colour set here is not
                // cleared from other buttons, so every button clicked stays coloured until the
                // rows are rebuilt.
                b_nuclide.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        b_nuclide.setBackgroundColor(getResources().getColor(R.color.colorGreenYellow));
                        // v is the clicked button itself, so its id is the index set at creation,
                        // and it picks the matching Z from nuclidesProton.
                        int proton_current = Integer.parseInt(nuclidesProton.get(v.getId()));
                        z = proton_current;
                        // The shared list is emptied and refilled in place, so the isotope
                        // listener below indexes the list for this element only.
                        nuclidesIsoGlob.clear();
                        for (int j = 0; j < MainActivity.NUM_ATOM_NUBASE; j++) {
                            if (MainActivity.m_colNubase[j].z == proton_current) {
                                nuclidesIsoGlob.add(String.valueOf(MainActivity.m_colNubase[j].n + MainActivity.m_colNubase[j].z));
                            }
                        }

                        ArrayAdapter<String> adapterNuclidesIsoGlob = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, nuclidesIsoGlob);
                        // A new adapter is set on every click, which resets spinner_iso to the new
                        // element's mass numbers. The listener is attached right after, so any
                        // selection it reports refers to this list.
                        spinner_iso.setAdapter(adapterNuclidesIsoGlob);
                        spinner_iso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Writes the choice into MainActivity. N is derived as A - Z, for
                                // example "14" with z 6 gives N 8. The draw mode is set to
                                // DrawCarteReg and both nucleus sizes are set to 171.
                                MainActivity.m_DrawCarte = MainActivity.DrawCarteReg;
                                MainActivity.m_noyauActuelZ = z;
                                MainActivity.m_noyauActuelN = Integer.parseInt(nuclidesIsoGlob.get(position)) - MainActivity.m_noyauActuelZ;
                                MainActivity.m_tailleNucX = 171;
                                MainActivity.m_tailleNucY = 171;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                });
            }
        }


        // The selection to position 0 still happens while showSample is true, so the callback it
        // triggers keeps the sample list and only clears the flag.
        spinner_list.setSelection(0);
        spinner_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the blank entry and does nothing. Any letter from a later callback
                // replaces the buttons with every element whose name begins with that letter.
                if ((showSample==false)&&(position != 0)) {
                    // Only the first character of the entry is compared, so "Unnamed" at index 27
                    // selects names that begin with 'U'.
                    lettre_nuclide_current = alphabetList[position];
                    nuclides.clear();
                    nuclidesProton.clear();
                    int nb_nuclide_current = 0;
                    // Scans 130 rows of the name table (English for Chinese). It keeps non-empty
                    // names whose first character equals the letter, exactly and case-sensitively.
                    // Name and row index are added together, which keeps nuclides and
                    // nuclidesProton aligned.
                    for (int i = 0; i < 130; i++) {
                        int flag_langue= MainActivity.m_langue;
                        if (MainActivity.m_langue==MainActivity.CHINESE) flag_langue = MainActivity.ENGLISH;
                        if ((CarteNubase2.m_nomNoyaux[flag_langue][i].length() != 0) && (CarteNubase2.m_nomNoyaux[flag_langue][i].charAt(0) == lettre_nuclide_current.charAt(0))) {
                            nuclides.add(CarteNubase2.m_nomNoyaux[flag_langue][i]);
                            nuclidesProton.add(String.valueOf(i));
                            nb_nuclide_current++;
                        }
                    }
                    linear_name.removeAllViews();
                    linear_name2.removeAllViews();
                    linear_name3.removeAllViews();
                    linear_iso.removeAllViews();

                    // When no name starts with the letter, the columns stay empty after the clear
                    // above.
                    if (nuclides.size() != 0) {
                        for (int i = 0; i < nuclides.size(); i++) {

                            final Button b_nuclide = new Button(getApplicationContext());
                            // As in the sample rows, the id is the list index that the click
                            // handler uses to look up Z.
                            b_nuclide.setId(i);
                            b_nuclide.setText(nuclides.get(i));

                            switch (i % 3) {
                                case 0:
                                    linear_name.addView(b_nuclide);
                                    break;
                                case 1:
                                    linear_name2.addView(b_nuclide);
                                    break;
                                case 2:
                                    linear_name3.addView(b_nuclide);
                                    break;
                                default:
                                    break;
                            }

                            final Spinner sp_nuclide = new Spinner(getApplicationContext());
                            ArrayList<String> nuclidesIso = new ArrayList<>();
                            nuclidesIso.clear();

                            for (int j = 0; j < MainActivity.NUM_ATOM_NUBASE; j++) {
                                if (MainActivity.m_colNubase[j].z == Integer.parseInt(nuclidesProton.get(i))) {

                                    nuclidesIso.add(String.valueOf(MainActivity.m_colNubase[j].n + MainActivity.m_colNubase[j].z));
                                }
                            }
                            adapterNuclidesIsoGlob = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, nuclidesIsoGlob);

                            ArrayAdapter<String> adapterNuclidesIso = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, nuclidesIso);
                            sp_nuclide.setAdapter(adapterNuclidesIso);
                            sp_nuclide.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            sp_nuclide.setId(i);

                            // Same click behaviour as for the sample buttons, but it reads the
                            // letter-filtered nuclidesProton filled above.
                            b_nuclide.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    b_nuclide.setBackgroundColor(getResources().getColor(R.color.colorGreenYellow));
                                    int proton_current = Integer.parseInt(nuclidesProton.get(v.getId()));
                                    z = proton_current;
                                    nuclidesIsoGlob.clear();
                                    for (int j = 0; j < MainActivity.NUM_ATOM_NUBASE; j++) {
                                        if (MainActivity.m_colNubase[j].z == proton_current) {
                                            nuclidesIsoGlob.add(String.valueOf(MainActivity.m_colNubase[j].n + MainActivity.m_colNubase[j].z));
                                        }
                                    }
                                    ArrayAdapter<String> adapterNuclidesIsoGlob = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, nuclidesIsoGlob);
                                    spinner_iso.setAdapter(adapterNuclidesIsoGlob);
                                    spinner_iso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Same write as in the sample rows: A from the chosen
                                            // entry minus z gives N, for example "56" with z 26
                                            // gives N 30.
                                            MainActivity.m_DrawCarte = MainActivity.DrawCarteReg;
                                            MainActivity.m_noyauActuelZ = z;
                                            MainActivity.m_noyauActuelN = Integer.parseInt(nuclidesIsoGlob.get(position)) - MainActivity.m_noyauActuelZ;
                                            MainActivity.m_tailleNucX = 171;
                                            MainActivity.m_tailleNucY = 171;
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                // the first (initial) selection keeps the sample list; later ones filter by letter
                showSample=false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Rebuilds the sample buttons in the current language, exactly as onCreate does. It does
        // not touch showSample or spinner_list, so the letter shown stays as it was until another
        // letter is chosen.
        b_sample.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nuclides.clear();
                nuclidesProton.clear();
                if (MainActivity.m_langue == MainActivity.ENGLISH) {
                    nuclides.add("Calcium");
                    nuclides.add("Carbon");
                    nuclides.add("Chlorine");
                    nuclides.add("Chromium");
                    nuclides.add("Copper");
                    nuclides.add("Fluorine");
                    nuclides.add("Gold");
                    nuclides.add("Iodine");
                    nuclides.add("Iron");
                    nuclides.add("Lead");
                    nuclides.add("Neon");
                    nuclides.add("Nitrogen");
                    nuclides.add("Oxygen");
                    nuclides.add("Radium");
                    nuclides.add("Silver");
                    nuclides.add("Uranium");
                } else if (MainActivity.m_langue == MainActivity.FRENCH) {
                    nuclides.add("Argent");
                    nuclides.add("Azote");
                    nuclides.add("Calcium");
                    nuclides.add("Carbone");
                    nuclides.add("Chlore");
                    nuclides.add("Chrome");
                    nuclides.add("Cuivre");
                    nuclides.add("Fer");
                    nuclides.add("Fluor");
                    nuclides.add("Iode");
                    nuclides.add("Néon");
                    nuclides.add("Or");
                    nuclides.add("Oxygène");
                    nuclides.add("Plomb");
                    nuclides.add("Radium");
                    nuclides.add("Uranium");
                } else if (MainActivity.m_langue == MainActivity.CHINESE) {
                    nuclides.add("Calcium");
                    nuclides.add("Carbon");
                    nuclides.add("Chlorine");
                    nuclides.add("Chromium");
                    nuclides.add("Copper");
                    nuclides.add("Fluorine");
                    nuclides.add("Gold");
                    nuclides.add("Iodine");
                    nuclides.add("Iron");
                    nuclides.add("Lead");
                    nuclides.add("Neon");
                    nuclides.add("Nitrogen");
                    nuclides.add("Oxygen");
                    nuclides.add("Radium");
                    nuclides.add("Silver");
                    nuclides.add("Uranium");

                }
                // Same lookup as in onCreate: each sample name becomes the index of the first
                // table row containing it, with the English table used for Chinese.
                for (int k = 0; k < nuclides.size(); k++) {
                    int i=0;
                    boolean bFound = CarteNubase2.m_nomNoyaux[MainActivity.m_langue][i].contains(nuclides.get(k));
                    for (i = 0; (i < 130) && (!bFound); i++) {
                        int flag_langue = MainActivity.m_langue;
                        if (MainActivity.m_langue == MainActivity.CHINESE) flag_langue = MainActivity.ENGLISH;
                        if (CarteNubase2.m_nomNoyaux[flag_langue][i].length() == 0) continue;
                        bFound = CarteNubase2.m_nomNoyaux[flag_langue][i].contains(nuclides.get(k));
                        if (bFound) {
                            nuclidesProton.add(String.valueOf(i));
                        }
                    }
                }

                // Clears the letter-filtered buttons before laying out the samples again.
                linear_name.removeAllViews();
                linear_name2.removeAllViews();
                linear_name3.removeAllViews();
                linear_iso.removeAllViews();

                for (int i = 0; i < nuclides.size(); i++) {

                    final Button b_nuclide = new Button(getApplicationContext());
                    b_nuclide.setId(i);
                    b_nuclide.setText(nuclides.get(i));

                    // Same three-column round-robin as the other rebuilds, keyed on the index
                    // remainder.
                    switch (i % 3) {
                        case 0:
                            linear_name.addView(b_nuclide);
                            break;
                        case 1:
                            linear_name2.addView(b_nuclide);
                            break;
                        case 2:
                            linear_name3.addView(b_nuclide);
                            break;
                    }


                    final Spinner sp_nuclide = new Spinner(getApplicationContext());
                    ArrayList<String> nuclidesIso = new ArrayList<>();
                    nuclidesIso.clear();
                    for (int j = 0; j < MainActivity.NUM_ATOM_NUBASE; j++) {
                        if (MainActivity.m_colNubase[j].z == Integer.parseInt(nuclidesProton.get(i))) {
                            nuclidesIso.add(String.valueOf(MainActivity.m_colNubase[j].n + MainActivity.m_colNubase[j].z));
                        }
                    }
                    ArrayAdapter<String> adapterNuclidesIso = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, nuclidesIso);
                    sp_nuclide.setAdapter(adapterNuclidesIso);

                    sp_nuclide.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    sp_nuclide.setId(i);

                    b_nuclide.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            b_nuclide.setBackgroundColor(getResources().getColor(R.color.colorGreenYellow));
                            int proton_current = Integer.parseInt(nuclidesProton.get(v.getId()));
                            z = proton_current;
                            nuclidesIsoGlob.clear();
                            for (int j = 0; j < MainActivity.NUM_ATOM_NUBASE; j++) {
                                if (MainActivity.m_colNubase[j].z == proton_current) {
                                    nuclidesIsoGlob.add(String.valueOf(MainActivity.m_colNubase[j].n + MainActivity.m_colNubase[j].z));
                                    // Logs each mass number as it is added, tagged with the
                                    // clicked Z.
                                    Log.i("nuclide current", String.format(" click button %d: %s", proton_current, nuclidesIsoGlob.get(nuclidesIsoGlob.size() - 1)));
                                }
                            }
                            ArrayAdapter<String> adapterNuclidesIsoGlob = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, nuclidesIsoGlob);
                            spinner_iso.setAdapter(adapterNuclidesIsoGlob);
                            spinner_iso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Stores the chosen isotope as the current nucleus, with N
                                    // found by subtracting z from the chosen mass number.
                                    MainActivity.m_DrawCarte = MainActivity.DrawCarteReg;
                                    MainActivity.m_noyauActuelZ = z;
                                    MainActivity.m_noyauActuelN = Integer.parseInt(nuclidesIsoGlob.get(position)) - MainActivity.m_noyauActuelZ;
                                    MainActivity.m_tailleNucX = 171;
                                    MainActivity.m_tailleNucY = 171;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Puts back the five values saved in onCreate, which undoes any isotope chosen here, and ends
     * any pending decay-chain search before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        MainActivity.m_DrawCarte=old_DrawCarte;
        MainActivity.m_noyauActuelZ=old_noyauActuelZ;
        MainActivity.m_noyauActuelN=old_noyauActuelN;
        MainActivity.m_tailleNucX=old_tailleNucX;
        MainActivity.m_tailleNucY=old_tailleNucY;
        MainActivity.SEARCH_FOR_FILIATION=false;
        super.onBackPressed();
    }


    /**
     * Handles the two dialog buttons by view id; any other id does nothing.
     */
    public void onClickOk(View v) {

        switch (v.getId()){
            case R.id.b_ok:
                // In decay-chain search mode the current nucleus is also copied into the touched
                // nucleus fields. A toast shows z and n, and Filiation is started on top of this
                // screen, which stays in the back stack.
                if (MainActivity.SEARCH_FOR_FILIATION) {
                    // Builds the toolbar label as mass number followed by the element symbol, for
                    // example N 6 plus Z 6 gives "12" plus the symbol at index 6. Both come from the
                    // stored nucleus.
                    BaseNubase.mNucleusToolbar = (MainActivity.m_noyauActuelN + MainActivity.m_noyauActuelZ) + CarteNubase2.m_symbole[MainActivity.m_noyauActuelZ];
                    MainActivity.m_noyauToucheZ=MainActivity.m_noyauActuelZ;
                    MainActivity.m_noyauToucheN=MainActivity.m_noyauActuelN;
                    Toast.makeText(getApplicationContext(),"z = "+MainActivity.m_noyauActuelZ+"     n= "+MainActivity.m_noyauActuelN , Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(getApplicationContext(), Filiation.class);
                    startActivity(it);
                }
                else super.onBackPressed();

                break;

            case R.id.b_cancel:
                // Calls the superclass directly, skipping this class's onBackPressed. So cancel
                // does not restore the snapshot, and any isotope already picked stays in
                // MainActivity. A pending decay chain is dropped, as on back.
                MainActivity.SEARCH_FOR_FILIATION=false;
                super.onBackPressed();
                break;
        }
    }
}
