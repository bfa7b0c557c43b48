/*
 * Stands for Play services' Status: a result holding a status code; isSuccess() tells success (code 0 or less).
 */
package com.google.android.gms.common.api;

import unnamed.Result;

public final class Status implements Result
{
	final int statusCode;

	public Status(int statusCode)
	{
		this.statusCode = statusCode;
	}

	/** Whether the operation succeeded. */
	public boolean isSuccess()
	{
		return statusCode <= 0;
	}
}
