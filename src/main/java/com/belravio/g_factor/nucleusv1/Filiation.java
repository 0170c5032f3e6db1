package com.belravio.g_factor.nucleusv1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Screen of the decay chain of the nucleus m_noyauToucheZ / m_noyauToucheN, drawn by GraphFiliation.
 */
public class Filiation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GraphFiliation draws at most 15 levels of second branches (color[15 - j]) and writes
        // back the number it drew, so each opening asks for all of them again.
        GraphFiliation.m_nbFil = 15;
        setContentView(R.layout.activity_filiation);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbarThemas);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorGreenYellow));
        setSupportActionBar(mToolbar);
        // The title is read from BaseNubase, filled by the chain search and by the advanced
        // selection, e.g. "238U" or "226Ra".
        getSupportActionBar().setTitle(BaseNubase.mNucleusToolbar);
    }
}
