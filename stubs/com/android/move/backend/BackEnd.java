package com.android.move.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the back end, which can't be had here: serves inserir_localizacao on loopback. */
public class BackEnd {
	private final HttpServer servidor;
	public final List<Map<String, String>> recebidas = new CopyOnWriteArrayList<Map<String, String>>();

	public BackEnd() throws IOException {
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		servidor.createContext("/index.php/atendentes/inserir_localizacao", this::inserirLocalizacao);
		servidor.start();
	}

	public String getUrl() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + servidor.getAddress().getPort() + "/";
	}

	public void parar() {
		servidor.stop(0);
	}

	private void inserirLocalizacao(HttpExchange troca) throws IOException {
		int sucesso = 0;
		try {
			Map<String, String> posicao = new LinkedHashMap<String, String>();
			for (String par : troca.getRequestURI().getRawQuery().split("&")) {
				String[] campo = par.split("=", 2);
				posicao.put(campo[0], URLDecoder.decode(campo[1], "UTF-8"));
			}
			SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			data.setLenient(false);
			data.parse(posicao.get("inicio"));
			data.parse(posicao.get("fim"));
			for (String numero : new String[] { "lat", "lon", "bat" }) {
				Double.parseDouble(posicao.get(numero));
			}
			if (!posicao.get("id").isEmpty()) {
				recebidas.add(posicao);
				System.out.println("inserir_localizacao " + posicao);
				sucesso = 1;
			}
		} catch (Exception e) {
			// a parameter missing or unreadable: {"success":0}
		}
		byte[] resposta = ("{\"success\":" + sucesso + "}").getBytes("UTF-8");
		troca.sendResponseHeaders(200, resposta.length);
		troca.getResponseBody().write(resposta);
		troca.close();
	}
}
