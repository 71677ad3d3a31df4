package solrimex.serverKernel.io;

/**
 * <p>Interfejs definiujący contract for all local server log writers.</p>
 * Writers usually own a resource by which they can access log file.
 */
public interface LogWriter {

	/**
	 * User login event.
	 */
	public static int USER_LOGIN 			= 0;		
	
	/**
	 * User logout event due to logout action invoked in remote Registry.
	 */
	public final static int USER_REMOTE_LOGOUT	= 1;
	
	/**
	 * User logout event due to kick out action (executed in server context).
	 */
	public final static int USER_KICK_LOGOUT	= 2;
	
	/**
	 * Unexpected exception error type.
	 */
	public final static int ERROR_UNEXPECTED_EXCEPTION	= 0;
	
	/**
	 * Wrong login or password error.
	 */
	public final static int ERROR_LOGIN_PASSWORD	= 1;
	
	/**
	 * Error during loading user plugin.
	 */
	public final static int ERROR_PLUGIN_LOADING	= 2;
	
	/**
	 * Other error.
	 */
	public final static int ERROR_OTHER	= 3;
	
	
	/**
	 * <p>Puts an information in user log.</p>
	 * @param userLogin login of a user whom the log concerns,
	 * @param logEvent code of user log event.
	 */
	public void writeUserLog(String userLogin, int logEvent);
	
	
	/**
	 * <p>Puts an information in error log.</p>
	 * @param errorDescription error description string,
	 * @param errorType error type code.
	 */
	public void writeErrorLog(String errorDescription, int errorType);
	
	
	/**
	 * <p>Puts an information in server info log.</p>
	 * 
	 * @param info a String containing information text.
	 */
	public void writeInfoLog(String info);
}
