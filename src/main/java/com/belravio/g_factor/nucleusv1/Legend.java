/*
 * Edits whether the legend is shown and how big it is; these values live in static fields of
 * MainActivity. onCreate loads the current values into the checkbox, the two labels and the two
 * seek bars, and only then attaches the listeners. Each listener writes its new value straight
 * back to MainActivity, so there is no save step and the OK button only closes the screen.
 */
package com.belravio.g_factor.nucleusv1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class Legend extends AppCompatActivity {

    /**
     * Working copy of the legend size. It starts from MainActivity and each seek bar listener
     * updates it before showing it and writing it back.
     */
    int progress_width, progress_height;
    Button b_ok ;
    SeekBar sb_widthLegend, sb_heightLegend;
    TextView tv_widthLegend, tv_heightLegend;
    CheckBox cb_showLegend ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legend);

        // Dimensions de la légende
        progress_width = MainActivity.m_tailleLegX;
        progress_height = MainActivity.m_tailleLegY ;

        b_ok = (Button)findViewById(R.id.b_ok) ;

        // Checkbox
        cb_showLegend = (CheckBox)findViewById(R.id.cb_showLegend) ;
        // Set before the listener is attached, so restoring the stored state does not pass through
        // onCheckedChanged.
        cb_showLegend.setChecked(MainActivity.m_affichageLegende);

        cb_showLegend.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        MainActivity.m_affichageLegende = isChecked ;
                    }
                }
        );

        // TextView
        tv_widthLegend = (TextView)findViewById(R.id.tv_widthLegend) ;
        tv_heightLegend = (TextView)findViewById(R.id.tv_heightLegend) ;
        // Each label is the resource text followed by the number, for example the width text then
        // 300 for a width of 300.
        tv_widthLegend.setText(getResources().getString(R.string.legendWidth) + progress_width);
        tv_heightLegend.setText(getResources().getString(R.string.legendHeight) + progress_height);

        // SeekBars
        sb_widthLegend = (SeekBar)findViewById(R.id.sb_widthLegend) ;
        // The width bar runs from 0 to 1200 and the height bar from 0 to 2000. setProgress comes
        // after setMax because SeekBar clamps progress to the current max. No listener is attached
        // yet, so that clamping is not written back to MainActivity.
        sb_widthLegend.setMax(1200);
        sb_widthLegend.setProgress(progress_width);

        sb_heightLegend = (SeekBar)findViewById(R.id.sb_heightLegend) ;
        sb_heightLegend.setMax(2000);
        sb_heightLegend.setProgress(progress_height);

        sb_widthLegend.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // fromUser is not checked, so every progress change, from a drag or from
                        // code, updates the label and MainActivity at once.
                        progress_width = progress ;
                        tv_widthLegend.setText(getResources().getString(R.string.legendWidth) + progress_width);
                        MainActivity.m_tailleLegX = progress_width ;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        sb_heightLegend.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Same flow as the width bar, but writing to m_tailleLegY.
                        progress_height = progress ;
                        tv_heightLegend.setText(getResources().getString(R.string.legendHeight) + progress_height);
                        MainActivity.m_tailleLegY = progress_height ;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );
    }

    //////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////// Methodes ///////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////

    // Après le clique.
    public void onOkclicked(View v){

        // super.onBackPressed closes the screen like the back key. The listeners have already
        // stored every value, so nothing is lost.
        super.onBackPressed() ;
    }
}
