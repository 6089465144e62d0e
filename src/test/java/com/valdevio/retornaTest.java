/*
 * Tests retorna, which lists the files in the calculator folder of external storage and returns
 * the lines of the chosen one. place() writes a file there. choose() opens the screen, clicks the
 * row whose text equals the name and checks the name shown, so each test works on real files in
 * that folder.
 */
package com.valdevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class retornaTest {
	File folder = new File(Environment.getExternalStorageDirectory(), "calculator");

	File place(String name, String... lines) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name);
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return file;
	}

	/** Opens the screen and chooses the named file in its list. */
	retorna choose(String name) {
		retorna screen = Robolectric.buildActivity(retorna.class).setup().get();
		ListView list = screen.findViewById(R.id.listNameFile);
		// Scans every row instead of assuming a position, since the order in which a folder lists
		// its files is not fixed.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
		assertEquals(name, ((TextView) screen.findViewById(R.id.muestraNameFile)).getText().toString());
		return screen;
	}

	@Test
	public void opensTheChosenFile() throws Exception {
		place("suma.txt", "1,234.50 +", "10.00 -");
		place("resta.dat", "1.00 -");
		retorna screen = choose("suma.txt");
		// Both files are listed, whatever their extension.
		assertEquals(2, ((ListView) screen.findViewById(R.id.listNameFile)).getCount());
		screen.findViewById(R.id.botonGrabaNameFile).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(Arrays.asList("1,234.50 +", "10.00 -"),
				shadowOf(screen).getResultIntent().getStringArrayListExtra("listaNameFile"));
		assertEquals('t', shadowOf(screen).getResultIntent().getCharExtra("tipoFile", ' '));
	}

	@Test
	public void deleteRemovesTheFileAndTheLastOneClosesTheScreen() throws Exception {
		File suma = place("suma.txt", "1.00 +");
		File resta = place("resta.txt", "1.00 -");
		retorna screen = choose("suma.txt");
		screen.findViewById(R.id.botonDeleteNameFile).performClick();
		assertFalse(suma.exists());
		assertTrue(resta.exists());
		// After a delete, the screen moves on to the remaining file and shows its name.
		assertEquals("resta.txt", ((TextView) screen.findViewById(R.id.muestraNameFile)).getText().toString());

		screen.findViewById(R.id.botonDeleteNameFile).performClick();
		assertFalse(resta.exists());
		// Deleting the last file shows a toast and finishes the screen as canceled.
		assertEquals("No more files to process", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anEmptyFolderClosesTheScreen() {
		// An existing but empty folder must end the screen at once, with a message different from
		// the one after deleting the last file.
		folder.mkdirs();
		retorna screen = Robolectric.buildActivity(retorna.class).setup().get();
		assertEquals("No data to process", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
