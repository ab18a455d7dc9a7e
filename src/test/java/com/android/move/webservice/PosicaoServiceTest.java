/*
 * Tests PosicaoService with Robolectric's shadow location manager and the clock that Expediente
 * sets. verificaHorario is expected to accept Monday to Friday from 07:30 to 18:00, with both ends
 * included. Within those hours run should listen for a fix, store one position and then stop
 * listening; outside them it should stop listening and store nothing. A fix near the last position
 * should extend that row, and a far one should add a new row.
 */
package com.android.move.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.android.move.Expediente;
import com.android.move.controller.PosicaoController;
import com.android.move.model.identidade.Posicao;
import com.modelo.move.view.Service;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class PosicaoServiceTest {
	private Application app = RuntimeEnvironment.getApplication();
	private PosicaoService servico = new PosicaoService(app);
	private ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));

	@After
	public void restauraRelogio() {
		Expediente.sair();
	}

	@Test
	public void verificaHorarioSoDeSegundaASextaDas0730As1800() {
		// 2026-12-16 is a Wednesday
		assertTrue(servico.verificaHorario(new GregorianCalendar(2026, 11, 16, 7, 30)));
		// Two days after the Wednesday, a Friday, at exactly 18:00, is still accepted.
		assertTrue(servico.verificaHorario(new GregorianCalendar(2026, 11, 18, 18, 0)));
		// One minute before the start and one minute after the end are both rejected.
		assertFalse(servico.verificaHorario(new GregorianCalendar(2026, 11, 16, 7, 29)));
		assertFalse(servico.verificaHorario(new GregorianCalendar(2026, 11, 16, 18, 1)));
		// The following Saturday and Sunday are rejected even at 10:00.
		assertFalse(servico.verificaHorario(new GregorianCalendar(2026, 11, 19, 10, 0)));
		assertFalse(servico.verificaHorario(new GregorianCalendar(2026, 11, 20, 10, 0)));
	}

	@Test
	public void foraDoHorarioParaDeOuvirENaoGrava() {
		Expediente.entrar(10);
		servico.run();
		assertNotEquals(0, gps.getLocationUpdateListeners().size());
		// At 20:00 the same run call is expected to remove the listeners it registered at 10:00.
		Expediente.entrar(20);
		servico.run();
		assertEquals(0, gps.getLocationUpdateListeners().size());
		gps.simulateLocation(new Location(LocationManager.GPS_PROVIDER));
		// Idling the main looper delivers the simulated fix, which must reach no listener and so
		// store nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, new PosicaoController(app).buscarUltima());
	}

	private ArrayList<Posicao> fixa(double latitude, double longitude) throws InterruptedException {
		// The sleep makes the clock move, so the updated horaFim is strictly later than the
		// previous one.
		Thread.sleep(5);
		servico.run();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		gps.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// One fix is enough: the service has already unregistered.
		assertEquals(0, gps.getLocationUpdateListeners().size());
		return new PosicaoController(app).listarPosicoesEnvio();
	}

	@Test
	public void gravaNovaPosicaoEAtualizaDentroDoRaio() throws Exception {
		Expediente.entrar(10);

		Posicao primeira = fixa(-23.5, -46.6).get(0);
		assertEquals(-23.5, primeira.getLatitude(), 0);
		assertEquals(-46.6, primeira.getLongitude(), 0);
		// The stored level is whatever Service.getBatteryLevel holds at fix time.
		assertEquals(Service.getBatteryLevel(), primeira.getNivelBateria(), 0);

		// 0.0004 degrees of latitude is about 44 m (0.0004 × 111 km), so this fix must update the
		// first row instead of adding one.
		ArrayList<Posicao> posicoes = fixa(-23.5004, -46.6);
		assertEquals(1, posicoes.size());
		assertEquals(primeira.getCodigo(), posicoes.get(0).getCodigo());
		assertEquals(primeira.getHoraInicio(), posicoes.get(0).getHoraInicio());
		assertTrue(posicoes.get(0).getHoraFim().after(primeira.getHoraFim()));

		// 0.01 degrees is about 1.1 km, so a new row is expected. The radius therefore lies
		// somewhere between about 44 m and 1 km.
		posicoes = fixa(-23.51, -46.6);
		assertEquals(2, posicoes.size());
		assertNotEquals(primeira.getCodigo(), posicoes.get(1).getCodigo());
		assertEquals(-23.51, posicoes.get(1).getLatitude(), 0);
	}
}
