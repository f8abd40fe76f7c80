/*
 * Holds an ASN.1 UTCTime value as its ASCII text in the inherited contents bytes. A value comes
 * from the current GMT time moved by a number of hours, from a caller's string stored as given, or
 * from decode, which reads the contents after the tag. getTime hands back the text. getDate parses
 * the digits before a 'Z' or a signed offset into a Date, mapping two-digit years onto 1951 to
 * 2050.
 */
package com.garnetor.security.asn1;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.garnetor.security.util.RuntimeWrappedException;

public class UTCTime extends Primitive
{
    // Constructors ////////////////////////////////////////////////////////////

    public UTCTime()
    {
        // contents stays null until decode fills it.
        tagNum = TAG_UTCTIME;
    }

    public UTCTime(int offset)
    {
        tagNum = TAG_UTCTIME;

        // Represent time with offset from current time
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // A negative offset moves into the past, and Calendar carries the change into the day,
        // month and year.
        cal.add(Calendar.HOUR_OF_DAY, offset);

        StringBuffer now = new StringBuffer();

        // Keeps the last two digits of the four-digit year; the built text is ten digits from year
        // to minute, with no seconds, then Z.
        now.append(String.valueOf(cal.get(Calendar.YEAR)).substring(2, 4));
        // Calendar months count from zero, so one is added for the encoded form.
        append(now, cal.get(Calendar.MONTH) + 1);
        append(now, cal.get(Calendar.DATE));
        append(now, cal.get(Calendar.HOUR_OF_DAY));
        append(now, cal.get(Calendar.MINUTE));
        now.append("Z");

        try
        {
            contents = now.toString().getBytes("US-ASCII");
        }
        catch (UnsupportedEncodingException e)
        {
            // JDK guarantees that US-ASCII is always supported
            throw new RuntimeWrappedException(e);
        }
    }

    public UTCTime(String value)
    {
        tagNum = TAG_UTCTIME;

        try
        {
            // Stored unchecked; getDate later expects ten or twelve digits before the zone marker.
            contents = value.getBytes("US-ASCII");
        }
        catch (UnsupportedEncodingException e)
        {
            // JDK guarantees that US-ASCII is always supported
            throw new RuntimeWrappedException(e);
        }
    }

    // Public ASN.1        /////////////////////////////////////////////////////

    public static Asn1 decode(int tag, InputStream encoded, int[] length)
    throws Asn1Exception
    {
        Asn1 retval = new UTCTime();
        // The tag argument is passed on unchanged; the tag number comes from the no-argument
        // constructor.
        length[0] += retval.doDecode(tag, encoded);
        return retval;
    }

    // Public              /////////////////////////////////////////////////////

    public String getTime()
    {
        try
        {
            return new String(contents, "US-ASCII");
        }
        catch (UnsupportedEncodingException e)
        {
            // JDK guarantees that US-ASCII is always supported
            throw new RuntimeWrappedException(e);
        }
    }

    public Date getDate()
    {
        String utc = null;

        try
        {
            utc = new String(contents, "US-ASCII");
        }
        catch (UnsupportedEncodingException e)
        {
            // JDK guarantees that US-ASCII is always supported
            throw new RuntimeWrappedException(e);
        }
        Date retval = null;
        int pos = 0;
        Calendar cal = null;

        // 'Z' is tried first, and only if it is absent is a '+' and then a '-' looked for; text
        // with none of the three gives null.
        if ( (pos = utc.indexOf('Z')) != -1)
            cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        else if ( (pos = utc.indexOf('+')) != -1 ||
                  (pos = utc.indexOf('-')) != -1)
        {
            // Offset text such as "+0130" becomes the custom zone ID "GMT+0130";
            // TimeZone.getTimeZone falls back to GMT for an ID it cannot parse.
            TimeZone timeZone = TimeZone.getTimeZone("GMT"+utc.substring(pos));
            cal = Calendar.getInstance(timeZone);
        }
        else
            return null;
        // only the fields read below make the date
        cal.clear();

        // The marker's index gives the digit count: 10 means year to minute, and 12 adds seconds.
        // Any other index sets no field and returns the cleared calendar's base time.
        switch (pos)
        {
        case 10:
        {
            int year = java.lang.Integer.parseInt(utc.substring(0, 2));
            // The pivot maps 51 to 1951 and 50 to 2050.
            if (year > 50)
                year += 1900;
            else
                year += 2000;

            // Converts back to Calendar's zero-based month.
            int month = java.lang.Integer.parseInt(utc.substring(2, 4)) - 1;

            int date = java.lang.Integer.parseInt(utc.substring(4, 6));

            int hour = java.lang.Integer.parseInt(utc.substring(6, 8));

            int minute = java.lang.Integer.parseInt(utc.substring(8, 10));
            cal.set(year, month, date, hour, minute);
        }
        break;

        case 12:
        {
            int year = java.lang.Integer.parseInt(utc.substring(0, 2));
            if (year > 50)
                year += 1900;
            else
                year += 2000;

            int month = java.lang.Integer.parseInt(utc.substring(2, 4)) - 1;

            int date = java.lang.Integer.parseInt(utc.substring(4, 6));

            int hour = java.lang.Integer.parseInt(utc.substring(6, 8));

            int minute = java.lang.Integer.parseInt(utc.substring(8, 10));

            int second = java.lang.Integer.parseInt(utc.substring(10, 12));
            cal.set(year, month, date, hour, minute, second);
        }
        break;

        default:
        }

        retval = cal.getTime();
        return retval;
    }

    // Private             /////////////////////////////////////////////////////

    private static void append(StringBuffer sb, int number)
    {
        // Pads to two digits, so 7 becomes "07" while 12 stays "12".
        if (number < 10)
            sb.append("0" + number);
        else
            sb.append(number);
    }
}
