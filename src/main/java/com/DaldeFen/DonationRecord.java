/*
 * Holds one donation's six string fields, which are package-visible and set only by the
 * constructor without checks, so any of them may be null.
 */
package com.DaldeFen;

public final class DonationRecord {
    String id, amount, accNo, path, senderId, senderDate;

    public DonationRecord(String id, String amount, String accno, String path, String senderid, String senderdate) {
        this.id = id;
        this.amount = amount;
        this.accNo = accno;
        this.path = path;
        this.senderId = senderid;
        this.senderDate = senderdate;

    }
}
