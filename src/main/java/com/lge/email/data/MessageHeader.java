/*
 * Mutable holder for a message's id, status flags and network status, where the network status
 * starts at eMSG_NETWORK_STATUS_NONE.
 */
package com.lge.email.data;

public class MessageHeader {

    private int m_nMsgID;
    private int m_nMessageStatus;
    private EMSG_NETWORK_STATUS m_eMsgNetworkStatus = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE;


    /**
     * The cast keeps only the low 32 bits, so an id of 2^32 + 5 reads back from getM_nMsgID as 5.
     */
    public void setM_nMsgID(long msgID) {
        this.m_nMsgID = (int)msgID;
    }

    public long getM_nMsgID() {
        return this.m_nMsgID;
    }

    public void setM_nMessageStatus(int flag) {
        this.m_nMessageStatus = flag;
    }

    public int getM_nMessageStatus() {
        return this.m_nMessageStatus;
    }

    public void setM_eMsgNetworkStatus(EMSG_NETWORK_STATUS status) {
        this.m_eMsgNetworkStatus = status;
    }

    public EMSG_NETWORK_STATUS getM_eMsgNetworkStatus() {
        return this.m_eMsgNetworkStatus;
    }
}
