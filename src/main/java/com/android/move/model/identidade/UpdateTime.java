/*
 * Pairs a date with a validity flag; WebServiceTest expects updateTime to set it invalid when the
 * date text cannot be parsed.
 */
package com.android.move.model.identidade;

import java.util.Date;

public class UpdateTime {
	private Date data;
	private boolean valid;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
