/*
 * Stores and reads Posicao rows in the posicao table through SQLiteHelper. salvar inserts a row
 * when codigo is null and writes the new row id back into the object, or updates the row with that
 * codigo otherwise. listar backs both readers: buscarUltima takes the newest row, and
 * listarPosicoesEnvio takes the unsent rows, oldest first. Every call opens the database and
 * closes it before returning, so no connection stays open between calls.
 */
package com.android.move.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.move.model.SQLiteHelper;
import com.android.move.model.identidade.Posicao;

import java.util.ArrayList;
import java.util.Date;

public class PosicaoController {
	private SQLiteHelper helper;

	public PosicaoController(Context context) {
		helper = new SQLiteHelper(context);
	}

	public void salvar(Posicao posicao) {
		ContentValues valores = new ContentValues();
		valores.put("latitude", posicao.getLatitude());
		valores.put("longitude", posicao.getLongitude());
		valores.put("nivel_bateria", posicao.getNivelBateria());
		// Both times are stored as epoch milliseconds, and listar rebuilds them with new
		// Date(long). The dates must be set before salvar, because getTime is called on them here.
		valores.put("hora_inicio", posicao.getHoraInicio().getTime());
		valores.put("hora_fim", posicao.getHoraFim().getTime());
		valores.put("enviado", posicao.getEnviado());
		SQLiteDatabase db = helper.getWritableDatabase();
		if (posicao.getCodigo() == null) {
			// insert returns the new row id. Keeping it in the object makes a later salvar of the
			// same object update this row instead of adding another.
			posicao.setCodigo((int) db.insert(SQLiteHelper.TABELA_POSICAO, null, valores));
		} else {
			db.update(SQLiteHelper.TABELA_POSICAO, valores, "codigo = ?", new String[] { String.valueOf(posicao.getCodigo()) });
		}
		helper.close();
	}

	public Posicao buscarUltima() {
		ArrayList<Posicao> posicoes = listar(null, "1");
		return posicoes.isEmpty() ? null : posicoes.get(0);
	}

	public ArrayList<Posicao> listarPosicoesEnvio() {
		return listar("enviado = 0", null);
	}

	private ArrayList<Posicao> listar(String filtro, String limite) {
		ArrayList<Posicao> posicoes = new ArrayList<Posicao>();
		// With a limit the order is codigo DESC, so limit "1" returns the highest codigo, which is
		// the last row inserted. Without a limit the order is ascending, so unsent rows come
		// oldest first. Null columns select every column.
		Cursor c = helper.getReadableDatabase().query(SQLiteHelper.TABELA_POSICAO, null, filtro, null, null, null, limite == null ? "codigo" : "codigo DESC", limite);
		while (c.moveToNext()) {
			// the table's columns, in order
			Posicao p = new Posicao();
			p.setCodigo(c.getInt(0));
			p.setLatitude(c.getDouble(1));
			p.setLongitude(c.getDouble(2));
			p.setNivelBateria(c.getDouble(3));
			p.setHoraInicio(new Date(c.getLong(4)));
			p.setHoraFim(new Date(c.getLong(5)));
			// The flag was written as a Boolean, which the database stores as 1 or 0.
			p.setEnviado(c.getInt(6) == 1);
			posicoes.add(p);
		}
		c.close();
		helper.close();
		return posicoes;
	}
}
