/*
 * Shows one nucleus of the public base as one block of text: the title, then Z, N and six labelled
 * properties, each on its own line, all read from static strings when the screen is created.
 */
package com.belravio.g_factor.nucleusv1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * Detail screen of a nucleus of the public version: its plain properties.
 */
public class BasePublic extends AppCompatActivity {

    /**
     * These statics are read only in onCreate, so they must be filled before the screen starts;
     * any value left unset shows as an empty string after its label.
     */
    static String mNucleusToolbar = "";
    static String str_public_title = "";
    static String str_nb_proton = "";
    static String str_nb_neutron = "";
    static String str_half_life = "";
    static String str_spin_parity = "";
    static String str_mass = "";
    static String str_year = "";
    static String str_decay_mode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_public);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbarThemas);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorGreenYellow));
        setSupportActionBar(mToolbar);
        // The toolbar shows the nucleus name from mNucleusToolbar, while the body starts with
        // str_public_title, which is a separate string.
        getSupportActionBar().setTitle(mNucleusToolbar);

        ((TextView) findViewById(R.id.tv_public)).setText(str_public_title + "\n\n"
                + "Z = " + str_nb_proton + "\n"
                + "N = " + str_nb_neutron + "\n"
                + getResources().getString(R.string.HalfLife) + " " + str_half_life + "\n"
                + getResources().getString(R.string.Jπ) + " " + str_spin_parity + "\n"
                + getResources().getString(R.string.tbData8) + " " + str_mass + "\n"
                + getResources().getString(R.string.tbData3) + " " + str_year + "\n"
                + getResources().getString(R.string.DecayMode) + " " + str_decay_mode);
    }
}
