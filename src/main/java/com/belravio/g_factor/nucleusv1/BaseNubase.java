package com.belravio.g_factor.nucleusv1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Detail screen of a nucleus of the Nubase base. The tapped nucleus fills these statics and the
 * buffers of TextBaseNubase, which the fragment of the layout shows.
 */
public class BaseNubase extends AppCompatActivity {

    static String mNucleusToolbar = "";
    /**
     * None of these statics is reset here. They hold the last tapped nucleus until the next tap
     * fills them again, and onCreate reads only the title.
     */
    static String[][] stateParam = new String[3][4];
    static int iso = 0;
    /**
     * Eleven values in the order Sn, Sp, Qa, Qb-, Qb-n, Qb+, Qep, S2n, S2p, Q2b-, Q2b+, each as
     * shown, e.g. "-1967 (47)".
     */
    static String[] strQbin = new String[11];
    static String[] strQbinTitre = new String[11];
    /**
     * The same values as whole numbers. A value given as "*" or left empty is 0 here and "***" in
     * energiesInit.
     */
    static int[] energies = new int[11];
    static String[] energiesInit = new String[11];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_nubase);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbarThemas);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorGreenYellow));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(mNucleusToolbar);
    }
}
