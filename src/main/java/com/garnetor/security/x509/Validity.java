/*
 * Holds a certificate validity period as a SEQUENCE of two UTCTime values, notBefore then
 * notAfter, and keeps their string forms for toString. The numeric constructors take the current
 * GMT time and format it as YYMMDDhhmmssZ, using append for two-digit padding. They then shift the
 * calendar by the offset and format it again. The string constructor takes both times as given,
 * and the decoding constructors read the two components back. The Date getters read from the
 * components.
 */
package com.garnetor.security.x509;

import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Sequence;
import com.garnetor.security.asn1.UTCTime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Validity extends Sequence {
	
	private String notBefore;
	private String notAfter;
	
	/**
	 * Starts now in GMT and ends the given number of days later, in YYMMDDhhmmssZ form, e.g.
	 * 240630120000Z.
	 */
	public Validity(int days) {
		// GMT matters because the strings end in Z; a local calendar would write local hour fields
		// under a UTC marker.
		Calendar cal=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		StringBuffer now=new StringBuffer();
		// Keeps the last two digits of the four-digit year, e.g. 2024 gives "24".
		now.append(String.valueOf(cal.get(Calendar.YEAR)).substring(2, 4));
		// Calendar months start at 0, so June (5) is written as "06".
		append(now, cal.get(Calendar.MONTH)+1);
		append(now, cal.get(Calendar.DAY_OF_MONTH));
		append(now, cal.get(Calendar.HOUR_OF_DAY));
		append(now, cal.get(Calendar.MINUTE));
		append(now, cal.get(Calendar.SECOND));
		now.append("Z");
		notBefore=now.toString();
		addComponent(new UTCTime(notBefore));
		// add carries into month and year, e.g. 30 days from June 15 gives July 15. notBefore was
		// already formatted, so it is not affected.
		cal.add(Calendar.DAY_OF_MONTH, days);
		now=new StringBuffer();
		now.append(String.valueOf(cal.get(Calendar.YEAR)).substring(2, 4));
		append(now, cal.get(Calendar.MONTH)+1);
		append(now, cal.get(Calendar.DAY_OF_MONTH));
		append(now, cal.get(Calendar.HOUR_OF_DAY));
		append(now, cal.get(Calendar.MINUTE));
		append(now, cal.get(Calendar.SECOND));
		now.append("Z");
		notAfter=now.toString();
		addComponent(new UTCTime(notAfter));
	}
	
	/**
	 * Same as the days form but the offset is in seconds; it is cast to int, so the
	 * range is that of an int.
	 */
	public Validity(long seconds) {
		Calendar cal=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		StringBuffer now=new StringBuffer();
		now.append(String.valueOf(cal.get(Calendar.YEAR)).substring(2, 4));
		append(now, cal.get(Calendar.MONTH)+1);
		append(now, cal.get(Calendar.DAY_OF_MONTH));
		append(now, cal.get(Calendar.HOUR_OF_DAY));
		append(now, cal.get(Calendar.MINUTE));
		append(now, cal.get(Calendar.SECOND));
		now.append("Z");
		notBefore=now.toString();
		addComponent(new UTCTime(notBefore));
		// For example, 3600 moves the end one hour past the start.
		cal.add(Calendar.SECOND, (int)seconds);
		now=new StringBuffer();
		now.append(String.valueOf(cal.get(Calendar.YEAR)).substring(2, 4));
		append(now, cal.get(Calendar.MONTH)+1);
		append(now, cal.get(Calendar.DAY_OF_MONTH));
		append(now, cal.get(Calendar.HOUR_OF_DAY));
		append(now, cal.get(Calendar.MINUTE));
		append(now, cal.get(Calendar.SECOND));
		now.append("Z");
		notAfter=now.toString();
		addComponent(new UTCTime(notAfter));
	}
	
	/**
	 * The strings go to UTCTime as given; nothing here checks their form or their order.
	 */
	public Validity(String notBefore, String notAfter) {
		this.notBefore=notBefore;
		addComponent(new UTCTime(this.notBefore));
		this.notAfter=notAfter;
		addComponent(new UTCTime(this.notAfter));
	}
	
	public Validity(byte[] encoded) throws Asn1Exception {
		ByteArrayInputStream bin=new ByteArrayInputStream(encoded);
		init(bin);
	}
	
	public Validity(InputStream encoded) throws Asn1Exception {
		init(encoded);
	}
	
	private void init(InputStream encoded) throws Asn1Exception {
		doDecode(encoded);
		// Expects notBefore at index 0 and notAfter at index 1, the order the constructors above
		// write.
		notBefore=((UTCTime)components.get(0)).getTime();
		notAfter=((UTCTime)components.get(1)).getTime();
	}
	
	public String toString() {
		return "Not Before: "+notBefore+"\n"+
			   "Not After : "+notAfter;
	}

	public Date getNotBefore() {
		// Reads the component rather than the notBefore string, so the Date comes from UTCTime's
		// own parsing.
		return ((UTCTime)components.get(0)).getDate();
	}
	
	public Date getNotAfter() {
		return ((UTCTime)components.get(1)).getDate();
	}
	
	private void append(StringBuffer sb, int number) {
		// Pads single digits to two, e.g. 7 becomes "07". Calendar fields here are never negative.
		if (number<10) {
			sb.append("0"+number);
		} else {
			sb.append(number);
		}
	}
}
