/*
 * Plain holder for one account row: tid, key_index, key_tid and dt as a Date.
 * AccountDao.loadAccount fills it; saveAccount reads it but ignores the date.
 */
package app.account.store;

import java.util.Date;

public class AccountInfo {
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getKeyIndex() {
        return keyIndex;
    }
    public String getKeyTid() {
        return keyTid;
    }

    public void setKeyTid(String keyTid) {
        this.keyTid = keyTid;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    private Date date;
    private String tid;
    private String keyIndex;
    private String keyTid;
}
