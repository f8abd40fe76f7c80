package com.garnetor.security.httpdigest;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

public class HttpDigestHelperTest {

    @Test
    public void digestParametersAreParsedWithQuotesStripped() {
        Map params = HttpDigestHelper.parseAuthorization("Digest username=\"Mufasa\",\r\n"
                + "\trealm=\"testrealm@host.com\",\r\n"
                + "\tnonce=\"dcd98b7102dd2f0e8b11d0f600bfb0c093\",\r\n"
                + "\turi=\"/dir/index.html\",\r\n"
                + "\tqop=auth,\r\n"
                + "\tnc=00000001,\r\n"
                + "\tcnonce=\"0a4f113b\",\r\n"
                + "\tresponse=\"6629fae49393a05397450978507c4ef1\",\r\n"
                + "\topaque=\"5ccc069c403ebaf9f0171e9517f40e41\"");
        assertEquals(9, params.size());
        assertEquals("Mufasa", params.get("username"));
        assertEquals("testrealm@host.com", params.get("realm"));
        assertEquals("/dir/index.html", params.get("uri"));
        assertEquals("auth", params.get("qop"));
        assertEquals("00000001", params.get("nc"));
        assertEquals("6629fae49393a05397450978507c4ef1", params.get("response"));

        params = HttpDigestHelper.parseAuthentication("Digest realm=\"my realm\", nonce=\"abc\", stale=true");
        assertEquals("my realm", params.get("realm"));
        assertEquals("abc", params.get("nonce"));
        assertEquals("true", params.get("stale"));

        params = HttpDigestHelper.parseAuthentication("Digest realm=\"testrealm@host.com\", qop=\"auth,auth-int\", "
                + "nonce=\"dcd98b7102dd2f0e8b11d0f600bfb0c093\", opaque=\"5ccc069c403ebaf9f0171e9517f40e41\"");
        assertEquals(4, params.size());
        assertEquals("auth,auth-int", params.get("qop"));
        assertEquals("dcd98b7102dd2f0e8b11d0f600bfb0c093", params.get("nonce"));

        assertNull(HttpDigestHelper.parseAuthorization("Basic QWxhZGRpbjpvcGVuIHNlc2FtZQ=="));
    }

    @Test
    public void microsoftPeersAreKnown() {
        assertTrue(HttpDigestHelper.isPeerMicrosoft("Microsoft-IIS/10.0"));
        assertTrue(HttpDigestHelper.isPeerMicrosoft("Mozilla/4.0 (compatible; MSIE 6.0; .NET CLR 1.1.4322)"));
        assertFalse(HttpDigestHelper.isPeerMicrosoft("Apache/2.4"));
        assertFalse(HttpDigestHelper.isPeerMicrosoft(null));
    }
}
