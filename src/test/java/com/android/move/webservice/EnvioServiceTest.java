/*
 * Runs EnvioService synchronously against a local BackEnd whose URL is placed in
 * WebService.urlModelo before any test runs. The tests expect each unsent position to arrive as
 * one request carrying id, lat and bat, and sent rows to be marked. A position that is refused, or
 * gets no answer, stays unsent. A fresh test instance, and so a fresh server, serves each test,
 * and @After stops it.
 */
package com.android.move.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.net.wifi.WifiManager;

import com.android.move.backend.BackEnd;
import com.android.move.controller.PosicaoController;
import com.android.move.model.identidade.Posicao;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvioServiceTest {
	private Application app = RuntimeEnvironment.getApplication();
	private PosicaoController control = new PosicaoController(app);
	private BackEnd backEnd = new BackEnd();

	public EnvioServiceTest() throws Exception {
		WebService.urlModelo = backEnd.getUrl();
	}

	@After
	public void paraBackEnd() {
		backEnd.parar();
	}

	private void grava(double latitude) {
		Posicao p = new Posicao();
		p.setLatitude(latitude);
		p.setNivelBateria(42.0);
		p.setHoraInicio(new Date(0));
		p.setHoraFim(new Date(60000));
		control.salvar(p);
	}

	private void envia(String android_id) {
		// run on the calling thread, with no handler, so the assertions see the result without
		// joining a thread.
		new EnvioService(app, null, android_id).run();
	}

	@Test
	public void enviaPosicoesEMarcaEnviadas() {
		grava(-23.5);
		grava(-23.6);
		envia("aparelho");
		assertEquals(2, backEnd.recebidas.size());
		assertEquals("aparelho", backEnd.recebidas.get(0).get("id"));
		assertEquals("-23.5", backEnd.recebidas.get(0).get("lat"));
		assertEquals("-23.6", backEnd.recebidas.get(1).get("lat"));
		// The battery level of 42.0 is sent as the text of the Double.
		assertEquals("42.0", backEnd.recebidas.get(1).get("bat"));
		assertEquals(0, control.listarPosicoesEnvio().size());
	}

	@Test
	public void recusadaOuSemRespostaFicaParaOProximoEnvio() {
		grava(-23.5);
		// An empty id makes the BackEnd answer success 0, so the row stays unsent.
		envia("");
		assertEquals(1, control.listarPosicoesEnvio().size());
		// With the server stopped there is no response at all, and the row must still stay unsent.
		backEnd.parar();
		envia("aparelho");
		assertEquals(1, control.listarPosicoesEnvio().size());
	}

	@Test
	public void disconnectWirelessDesligaOWifi() {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		new EnvioService(app, null, "aparelho").disconnectWireless();
		assertFalse(wifi.isWifiEnabled());
	}
}
