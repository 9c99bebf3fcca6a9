/*
 * Formats log records and writes them to a shared sink. init sets the threshold and tag,
 * initializes the sink and turns logging on; until then log drops everything. logLine writes at
 * Log.INFO without checking enabled or level. The text written is the record's header followed by
 * its body, and logLine puts a newline between them.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class AnalyticsLogger {

    /**
     * Shared by every logger instance, so init on any one of them initializes this same sink.
     */
    public static AnalyticsSink sink = AnalyticsSinkFactory.create();
    public int level = Log.INFO;
    public boolean enabled = false;
    public String tag;

    private AnalyticsRecord createRecord(int type, String severity, String message) {
        AnalyticsRecord record = new AnalyticsRecord(7, tag, type, severity);
        record.setMessage(message);
        return record;
    }

    /**
     * Drops the message unless init has run and type is at least level. With the default level
     * Log.INFO, types below it are discarded.
     */
    public void log(int type, String severity, String message) {

        if (!isLoggable(type)) {
            return;
        }

        AnalyticsRecord record = createRecord(type, severity, message);
        String content = record.getHeader() + record.getBody();
        sink.write(content, type, severity, message);

    }

    public void init(Context context, int level, String tag) {
        this.level = level;
        this.tag = tag;
        sink.init(context, "HiAnalytics");
        enabled = true;
    }

    public void logLine(String severity, String message) {
        AnalyticsRecord record = createRecord(Log.INFO, severity, message);
        String content = record.getHeader() + "\n" + record.getBody();
        sink.write(content, Log.INFO, severity, message);
    }

    public boolean isLoggable(int type) {
        return enabled && type >= level;
    }
}
