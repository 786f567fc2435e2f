/*
 * Mutable pair of an integer code and its text, defaulting to 0 and null.
 */
package app.account.store;

public class StatusInfo {
    private int code;
    private String text;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
