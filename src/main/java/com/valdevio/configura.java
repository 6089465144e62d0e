/*
 * Edits two digit limits: integer digits and decimal digits. They arrive as the extras "maxE" and
 * "maxD", defaulting to 20 and 2, and are shown in two fields. They go back under the same keys
 * with RESULT_OK only when both pass the range checks. Cancel returns RESULT_CANCELED.
 */
package com.valdevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class configura extends Activity {
	EditText txtMaxE;
	EditText txtMaxD;
	int iMaxE;
	int iMaxD = 0;
	
	/**
	 * Writes the last accepted limits back into the fields. It runs once on start and again after
	 * a rejected save, so invalid text is replaced by the previous values.
	 */
	protected void restauraDatos(){
		txtMaxE.setText(String.valueOf(iMaxE));
		txtMaxD.setText(String.valueOf(iMaxD));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Bundle jalaDatos = getIntent().getExtras();
		
		iMaxE = jalaDatos.getInt("maxE",20);
		iMaxD = jalaDatos.getInt("maxD", 2);

		setContentView(R.layout.configura);
		
	    txtMaxE = findViewById(R.id.maxEntero);
	    txtMaxD = findViewById(R.id.maxDecimal);

	    restauraDatos();
	    
		final Button btnCancela = findViewById(R.id.botonCancelaGrabacion);
		btnCancela.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		final Button btnGraba = findViewById(R.id.botonGrabaDatos);
		btnGraba.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle miResultado = new Bundle();
				Intent miDato = new Intent();
				// An empty field reads as 0.
				int iE = Integer.parseInt("0"+txtMaxE.getText().toString());
				int iD = Integer.parseInt("0"+txtMaxD.getText().toString());
				// Accepted ranges are 1 to 20 integer digits and 0 to 6 decimal digits. Only one
				// message is shown, checked in order, so entering 0 and 9 reports the integer
				// error, not the decimal one.
				if (iE==0 || iE > 20 || iD > 6 ) {
					if (iE==0) {
						Toast.makeText(configura.this, "Error : Integer digits mut be > 0", Toast.LENGTH_LONG).show();						
					} else {
						if (iE > 20) {
							Toast.makeText(configura.this, "Error : Integer digits mut be <= 20", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(configura.this, "Error : Decimal  digits mut be <= 6", Toast.LENGTH_LONG).show();
						}
					}
					restauraDatos();
				}else{
					miResultado.putInt("maxE",iE);
					miResultado.putInt("maxD", iD);
					miDato.putExtras(miResultado);
					setResult(RESULT_OK,miDato);				
					finish();
				}
			}
	    });		
	}
}
