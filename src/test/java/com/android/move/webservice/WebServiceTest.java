/*
 * Tests WebService through a Handler on the main looper that records each message's arg1 and obj.
 * Most responses come from temporary files opened by file: URI, and BackEnd serves the HTTP case.
 * recebidas idles the looper so posted messages reach the handler, then drains the list. Each test
 * therefore asserts only the messages produced since its previous call.
 */
package com.android.move.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.move.backend.BackEnd;
import com.android.move.model.identidade.UpdateTime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HexFormat;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
	private ArrayList<Object> mensagens = new ArrayList<Object>();
	private WebService ws = new WebService(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Each message adds two entries, the code and then the payload, so one message reads
			// as [code, obj].
			mensagens.addAll(Arrays.asList(msg.arg1, msg.obj));
		}
	});

	private String url(Object resposta) throws Exception {
		File arquivo = File.createTempFile("resposta", null);
		arquivo.deleteOnExit();
		// A byte[] is written as given, which the compressed case needs; anything else is written
		// as its text.
		Files.write(arquivo.toPath(), resposta instanceof byte[] ? (byte[]) resposta : resposta.toString().getBytes());
		return arquivo.toURI().toString();
	}

	private ArrayList<Object> recebidas() {
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<Object> recebidas = new ArrayList<Object>(mensagens);
		mensagens.clear();
		return recebidas;
	}

	@Test
	public void count() throws Exception {
		ws.count(url("<html>"));
		// A response that is not JSON posts OPERATION_FAILED.
		assertEquals(WebService.OPERATION_FAILED, recebidas().get(0));
		ws.count(url("{\"REGISTROS\":0}"));
		// A count of zero posts OPERATION_WITHOUT_RESULTS with a null payload, and 7 posts
		// OPERATION_COUNT with the Integer 7.
		assertEquals(Arrays.asList(WebService.OPERATION_WITHOUT_RESULTS, null), recebidas());
		ws.count(url("{\"REGISTROS\":7}"));
		assertEquals(Arrays.asList(WebService.OPERATION_COUNT, 7), recebidas());
	}

	@Test
	public void updateTimeNosDoisFormatos() throws Exception {
		for (String data : new String[] { "16.12.2026 10:30:00", "2026-12-16 10:30:00" }) {
			UpdateTime atualizacao = ws.updateTime(url("{\"UPDATE_TIME\":\"" + data + "\"}"));
			assertEquals(new GregorianCalendar(2026, 11, 16, 10, 30).getTime(), atualizacao.getData());
			// The same UpdateTime object that is returned is the one sent as the message payload.
			assertEquals(Arrays.asList(WebService.OPERATION_UPDATE_DATE, atualizacao), recebidas());
			assertEquals(true, atualizacao.isValid());
		}
		assertFalse(ws.updateTime(url("{\"UPDATE_TIME\":\"ontem\"}")).isValid());
		assertEquals(WebService.OPERATION_FAILED, recebidas().get(0));
	}

	@Test
	public void leRespostaComprimidaEPorHttp() throws Exception {
		ByteArrayOutputStream zlib = new ByteArrayOutputStream();
		// The default DeflaterOutputStream writes zlib data, with a header, which getURLData is
		// expected to inflate while useCompress is on.
		DeflaterOutputStream saida = new DeflaterOutputStream(zlib);
		saida.write("{\"REGISTROS\":3}".getBytes());
		saida.close();
		WebService.useCompress = true;
		try {
			assertEquals("{\"REGISTROS\":3}", ws.getURLData(url(zlib.toByteArray())));
		} finally {
			// useCompress is static, so it is reset in finally to keep later reads plain.
			WebService.useCompress = false;
		}
		BackEnd backEnd = new BackEnd();
		String url = backEnd.getUrl() + "index.php/atendentes/inserir_localizacao";
		// The request carries no parameters, so the BackEnd answers success 0. Once the server is
		// stopped, null and OPERATION_FAILED are expected.
		assertEquals("{\"success\":0}", ws.getRESTFileContent(url));
		backEnd.parar();
		assertNull(ws.getRESTFileContent(url));
		assertEquals(WebService.OPERATION_FAILED, recebidas().get(0));
	}

	@Test
	public void compressMd5GetDate() throws Exception {
		String texto = "posicao posicao posicao posicao";
		// nowrap true reads raw deflate data with no zlib header, which is the form compress is
		// expected to return, hex-encoded.
		Inflater deflate = new Inflater(true);
		deflate.setInput(HexFormat.of().parseHex(WebService.compress(texto)));
		// The text is ASCII, so its length in chars equals the inflated length in bytes.
		byte[] original = new byte[texto.length()];
		deflate.inflate(original);
		assertEquals(texto, new String(original));
		assertEquals("0cc175b9c0f1b6a831c399e269772661", WebService.md5("a"));
		assertEquals("btuugcte", ws.inflate("x\1K*)-MO.I\5\0\17]\3d"));
		// The time of day is dropped, which leaves midnight of that day.
		assertEquals(new GregorianCalendar(2026, 11, 25).getTime(), ws.getDate("25/12/2026 10:00"));
	}
}
