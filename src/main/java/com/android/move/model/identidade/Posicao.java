/*
 * Holds one position: its coordinates, the battery level, the time span it covers, and whether it
 * has been sent. A null codigo means the position has not been saved yet, and
 * PosicaoController.salvar uses that to choose between insert and update.
 */
package com.android.move.model.identidade;

import java.util.Date;

public class Posicao {
	private Integer codigo;
	private double latitude;
	private double longitude;
	/**
	 * Boxed, so it can stay null and be saved as a NULL column.
	 */
	private Double nivelBateria;
	/**
	 * horaInicio and horaFim must be set before saving, because salvar calls getTime on both.
	 */
	private Date horaInicio;
	private Date horaFim;
	/**
	 * Starts false, so a newly saved position is returned by listarPosicoesEnvio.
	 */
	private boolean enviado;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Double getNivelBateria() {
		return nivelBateria;
	}

	public void setNivelBateria(Double nivelBateria) {
		this.nivelBateria = nivelBateria;
	}

	public Date getHoraInicio() {
		return horaInicio;
	}

	public void setHoraInicio(Date horaInicio) {
		this.horaInicio = horaInicio;
	}

	public Date getHoraFim() {
		return horaFim;
	}

	public void setHoraFim(Date horaFim) {
		this.horaFim = horaFim;
	}

	public boolean getEnviado() {
		return enviado;
	}

	public void setEnviado(boolean enviado) {
		this.enviado = enviado;
	}
}
