/*
 * True only if targetDate lies strictly in the past and at most 86,400,000 ms (24 hours) ago.
 */
package com.syvoto.mobile.igsmart.generics;

import java.util.Date;

public final class DateUtils2
{
	public static boolean isWithinLastDay(final Date targetDate)
	{
		final long diff = new Date().getTime() - targetDate.getTime();
		return diff > 0 && diff <= (24 * 60 * 60 * 1000);
	}
}
