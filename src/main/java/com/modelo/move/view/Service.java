/*
 * An Android service that, once created, runs a task on the main looper every INTERVALO ms. The
 * task collects a position through PosicaoService, then starts an EnvioService with the device's
 * ANDROID_ID. A battery receiver keeps batteryLevel as a percentage, read through the static
 * getter. onDestroy removes the pending task and the receiver.
 */
package com.modelo.move.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.android.move.webservice.EnvioService;
import com.android.move.webservice.PosicaoService;

public class Service extends android.app.Service {
	public static final long INTERVALO = 60 * 1000;
	/**
	 * Static, so the getter works without a service instance; the value keeps its last reading
	 * after onDestroy.
	 */
	private static int batteryLevel;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PosicaoService posicaoService;

	private final BroadcastReceiver bateriaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Integer arithmetic: level 42 with scale 100 gives 42, and level 3 with scale 7 gives
			// 300 / 7 = 42. Missing extras default to a level of 0 and a scale of 100.
			batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		}
	};

	private final Runnable tarefa = new Runnable() {
		@Override
		public void run() {
			posicaoService.run();
			new EnvioService(Service.this, handler, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).start();
			// Rescheduling after the work means each interval counts from the end of the previous
			// run. The chain stops only when onDestroy removes the callback.
			handler.postDelayed(this, INTERVALO);
		}
	};

	public static int getBatteryLevel() {
		return batteryLevel;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(bateriaReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		posicaoService = new PosicaoService(this);
		// Posting instead of calling directly makes the first run happen after onCreate has
		// returned.
		handler.post(tarefa);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tarefa);
		unregisterReceiver(bateriaReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
