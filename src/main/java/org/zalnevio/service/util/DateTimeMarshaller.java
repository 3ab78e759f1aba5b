package org.zalnevio.service.util;

import java.util.Date;

import org.jibx.runtime.Utility;

/**
 * Writes dates as xs:dateTime values in UTC.
 */
public class DateTimeMarshaller {

	/**
	 * The text form comes entirely from JiBX's serializeDateTime.
	 */
	public static String serializeDateToUTC(Date date) {
		return Utility.serializeDateTime(date);
	}
}
