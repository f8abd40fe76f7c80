/*
 * Decodes and encodes single ASN.1 elements whose identifier octet the caller has already read.
 * decode splits that octet into class and number bits. Universal tags go to the matching type's
 * own decoder, and a context-specific tag becomes a plain Primitive that keeps its content bytes
 * unparsed. The length array is an accumulator shared across calls, and each decoder adds the
 * bytes it consumed after the identifier octet. doTag and doEncode write the identifier and
 * contents back out, and getContentsLen reports the content size, or zero when none is set.
 */
package com.garnetor.security.asn1;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A basis class for individual ASN.1 tags
 */
public class Primitive extends Asn1
{
    protected byte[] contents;

    public static Asn1 decode(int tag, InputStream encoded, int[] length)
    throws Asn1Exception
    {
        // The number bits pick the type and the class bits pick the branch; any class other than
        // universal or context-specific is rejected below.
        byte tagnum = (byte)(tag & MASK_NUMBER);
        byte cl = (byte)(tag & MASK_CLASS);

        // universal class
        if (cl == TAG_CLASS_UNIVERSAL)
            switch(tagnum)
            {
            case TAG_BOOLEAN:
                return Boolean.decode(tag, encoded, length);

            case TAG_INTEGER:
                return Integer.decode(tag, encoded, length);

            case TAG_BITSTRING:
                return BitString.decode(tag, encoded, length);

            case TAG_OCTETSTRING:
            case TAG_UTF8STRING:
            case 18:
            case TAG_PRINTABLESTRING:
            case TAG_T61STRING:
            case TAG_IA5STRING:
            case TAG_GENERALSTRING:
                return Asn1String.decode(tag, encoded, length);

            case TAG_NULL:
                return Null.decode(tag, encoded, length);

            case TAG_OID:
                return Oid.decode(tag, encoded, length);

            case TAG_ENUMERATED:
                return Enumerated.decode(tag, encoded, length);

            case TAG_UTCTIME:
                return UTCTime.decode(tag, encoded, length);

            case TAG_GENERALIZEDTIME:
                return GeneralizedTime.decode(tag, encoded, length);

            default:
                throw new Asn1Exception("Unknown universal tag " + tag);
            }
        // context-specific class
        else if (cl == TAG_CLASS_CONTEXT)
        {
            Primitive retval = new Primitive();
            // When all number bits are set, the real tag number follows in further octets, which
            // decodeHighTag reads with the same accumulator; otherwise the bits themselves are the
            // number.
            retval.tagNum = tagnum == MASK_NUMBER ? decodeHighTag(encoded, length) : tagnum;
            // Adds the length octets plus the content bytes read.
            length[0] += retval.doDecode(tag, encoded);

            retval.classType = TAG_CLASS_CONTEXT;

            return retval;
        }
        else
            throw new Asn1Exception("unknown tag " + tag);
    }

    public int doDecode(int tag, InputStream encoded)
    throws Asn1Exception
    {
        int[] lengthInt = {0};

        int length = decodeLengthOctets(encoded, lengthInt);

        // A result of -1 from decodeLengthOctets marks the indefinite form, which this decoder
        // rejects.
        if (length == -1)
            throw new Asn1Exception("Indefinite encoding not yet supported");

        // Zero length gives an empty array rather than null, and only the length octets count as
        // consumed.
        if (length == 0)
        {
            contents = new byte[0];
            return lengthInt[0];
        }

        try
        {
            contents = new byte[length];

            DataInputStream in = new DataInputStream(encoded);
            // readFully waits for every content byte; a stream that ends early raises an
            // IOException, which is rethrown as Asn1Exception with its message.
            in.readFully(contents);
            // For example, a 5-byte content with a one-octet length returns 6.
            return length + lengthInt[0];
        }
        catch (IOException e)
        {
            throw new Asn1Exception(e.getMessage());
        }
    }

    public void doEncode(OutputStream encoded)
    throws IOException
    {
        if (contents != null) encoded.write(contents);
    }

    public void doTag(OutputStream encoded)
    throws IOException
    {
        // Numbers below 31 fit in the identifier octet; larger ones set all number bits and append
        // the octets from encodeHighTag, mirroring decode.
        if (tagNum < 31)
            encoded.write((byte)(classType | tagNum));
        else
        {
            encoded.write((byte)(classType | MASK_NUMBER));
            encoded.write(encodeHighTag(tagNum));
        }
    }

    protected int getContentsLen()
    {
        if (contents != null)
            return contents.length;
        else
            return 0;
    }

    /**
     * Returns the internal array itself, so changes by the caller alter what doEncode writes.
     */
    public byte[] getBytes()
    {
        return contents;
    }
}
