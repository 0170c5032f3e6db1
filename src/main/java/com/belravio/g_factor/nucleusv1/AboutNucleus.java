/*
 * Shows the about screen: a green-yellow toolbar titled from resources, and one text with the app
 * name above MainActivity.version, after a blank line.
 */
package com.belravio.g_factor.nucleusv1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * About screen: the app's name and the version date of its data.
 */
public class AboutNucleus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the findViewById calls below find nothing.
        setContentView(R.layout.activity_about_nucleus);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbarThemas);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorGreenYellow));
        // Registering the toolbar as the action bar is what makes getSupportActionBar() non-null
        // on the next line.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.tbAbout));

        ((TextView) findViewById(R.id.tv_about)).setText(getResources().getString(R.string.app_name) + "\n\n" + MainActivity.version);
    }
}
