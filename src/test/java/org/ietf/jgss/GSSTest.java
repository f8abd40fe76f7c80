/*
 * Covers the value types of the GSS package and provider lookup with no configuration. Oid must
 * give equal results from dotted text, a DER byte array and a DER stream, and must refuse bad
 * input; GSSException is checked for its composed message text, and ChannelBinding for equality by
 * content. The last test expects getInstance to fail when nothing is configured.
 */
package org.ietf.jgss;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.security.NoSuchProviderException;

import org.junit.Test;

public class GSSTest {

    /**
     * DER form the first test expects to match the dotted Kerberos OID text; the test checks the
     * two agree in both directions.
     */
    private static final byte[] KERBEROS_DER = {6, 9, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x12, 1, 2, 2};

    @Test
    public void oidsFromTextAndDerAreEqual() throws Exception {
        Oid text = new Oid("1.2.840.113554.1.2.2");
        Oid der = new Oid(KERBEROS_DER);
        Oid stream = new Oid(new ByteArrayInputStream(KERBEROS_DER));
        assertEquals(text, der);
        assertEquals(der, stream);
        // hashCode must follow equals, so oids built by different routes hash alike.
        assertEquals(text.hashCode(), stream.hashCode());
        assertArrayEquals(KERBEROS_DER, text.getDER());
        assertEquals("1.2.840.113554.1.2.2", der.toString());
        Oid spnego = new Oid("1.3.6.1.5.5.2");
        assertFalse(text.equals(spnego));
        // containedIn is true when any array element is equal to the oid, not only when it is the
        // same instance; der is a separate object.
        assertTrue(text.containedIn(new Oid[] {spnego, der}));
        assertFalse(text.containedIn(new Oid[] {spnego}));

        // Dropping the final byte must make the constructor refuse the input with major code
        // FAILURE rather than return a shorter oid.
        byte[] truncated = new byte[KERBEROS_DER.length - 1];
        System.arraycopy(KERBEROS_DER, 0, truncated, 0, truncated.length);
        try {
            new Oid(truncated);
            fail();
        } catch (GSSException e) {
            assertEquals(GSSException.FAILURE, e.getMajor());
        }
        try {
            // A non-numeric arc in the text form is refused with the same FAILURE code.
            new Oid("1.2.x");
            fail();
        } catch (GSSException e) {
            assertEquals(GSSException.FAILURE, e.getMajor());
        }
    }

    @Test
    public void exceptionTellsBothCodes() {
        GSSException e = new GSSException(GSSException.BAD_MECH, 7, "no such mechanism");
        assertEquals("Unsupported mechanism requested error.", e.getMajorString());
        // getMessage joins both codes: 'Major Code: ', the major number and its string, a newline,
        // then 'Minor Code: ', the minor number and the caller's text.
        assertEquals("Major Code: 1 Unsupported mechanism requested error.\nMinor Code: 7 no such mechanism", e.getMessage());
        // setMinor replaces the minor code and text given at construction.
        e.setMinor(8, "other");
        assertEquals(8, e.getMinor());
        assertEquals("An expected per-message token was not received.", new GSSException(GSSException.GAP_TOKEN).getMajorString());
        assertEquals("The token's validity period has expired.", new GSSException(GSSException.OLD_TOKEN).getMajorString());
        // A major code with no known meaning, here 0, maps to a fixed text instead of throwing.
        assertEquals("Invalid Error Code.", new GSSException(0).getMajorString());
    }

    @Test
    public void channelBindingsCompareByContent() throws Exception {
        InetAddress a = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        InetAddress b = InetAddress.getByAddress(new byte[] {127, 0, 0, 2});
        ChannelBinding binding = new ChannelBinding(a, b, new byte[] {1, 2});
        ChannelBinding same = new ChannelBinding(a, b, new byte[] {1, 2});
        // Equality compares initiator, acceptor and application data by content, so bindings built
        // from separate but equal arrays match.
        assertEquals(binding, same);
        assertEquals(binding.hashCode(), same.hashCode());
        // Swapping initiator and acceptor breaks equality, so the two addresses are not
        // interchangeable.
        assertFalse(binding.equals(new ChannelBinding(b, a, new byte[] {1, 2})));
        assertFalse(binding.equals(new ChannelBinding(a, b, new byte[] {1, 3})));
        assertFalse(binding.equals(new ChannelBinding(new byte[] {1, 2})));
        // The one-argument constructor leaves both addresses null, so it equals a binding given
        // explicit nulls.
        assertEquals(new ChannelBinding(new byte[] {1, 2}), new ChannelBinding(null, null, new byte[] {1, 2}));
    }

    /**
     * Passes only if no provider configuration was set in this JVM; after GSSManagerProviderTest
     * in the same JVM, getInstance would return that test's manager instead of throwing.
     */
    @Test(expected = NoSuchProviderException.class)
    public void noConfiguredProviderIsRefused() throws Exception {
        GSSManager.getInstance();
    }
}
