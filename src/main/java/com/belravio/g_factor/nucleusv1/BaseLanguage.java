/*
 * Lets the user pick which data base (NUBASE, PUBLIC or THEOMAS) and which language (French,
 * English or Chinese) the application uses, plus several display options. Every choice is written
 * straight into static fields of MainActivity and, for THEOMAS, of CarteNubase2. onCreate fills
 * the widgets from those statics and attaches listeners that write check box and seek bar changes
 * back at once. rbBaseClicked copies the palette and legend arrays that match the chosen base and
 * the current displayed data, parsing the raw THEOMAS resource the first time that base is picked.
 * rbLanguageClicked switches the resource locale and then reloads every legend string through
 * changeLanguage, and onOkclicked and onBackPressed both commit the base and language held in
 * new_DrawCarte and new_langue before leaving.
 */
package com.belravio.g_factor.nucleusv1;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/** Classe utilisee pour definir quelle base et quelle langue l'on souhaite utilise dans l'apllication,
 * ainsi que les options d'affichage (nombres magiques, boutons +/-, legende, zoom) */

public class BaseLanguage extends AppCompatActivity {

    /**
     * Mirrors the legend width seek bar: it is seeded from MainActivity.m_tailleLegX and used to
     * rebuild the label text. The height and zoom fields below work the same way for m_tailleLegY
     * and pixelGlob2Reg.
     */
    int progress_width ;
    int progress_height ;
    int progress_zoom ;

    /**
     * Each holds the radio button found checked at the last click; both are looked up again on
     * every click rather than kept from onCreate.
     */
    RadioButton rb_Base ;
    RadioButton rb_language ;

    /**
     * Looked up in onCreate and checked there so that they reflect the current MainActivity.m_base
     * and m_langue; the click handlers read their checked ids.
     */
    RadioGroup rg_Base ;
    RadioGroup rg_language ;

    /**
     * Looked up in onCreate, but no listener is set on it in this class; the OK action is in
     * onOkclicked.
     */
    Button b_ok ;

    /**
     * Each box writes its state straight to a MainActivity flag from its listener, so a change
     * takes effect without pressing OK.
     */
    CheckBox cb_magicNb ;
    CheckBox cb_buttonPlusMinus ;
    CheckBox cb_showLegend ;

    /**
     * Seek bars with fixed maxima set in onCreate: 1200 for width, 2000 for height and 171 for
     * zoom.
     */
    SeekBar sb_widthLegend ;
    SeekBar sb_heightLegend ;
    SeekBar sb_zoomManagement ;

    /**
     * Labels showing a localized title followed by the matching seek bar value, refreshed from
     * each onProgressChanged.
     */
    TextView tv_widthLegend ;
    TextView tv_heightLegend ;
    TextView tv_zoomManagement ;

// Dans ces deux variables devront etre sauves les modifications et la restauration dans les cas ou l'appui
    // sur "back" de l'utilisateur ne serait pas synonyme d'appui sur ok
    int new_DrawCarte ;
    int new_langue ;

    int new_tailleNucX ;
    int new_tailleNucY ;
    int new_noyauActuelZ ;
    int new_noyauActuelN ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below; without it every lookup finds
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_language);

        Toolbar mToolbarSettings = (Toolbar) findViewById(R.id.mToolbarSettings);
        mToolbarSettings.setBackgroundColor(getResources().getColor(R.color.colorGreenYellow));
        setSupportActionBar(mToolbarSettings);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(getResources().getString(R.string.tbOption)) ;

        // On recupere les valeurs actuelles pour afficher dans les RG la configuration courante
        new_DrawCarte = MainActivity.m_base ;
        new_langue =  MainActivity.m_langue ;

        rg_Base = (RadioGroup) findViewById(R.id.rg_Base) ;
        // Only the three listed base codes select a button; any other value leaves the group with
        // nothing checked.
        switch (MainActivity.m_base){
            case MainActivity.NUBASE: rg_Base.check(R.id.rb_base_nubase); break;
            case MainActivity.PUBLIC:     rg_Base.check(R.id.rb_base_palais);    break;
            case MainActivity.THEOMAS: rg_Base.check(R.id.rb_base_theomas); break;
        }

        rg_language = (RadioGroup) findViewById(R.id.rg_language) ;
        // Only the three listed language codes select a button; any other value leaves nothing
        // checked.
        switch (MainActivity.m_langue){
            case MainActivity.FRENCH: rg_language.check(R.id.rb_language_french); break;
            case MainActivity.ENGLISH: rg_language.check(R.id.rb_language_english);    break;
            case MainActivity.CHINESE: rg_language.check(R.id.rb_language_chinese); break;
        }

        //***** Preference Case a Cocher *****/
        cb_magicNb = (CheckBox) findViewById(R.id.cb_magicNb) ;
        // The checked state is set before the listener is attached, so this initial value is not
        // written back to MainActivity.
        cb_magicNb.setChecked(MainActivity.m_affichMagique);
        cb_magicNb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.m_affichMagique = isChecked;
            }
        });

        cb_buttonPlusMinus = (CheckBox) findViewById(R.id.cb_buttonPlusMinus) ;
        cb_buttonPlusMinus.setChecked(MainActivity.m_affichePlusMinus);
        cb_buttonPlusMinus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.m_affichePlusMinus = isChecked ;
            }
        });

        // These are copied before the seek bars are configured so that both the labels and the
        // initial positions show the current MainActivity values.
        progress_width = MainActivity.m_tailleLegX ;
        progress_height =  MainActivity.m_tailleLegY ;
        progress_zoom = MainActivity.pixelGlob2Reg;

        b_ok = (Button) findViewById(R.id.b_ok) ;

        //***** Preference Cases a Cocher *****/
        cb_showLegend = (CheckBox) findViewById(R.id.cb_showLegend) ;
        // As with the other boxes, the state is set before the listener is attached.
        cb_showLegend.setChecked(MainActivity.m_affichageLegende);
        cb_showLegend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.m_affichageLegende = isChecked;
            }
        });

        //***** Taille de la legende et zoom *****/
        tv_widthLegend = (TextView) findViewById(R.id.tv_widthLegend) ;
        tv_heightLegend = (TextView) findViewById(R.id.tv_heightLegend) ;

        tv_zoomManagement = (TextView) findViewById(R.id.zoomManagementTitle) ;

        // The labels are written here by hand because the listeners are attached only after
        // setProgress, so the initial setProgress calls never reach them.
        tv_widthLegend.setText(getResources().getString(R.string.legendWidth)  + progress_width);
        tv_heightLegend.setText(getResources().getString(R.string.legendHeight) + progress_height);
        tv_zoomManagement.setText(getResources().getString(R.string.zoomManagementTitle)  + progress_zoom);

        sb_widthLegend = (SeekBar) findViewById(R.id.sb_widthLegend) ;
        // setMax comes before setProgress so that a stored value above the default SeekBar maximum
        // is not cut down to it. SeekBar still clamps to the new maximum: a stored width of 1500
        // shows the thumb at 1200.
        sb_widthLegend.setMax(1200);
        sb_widthLegend.setProgress(progress_width);
        sb_heightLegend = (SeekBar) findViewById(R.id.sb_heightLegend) ;
        sb_heightLegend.setMax(2000);
        sb_heightLegend.setProgress(progress_height);
        sb_zoomManagement = (SeekBar) findViewById(R.id.sb_zoomManagement);
        sb_zoomManagement.setMax(171);
        sb_zoomManagement.setProgress(progress_zoom);

        // Every change, whether by touch or by code, updates the mirror field, the label and
        // MainActivity.m_tailleLegX immediately. onBackPressed only commits base and language, so
        // it does not restore this value.
        sb_widthLegend.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress_width = progress ;
                // getResources is called on each change, so after a language switch the label uses
                // the title from the new locale.
                tv_widthLegend.setText(getResources().getString(R.string.legendWidth)  + progress_width);
                MainActivity.m_tailleLegX = progress ;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Same pattern for height, writing MainActivity.m_tailleLegY.
        sb_heightLegend.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress_height = progress ;
                tv_heightLegend.setText(getResources().getString(R.string.legendHeight)  + progress_height);
                MainActivity.m_tailleLegY = progress ;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same pattern for zoom, writing MainActivity.pixelGlob2Reg within 0 to 171.
        sb_zoomManagement.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress_zoom = progress ;
                tv_zoomManagement.setText(getResources().getString(R.string.zoomManagementTitle) + progress_zoom);
                MainActivity.pixelGlob2Reg = progress ;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * Reads which base button is now checked in rg_Base, ignoring v, and sets MainActivity.m_base
     * to match. For NUBASE and PUBLIC it copies 9 palette entries and 10 legend strings, chosen by
     * MainActivity.m_donneesAffichees, into m_palette and m_legende, then rebuilds the version
     * text. For THEOMAS it parses the raw theory data once and picks the legend by the current
     * scale. The copies go element by element, so m_palette and m_legende must already have at
     * least 9 and 10 slots.
     */
    public void rbBaseClicked(View v) {
        // Est-ce que l'onglet qui a ete choisi ?
        rb_Base = (RadioButton) findViewById(rg_Base.getCheckedRadioButtonId());

        // getCheckedRadioButtonId returns the button that the click has already checked, so the
        // switch follows the group's state.
        switch(rb_Base.getId()) {
            case R.id.rb_base_nubase: //***** Mise a jour des variables et des legendes Nubase *****/
                MainActivity.m_base = MainActivity.NUBASE;
                // Each displayed data kind maps to one palette and one legend array. MASS_ACC,
                // EXT_ACC, HISTORY and EXCES share paletteAnneeMasse and differ only in legend,
                // with MASS_ACC using legPrecision.
                switch (MainActivity.m_donneesAffichees){
                    case MainActivity.BRANCHING :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteDecroissance[i] ;
                        // The break sits after the legend loop on the same line; since each for
                        // has a single statement as its body, the break runs once, after both
                        // loops.
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legDecroissance[i] ; break ;
                    case MainActivity.HALF_LIFE :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteDemiVie[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legDemiVie[i] ; break ;
                    case MainActivity.SPIN_PARITY :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteSpinParite[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legSpinParite[i] ; break ;
                    case MainActivity.SPIN_ALONE :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteSpin[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legSpin[i] ; break ;
                    case MainActivity.PARITY :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteParite[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legParite[i] ; break ;
                    // The braces only scope this case; it behaves like the unbraced cases.
                    case MainActivity.MASS_ACC :{
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteAnneeMasse[i] ;
                        for (int i = 0; i < 10; i++)
                            MainActivity.m_legende[i] = MainActivity.legPrecision[i];
                        break;
                    }
                    case MainActivity.LIAISON :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteEnergieLiaison[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legLiaison[i] ; break ;
                    case MainActivity.EXT_ACC :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteAnneeMasse[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legExtrapolation[i] ; break ;
                    case MainActivity.HISTORY :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteAnneeMasse[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legAnnee[i] ; break ;
                    case MainActivity.EXCES :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteAnneeMasse[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legValeur[i] ; break ;
                    // COLCOMP leaves m_palette and m_legende as they were, so the colors and
                    // legend of the previous setting remain.
                    case MainActivity.COLCOMP :     break ; // desactive cette base n'affiche pas les théories
                    // Any other value is reset to BRANCHING and gets its arrays, so after this
                    // switch m_donneesAffichees holds one of the kinds listed above.
                    default : MainActivity.m_donneesAffichees =  MainActivity.BRANCHING  ;
                              for (int i=0 ; i<9; i++)
                                  MainActivity.m_palette[i] = MainActivity.paletteDecroissance[i] ;
                              for (int i=0 ; i<10; i++)
                                  MainActivity.m_legende[i] = MainActivity.legDecroissance[i] ;
                              break ;
                }

                //***** Mise a jour de la version de cette base Nubase ne variant pas la version depend surtout de la langue *****/
                if(MainActivity.m_langue == MainActivity.FRENCH )
                    MainActivity.version = MainActivity.versDay + " " +  MainActivity.versMonth + " " + MainActivity.versYear ;
                else
                    MainActivity.version = MainActivity.versMonth + " " +  MainActivity.versDay + ", " + MainActivity.versYear ;
                // The version string is rebuilt on every NUBASE selection, so it follows the
                // language in effect at the time of the click.
                break;

            // PUBLIC repeats the NUBASE mapping case for case, including the COLCOMP and default
            // handling and the version string.
            case R.id.rb_base_palais: // ***** Mise a jour des variables et des legendes Palais  *****/
                MainActivity.m_base = MainActivity.PUBLIC;
                switch (MainActivity.m_donneesAffichees){
                    case MainActivity.BRANCHING :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteDecroissance[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legDecroissance[i] ; break ;
                    case MainActivity.HALF_LIFE :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteDemiVie[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legDemiVie[i] ; break ;
                    case MainActivity.SPIN_PARITY :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteSpinParite[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legSpinParite[i] ; break ;
                    case MainActivity.SPIN_ALONE :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteSpin[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legSpin[i] ; break ;
                    case MainActivity.PARITY :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteParite[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legParite[i] ; break ;
                    case MainActivity.MASS_ACC : {
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteAnneeMasse[i] ;
                        for (int i = 0; i < 10; i++)
                            MainActivity.m_legende[i] = MainActivity.legPrecision[i];
                        break;
                    } case MainActivity.LIAISON :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteEnergieLiaison[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legLiaison[i] ; break ;
                    case MainActivity.EXT_ACC :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteAnneeMasse[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legExtrapolation[i] ; break ;
                    case MainActivity.HISTORY :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteAnneeMasse[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legAnnee[i] ; break ;
                    case MainActivity.EXCES :
                        for(int i=0; i<9;i++)
                            MainActivity.m_palette[i] = MainActivity.paletteAnneeMasse[i] ;
                        for(int i=0; i<10;i++)
                            MainActivity.m_legende[i] = MainActivity.legValeur[i] ; break ;
                    case MainActivity.COLCOMP :     break ; // desactive cette base n'affiche pas les théories
                    default : MainActivity.m_donneesAffichees =  MainActivity.BRANCHING  ;
                        for (int i=0 ; i<9; i++)
                            MainActivity.m_palette[i] = MainActivity.paletteDecroissance[i] ;
                        for (int i=0 ; i<10; i++)
                            MainActivity.m_legende[i] = MainActivity.legDecroissance[i] ;
                        break ;
                }
                // French puts the day first; every other language uses month, then day, then a
                // comma before the year.
                if(MainActivity.m_langue == MainActivity.FRENCH )
                    MainActivity.version = MainActivity.versDay + " " +  MainActivity.versMonth + " " + MainActivity.versYear ;
                else
                    MainActivity.version = MainActivity.versMonth + " " +  MainActivity.versDay + ", " + MainActivity.versYear ;
                break;

            // THEOMAS first makes sure the raw theory resource has been parsed into CarteNubase2.
            // The static MainActivity.isTheomassOpened guards the parse, so it runs only while
            // that flag is false.
            case R.id.rb_base_theomas: //***** Mise a jour des variables et des legendes Theomas, il faut tenn compte des échelles *****/
                // The flag is set after the attempt, even when an IOException ended the read
                // early, so later clicks do not read again.
                if(!MainActivity.isTheomassOpened) {
                    InputStream isTheo;
                    DataInputStream disTheo;
                    // The stream layout read below is one count byte, one more byte, then a text
                    // header per theory, then fixed-size mass records until the stream is empty.
                    isTheo = getResources().openRawResource(R.raw.theo);
                    disTheo = new DataInputStream(isTheo);
                    short lecture;
                    int i, j, index = 0;
                    int z, n;
                    int masse;

                    if (isTheo != null) {
                        try {
                            // readByte is signed, so the count is taken as a value from -128 to
                            // 127. It sets both nbTheo and NUM_MASS_THEO, and both the header loop
                            // and the per-record mass loop run that many times.
                            CarteNubase2.nbTheo = disTheo.readByte();
                            CarteNubase2.NUM_MASS_THEO = CarteNubase2.nbTheo;
                            CarteNubase2.nbBasicMass = disTheo.readByte();

                            // Each theory header is a 9-byte name with spaces dropped, then a
                            // 36-byte author kept whole, then a description running to a line
                            // feed.
                            for (i = 0; i < CarteNubase2.nbTheo; i++) {
                                String s = "";
                                lecture = 0;
                                // Negative bytes get 256 added so that values land in 0 to 255
                                // before the char cast; for example, -23 becomes 233. Byte 32, a
                                // space when cast to char, is skipped, so padded names come out
                                // without spaces.
                                for (j = 0; j < 9; j++) {
                                    lecture = disTheo.readByte();
                                    if (lecture < 0) {
                                        lecture += 256;
                                    }
                                    if (lecture != 32) {
                                        s += (char) lecture;
                                    }
                                }
                                // The name goes both into the display object for this theory and
                                // into mTheoTheory; mShowBaseTheomas[i] must already exist.
                                CarteNubase2.mShowBaseTheomas[i].setTheory(s);
                                CarteNubase2.mTheoTheory[i] = s;
                                s = "";
                                // No bytes are skipped here: all 36, padding included, become the
                                // author string.
                                for (j = 0; j < 36; j++) {
                                    lecture = disTheo.readByte();
                                    if (lecture < 0) {
                                        lecture += 256;
                                    }
                                    s += (char) lecture;
                                }
                                CarteNubase2.mShowBaseTheomas[i].setAuthor(s);
                                CarteNubase2.mTheoAutor[i] = s;
                                // The description loop tests lecture before reading, and lecture
                                // still holds the last author byte, so the loop runs unless that
                                // byte was 10. The closing byte 10 is itself appended to the
                                // description.
                                s = "";
                                // Description lue jusqu'a la fin de ligne
                                while (lecture != 10) {
                                    lecture = disTheo.readByte();
                                    if (lecture < 0) {
                                        lecture += 256;
                                    }
                                    s += (char) lecture;
                                }
                                CarteNubase2.mTheoDescrip[i] = s;
                            }
                            // After the headers, records repeat until available() reports nothing
                            // left. Each record is a z byte, an n byte, then one 4-byte mass per
                            // theory, so it takes 2 + 4*nbTheo bytes; for example, 10 bytes when
                            // nbTheo is 2.
                            while (disTheo.available() > 0) {
                                // z keeps its sign (range -128 to 127), while n is widened to 0 to
                                // 255 just below.
                                z = disTheo.readByte();
                                n = disTheo.readByte();
                                if (n < 0) {
                                    n += 256;
                                }

                                // The m_colTheo entries must already be allocated and be at least
                                // as many as the records in the stream, since index grows by one
                                // per record.
                                CarteNubase2.m_colTheo[index].z = z;
                                CarteNubase2.m_colTheo[index].n = n;
                                for (i = 0; i < CarteNubase2.nbTheo; i++) {
                                    // readInt assembles the four bytes big-endian and ReadInt
                                    // reverses them, so the stream holds each mass low byte first.
                                    // For example, the bytes 01 00 00 00 give 0x01000000 from
                                    // readInt and then 1.
                                    masse = disTheo.readInt();
                                    masse = ReadInt(masse);

                                    // Traced mapping: 0 becomes 99999, then 999990 after the
                                    // multiply, then 999999; 1 becomes 0 and stays 0; any other
                                    // value is multiplied by 10, so 123 gives 1230. The order
                                    // matters: testing 1 after 0 cannot catch the 99999, and the
                                    // 999990 test matches only a remapped zero or a stored 99999.
                                    if (masse == 0) masse = 99999;
                                    if (masse == 1) masse = 0;
                                    masse = masse * 10;
                                    if (masse == 999990) masse = 999999;

                                    CarteNubase2.m_colTheo[index].value_mass[i] = masse;
                                }
                                index++;
                            }
                            // The number of records read becomes NUM_ATOM_THEO.
                            CarteNubase2.NUM_ATOM_THEO = index;
                            isTheo.close();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    MainActivity.isTheomassOpened = true;
                    // The scale is reset to 1 only on the first parse; later THEOMAS selections
                    // keep whatever scale CarteNubase2 holds.
                    CarteNubase2.m_numEchelle = 1; // Echelle la plus faible


                }
                // THEOMAS uses one palette whatever m_donneesAffichees holds; only the legend
                // depends on the scale.
                MainActivity.m_base = MainActivity.THEOMAS;
                // Palette Theomas puis legende selon l'echelle
                for (int i=0 ; i<9; i++) MainActivity.m_palette[i] = MainActivity.paletteTheomas[i] ;
                // Scales 1 to 6 pick legTheo80 through legTheo2560, the suffix doubling at each
                // step; any other scale leaves m_legende unchanged.
                switch (CarteNubase2.m_numEchelle){
                    case 1:
                        for (int i=0 ; i<10; i++) MainActivity.m_legende[i] = MainActivity.legTheo80[i] ;
                        break ;
                    case 2:
                        for (int i=0 ; i<10; i++ ) MainActivity.m_legende[i] = MainActivity.legTheo160[i] ;
                        break ;
                    case 3: for (int i=0 ; i<10; i++ )  MainActivity.m_legende[i] = MainActivity.legTheo320[i] ; break ;
                    case 4: for (int i=0 ; i<10; i++ ) MainActivity.m_legende[i] = MainActivity.legTheo640[i] ; break ;
                    case 5: for (int i=0 ; i<10; i++ )  MainActivity.m_legende[i] = MainActivity.legTheo1280[i] ; break ;
                    case 6: for (int i=0 ; i<10; i++ ) MainActivity.m_legende[i] = MainActivity.legTheo2560[i] ; break ;
                }
                break;
        }
        // Records the base just applied so that OK or back commits it.
        new_DrawCarte = MainActivity.m_base ; // on sauve la base choisie
    }

    /**
     * Sets MainActivity.m_langue from the checked button, switches the resource locale, then
     * reloads every legend string. setLocal must run before changeLanguage, because getString
     * reads the configuration that setLocal has just updated.
     */
    public void rbLanguageClicked(View v) {
        // Est-ce que l'onglet qui a ete choisi ?
        rb_language = (RadioButton) findViewById(rg_language.getCheckedRadioButtonId());
        // An unknown id changes neither the language nor the locale, but changeLanguage still
        // reloads the strings for the current locale.
        switch(rb_language.getId()) {
            case R.id.rb_language_english:
                MainActivity.m_langue = MainActivity.ENGLISH ;
                setLocal("en");
                break;
            case R.id.rb_language_french:
                MainActivity.m_langue = MainActivity.FRENCH;
                setLocal("fr");
                break;
            case R.id.rb_language_chinese:
                MainActivity.m_langue = MainActivity.CHINESE ;
                setLocal("zh");
                break;
        }
        changeLanguage();
        new_langue = MainActivity.m_langue ; // Sauvegarde  choix
    }

    // Lecture des données Theomas : inversion de l'ordre des octets
    public int ReadInt(int nb){
        // Reverses the four bytes of nb, so 0x12345678 becomes 0x78563412. The masks keep the sign
        // extension from >> out of each extracted byte. Shifting the low byte left by 24 puts it
        // on the sign bit, so the result is negative whenever that byte is 0x80 or above.
        return ((nb>>24)&0xff) | // byte de poids faible
                ((nb>>16)&0xff)<<8 |
                ((nb>>8)&0xff)<<16 |
                (nb&0xff)<<24;   // byte de poids fort
    }

    /**
     * Replaces the locale in the configuration of the Resources returned by getResources, so later
     * getString calls resolve in lang. Views already shown keep their text, since nothing here
     * recreates the activity.
     */
    private void setLocal(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Commits the pending base and language and leaves. Calling super.onBackPressed bypasses this
     * class's override, which would only write the same two values again.
     */
    public void onOkclicked(View v){
        // Sauvegarde des changements de la carte variable de base Unbase, theomas, etc... et langue
        MainActivity.m_base = new_DrawCarte ;
        MainActivity.m_langue = new_langue ;
        super.onBackPressed();
    }

    // Sauvegarde de la base et de la langue choisies au retour
    @Override
    public void onBackPressed() {
        // Leaving with back has the same effect as OK. The check box and seek bar changes were
        // already written by their listeners, so only base and language are committed here.
        MainActivity.m_base = new_DrawCarte ;
        MainActivity.m_langue = new_langue ;
        super.onBackPressed();
    }

    // Mise a jour de la version relative au langue + des legendes
    private void changeLanguage() {

        // Only NUBASE rebuilds the version string here; for PUBLIC and THEOMAS,
        // MainActivity.version is left as is. The rest refills the static legend arrays from
        // string resources in the current locale. It does not refill m_legende, which keeps the
        // references copied earlier until rbBaseClicked copies them again.
        if(MainActivity.m_base ==  MainActivity.NUBASE ){
            switch (MainActivity.m_langue){
                case MainActivity.FRENCH :
                    MainActivity.version = MainActivity.versDay + " " +  MainActivity.versMonth + " " + MainActivity.versYear ;
                    break;
                default:
                    MainActivity.version = MainActivity.versMonth + " " +  MainActivity.versDay + ", " + MainActivity.versYear ;

            }
        }

            //***** Mise a jour des legendes *****/
            MainActivity.legParityAll = getString(R.string.legParityAll) ;
            // The parity labels are single strings, reloaded on every language change.
            MainActivity.legParityEE = getString(R.string.legParityEE) ;
            MainActivity.legParityEO = getString(R.string.legParityEO) ;
            MainActivity.legParityOE = getString(R.string.legParityOE) ;
            MainActivity.legParityOO = getString(R.string.legParityOO) ;

            // API 22 and above get the Avanc string variants for legDecroissance, legSpinParite
            // and legParite; legSpinParite[8] uses the same resource in both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) { // 5.1  niveau 22
                MainActivity.legDecroissance[0] = getString(R.string.legDecroissanceAvanc0);
                MainActivity.legDecroissance[1] = getString(R.string.legDecroissanceAvanc1);
                MainActivity.legDecroissance[2] = getString(R.string.legDecroissanceAvanc2);
                MainActivity.legDecroissance[3] = getString(R.string.legDecroissanceAvanc3);
                MainActivity.legDecroissance[4] = getString(R.string.legDecroissanceAvanc4);
                MainActivity.legDecroissance[5] = getString(R.string.legDecroissanceAvanc5);
                MainActivity.legDecroissance[6] = getString(R.string.legDecroissanceAvanc6);
                MainActivity.legDecroissance[7] = getString(R.string.legDecroissanceAvanc7);
                MainActivity.legDecroissance[8] = getString(R.string.legDecroissanceAvanc8);
                MainActivity.legDecroissance[9] = getString(R.string.legDecroissanceAvanc9);

                MainActivity.legSpinParite[0] = getString(R.string.legSpinPariteAvanc0);
                MainActivity.legSpinParite[1] = getString(R.string.legSpinPariteAvanc1);
                MainActivity.legSpinParite[2] = getString(R.string.legSpinPariteAvanc2);
                MainActivity.legSpinParite[3] = getString(R.string.legSpinPariteAvanc3);
                MainActivity.legSpinParite[4] = getString(R.string.legSpinPariteAvanc4);
                MainActivity.legSpinParite[5] = getString(R.string.legSpinPariteAvanc5);
                MainActivity.legSpinParite[6] = getString(R.string.legSpinPariteAvanc6);
                MainActivity.legSpinParite[7] = getString(R.string.legSpinPariteAvanc7);
                MainActivity.legSpinParite[8] = getString(R.string.legSpinParite8);
                MainActivity.legSpinParite[9] = getString(R.string.legSpinPariteAvanc9);

                // Only 4 entries of legParite are refilled, in both branches.
                MainActivity.legParite[0] = getString(R.string.legPariteAvanc0);
                MainActivity.legParite[1] = getString(R.string.legPariteAvanc1);
                MainActivity.legParite[2] = getString(R.string.legPariteAvanc2);
                MainActivity.legParite[3] = getString(R.string.legPariteAvanc3);


            }else {
                MainActivity.legDecroissance[0] = getString(R.string.legDecroissance0);
                MainActivity.legDecroissance[1] = getString(R.string.legDecroissance1);
                MainActivity.legDecroissance[2] = getString(R.string.legDecroissance2);
                MainActivity.legDecroissance[3] = getString(R.string.legDecroissance3);
                MainActivity.legDecroissance[4] = getString(R.string.legDecroissance4);
                MainActivity.legDecroissance[5] = getString(R.string.legDecroissance5);
                MainActivity.legDecroissance[6] = getString(R.string.legDecroissance6);
                MainActivity.legDecroissance[7] = getString(R.string.legDecroissance7);
                MainActivity.legDecroissance[8] = getString(R.string.legDecroissance8);
                MainActivity.legDecroissance[9] = getString(R.string.legDecroissance9);

                MainActivity.legSpinParite[0] = getString(R.string.legSpinParite0);
                MainActivity.legSpinParite[1] = getString(R.string.legSpinParite1);
                MainActivity.legSpinParite[2] = getString(R.string.legSpinParite2);
                MainActivity.legSpinParite[3] = getString(R.string.legSpinParite3);
                MainActivity.legSpinParite[4] = getString(R.string.legSpinParite4);
                MainActivity.legSpinParite[5] = getString(R.string.legSpinParite5);
                MainActivity.legSpinParite[6] = getString(R.string.legSpinParite6);
                MainActivity.legSpinParite[7] = getString(R.string.legSpinParite7);
                MainActivity.legSpinParite[8] = getString(R.string.legSpinParite8);
                MainActivity.legSpinParite[9] = getString(R.string.legSpinParite9);

                MainActivity.legParite[0] = getString(R.string.legParite0);

                MainActivity.legParite[1] = getString(R.string.legParite1);
                MainActivity.legParite[2] = getString(R.string.legParite2);
                MainActivity.legParite[3] = getString(R.string.legParite3);
            }
            // The remaining arrays have no API split, and each is refilled with 10 entries.
            MainActivity.legDemiVie[0] = getString(R.string.legDemiVie0);
            MainActivity.legDemiVie[1] = getString(R.string.legDemiVie1);
            MainActivity.legDemiVie[2] = getString(R.string.legDemiVie2);
            MainActivity.legDemiVie[3] = getString(R.string.legDemiVie3);
            MainActivity.legDemiVie[4] = getString(R.string.legDemiVie4);
            MainActivity.legDemiVie[5] = getString(R.string.legDemiVie5);
            MainActivity.legDemiVie[6] = getString(R.string.legDemiVie6);
            MainActivity.legDemiVie[7] = getString(R.string.legDemiVie7);
            MainActivity.legDemiVie[8] = getString(R.string.legDemiVie8);
            MainActivity.legDemiVie[9] = getString(R.string.legDemiVie9);


            MainActivity.legSpin[0] = getString(R.string.legSpin0);
            MainActivity.legSpin[1] = getString(R.string.legSpin1);
            MainActivity.legSpin[2] = getString(R.string.legSpin2);
            MainActivity.legSpin[3] = getString(R.string.legSpin3);
            MainActivity.legSpin[4] = getString(R.string.legSpin4);
            MainActivity.legSpin[5] = getString(R.string.legSpin5);
            MainActivity.legSpin[6] = getString(R.string.legSpin6);
            MainActivity.legSpin[7] = getString(R.string.legSpin7);
            MainActivity.legSpin[8] = getString(R.string.legSpin8);
            MainActivity.legSpin[9] = getString(R.string.legSpin9);


            MainActivity.legPrecision[0] = getString(R.string.legPrecision0);
            MainActivity.legPrecision[1] = getString(R.string.legPrecision1);
            MainActivity.legPrecision[2] = getString(R.string.legPrecision2);
            MainActivity.legPrecision[3] = getString(R.string.legPrecision3);
            MainActivity.legPrecision[4] = getString(R.string.legPrecision4);
            MainActivity.legPrecision[5] = getString(R.string.legPrecision5);
            MainActivity.legPrecision[6] = getString(R.string.legPrecision6);
            MainActivity.legPrecision[7] = getString(R.string.legPrecision7);
            MainActivity.legPrecision[8] = getString(R.string.legPrecision8);
            MainActivity.legPrecision[9] = getString(R.string.legPrecision9);

            MainActivity.legExtrapolation[0] = getString(R.string.legExtrapolation0);
            MainActivity.legExtrapolation[1] = getString(R.string.legExtrapolation1);
            MainActivity.legExtrapolation[2] = getString(R.string.legExtrapolation2);
            MainActivity.legExtrapolation[3] = getString(R.string.legExtrapolation3);
            MainActivity.legExtrapolation[4] = getString(R.string.legExtrapolation4);
            MainActivity.legExtrapolation[5] = getString(R.string.legExtrapolation5);
            MainActivity.legExtrapolation[6] = getString(R.string.legExtrapolation6);
            MainActivity.legExtrapolation[7] = getString(R.string.legExtrapolation7);
            MainActivity.legExtrapolation[8] = getString(R.string.legExtrapolation8);
            MainActivity.legExtrapolation[9] = getString(R.string.legExtrapolation9);

            MainActivity.legLiaison[0] = getString(R.string.legLiaison0);
            MainActivity.legLiaison[1] = getString(R.string.legLiaison1);
            MainActivity.legLiaison[2] = getString(R.string.legLiaison2);
            MainActivity.legLiaison[3] = getString(R.string.legLiaison3);
            MainActivity.legLiaison[4] = getString(R.string.legLiaison4);
            MainActivity.legLiaison[5] = getString(R.string.legLiaison5);
            MainActivity.legLiaison[6] = getString(R.string.legLiaison6);
            MainActivity.legLiaison[7] = getString(R.string.legLiaison7);
            MainActivity.legLiaison[8] = getString(R.string.legLiaison8);
            MainActivity.legLiaison[9] = getString(R.string.legLiaison9);

            MainActivity.legAnnee[0] = getString(R.string.legAnnee0);
            MainActivity.legAnnee[1] = getString(R.string.legAnnee1);
            MainActivity.legAnnee[2] = getString(R.string.legAnnee2);
            MainActivity.legAnnee[3] = getString(R.string.legAnnee3);
            MainActivity.legAnnee[4] = getString(R.string.legAnnee4);
            MainActivity.legAnnee[5] = getString(R.string.legAnnee5);
            MainActivity.legAnnee[6] = getString(R.string.legAnnee6);
            MainActivity.legAnnee[7] = getString(R.string.legAnnee7);
            MainActivity.legAnnee[8] = getString(R.string.legAnnee8);
            MainActivity.legAnnee[9] = getString(R.string.legAnnee9);

            MainActivity.legValeur[0] = getString(R.string.legValeur0);
            MainActivity.legValeur[1] = getString(R.string.legValeur1);
            MainActivity.legValeur[2] = getString(R.string.legValeur2);
            MainActivity.legValeur[3] = getString(R.string.legValeur3);
            MainActivity.legValeur[4] = getString(R.string.legValeur4);
            MainActivity.legValeur[5] = getString(R.string.legValeur5);
            MainActivity.legValeur[6] = getString(R.string.legValeur6);
            MainActivity.legValeur[7] = getString(R.string.legValeur7);
            MainActivity.legValeur[8] = getString(R.string.legValeur8);
            MainActivity.legValeur[9] = getString(R.string.legValeur9);

            // legendes Theomas
            MainActivity.legTheo80[0] = getString(R.string.legTheo80_0);
            MainActivity.legTheo80[1] = getString(R.string.legTheo80_1);
            MainActivity.legTheo80[2] = getString(R.string.legTheo80_2);
            MainActivity.legTheo80[3] = getString(R.string.legTheo80_3);
            MainActivity.legTheo80[4] = getString(R.string.legTheo80_4);
            MainActivity.legTheo80[5] = getString(R.string.legTheo80_5);
            MainActivity.legTheo80[6] = getString(R.string.legTheo80_6);
            MainActivity.legTheo80[7] = getString(R.string.legTheo80_7);
            MainActivity.legTheo80[8] = getString(R.string.legTheo80_8);
            MainActivity.legTheo80[9] = getString(R.string.legTheo80_9);

            // Each THEOMAS scale has its own 10-entry legend, and rbBaseClicked picks among them
            // by CarteNubase2.m_numEchelle.
            MainActivity.legTheo160[0] = getString(R.string.legTheo160_0);
            MainActivity.legTheo160[1] = getString(R.string.legTheo160_1);
            MainActivity.legTheo160[2] = getString(R.string.legTheo160_2);
            MainActivity.legTheo160[3] = getString(R.string.legTheo160_3);
            MainActivity.legTheo160[4] = getString(R.string.legTheo160_4);
            MainActivity.legTheo160[5] = getString(R.string.legTheo160_5);
            MainActivity.legTheo160[6] = getString(R.string.legTheo160_6);
            MainActivity.legTheo160[7] = getString(R.string.legTheo160_7);
            MainActivity.legTheo160[8] = getString(R.string.legTheo160_8);
            MainActivity.legTheo160[9] = getString(R.string.legTheo160_9);

            MainActivity.legTheo320[0] = getString(R.string.legTheo320_0);
            MainActivity.legTheo320[1] = getString(R.string.legTheo320_1);
            MainActivity.legTheo320[2] = getString(R.string.legTheo320_2);
            MainActivity.legTheo320[3] = getString(R.string.legTheo320_3);
            MainActivity.legTheo320[4] = getString(R.string.legTheo320_4);
            MainActivity.legTheo320[5] = getString(R.string.legTheo320_5);
            MainActivity.legTheo320[6] = getString(R.string.legTheo320_6);
            MainActivity.legTheo320[7] = getString(R.string.legTheo320_7);
            MainActivity.legTheo320[8] = getString(R.string.legTheo320_8);
            MainActivity.legTheo320[9] = getString(R.string.legTheo320_9);

            MainActivity.legTheo640[0] = getString(R.string.legTheo640_0);
            MainActivity.legTheo640[1] = getString(R.string.legTheo640_1);
            MainActivity.legTheo640[2] = getString(R.string.legTheo640_2);
            MainActivity.legTheo640[3] = getString(R.string.legTheo640_3);
            MainActivity.legTheo640[4] = getString(R.string.legTheo640_4);
            MainActivity.legTheo640[5] = getString(R.string.legTheo640_5);
            MainActivity.legTheo640[6] = getString(R.string.legTheo640_6);
            MainActivity.legTheo640[7] = getString(R.string.legTheo640_7);
            MainActivity.legTheo640[8] = getString(R.string.legTheo640_8);
            MainActivity.legTheo640[9] = getString(R.string.legTheo640_9);

            MainActivity.legTheo1280[0] = getString(R.string.legTheo1280_0);
            MainActivity.legTheo1280[1] = getString(R.string.legTheo1280_1);
            MainActivity.legTheo1280[2] = getString(R.string.legTheo1280_2);
            MainActivity.legTheo1280[3] = getString(R.string.legTheo1280_3);
            MainActivity.legTheo1280[4] = getString(R.string.legTheo1280_4);
            MainActivity.legTheo1280[5] = getString(R.string.legTheo1280_5);
            MainActivity.legTheo1280[6] = getString(R.string.legTheo1280_6);
            MainActivity.legTheo1280[7] = getString(R.string.legTheo1280_7);
            MainActivity.legTheo1280[8] = getString(R.string.legTheo1280_8);
            MainActivity.legTheo1280[9] = getString(R.string.legTheo1280_9);

            // The last scale array, matched to scale 6 in rbBaseClicked.
            MainActivity.legTheo2560[0] = getString(R.string.legTheo2560_0);
            MainActivity.legTheo2560[1] = getString(R.string.legTheo2560_1);
            MainActivity.legTheo2560[2] = getString(R.string.legTheo2560_2);
            MainActivity.legTheo2560[3] = getString(R.string.legTheo2560_3);
            MainActivity.legTheo2560[4] = getString(R.string.legTheo2560_4);
            MainActivity.legTheo2560[5] = getString(R.string.legTheo2560_5);
            MainActivity.legTheo2560[6] = getString(R.string.legTheo2560_6);
            MainActivity.legTheo2560[7] = getString(R.string.legTheo2560_7);
            MainActivity.legTheo2560[8] = getString(R.string.legTheo2560_8);
            MainActivity.legTheo2560[9] = getString(R.string.legTheo2560_9);


        }

}
