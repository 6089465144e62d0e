/*
 * Lets the user change rows of a list of formatted numbers, each ending in a one-character sign,
 * and returns the edited list. A tapped row is split by procesaNumero into sign, integer and
 * decimal fields. OK rebuilds the row from those fields through preparaNumeroEditado and replaces
 * it in place. Save sends the whole list back as "listaEditada". The list, digit limits, number
 * pattern "nf" and decimal character "pd" all come from the starting intent.
 */
package com.valdevio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class edita extends Activity {
	ArrayList<String> lEdita = new ArrayList<String>();
	ArrayAdapter<String> editAdapter; 
	ListView lLista;
	EditText txtEditaSigno;
	EditText txtEditaValorE;
	EditText txtEditaValorD;
	
	int iMaxE;
	int iMaxD;
	/**
	 * Index of the row being edited; procesaNumero fills the fields from this row and
	 * preparaNumeroEditado writes back to it.
	 */
	int posicion=0;
	char caracterPunto;
	String formatoNumerico;
	DecimalFormat numeroFormateado;

	/**
	 * Keeps only the ASCII digits 0 to 9, dropping grouping marks and anything else; "1,234"
	 * becomes "1234".
	 */
	protected String quitaComas(String recibe){
		StringBuilder filteredStringBuilder = new StringBuilder();
		int end = recibe.length();
		for ( int i=0; i<end; i++ ) {
			char c = recibe.charAt(i);
			if ( c=='1' || c=='2' || c=='3' || c=='4' || c=='5' || c=='6' || c=='7' || c=='8' || c=='9' || c=='0') {
				filteredStringBuilder.append(c);
			}
		}
		return filteredStringBuilder.toString();
	}
	/**
	 * The last character becomes the sign, and all but the last two characters become the number.
	 * With '.' as caracterPunto, "12.50 +" gives sign "+", integer "12" and decimals "50". When
	 * iMaxD is 0, nPunto stays -2, so no split is made, the decimals stay "0" and any separator is
	 * filtered out of the integer part.
	 */
	protected void procesaNumero(String recibe){
		int nPunto = -2;
		String strD = "0";
		String strS = recibe.substring(recibe.length() - 1);
		String strE = recibe.substring(0, recibe.length()-2);
		if (iMaxD > 0 ){  
			nPunto = strE.indexOf(caracterPunto);	
		}
		if (nPunto > -1){
			strD = strE.substring(nPunto+1);
			strE = strE.substring(0,nPunto);
		}
		strE = quitaComas(strE);
		txtEditaSigno.setText(strS);
		txtEditaValorE.setText(strE);
		txtEditaValorD.setText(strD);
 		// Cursors go to the end of each field so that typing appends.
 		txtEditaValorE.setSelection(txtEditaValorE.getText().length());
		txtEditaValorD.setSelection(txtEditaValorD.getText().length());
 		txtEditaSigno.setSelection(txtEditaSigno.getText().length());
	}
	protected void editandoValores(){
		procesaNumero(lLista.getItemAtPosition(posicion).toString());
	}
	protected void preparaNumeroEditado(double recibe){
		// The number goes through the "nf" pattern, and the sign field's current text is appended.
		// The adapter is then told, so the list redraws the changed row.
		String fila = numeroFormateado.format(recibe)+txtEditaSigno.getText().toString();
		lEdita.set(posicion, fila);
		editAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Bundle jalaDatos = getIntent().getExtras();
		
		iMaxE = jalaDatos.getInt("maxE",20);
		iMaxD = jalaDatos.getInt("maxD", 2);
		formatoNumerico = jalaDatos.getString("nf");
		numeroFormateado = new DecimalFormat(formatoNumerico);

		caracterPunto = jalaDatos.getChar("pd",'.');
		
		setContentView(R.layout.edita);
		lLista = findViewById(R.id.listViewEdit);

		// The caller's list replaces the initial one, so the adapter and the result sent by Save
		// share this one list.
		lEdita = jalaDatos.getStringArrayList("listaEdita");
		editAdapter = new ArrayAdapter<String>(this, R.layout.muestra_edit, R.id.textoEdicion, lEdita);
		lLista.setAdapter(editAdapter);
		lLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
				posicion = position;
				editandoValores();
			  }
			});
	    txtEditaValorE = findViewById(R.id.txtEditaListaE);
	    txtEditaValorD = findViewById(R.id.txtEditaListaD);
	    txtEditaSigno = findViewById(R.id.txtEditaSigno);
	    txtEditaSigno.addTextChangedListener(new TextWatcher() {

		    public void afterTextChanged(Editable s) {
		    	boolean mal = false;
		        int end = s.length();
		    	for (int i=0; i < end; i++) {
		    		char c = s.charAt(i);
		    	    if(!(c=='*' || c=='%' || c=='+' || c=='-' || c=='/' || c=='P' || c=='S' || c=='s' || c=='p' || c=='T' || c=='t')){
		    	    	mal = true;
		    	    }
		    	}
		    	if (mal) {
					// Setting "+" fires this watcher again, but "+" passes the check, so it does
					// not loop.
					txtEditaSigno.setText("+");
					Toast.makeText(edita.this, "Error : input just  'X,+,-,/,*,%,P,S'", Toast.LENGTH_LONG).show();
				}
		    }
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	    });
	    
	    // Editing starts on the last row.
	    posicion = lEdita.size()-1;
	    procesaNumero(lLista.getItemAtPosition(posicion).toString());
		
	    final Button btnCancelado = findViewById(R.id.botonCancelaEdicion);
		btnCancelado.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No result is set here, so the caller receives RESULT_CANCELED and the edits are
				// dropped.
				finish();
			}
		});
		
	    final Button btnOk = findViewById(R.id.botonEditaLista);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					String s = txtEditaSigno.getText().toString();
					// Lowercase p, t and s are raised to capitals before preparaNumeroEditado
					// reads the sign field, so the rebuilt row carries the capital.
					if (s.equals("p")) {txtEditaSigno.setText("P"); }
					if (s.equals("t")) {txtEditaSigno.setText("T"); }
					if (s.equals("s")) {txtEditaSigno.setText("S"); }
					if (s.equals(null)) {txtEditaSigno.setText("+"); }
					if (s.equals("")) {txtEditaSigno.setText("+"); }
					// The parts are joined with '.' whatever caracterPunto is, because
					// Double.parseDouble expects '.'; "12" and "5" give 12.5. The leading "0" makes
					// two empty fields read as 0 instead of a lone ".".
					preparaNumeroEditado(Double.parseDouble("0"+txtEditaValorE.getText().toString()+"."+txtEditaValorD.getText().toString()));			
			}
		});
		final Button btnGraba = findViewById(R.id.botonGrabaEdicion);
		btnGraba.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				Bundle miResultado = new Bundle();
				Intent miDato = new Intent();
				miResultado.putStringArrayList("listaEditada",lEdita);
				miDato.putExtras(miResultado);
				setResult(RESULT_OK,miDato);				
				finish();
			}
	     });		
	}
}
