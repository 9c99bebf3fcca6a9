/*
 * Header fields are fixed at construction; the message is set later.
 */
package unnamed;

/**
 * One line of the analytics log: a header naming its tag, type and severity, and the message.
 */
public class AnalyticsRecord {

    private final int version;
    private final String tag;
    private final int type;
    private final String severity;
    private String message;

    public AnalyticsRecord(int version, String tag, int type, String severity) {
        this.version = version;
        this.tag = tag;
        this.type = type;
        this.severity = severity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHeader() {
        // Example: version 2, tag "Net", type 4 and severity "W" give "[Net][v2][4/W] ", with a
        // trailing space before the body.
        return "[" + tag + "][v" + version + "][" + type + "/" + severity + "] ";
    }

    public String getBody() {
        // Null until setMessage is called.
        return message;
    }
}
