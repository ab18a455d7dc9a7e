/*
 * hospeda sets up what Service needs: the BackEnd URL, an ANDROID_ID, a sticky battery broadcast
 * of 42 out of 100, and the location permission. It then creates the Service. For each fix it
 * simulates a location, advances the main looper by one INTERVALO, waits for the send threads, and
 * prints the newest stored row. It returns the BackEnd still running, and the caller must stop it.
 */
package com.modelo.move.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.android.move.backend.BackEnd;
import com.android.move.controller.PosicaoController;
import com.android.move.model.identidade.Posicao;
import com.android.move.webservice.EnvioService;
import com.android.move.webservice.PosicaoService;
import com.android.move.webservice.WebService;

import java.time.Duration;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The start (README): the host's part, then the Service; the default test pass skips it. */
@RunWith(RobolectricTestRunner.class)
public class IniciarServico {
	@Test
	public void inicia() throws Exception {
		// The fixes system property overrides the default list, written as "lat,lon;lat,lon".
		hospeda(System.getProperty("fixes", "-23.5505,-46.6333;-23.5614,-46.6559")).parar();
	}

	public static BackEnd hospeda(String fixes) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BackEnd backEnd = new BackEnd();
		WebService.urlModelo = backEnd.getUrl();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aparelho-1");
		// The broadcast is sticky and is sent before create, so the receiver registered in
		// onCreate receives it at once: 42 × 100 / 100 = 42.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Only a warning: the run goes on, but outside those hours no position is stored.
		if (!new PosicaoService(app).verificaHorario(new GregorianCalendar())) {
			System.out.println("Outside Mon-Fri 07:30-18:00: nothing is stored.");
		}
		ServiceController<Service> servico = Robolectric.buildService(Service.class).create();
		// Runs the first task posted by onCreate, which starts listening.
		shadowOf(Looper.getMainLooper()).idle();
		for (String fix : fixes.split(";")) {
			String[] latLon = fix.split(",");
			Location local = new Location(LocationManager.GPS_PROVIDER);
			local.setLatitude(Double.parseDouble(latLon[0]));
			local.setLongitude(Double.parseDouble(latLon[1]));
			shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(local);
			// Delivers the fix and fires the next task run, which starts an EnvioService thread.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Service.INTERVALO));
			// The Service keeps no reference to its send threads, so they are found among all live
			// threads and joined before the database is read.
			for (Thread envio : Thread.getAllStackTraces().keySet()) {
				if (envio instanceof EnvioService) {
					envio.join();
				}
			}
			Posicao p = new PosicaoController(app).buscarUltima();
			if (p != null) {
				System.out.println("stored " + p.getCodigo() + ": " + p.getLatitude() + "," + p.getLongitude() + ", battery " + p.getNivelBateria() + ", sent " + p.getEnviado());
			}
		}
		// Removes the pending task and the receiver, leaving the main looper with nothing
		// scheduled.
		servico.destroy();
		return backEnd;
	}
}
