/*
 * Shows nuclide text that other code builds in four static StringBuffers. onCreateView copies each
 * buffer into its own scrollable TextView at 20 sp. The title is set as plain text, and the other
 * three are parsed as HTML and shown in blue. The buffers are read only when the view is created,
 * so they must be filled before this fragment is shown, and later changes appear only when the
 * view is created again.
 */
package com.belravio.g_factor.nucleusv1;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextBaseNubase extends Fragment {

    /**
     * These buffers are static, so every instance of this fragment shares them, and they outlive
     * any single view.
     */
    static StringBuffer strNubaseTitle = new StringBuffer(), strNubase = new StringBuffer();
    static StringBuffer strNubaseEnergies_1 = new StringBuffer(), strNubaseEnergies_2 = new StringBuffer();

    TextView tv_graphy, tv_NubaseTitle, tv_Nubase, tv_Nubase_EnergiesTitle, tv_Nubase_Energies_1, tv_Nubase_Energies_2 ;

    // Fabrique de fragment.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_text_base_nubase, container, false);

        //  tvTitle
        tv_NubaseTitle = (TextView)view.findViewById(R.id.tv_NubaseTitle);

        // ScrollingMovementMethod lets the TextView scroll its own text when the text is taller
        // than the view.
        tv_NubaseTitle.setMovementMethod(new ScrollingMovementMethod());

        tv_NubaseTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv_NubaseTitle.setText("hahahahah");
        // The last setText wins. Concatenating with "" turns the StringBuffer into a String
        // holding its content at this moment.
        tv_NubaseTitle.setText("" + strNubaseTitle);

        //  tvNubase
        tv_Nubase = (TextView)view.findViewById(R.id.tv_Nubase);

        tv_Nubase.setMovementMethod(new ScrollingMovementMethod());

        tv_Nubase.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv_Nubase.setTextColor(Color.BLUE);
        tv_Nubase.setText("hahahahah");
        // Html.fromHtml interprets the tags in the buffer, so the buffer must hold HTML markup,
        // not plain line breaks.
        tv_Nubase.setText(Html.fromHtml(strNubase + ""));

        ////  tvNubaseEnergies_1
        tv_Nubase_Energies_1 = (TextView)view.findViewById(R.id.tv_Nubase_Energies_1);

        tv_Nubase_Energies_1.setMovementMethod(new ScrollingMovementMethod());

        tv_Nubase_Energies_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv_Nubase_Energies_1.setTextColor(Color.BLUE);
        tv_Nubase_Energies_1.setText("hahahahah");
        tv_Nubase_Energies_1.setText(Html.fromHtml(strNubaseEnergies_1 + ""));

        //  tvNubaseEnergies_2
        tv_Nubase_Energies_2 = (TextView)view.findViewById(R.id.tv_Nubase_Energies_2);

        tv_Nubase_Energies_2.setMovementMethod(new ScrollingMovementMethod());

        tv_Nubase_Energies_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv_Nubase_Energies_2.setTextColor(Color.BLUE);
        tv_Nubase_Energies_2.setText("hahahahah");
        tv_Nubase_Energies_2.setText(Html.fromHtml(strNubaseEnergies_2 + ""));

        // graphy
        tv_graphy = (TextView)view.findViewById(R.id.tv_graphy);
        // The background colour comes from MainActivity's shared colour table at index C_FOND.
        tv_graphy.setBackgroundColor(MainActivity.color[MainActivity.C_FOND]);

        return view ;
    }
}
