/*
 * Lists the files in the "calculator" folder of external storage and lets the user open or delete
 * one. cargaFiles fills lFiles with the names, which the list shows; tapping an entry selects it
 * and shows its name. Save reloads lFiles with the chosen file's lines and returns them with a
 * type character taken from the name. Delete removes the file and its entry. With no files, the
 * screen closes at once.
 */
package com.valdevio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class retorna extends Activity {
	/**
	 * Holds file names while browsing and the chosen file's lines after Save; the adapter wraps
	 * this same list.
	 */
	ArrayList <String> lFiles = new ArrayList<String>() ;
	ArrayAdapter<String> nameFileAdapter; 
	ListView lLista;
	TextView txtNameFile;
	int posicion=0;
	File[] miDir;
	
	/**
	 * Ends in '/', so a file name is appended directly to form its full path.
	 */
	String miPath = Environment.getExternalStorageDirectory().toString()+"/calculator/";
	
	/**
	 * Appends every entry of the directory, folders included, without clearing the list first.
	 * Entries come in the order listFiles gives, which is not guaranteed to be sorted.
	 */
	protected void cargaFiles(File dir){
		miDir = dir.listFiles();
		// the directory may not exist yet
		if (miDir == null) {
			return;
		}
		for (int i = 0; i < miDir.length; ++i) {
			lFiles.add(miDir[i].getName());
		}
	}
	/**
	 * Replaces lFiles with the file's lines read as UTF-8. On any failure a toast is shown, the
	 * list keeps whatever was read so far and false is returned.
	 */
	protected boolean cargaArreglo(String file){
	    lFiles.clear();
		try{
			File mFile = new File(file);
			FileInputStream fstream = new FileInputStream(mFile);
			String linea;
			InputStreamReader archivo = new InputStreamReader(fstream, "utf8");
			BufferedReader br = new BufferedReader(archivo);
			while ((linea = br.readLine()) != null){
				lFiles.add(linea);
			}
			fstream.close();
		} catch (Exception ex){
			Toast.makeText(retorna.this, "Error : Not file " + file, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retorna);	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
		cargaFiles(new File(miPath));
	    if (lFiles.size()>0){
			lLista = findViewById(R.id.listNameFile);
			txtNameFile = findViewById(R.id.muestraNameFile);
			nameFileAdapter = new ArrayAdapter<String>(this, R.layout.muestra_edit, R.id.textoEdicion, lFiles);

			lLista.setAdapter(nameFileAdapter);
			
			txtNameFile.setText(lLista.getItemAtPosition(posicion).toString());
			lLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
				    int position, long id) {
					posicion = position;
					txtNameFile.setText(lLista.getItemAtPosition(position).toString());
				  }
				});
			
			final Button btnSave = findViewById(R.id.botonGrabaNameFile);
			btnSave.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String s = txtNameFile.getText().toString();
					// The type is the last character of the shown name: "lista1T" sends 'T'.
					s = s.substring(s.length()-1);
					Bundle miResultado = new Bundle();
					Intent miDato = new Intent();
					// After this call lFiles holds the file's lines instead of the names, and the
					// list view shares that list. A file that cannot be read gives RESULT_CANCELED.
					boolean leido = cargaArreglo(miPath+lLista.getItemAtPosition(posicion));
					miResultado.putStringArrayList("listaNameFile", lFiles);
					miResultado.putChar("tipoFile", s.charAt(0));
					miDato.putExtras(miResultado);
					setResult(leido ? RESULT_OK : RESULT_CANCELED,miDato);				
					finish();
				}
		        });   
			final Button btnCancela = findViewById(R.id.botonCancelaNameFile);
			btnCancela.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			final Button btnDelete = findViewById(R.id.botonDeleteNameFile);
			btnDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					File file = new File(miPath+lLista.getItemAtPosition(posicion));
					file.delete();
					lFiles.remove(posicion);
					if (lFiles.size() > 0) {
						nameFileAdapter.notifyDataSetChanged();
						// posicion goes back to 0 because the removed index may now be past the
						// end; deleting the third of three entries leaves only indexes 0 and 1.
						posicion = 0;
						txtNameFile.setText(lLista.getItemAtPosition(posicion).toString());
					} else {
						Toast.makeText(retorna.this, "No more files to process", Toast.LENGTH_LONG).show();						
						// Once the last file is gone there is nothing left to choose, so the
						// screen closes with RESULT_CANCELED.
						setResult(RESULT_CANCELED);
						finish();						
					}
				}
			});
	    }else{
	    	// Calling finish without setResult leaves the caller with RESULT_CANCELED.
	    	Toast.makeText(this, "No data to process", Toast.LENGTH_LONG).show();
	    	finish();
	    }
	}
}
