/*
 * Lists, as one HTML-formatted text, the mass that each theory gives for the tapped nucleus, from
 * the entries that CarteNubase2 has prepared in mShowBaseTheomas. Entries flagged with isTarget
 * are drawn bold in dark red so that they stand out from the rest of the list.
 */
package com.belravio.g_factor.nucleusv1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;

/**
 * Detail screen of a nucleus of the Theomass base: the mass of every theory, the two compared
 * theories set apart.
 */
public class BaseTheomas extends AppCompatActivity {

    static String mNucleusToolbar = "";

    /**
     * One theory as shown on this screen: its name, its author and its mass for the tapped nucleus.
     */
    static class ShowBaseTheomas {
        private String theory;
        private String author;
        private String mass;
        /**
         * The constructor does not set this flag, so an entry shows as a plain line until
         * setIsTarget(true) is called on it.
         */
        private boolean isTarget;

        ShowBaseTheomas(String theory, String author, String mass) {
            this.theory = theory;
            this.author = author;
            this.mass = mass;
        }

        void setTheory(String theory) {
            this.theory = theory;
        }

        void setAuthor(String author) {
            this.author = author;
        }

        void setMass(String mass) {
            this.mass = mass;
        }

        void setIsTarget(boolean isTarget) {
            this.isTarget = isTarget;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_theomas);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbarThemas);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorGreenYellow));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(mNucleusToolbar);

        StringBuilder s = new StringBuilder();
        // Reads the first CarteNubase2.nbTheo entries, so the array must hold at least that many
        // non-null entries before this screen opens.
        for (int k = 0; k < CarteNubase2.nbTheo; k++) {
            ShowBaseTheomas show = CarteNubase2.mShowBaseTheomas[k];
            // Each theory takes two lines: its name and mass separated by two spaces, then its
            // author in small type. The trailing <br> starts the next theory.
            String line = show.theory + "  " + show.mass + "<br><small>" + show.author + "</small><br>";
            s.append(show.isTarget ? "<font color=#800000><b>" + line + "</b></font>" : line);
        }
        ((TextView) findViewById(R.id.tv_theomas)).setText(Html.fromHtml(s.toString()));
    }
}
