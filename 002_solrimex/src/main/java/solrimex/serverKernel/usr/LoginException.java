package solrimex.serverKernel.usr;

import java.io.IOException;

/**
 * <p>General-purpose exception class indicating any occurrence of something going wrong
 * during user login process.</p>
 * Fields of the class indicate the cause of the exception. Classes using
 * exception could retrieve the cause and perform an automatic action.
 *
 */
public class LoginException extends IOException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * <p>The user attempts to login twice.</p>
	 * The user tries to access the Login service with the same pair of credentials as
	 * during his prior login. Only one client (one time) may access with given credentials.
	 */
	public static final int MULTIPLE_LOGIN = 0;
	
	
	/**
	 * <p>Security manager error.</p>
	 * This exception may be thrown when manager object has been not
	 * created during login process.
	 */
	public static final int SECURITY_MANAGER_ERROR = 1;
	
	/**
	 * <p>Contains the value indicating the cause of the exception.</p>
	 * The cause code is one of exception cause constants, defined in the exception
	 * class.
	 */
	private final int excReason;

	
	/**
	 * Simple constructor, taking only exception cause.
	 * 
	 * @param reason exception cause code
	 */
	public LoginException(int reason) {
		excReason = reason;
	}
	
	
	/**
	 * <p>Extended constructor, creates exception with exception message
	 * and exception cause.</p>
	 * 
	 * @param message exception details
	 * @param reason exception cause
	 */
	public LoginException(String message, int reason) {
		super(message);
		excReason = reason;
	}
	
	
	/**
	 * Returns the exception cause code.
	 * 
	 * @return exception cause code
	 */
	public int getReason() {
		return excReason;
	}

}
