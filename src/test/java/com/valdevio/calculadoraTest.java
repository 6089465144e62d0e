/*
 * One end-to-end pass through the launcher. It writes a tape file, starts calculadora with the ad
 * server running, then drives configure, open, edit and save in turn. click() and back() replace
 * the platform's activity switching: they start each screen from the intent the launcher sent and
 * feed that screen's result back to onActivityResult. The steps must therefore run in this order
 * for the tape and the limits to carry over.
 */
package com.valdevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bravato.ads.BannerView;
import com.bravato.ads.TestAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class calculadoraTest {
	calculadora calc;

	/** Clicks a launcher button and starts the screen from the intent that the launcher sent. */
	<T extends Activity> T click(int button, Class<T> screen) {
		calc.findViewById(button).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(calc).getNextStartedActivityForResult();
		// Fails early if the button launched a different screen than expected.
		assertEquals(screen.getName(), sent.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, sent.intent).setup().get();
	}

	/** Hands the screen's result back to the launcher. */
	void back(Activity screen) {
		// Passes the screen's own starting intent, so the launcher receives the request code it
		// used.
		shadowOf(calc).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void opensEditsAndSavesATape() throws Exception {
		TestAdServer.start();
		File folder = new File(Environment.getExternalStorageDirectory(), "calculator");
		folder.mkdirs();
		Files.write(new File(folder, "suma.txt").toPath(), Arrays.asList("1,234.50 +", "10.00 -"), StandardCharsets.UTF_8);
		ActivityController<calculadora> controller = Robolectric.buildActivity(calculadora.class).setup();
		calc = controller.get();
		BannerView banner = (BannerView) ((ViewGroup) calc.findViewById(R.id.listCinta).getParent()).getChildAt(0);
		// Waits for both the banner image and the interstitial, so the later save can show the
		// dialog.
		TestAdServer.await(() -> banner.getChildCount() == 1 && calc.anuncio.showingAds);

		calc.findViewById(R.id.botonEdita).performClick();
		// The tape is still empty, so Edit must start nothing.
		assertNull(shadowOf(calc).getNextStartedActivityForResult());

		configura configura = click(R.id.botonConfigura, configura.class);
		((EditText) configura.findViewById(R.id.maxDecimal)).setText("3");
		configura.findViewById(R.id.botonGrabaDatos).performClick();
		back(configura);

		retorna abre = click(R.id.botonAbre, retorna.class);
		abre.findViewById(R.id.botonGrabaNameFile).performClick();
		back(abre);
		// Opening replaces the tape with the file's two rows.
		assertEquals(2, ((ListView) calc.findViewById(R.id.listCinta)).getCount());

		edita edita = click(R.id.botonEdita, edita.class);
		assertEquals("#,##0.000 ", edita.getIntent().getStringExtra("nf"));
		assertEquals('.', edita.getIntent().getCharExtra("pd", ' '));
		((ListView) edita.findViewById(R.id.listViewEdit)).performItemClick(null, 0, 0);
		((EditText) edita.findViewById(R.id.txtEditaListaE)).setText("2000");
		edita.findViewById(R.id.botonEditaLista).performClick();
		edita.findViewById(R.id.botonGrabaEdicion).performClick();
		back(edita);

		archivo archivo = click(R.id.botonGraba, archivo.class);
		((EditText) archivo.findViewById(R.id.nameFile)).setText("nueva.txt");
		archivo.findViewById(R.id.grabaNameFile).performClick();
		back(archivo);
		assertEquals(Arrays.asList("2,000.500 +", "10.00 -"),
				Files.readAllLines(new File(folder, "nueva.txt").toPath(), StandardCharsets.UTF_8));
		// A save shows the interstitial, which was loaded at the start.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		controller.destroy();
		// Destroying the launcher closes the ad, which must hide its dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
