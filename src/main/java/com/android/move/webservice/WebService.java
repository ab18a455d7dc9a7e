package com.android.move.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.move.model.identidade.UpdateTime;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class WebService extends Thread {
	public static final int ATTEMPTS = 4;
	public static final int WEBBOLETAS = 1;
	
	public static final int OPERATION_COMPLETED         = 1;
	public static final int OPERATION_FAILED     		= 2;
	public static final int OPERATION_WITHOUT_RESULTS   = 3;
	public static final int OPERATION_COUNT     		= 4;
	public static final int OPERATION_PACK_LOADED     	= 5;
	public static final int OPERATION_PACK_FAILED 		= 6;
	public static final int OPERATION_UPDATE_DATE 		= 7;
	public static final int OPERATION_ORDER_SENT  		= 8;
	public static final int OPERATION_ORDER_SEND_ERROR  = 9;
	public static final int OPERATION_ORDER_ERROR       = 10;
	public static final int OPERATION_CUSTOMER_SENT     = 11;
	public static final int OPERATION_CUSTOMER_SEND_ERROR = 12;
	public static final int OPERATION_CUSTOMER_ERROR      = 13;
	public static final int OPERATION_CEP_ERROR           = 14;
	public static final int OPERATION_CEP_SEARCH          = 15;
	    
	private String urlServico = "";
	public static String urlFabrica = "";
	public static Boolean useCompress = false;
	public static String urlModelo = "http://backend.example/services/";
	private Context context;
	private static HttpClient httpclient;

	public static String compress(String str) {
		String retorno = "";
		try {
			byte[] input = str.getBytes("UTF-8");

			// Compress the bytes
			byte[] output = new byte[input.length * 2 + 13];
			Deflater compresser = new Deflater();
			compresser.setInput(input);
			compresser.finish();
			int compressedDataLength = compresser.deflate(output);

			for (int i = 2; i < compressedDataLength-4; i++) {

				String caracter = String.format("%02X", output[i]);
				if (caracter.length() == 1) {
					caracter = "0" + caracter;
				}

				retorno += caracter;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return retorno;
	}

	public static String decompress(byte[] input) throws IOException {
		ByteArrayInputStream is = new ByteArrayInputStream(input);
		InflaterInputStream gis = new InflaterInputStream(is);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] data = new byte[32];
		int bytesRead;
		while ((bytesRead = gis.read(data)) != -1) {
			out.write(data, 0, bytesRead);
		}
		gis.close();
		is.close();
		return out.toString("UTF-8");

	}

	protected String getURLData(String sURL) {
		String retorno = "";
		InputStream in;
		ByteArrayOutputStream out;
		try {
			URL u = new URL(sURL);
			in = new BufferedInputStream(u.openStream());
			out = new ByteArrayOutputStream();

			byte[] buf = new byte[1024];
			int n = 0;
			while (-1 != (n = in.read(buf))) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			byte[] response = out.toByteArray();
			if (useCompress) {
				retorno = decompress(response);
			} else {
				retorno = new String(response, "UTF-8");
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retorno;

	}

	protected Handler handle;
	protected int recordsPack = 10;
	protected int records = 0;
	protected int read = 0;
	protected int attempts = 0;

	WebService(Context context) {
		this.context = context;
	}

	public WebService(Handler handleTaskResults) {
		handle = handleTaskResults;
	}

	public Context getContext() {
		return context;
	}

	protected String getRESTData(String url) {
		return getRESTFileContent(url);

	}

	private String toString(InputStream is) throws IOException {
		byte[] bytes = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int lidos;
		while ((lidos = is.read(bytes)) > 0) {
			baos.write(bytes, 0, lidos);
		}
		return new String(baos.toByteArray());

	}

	public String getRESTFileContent(String url) {
		if (httpclient == null) {
			httpclient = new DefaultHttpClient();
		}
		HttpGet httpget = new HttpGet(url);
		HttpResponse response;
		try {
			response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity != null) {

				InputStream instream = entity.getContent();
				String s = toString(instream);
				instream.close();
				return s;
			}
		} catch (Exception e) {
			if (handle != null) {
				Message msg = new Message();
				msg.arg1 = OPERATION_FAILED;
				msg.obj = e.getMessage();
				handle.sendMessage(msg);
			}
		}
		return null;
	}

	public static String md5(String senha) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		BigInteger hash = new BigInteger(1, md.digest(senha.getBytes()));
		return String.format("%032x", hash);
	}

	public void dispatchMessage(int arg1,Object obj) {
		if (handle != null) {
			Message msg = new Message();
			msg.arg1 = arg1;
			msg.obj = obj;
			handle.sendMessage(msg);
		}
	}

	protected Date getDate(String data) {

		Date date = null;
		if (data.equals("")) {
			return date;
		}	
		
		if  (data.length() > 10) {
			data = data.substring(0, 10);
		}
			
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		if (data != null) {
			try {
				date = formato.parse(data);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
	
	public String inflate(String s){
		String strResult = "";
		try {
			Inflater decompresser = new Inflater();
			decompresser.setInput(s.getBytes());
			byte[] result = new byte[s.length()];
			int resultLength = decompresser.inflate(result);
			decompresser.end();
			strResult = new String(result, 0, resultLength, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		} catch (DataFormatException e) {
			strResult = null;
		}
		return strResult;
	}

	public void count(String url) {
		String texto = getURLData(url);
		if (texto != null) {
			try {
				JSONObject jObj = new JSONObject(texto);
				records = jObj.getInt("REGISTROS");
			} catch (Exception e) {
				dispatchMessage(OPERATION_FAILED,e.getMessage());
				return;
			}
			if (records == 0) {
				dispatchMessage(OPERATION_WITHOUT_RESULTS,null);
			} else {
				dispatchMessage(OPERATION_COUNT,records);
			}
		}
	}
	
	public Date convertDate(String data) throws ParseException{
		String mask = "";
		if(data.charAt(2) == '.'){
			mask = "dd.MM.yyyy HH:mm:ss";
		}else{
			mask = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat formato = new SimpleDateFormat(mask);
	    return formato.parse(data);
	}
    
	public UpdateTime updateTime(String url) {
		String texto = getURLData(url);
		UpdateTime atualizacao = new UpdateTime();
		if (texto != null) {
			try {
				JSONObject jObj = new JSONObject(texto);
				atualizacao.setData(convertDate(jObj.getString("UPDATE_TIME")));
				atualizacao.setValid(true);
				dispatchMessage(OPERATION_UPDATE_DATE,atualizacao);
			} catch (Exception e) {
				dispatchMessage(OPERATION_FAILED,e.getMessage());
			}
		} 
		return atualizacao;
	}
	

}
