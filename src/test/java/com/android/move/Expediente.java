package com.android.move;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Places the machine's clock on a weekday at the given hour, through the default TimeZone. */
public class Expediente {
	private static final long DIA = 24 * 3600 * 1000L;
	private static TimeZone original;

	public static void entrar(int hora) {
		if (original == null) {
			original = TimeZone.getDefault();
		}
		long agora = System.currentTimeMillis();
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.setTimeInMillis(agora);
		int dia = utc.get(Calendar.DAY_OF_WEEK);
		int dias = dia == Calendar.SATURDAY ? 2 : dia == Calendar.SUNDAY ? 1 : 0;
		TimeZone.setDefault(new SimpleTimeZone((int) (dias * DIA + hora * 3600 * 1000L - agora % DIA), "Expediente"));
	}

	public static void sair() {
		TimeZone.setDefault(original);
		original = null;
	}
}
