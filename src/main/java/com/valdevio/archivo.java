/*
 * Asks for a file name and hands it back to the activity that started this one. Save returns
 * RESULT_OK with the typed text under the extra "nameFile". Cancel returns RESULT_CANCELED with no
 * data. The screen stays in portrait, and the name field takes focus on start.
 */
package com.valdevio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class archivo extends Activity {
	EditText txtNombreFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.archivo);
		
		txtNombreFile = findViewById(R.id.nameFile);
	    txtNombreFile.requestFocus();
	    txtNombreFile.setFocusableInTouchMode(true);

	    final Button btnCancela = findViewById(R.id.botonCancelaNameFile);
		btnCancela.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
			});
		final Button btnSave = findViewById(R.id.grabaNameFile);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent misDatos = new Intent();
				// The text goes back exactly as typed, so an empty field gives an empty name.
				misDatos.putExtra("nameFile", txtNombreFile.getText().toString());
				setResult(RESULT_OK,misDatos);				
				finish();
			}
	        });    
	}
}
