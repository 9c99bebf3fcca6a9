/*
 * init names the destination; write sends out one line with its type, severity and message.
 */
package unnamed;

import android.content.Context;

/**
 * Where the analytics log's lines go.
 */
public interface AnalyticsSink {

    void init(Context context, String name);

    void write(String content, int type, String severity, String message);
}
