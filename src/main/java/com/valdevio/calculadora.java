/*
 * Main screen. It owns the tape list lCinta, shown through cintaAdapter, and sends each button to
 * a sub-screen with startActivityForResult under its own request code. onActivityResult acts only
 * on RESULT_OK and dispatches on that code: open and edit replace the tape, save writes it under
 * miPath and then shows the interstitial, and configure updates the digit limits that the edit
 * screen later receives. The Ads instance is created and loaded in onCreate and closed in
 * onDestroy.
 */
package com.valdevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bravato.ads.Ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The launcher. Keeps the tape, one formatted row per line such as "1,234.50 +", and opens the
 * other screens: retorna to open a tape, archivo to save it, edita to edit it and configura for
 * the digit limits.
 */
public class calculadora extends Activity {
	/**
	 * Request codes that onActivityResult uses to tell which screen answered, so each must stay
	 * distinct.
	 */
	static final int ABRE = 1;
	static final int GRABA = 2;
	static final int EDITA = 3;
	static final int CONFIGURA = 4;

	ArrayList<String> lCinta = new ArrayList<String>();
	ArrayAdapter<String> cintaAdapter;
	/**
	 * Default integer and decimal digit limits, used until configura returns others. This screen
	 * only passes them on to edita and does not apply them itself.
	 */
	int iMaxE = 20;
	int iMaxD = 2;
	Ads anuncio;

	/**
	 * Computed once when the activity is created. Folder and file name are joined by plain
	 * concatenation, so the trailing slash is needed.
	 */
	String miPath = Environment.getExternalStorageDirectory().toString()+"/calculator/";

	/**
	 * Writes the tape as UTF-8, one row per line, which is how retorna reads it back.
	 */
	protected void grabaCinta(String nombre){
		try{
			// Creates the folder if it is missing. The result is not checked, so a failure shows
			// up only as the exception from FileOutputStream and the toast below.
			new File(miPath).mkdirs();
			OutputStreamWriter archivo = new OutputStreamWriter(new FileOutputStream(miPath+nombre), "utf8");
			for (String fila : lCinta) {
				// Every row, the last included, ends with a newline.
				archivo.write(fila+"\n");
			}
			archivo.close();
		} catch (Exception ex){
			Toast.makeText(calculadora.this, "Error : Not file " + nombre, Toast.LENGTH_LONG).show();
		}
	}

	protected void cambiaCinta(ArrayList<String> lista){
		// Clears and refills the same list object instead of replacing it, because cintaAdapter
		// holds a reference to lCinta and would not show a new list.
		lCinta.clear();
		lCinta.addAll(lista);
		cintaAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculadora);

		cintaAdapter = new ArrayAdapter<String>(this, R.layout.muestra_edit, R.id.textoEdicion, lCinta);
		((ListView)findViewById(R.id.listCinta)).setAdapter(cintaAdapter);

		anuncio = new Ads(this);
		anuncio.loadAd();

		findViewById(R.id.botonAbre).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(calculadora.this, retorna.class), ABRE);
			}
		});
		findViewById(R.id.botonGraba).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(calculadora.this, archivo.class), GRABA);
			}
		});
		findViewById(R.id.botonEdita).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// edita starts on the last row, so it needs at least one.
				if (lCinta.size() > 0) {
					// configura keeps maxD at 6 or less.
					String nf = "#,##0" + (iMaxD > 0 ? "." + "000000".substring(0, iMaxD) : "") + " ";
					Intent miDato = new Intent(calculadora.this, edita.class);
					// Sends a copy, so the shown tape changes only when edita's result comes back.
					miDato.putStringArrayListExtra("listaEdita", new ArrayList<String>(lCinta));
					miDato.putExtra("maxE", iMaxE);
					miDato.putExtra("maxD", iMaxD);
					miDato.putExtra("nf", nf);
					// new DecimalFormat(pattern) uses the default locale's symbols, so edita
					// receives the character that locale puts between whole and decimal parts.
					miDato.putExtra("pd", new DecimalFormat(nf).getDecimalFormatSymbols().getDecimalSeparator());
					startActivityForResult(miDato, EDITA);
				}
			}
		});
		findViewById(R.id.botonConfigura).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent miDato = new Intent(calculadora.this, configura.class);
				miDato.putExtra("maxE", iMaxE);
				miDato.putExtra("maxD", iMaxD);
				startActivityForResult(miDato, CONFIGURA);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled screen changes nothing, and its data intent may then be null.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == ABRE) {
			cambiaCinta(data.getStringArrayListExtra("listaNameFile"));
		} else if (requestCode == GRABA) {
			grabaCinta(data.getStringExtra("nameFile"));
			// Shown after every save attempt, even one that failed and showed the error toast.
			anuncio.show();
		} else if (requestCode == EDITA) {
			cambiaCinta(data.getStringArrayListExtra("listaEditada"));
		} else if (requestCode == CONFIGURA) {
			// Keeps the current value if the extra is missing.
			iMaxE = data.getIntExtra("maxE", iMaxE);
			iMaxD = data.getIntExtra("maxD", iMaxD);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the ad before the activity is torn down; calculadoraTest checks that its dialog
		// is no longer showing afterwards.
		anuncio.close();
		super.onDestroy();
	}
}
