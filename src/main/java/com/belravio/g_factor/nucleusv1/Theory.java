/*
 * Shows a screen where the user picks two theories and a drip-line theory from one shared list,
 * plus a scale, and sees each chosen theory's author and description. All the state lives in
 * static fields of CarteNubase2. onCreate reads them to restore the views, and the listeners write
 * the choices back so they persist after the activity closes. Each theory spinner's position is
 * used directly as an index into mTheoAutor and mTheoDescrip, so those arrays must line up with
 * mTheoTheory entry for entry. The drip-line spinner is enabled only while the checkbox, which
 * mirrors mDripLine, is checked.
 */
package com.belravio.g_factor.nucleusv1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import static com.belravio.g_factor.nucleusv1.CarteNubase2.mDripLine;
import static com.belravio.g_factor.nucleusv1.CarteNubase2.mTheoAutor;
import static com.belravio.g_factor.nucleusv1.CarteNubase2.mTheoDescrip;
import static com.belravio.g_factor.nucleusv1.CarteNubase2.mTheoTheory;
import static com.belravio.g_factor.nucleusv1.CarteNubase2.m_numEchelle;
import static com.belravio.g_factor.nucleusv1.CarteNubase2.num1_Theo;
import static com.belravio.g_factor.nucleusv1.CarteNubase2.num2_Theo;
import static com.belravio.g_factor.nucleusv1.CarteNubase2.num_Theo_Drip;

public class Theory extends AppCompatActivity
{
	/**
	 * Text views for the first, second and drip-line theory; the str_ fields below hold the text
	 * last written to each of them.
	 */
	TextView tv_Description;
	TextView tv_Description2;
	TextView tv_Author;
	TextView tv_Author2;
	TextView tv_Description_Drip;
	TextView tv_Author_Drip;
	CheckBox cb_showDripLine;
	Spinner spinner_Theory;
	Spinner spinner_Theory2;
	Spinner spinner_changeScale;
	Spinner spinner_Theory_Drip;
	/**
	 * One adapter over mTheoTheory backs all three theory spinners, so they always offer the same
	 * entries in the same order.
	 */
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapter_Scale;
	String str_Description;
	String str_Description2;
	String str_Author;
	String str_Author2;
	String str_Description_Drip;
	String str_Author_Drip;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theory);

		Toolbar mToolbarThemas = (Toolbar) findViewById(R.id.mToolbarThemas);
		mToolbarThemas.setBackgroundColor((getResources().getColor(R.color.colorGreenYellow)));
		setSupportActionBar(mToolbarThemas);
		getSupportActionBar().setTitle(getResources().getString(R.string.TheoryToolbar));

    /*AFFICHAGE DES DESCRIPTION ET AUTEUR SELON DEFAULT*/
		tv_Author = (TextView) findViewById(R.id.tv_Author);
		// Initial texts come from the saved indices: a num1_Theo of 2 shows entry 2 of both
		// mTheoAutor and mTheoDescrip.
		str_Author = mTheoAutor[num1_Theo];
		tv_Author.setText(str_Author);

		tv_Author2 = (TextView) findViewById(R.id.tv_Author2);
		str_Author2 = mTheoAutor[num2_Theo];
		tv_Author2.setText(str_Author2);

		tv_Description = (TextView) findViewById(R.id.tv_Description);
		str_Description = mTheoDescrip[num1_Theo];
		tv_Description.setText(str_Description);

		tv_Description2 = (TextView) findViewById(R.id.tv_Description2);
		str_Description2 = mTheoDescrip[num2_Theo];
		tv_Description2.setText(str_Description2);

		tv_Author_Drip = (TextView) findViewById(R.id.tv_Author_Drip);
		// The drip-line views start from num1_Theo's entry; the drip spinner's listener rewrites
		// them with the entry at its own position once it reports its selection.
		str_Author_Drip = mTheoAutor[num1_Theo];
		tv_Author_Drip.setText(str_Author_Drip);

		tv_Description_Drip = (TextView) findViewById(R.id.tv_Description_Drip);
		str_Description_Drip = mTheoDescrip[num1_Theo];
		tv_Description_Drip.setText(str_Description_Drip);

     /*AFFICHAGE DES SPINNER SELON DEFAULT*/
		spinner_Theory = (Spinner) findViewById(R.id.spinner_Theory);
		spinner_Theory2 = (Spinner) findViewById(R.id.spinner_Theory2);
		spinner_changeScale = (Spinner) findViewById(R.id.spinner_changeScale);
		spinner_Theory_Drip = (Spinner) findViewById(R.id.spinner_Theory_Drip);

		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTheoTheory);
		// Scale labels come from the scaleTheory string array, so its length bounds which
		// m_numEchelle values the user can pick.
		adapter_Scale = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.scaleTheory));

		spinner_Theory.setAdapter(adapter);
		spinner_Theory2.setAdapter(adapter);
		spinner_Theory_Drip.setAdapter(adapter);
		spinner_changeScale.setAdapter(adapter_Scale);

		// Scale numbers are 1-based, spinner positions 0-based
		spinner_changeScale.setSelection(m_numEchelle - 1);
		spinner_changeScale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				// Position 0 stores scale 1 and position 2 stores scale 3, matching the minus-one
				// applied when the selection is restored.
				m_numEchelle = (byte) (position + 1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{

			}
		});
		// Whether the spinner is enabled or not, it is set to the saved drip index, so it still
		// shows the last choice while greyed out.
		if (mDripLine == true)
		{
			spinner_Theory_Drip.setEnabled(true);
			spinner_Theory_Drip.setSelection(num_Theo_Drip);
		}
		else
		{
			spinner_Theory_Drip.setEnabled(false);
			spinner_Theory_Drip.setSelection(num_Theo_Drip);
		}


		cb_showDripLine = (CheckBox) findViewById(R.id.cb_showDripLine);
		// The box is checked before the listener is attached, so restoring the saved state does
		// not run the handler.
		cb_showDripLine.setChecked(mDripLine);
		cb_showDripLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The new state is written through to the shared flag first, and then the same
				// enable rule used at startup is applied.
				mDripLine = isChecked;
				if (mDripLine == true)
				{
					spinner_Theory_Drip.setEnabled(true);
					spinner_Theory_Drip.setSelection(num_Theo_Drip);
				}
				else
				{
					spinner_Theory_Drip.setEnabled(false);
					spinner_Theory_Drip.setSelection(num_Theo_Drip);
				}
			}
		});

		spinner_Theory_Drip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				str_Author_Drip = mTheoAutor[position];
				tv_Author_Drip.setText(str_Author_Drip);
				str_Description_Drip = mTheoDescrip[position];
				tv_Description_Drip.setText(str_Description_Drip);
				// Saving the position lets the checkbox handler and the next visit to this screen
				// restore this choice.
				num_Theo_Drip = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{

			}
		});


		// The selection is set before the listener is attached; the text views already hold this
		// entry's data from the defaults above.
		spinner_Theory.setSelection(num1_Theo);
		spinner_Theory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				str_Author = mTheoAutor[position];
				tv_Author.setText(str_Author);
				str_Description = mTheoDescrip[position];
				tv_Description.setText(str_Description);
				// The byte cast holds positions up to 127; larger positions would wrap to negative
				// values.
				num1_Theo = (byte) position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{

			}
		});

		spinner_Theory2.setSelection(num2_Theo);
		spinner_Theory2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				str_Author2 = mTheoAutor[position];
				tv_Author2.setText(str_Author2);
				str_Description2 = mTheoDescrip[position];
				tv_Description2.setText(str_Description2);
				// Mirrors the first spinner's handler but updates the second set of views and
				// num2_Theo.
				num2_Theo = (byte) position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{

			}
		});

	}

}
