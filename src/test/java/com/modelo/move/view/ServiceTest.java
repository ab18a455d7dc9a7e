/*
 * Runs hospeda with one fix at 10:00 on a weekday. It expects the BackEnd to have received exactly
 * one position with the device id, latitude and battery 42, and nothing left scheduled after
 * destroy.
 */
package com.modelo.move.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.move.Expediente;
import com.android.move.backend.BackEnd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	@After
	public void restauraRelogio() {
		Expediente.sair();
	}

	@Test
	public void gravaComABateriaEnviaEParaAoSerDestruido() throws Exception {
		Expediente.entrar(10);
		BackEnd backEnd = IniciarServico.hospeda("-23.5,-46.6");
		// recebidas keeps its entries after the server stops, so the assertions still see them.
		backEnd.parar();
		assertEquals(1, backEnd.recebidas.size());
		assertEquals("aparelho-1", backEnd.recebidas.get(0).get("id"));
		assertEquals("-23.5", backEnd.recebidas.get(0).get("lat"));
		assertEquals("42.0", backEnd.recebidas.get(0).get("bat"));
		// Duration.ZERO is what the shadow looper reports when no task is queued, which shows the
		// task chain stopped.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
