/*
 * Writes timestamped log entries to three optional print streams: one for user sessions, one for
 * errors and one for general information. Each write method prints a banner line chosen from the
 * entry type, then the current time from getTime, the message and a closing line. Each entry is
 * written while holding the lock of its target stream, so its lines stay together, and the time is
 * formatted under the writer's own lock because the Date and formatter are shared.
 */
package put.cs.vmd.server.io;

import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import solrimex.serverKernel.io.LogWriter;

public class VmdLogWriter implements LogWriter {

    /**
     * Closing line printed after every entry so entries can be told apart in a shared stream.
     */
    private static final String LOG_TERM = "*------------------------------------*";

    /**
     * Any of the three streams may be null; the matching write method then drops the message
     * without error.
     */
    private PrintStream userLog;
    private PrintStream errorLog;
    private PrintStream infoLog;
    /**
     * Pattern gives hours, minutes and seconds, then day, month and year in parentheses.
     */
    private DateFormat dfmt = new SimpleDateFormat("HH:mm:ss (dd.MM.yyyy)");
    /**
     * One Date is reused for every timestamp instead of allocating a new one per entry, which is
     * why getTime must be synchronized.
     */
    private Date currentTime = new Date();

    public VmdLogWriter(PrintStream userLog, PrintStream errorLog, PrintStream infoLog) {
        this.errorLog = errorLog;
        this.infoLog = infoLog;
        this.userLog = userLog;
    }

    public void writeUserLog(String message, int type) {
        if (userLog != null) {
            // Locking the stream keeps the banner, time, message and closing line of one entry
            // together even when several threads log at once, or when one stream is passed for
            // more than one log.
            synchronized (userLog) {
                switch (type) {
                    case USER_LOGIN:
                        userLog.println("***************LOGIN*****************");
                        break;
                    case USER_REMOTE_LOGOUT:
                        userLog.println("***********REMOTE LOGOUT*************");
                        break;
                    case USER_KICK_LOGOUT:
                        userLog.println("************KICK LOGOUT**************");
                        break;
                    // An unrecognised type is still logged, only with a generic banner.
                    default:
                        userLog.println("*******UNKNOWN LOGIN LOG TYPE********");
                        break;
                }
                userLog.println(getTime());
                userLog.println(message);
                userLog.println(LOG_TERM);
            }
        }
    }

    public void writeErrorLog(String message, int type) {
        if (errorLog != null) {
            synchronized (errorLog) {
                switch (type) {
                    case ERROR_UNEXPECTED_EXCEPTION:
                        errorLog.println("******ERROR UNEXPECTED EXCEPTION*****");
                        break;
                    case ERROR_LOGIN_PASSWORD:
                        errorLog.println("*********ERROR LOGIN PASSWORD********");
                        break;
                    case ERROR_PLUGIN_LOADING:
                        errorLog.println("********ERROR PLUGIN LOADING*********");
                        break;
                    case ERROR_OTHER:
                        errorLog.println("*************OTHER ERROR*************");
                        break;
                    default:
                        errorLog.println("*******UNKNOWN ERROR LOG TYPE********");
                        break;
                }
                errorLog.println(getTime());
                errorLog.println(message);
                errorLog.println(LOG_TERM);
            }
        }
    }

    public void writeInfoLog(String message) {
        if (infoLog != null) {
            synchronized (infoLog) {
                infoLog.println("**************** INFO ****************");
                infoLog.println(getTime());
                infoLog.println(message);
                infoLog.println(LOG_TERM);
            }
        }
    }

    /**
     * Synchronized on the writer because the shared Date is mutated and SimpleDateFormat is not
     * thread-safe; callers already hold a stream lock, so the order is always stream first, then
     * writer.
     */
    private synchronized String getTime() {
        currentTime.setTime(System.currentTimeMillis());
        return dfmt.format(currentTime);
    }

}
