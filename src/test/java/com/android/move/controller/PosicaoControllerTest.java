/*
 * Checks, in one pass against a fresh database, that salvar inserts and then updates rows and that
 * both readers return the expected rows.
 */
package com.android.move.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.move.model.identidade.Posicao;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosicaoControllerTest {
	@Test
	public void salvarBuscarUltimaEListarPosicoesEnvio() {
		PosicaoController control = new PosicaoController(RuntimeEnvironment.getApplication());
		assertNull(control.buscarUltima());
		Posicao p = new Posicao();
		p.setHoraInicio(new Date(1000));
		p.setHoraFim(new Date(2000));
		// First insert: the table is empty, so p gets codigo 1.
		control.salvar(p);
		// Clearing codigo makes the next salvar insert a second row, codigo 2, marked as sent, so
		// only row 1 is listed for sending.
		p.setCodigo(null);
		p.setEnviado(true);
		control.salvar(p);
		assertEquals(1, control.listarPosicoesEnvio().size());

		p.setLatitude(5);
		p.setEnviado(false);
		// p now holds codigo 2, so this call updates row 2 with latitude 5 and marks it unsent.
		// Both rows are then unsent, and row 2 is the newest.
		control.salvar(p);
		Posicao ultima = control.buscarUltima();
		assertEquals(2, (int) ultima.getCodigo());
		assertEquals(5, ultima.getLatitude(), 0);
		assertEquals(new Date(1000), ultima.getHoraInicio());
		assertEquals(2, control.listarPosicoesEnvio().size());
	}
}
