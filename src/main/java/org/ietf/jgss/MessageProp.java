/*
 * Per-message settings and results for GSS-API token calls. The caller sets the
 * quality-of-protection value and whether privacy is wanted, and the four supplementary token
 * flags plus a minor status are set together through setSupplementaryStates.
 */
package org.ietf.jgss;

public class MessageProp {

    protected boolean privState;
    protected int qop;
    protected int minorStatus;
    protected String minorString;
    protected boolean duplicate,old,unseq,gap;

    /**
     * qop stays 0 with this constructor. The flags start false, minorStatus starts at 0 and
     * minorString starts null.
     */
    public MessageProp(boolean privState) {
        this.privState=privState;
    }

    public MessageProp(int qop, boolean privState) {
        this.qop=qop;
        this.privState=privState;
    }

    public int getQOP() {
        return qop;
    }

    public boolean getPrivacy() {
        return privState;
    }

    public int getMinorStatus() {
        return minorStatus;
    }

    public String getMinorString() {
        return minorString;
    }

    public void setQOP(int qop) {
        this.qop=qop;
    }

    public void setPrivacy(boolean privState) {
        this.privState=privState;
    }

    public boolean isDuplicateToken() {
        return duplicate;
    }

    public boolean isOldToken() {
        return old;
    }

    public boolean isUnseqToken() {
        return unseq;
    }

    public boolean isGapToken() {
        return gap;
    }

    /**
     * Replaces all six fields in one call, so any flag not passed as true is cleared and earlier
     * minor details are lost.
     */
    public void setSupplementaryStates(boolean duplicate,boolean old,boolean unseq,boolean gap, int minorCode,String minorString) {
        this.duplicate=duplicate;
        this.old=old;
        this.unseq=unseq;
        this.gap=gap;
        this.minorStatus=minorCode;
        this.minorString=minorString;
    }

    /**
     * For example, new MessageProp(true) prints
     * MessageProp[true,0,0,null,false,false,false,false]: privacy, qop, minor status, minor text,
     * then duplicate, old, unseq and gap.
     */
    public String toString() {
        StringBuffer digest=new StringBuffer();
        digest.append("MessageProp[").append(privState).append(",").append(qop).append(",").append(minorStatus).append(",");
        digest.append(minorString).append(",").append(duplicate).append(",").append(old).append(",");
        digest.append(unseq).append(",").append(gap).append("]");

        return digest.toString();
    }
}
