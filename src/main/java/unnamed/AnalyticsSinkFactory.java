/*
 * Each call returns a new sink with its own tag name, so calling init on one does not rename
 * another.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Makes the analytics log's sink: Android's log, under the name given to init (writes before init
 * go under "Analytics"). The type is the line's log priority.
 */
public class AnalyticsSinkFactory {

    public static AnalyticsSink create() {
        return new AnalyticsSink() {
            private String name = "Analytics";

            @Override
            public void init(Context context, String name) {
                this.name = name;
            }

            @Override
            public void write(String content, int type, String severity, String message) {
                // Only content reaches the log; severity and message are not written.
                Log.println(type, name, content);
            }
        };
    }
}
