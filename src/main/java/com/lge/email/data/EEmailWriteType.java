/*
 * Lists compose modes, each with a fixed integer code for passing the mode as a number, and
 * converts a code back to its constant.
 */
package com.lge.email.data;

public enum EEmailWriteType {
    eWRITE_TYPE_NORMAL(0),
    eWRITE_TYPE_REPLY(1),
    eWRITE_TYPE_REPLYALL(2),
    eWRITE_TYPE_FORWARD(3),
    eWRITE_TYPE_DRAFT(4),
    eWRITE_TYPE_OUTBOX(5),
    eWRITE_TYPE_RESEND(6),
    eWRITE_TYPE_WRITE_FROM_OUTER_APP(7),
    eWRITE_TYPE_SMART_FORWARD(8),
    eWRITE_TYPE_MEETING_RESP_ACCEPT(9),
    eWRITE_TYPE_MEETING_RESP_MAYBE(10),
    eWRITE_TYPE_MEETING_RESP_DECLINE(11),
    eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME(12),
    eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP(13),
    eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP(14),
    eWRITE_TYPE_SMART_REPLY(15),
    eWRITE_TYPE_SMART_REPLYALL(16),
    eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP(17),
    eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP(18),
    eWRITE_TYPE_QUICK_REPLY_DOC(19),
    eWRITE_TYPE_QUICK_REPLYALL_DOC(20),
    eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP(21),
    eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP(22),
    eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP(23),
    eWRITE_TYPE_SERVER_DRAFT(24),
    eWRITE_TYPE_SERVER_DRAFT_WITH_ATTACHMENT(25),
    /**
     * Codes run from 0 to 25 and then 27; 26 has no constant.
     */
    eWRITE_TYPE_FORWARD_FROM_OUTER_APP(27);

    /**
     * Read directly by getEEmailWriteType and through getWriteType.
     */
    private final int writeType;

    EEmailWriteType(int writeType) {
        this.writeType = writeType;
    }

    public int getWriteType() {
        return writeType;
    }

    /**
     * Scans values() in order and stops at the first equal code; codes are unique, so that is the
     * only match. An unmatched code such as 26 or -1 returns null, so callers must handle null.
     */
    public static EEmailWriteType getEEmailWriteType(int writeType) {
        EEmailWriteType[] values = EEmailWriteType.values();
        EEmailWriteType EEmailWriteType = null;

        for (EEmailWriteType eEmailWriteType : values) {
            if (eEmailWriteType.writeType == writeType) {
                EEmailWriteType = eEmailWriteType;
                break;
            }
        }

        return EEmailWriteType;
    }
}
