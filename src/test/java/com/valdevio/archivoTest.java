/*
 * Checks archivo's two exits. Typing a name and pressing save finishes with RESULT_OK and that
 * name in the nameFile extra, while cancel finishes with RESULT_CANCELED. Each case builds a fresh
 * activity, because the first one has already set its result.
 */
package com.valdevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class archivoTest {

	@Test
	public void saveReturnsTheTypedNameAndCancelReturnsNothing() {
		archivo screen = Robolectric.buildActivity(archivo.class).setup().get();
		((EditText) screen.findViewById(R.id.nameFile)).setText("suma.txt");
		screen.findViewById(R.id.grabaNameFile).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("suma.txt", shadowOf(screen).getResultIntent().getStringExtra("nameFile"));

		screen = Robolectric.buildActivity(archivo.class).setup().get();
		screen.findViewById(R.id.botonCancelaNameFile).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}
}
