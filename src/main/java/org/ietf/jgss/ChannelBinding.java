/*
 * GSS-API channel binding: optional initiator and acceptor addresses plus application bytes. All
 * values, including the array, are stored as given, so a caller who later changes the array also
 * changes what equals and hashCode see.
 */
package org.ietf.jgss;

import java.net.InetAddress;
import java.util.Arrays;

public class ChannelBinding {
    protected InetAddress initAddr;
    protected InetAddress acceptAddr;
    protected byte[] appData;

    public ChannelBinding(InetAddress initAddr, InetAddress acceptAddr, byte[] data) {
        this.initAddr=initAddr;
        this.acceptAddr=acceptAddr;
        this.appData=data;
    }

    /**
     * Leaves both addresses null. It then equals only bindings that also lack addresses and hold
     * the same bytes.
     */
    public ChannelBinding(byte[] appData) {
        this.appData=appData;
    }

    public InetAddress getInitiatorAddress() {
        return initAddr;
    }

    public InetAddress getAcceptorAddress() {
        return acceptAddr;
    }
    
    public byte[] getApplicationData() {
        return appData;
    }

    /**
     * Each field is compared null-safely, and the arrays are compared by content, not by identity.
     */
    public boolean equals(Object obj) {
        if(obj instanceof ChannelBinding) {
            ChannelBinding other=(ChannelBinding)obj;

            if((initAddr == null && other.initAddr == null) || (initAddr != null && initAddr.equals(other.initAddr))) {
                if((acceptAddr == null && other.acceptAddr == null) || (acceptAddr != null && acceptAddr.equals(other.acceptAddr))) {
                    if((appData == null && other.appData == null) || (appData != null && Arrays.equals(appData, other.appData))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public int hashCode() {
        // Sums the three part hashes, with null counted as 0. Bindings that equals accepts always
        // get the same sum, because each part follows the same rule.
        return (initAddr == null ? 0 : initAddr.hashCode()) + (acceptAddr == null ? 0 : acceptAddr.hashCode()) + (appData == null ? 0 : Arrays.hashCode(appData));
    }
}
