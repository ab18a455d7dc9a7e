package com.android.move.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.move.model.identidade.Posicao;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosicaoControllerTest {
	private PosicaoController control = new PosicaoController(RuntimeEnvironment.getApplication());

	private Posicao nova(double latitude, boolean enviado) {
		Posicao p = new Posicao();
		p.setLatitude(latitude);
		p.setLongitude(-46.6);
		p.setNivelBateria(80.0);
		p.setHoraInicio(new Date(1000));
		p.setHoraFim(new Date(2000));
		p.setEnviado(enviado);
		control.salvar(p);
		return p;
	}

	@Test
	public void salvarInsereNovaEAtualizaMesmoCodigo() {
		assertNull(control.buscarUltima());
		Posicao p = nova(-23.5, false);
		p.setHoraFim(new Date(5000));
		p.setNivelBateria(70.0);
		p.setEnviado(true);
		control.salvar(p);

		Posicao ultima = control.buscarUltima();
		assertEquals(p.getCodigo(), ultima.getCodigo());
		assertEquals(-23.5, ultima.getLatitude(), 0);
		assertEquals(-46.6, ultima.getLongitude(), 0);
		assertEquals(70.0, ultima.getNivelBateria(), 0);
		assertEquals(new Date(1000), ultima.getHoraInicio());
		assertEquals(new Date(5000), ultima.getHoraFim());
		assertEquals(true, ultima.getEnviado());
		assertEquals(0, control.listarPosicoesEnvio().size());
	}

	@Test
	public void buscarUltimaEListarPosicoesEnvio() {
		Posicao primeira = nova(1, false);
		nova(2, true);
		Posicao terceira = nova(3, false);

		assertEquals(terceira.getCodigo(), control.buscarUltima().getCodigo());
		ArrayList<Posicao> envio = control.listarPosicoesEnvio();
		assertEquals(2, envio.size());
		assertEquals(primeira.getCodigo(), envio.get(0).getCodigo());
		assertEquals(terceira.getCodigo(), envio.get(1).getCodigo());
	}
}
