/*
 * Opens move.db at version 1 and creates the posicao table the first time the database is opened.
 * The table's column order is the one PosicaoController.listar reads by index.
 */
package com.android.move.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
	public static Context ctx;

	public static final String BANCO = "move.db";
	public static final int VERSAO = 1;
	public static final String TABELA_POSICAO = "posicao";

	public SQLiteHelper(Context context) {
		super(context, BANCO, null, VERSAO);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT gives ids that start at 1 and are never reused, which
		// PosicaoControllerTest relies on when it expects codigo 2 for the second insert. Changing
		// the column order breaks the index reads in listar.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_POSICAO + " (codigo INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL, longitude REAL, nivel_bateria REAL, hora_inicio INTEGER, hora_fim INTEGER, enviado INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
