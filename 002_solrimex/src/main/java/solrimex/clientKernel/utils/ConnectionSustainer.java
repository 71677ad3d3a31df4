package solrimex.clientKernel.utils;

import java.rmi.RemoteException;
import java.util.Timer;
import java.util.TimerTask;

import solrimex.projectbase.common.User;

/**
 * The Class ConnectionSustainer.
 * sends user.ping() to the server, so the server can assume that connection exists.
 */
public class ConnectionSustainer {
	private long interval;
	private Timer timer = null;
	private User user;
	
	private TimerTask pingTask = null;
	
	/**
	 * Creates a new ping task; a TimerTask cannot be scheduled again once its timer was cancelled.
	 *
	 * @return the ping task
	 */
	private TimerTask createPingTask() {
		return new TimerTask() {
			public void run( ) {
				try {
					// Any failure of the ping, remote or not, stops the timer and then ends the
					// whole process.
					user.ping();
				} catch (RemoteException e) {
					disable();
					e.printStackTrace();
					System.exit(0);
				} catch (Exception e) {
					disable();
					e.printStackTrace();
					System.exit(0);
				}
			}
		};
	}
	
	/**
	 * Sets the user.
	 *
	 * @param userObject the new user
	 */
	public synchronized void setUser(User userObject) {
		// Remembers whether pinging was running, so after the change it is restarted only if it
		// was on before.
		boolean ifEnabled = timer != null;
		disable();
		this.user = userObject;
		if(ifEnabled)
			enable();
	}
		
	/**
	 * disable pinging.
	 */
	public synchronized void disable() {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * enable pinging.
	 */
	public synchronized void enable() {
		System.out.println("Starting ping procedure...");
		
		if(user == null)
			return;
					
		// An interval of 0 keeps pinging off; Timer.schedule rejects a period of 0.
		if(interval == 0) {
			disable();
			return;
		}
		
		// Daemon timer, so the ping thread does not keep the JVM running on its own.
		timer = new Timer(true);
		pingTask = createPingTask();
		timer.schedule(pingTask, interval, interval);
	}
	
	/**
	 * Sets the interval.
	 *
	 * @param interval the new interval
	 */
	public synchronized void setInterval(long interval) {
		boolean ifEnabled = timer != null;
		disable();
		this.interval = interval;
		if(ifEnabled)
			enable();
	}
}
