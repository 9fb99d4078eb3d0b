/*
 * A Model subclass that adds one string field, washlogId, with plain accessors.
 */
package com.lanrevo.client.expense.model;

import com.lanrevo.client.base.Model;

public class PayModel extends Model
{
	private String washlogId;

	public String getWashlogId() {
		return washlogId;
	}

	public void setWashlogId(String washlogId) {
		this.washlogId = washlogId;
	}
}
