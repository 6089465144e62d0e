/*
 * Tests configura, which receives maxE and maxD, shows them in two fields and returns edited
 * values only when they pass its range checks. open() always starts it with 12 and 3, so every
 * failed save is expected to put those back into both fields and keep the screen open.
 */
package com.valdevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class configuraTest {

	configura open() {
		Intent intent = new Intent().putExtra("maxE", 12).putExtra("maxD", 3);
		return Robolectric.buildActivity(configura.class, intent).setup().get();
	}

	String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheReceivedLimitsAndReturnsTheAcceptedOnes() {
		configura screen = open();
		assertEquals("12", text(screen, R.id.maxEntero));
		assertEquals("3", text(screen, R.id.maxDecimal));

		((EditText) screen.findViewById(R.id.maxEntero)).setText("15");
		((EditText) screen.findViewById(R.id.maxDecimal)).setText("6");
		screen.findViewById(R.id.botonGrabaDatos).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(15, shadowOf(screen).getResultIntent().getIntExtra("maxE", 0));
		assertEquals(6, shadowOf(screen).getResultIntent().getIntExtra("maxD", 0));
	}

	@Test
	public void limitsOutOfRangeShowTheirErrorAndRestoreTheFields() {
		// Each row holds the integer digits, the decimal digits and the exact toast expected.
		// Integer digits must be from 1 to 20 and decimal digits at most 6.
		String[][] cases = {
				{ "0", "2", "Error : Integer digits mut be > 0" },
				{ "21", "2", "Error : Integer digits mut be <= 20" },
				{ "10", "7", "Error : Decimal  digits mut be <= 6" } };
		for (String[] c : cases) {
			configura screen = open();
			((EditText) screen.findViewById(R.id.maxEntero)).setText(c[0]);
			((EditText) screen.findViewById(R.id.maxDecimal)).setText(c[1]);
			screen.findViewById(R.id.botonGrabaDatos).performClick();
			// Only the latest toast is read, so each case must raise its own message.
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertEquals("12", text(screen, R.id.maxEntero));
			assertEquals("3", text(screen, R.id.maxDecimal));
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void aClearedFieldReadsAsZero() {
		configura screen = open();
		((EditText) screen.findViewById(R.id.maxEntero)).setText("");
		screen.findViewById(R.id.botonGrabaDatos).performClick();
		assertEquals("Error : Integer digits mut be > 0", ShadowToast.getTextOfLatestToast());
		assertEquals("12", text(screen, R.id.maxEntero));

		((EditText) screen.findViewById(R.id.maxDecimal)).setText("");
		screen.findViewById(R.id.botonGrabaDatos).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// -1 as the default shows that 0 was really sent.
		assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("maxD", -1));
	}
}
