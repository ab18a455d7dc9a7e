package com.android.move.webservice;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.move.controller.PosicaoController;
import com.android.move.model.identidade.Posicao;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvioService extends WebService {
	private WifiManager wifi;
	private PosicaoController control;
	private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	private int res;
	private String android_id;
	
	public EnvioService(Context context,Handler handle,String android_id) {
		super(context);
		this.android_id = android_id;
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public void run() {
		SimpleDateFormat formatter;

		String texto;
		control = new PosicaoController(getContext());
		ArrayList<Posicao> posicoes = control.listarPosicoesEnvio();
		System.out.println("device id = " + android_id);
		for (int i = 0; i < posicoes.size(); i++) {
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String url = urlModelo + "index.php/atendentes/inserir_localizacao?id="+ android_id + "&lat="+ posicoes.get(i).getLatitude() + "&lon="+ posicoes.get(i).getLongitude() + "&inicio="+ URLEncoder.encode(formatter.format(posicoes.get(i).getHoraInicio())) + "&fim="+ URLEncoder.encode(formatter.format(posicoes.get(i).getHoraFim())) + "&bat="+ posicoes.get(i).getNivelBateria();
			Log.i("url", url);
			texto = getURLData(url);

			try {
				JSONObject j = new JSONObject(texto);
				if (j.getInt("success") == 1 ) {
					Posicao p = posicoes.get(i);
					p.setEnviado(true);
					control.salvar(p);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	public void disconnectWireless(){
		wifi.disableNetwork(res);
		wifi.setWifiEnabled(false);
	}
	private static boolean isHexWepKey(String wepKey) {
		final int len = wepKey.length();
		if (len != 10 && len != 26 && len != 58) {
			return false;
		}
		return isHex(wepKey);
	}

	private static boolean isHex(String key) {
		for (int i = key.length() - 1; i >= 0; i--) {
			final char c = key.charAt(i);
			if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a'
					&& c <= 'f')) {
				return false;
			}
		}
		return true;
	}

	private static String convertToQuotedString(String string) {
		if (TextUtils.isEmpty(string)) {
			return "";
		}

		final int lastPos = string.length() - 1;
		if (lastPos < 0 || (string.charAt(0) == '"' && string.charAt(lastPos) == '"')) {
			return string;
		}

		return "\"" + string + "\"";
	}
	
	
}
