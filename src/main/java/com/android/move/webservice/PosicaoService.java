package com.android.move.webservice;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.android.move.controller.PosicaoController;
import com.android.move.model.MyLocation;
import com.android.move.model.SQLiteHelper;
import com.android.move.model.identidade.Posicao;
import com.modelo.move.view.Service;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PosicaoService extends Thread {

	private PosicaoController control;
	private MyLocation myLocation;
	private Double batteryLevel;
	private Location localizacao;
	private Context ctx;
    private double raio = 100;

	public PosicaoService(Context context) {
		super();
		ctx = context;
	}

	@Override
	public void run() {
		SQLiteHelper.ctx = ctx;
		
		Calendar cur_cal = new GregorianCalendar();
		cur_cal.setTimeInMillis(System.currentTimeMillis());
		if(verificaHorario(cur_cal)) {
			buscaLocalizacao(ctx);
		} else {
			if (myLocation != null) {
				myLocation.removeLocationListener();
			}
		}
        
	}
	
	
	
	
	public void buscaLocalizacao(final Context ctx){
		MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
			public void gotLocation(Location location) {
				Calendar cur_cal = new GregorianCalendar();
				cur_cal.setTimeInMillis(System.currentTimeMillis());
		        batteryLevel = (double) Service.getBatteryLevel();
				if(verificaHorario(cur_cal)) {
					Log.i("BATERIA", "Level btr: " + String.valueOf(batteryLevel));
					
					
					control = new PosicaoController(ctx);
					localizacao = location;
					Posicao ultima = control.buscarUltima();
					Posicao pos = new Posicao();
					if (localizacao != null ) {
						Log.i("BATERIA", "Salva Nv bateria: " + String.valueOf(batteryLevel));
						if(ultima != null){

							double dist = getDistance(	localizacao.getLatitude(),
									localizacao.getLongitude(),
									ultima.getLatitude(),
									ultima.getLongitude());
												
							if(dist * 1000 > raio){
								pos.setLatitude(localizacao.getLatitude());
								pos.setLongitude(localizacao.getLongitude());
								pos.setNivelBateria(batteryLevel);
								pos.setHoraInicio(new Date());
								pos.setHoraFim(new Date());
								pos.setEnviado(false);
							}else{
								pos.setCodigo(ultima.getCodigo());
								pos.setLatitude(ultima.getLatitude());
								pos.setLongitude(ultima.getLongitude());
								pos.setNivelBateria(batteryLevel);	
								pos.setHoraInicio(ultima.getHoraInicio());
								pos.setHoraFim(new Date());
								pos.setEnviado(ultima.getEnviado());
							}
						}else{
							pos.setLatitude(localizacao.getLatitude());
							pos.setLongitude(localizacao.getLongitude());
							pos.setNivelBateria(batteryLevel);
							pos.setHoraInicio(new Date());
							pos.setHoraFim(new Date());
							pos.setEnviado(false);
						}	
						control.salvar(pos);
					}
					
					myLocation.removeLocationListener();
				}
			}
		};
		myLocation = new MyLocation();
		myLocation.getLocation(ctx, locationResult);

	}
	
	public boolean verificaHorario(Calendar cur_cal){
		//Verifica se está dentro da faixa de horario de coleta
				int horaInicio = 7;
				int minutoInicio = 30;
				int horaFim = 18;
				int minutoFim = 0;
				boolean inFaixa =  false;
				if(((cur_cal.get(GregorianCalendar.DAY_OF_WEEK)) > 1) && ((cur_cal.get(GregorianCalendar.DAY_OF_WEEK)) < 7)){
					inFaixa =  true;
					
					if(cur_cal.get(GregorianCalendar.HOUR_OF_DAY) < horaInicio ){
						inFaixa =  false;
					}else{
						
						if(cur_cal.get(GregorianCalendar.HOUR_OF_DAY) == horaInicio && cur_cal.get(GregorianCalendar.MINUTE) < minutoInicio){
							inFaixa =  false;
						}
	
					}
					if(cur_cal.get(GregorianCalendar.HOUR_OF_DAY) > horaFim ){
						inFaixa =  false;
					}else{
						if(cur_cal.get(GregorianCalendar.HOUR_OF_DAY) == horaFim && cur_cal.get(GregorianCalendar.MINUTE) > minutoFim){
							inFaixa =  false;
						}	
					}
				}
	
			return inFaixa;
	}
	
	public double getDistance(double lat1,double lon1, double lat2, double lon2) { 
		 int R = 6371;
		 double dLat = Math.toRadians(lat2-lat1);
		 double dLon = Math.toRadians(lon2-lon1); 
		 double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
	     Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)); 
	     double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)); 
	     double d = R * c; // Distance in km
	     return d;
	}
	
}
