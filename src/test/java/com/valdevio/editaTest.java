/*
 * Tests edita with a two-row tape, 20 integer and 2 decimal digits and the pattern "#,##0.00 ".
 * The screen starts on the last row and splits a row such as "1,234.50 +" into the whole part 1234
 * without grouping, the decimals 50 and the operator +. On edit it rebuilds that row through the
 * pattern, and save returns the whole list as listaEditada.
 */
package com.valdevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class editaTest {

	edita open() {
		Intent intent = new Intent()
				.putStringArrayListExtra("listaEdita", new ArrayList<String>(Arrays.asList("1,234.50 +", "10.00 -")))
				.putExtra("maxE", 20).putExtra("maxD", 2).putExtra("nf", "#,##0.00 ").putExtra("pd", '.');
		return Robolectric.buildActivity(edita.class, intent).setup().get();
	}

	EditText field(Activity screen, int id) {
		return (EditText) screen.findViewById(id);
	}

	@Test
	public void rewritesTheChosenRowAndReturnsTheList() {
		edita screen = open();
		// No row was chosen yet, so the fields show the last row, "10.00 -".
		assertEquals("-", field(screen, R.id.txtEditaSigno).getText().toString());
		assertEquals("10", field(screen, R.id.txtEditaListaE).getText().toString());

		((ListView) screen.findViewById(R.id.listViewEdit)).performItemClick(null, 0, 0);
		assertEquals("+", field(screen, R.id.txtEditaSigno).getText().toString());
		assertEquals("1234", field(screen, R.id.txtEditaListaE).getText().toString());
		assertEquals("50", field(screen, R.id.txtEditaListaD).getText().toString());

		field(screen, R.id.txtEditaListaE).setText("2000");
		field(screen, R.id.txtEditaListaD).setText("5");
		// The decimals "5" mean .5, which the pattern prints as .50, and the lower-case operator
		// is stored in upper case, giving "2,000.50 P".
		field(screen, R.id.txtEditaSigno).setText("p");
		screen.findViewById(R.id.botonEditaLista).performClick();
		screen.findViewById(R.id.botonGrabaEdicion).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(Arrays.asList("2,000.50 P", "10.00 -"),
				shadowOf(screen).getResultIntent().getStringArrayListExtra("listaEditada"));
	}

	@Test
	public void anOperatorOutsideTheAllowedSetBecomesPlus() {
		edita screen = open();
		// The check runs as the text changes, before any button is pressed, and puts + back in the
		// field.
		field(screen, R.id.txtEditaSigno).setText("x");
		assertEquals("+", field(screen, R.id.txtEditaSigno).getText().toString());
		assertEquals("Error : input just  'X,+,-,/,*,%,P,S'", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearedValuesEditTheRowToZero() {
		edita screen = open();
		// Empty fields count as 0. The edited row is the last one, because no row was chosen, and
		// the pattern prints it as "0.00 -".
		field(screen, R.id.txtEditaListaE).setText("");
		field(screen, R.id.txtEditaListaD).setText("");
		screen.findViewById(R.id.botonEditaLista).performClick();
		screen.findViewById(R.id.botonGrabaEdicion).performClick();
		assertEquals(Arrays.asList("1,234.50 +", "0.00 -"),
				shadowOf(screen).getResultIntent().getStringArrayListExtra("listaEditada"));
	}
}
