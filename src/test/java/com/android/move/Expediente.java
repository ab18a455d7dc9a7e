/*
 * entrar saves the real default zone only on its first call, so repeated calls keep the original.
 * sair restores it and clears the saved value, and tests call sair in @After.
 */
package com.android.move;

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
		// 1970-01-01 was a Thursday: 2 is a Saturday, 3 a Sunday
		long dia = agora / DIA % 7;
		long dias = dia == 2 ? 2 : dia == 3 ? 1 : 0;
		// Local time equals the start of the UTC day plus dias days plus hora hours. For example,
		// hora 10 at 05:00 UTC on a weekday gives an offset of +5 h.
		TimeZone.setDefault(new SimpleTimeZone((int) (dias * DIA + hora * 3600 * 1000L - agora % DIA), "Expediente"));
	}

	public static void sair() {
		TimeZone.setDefault(original);
		original = null;
	}
}
