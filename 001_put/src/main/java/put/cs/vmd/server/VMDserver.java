package put.cs.vmd.server;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import put.cs.vmd.gui.GUIServer;
import put.cs.vmd.server.io.CsvTypeIO;
import put.cs.vmd.server.io.CsvUserIO;
import put.cs.vmd.server.io.VmdLogWriter;
import put.cs.vmd.server.plugins.PluginManager;
import put.cs.vmd.server.usr.VmdLoggedUsersManager;

import solrimex.serverKernel.impl.RemoteServerImpl;
import solrimex.serverKernel.io.LogWriter;
import solrimex.serverKernel.utils.RegisteredTypes;
import solrimex.serverKernel.utils.RegisteredUsers;
import solrimex.serverKernel.utils.RmiManager;
import solrimex.serverKernel.utils.ServerGlobalState;
import solrimex.serverKernel.utils.UserData;

public class VMDserver
{
	/**
	 * Class initialisation builds this instance before the static exceptions below are set.
	 * Commands only read those exceptions and this instance when executed, which happens after
	 * initialisation has finished.
	 */
	private static VMDserver vmdServer = new VMDserver();

	/**
	 * Default value for connection timeout.
	 */
	public static final int DEFAULT_CONNECTION_TIMEOUT = 2000;

	/**
	 * Default value for user garbage collection interval.
	 */
	public static final int DEFAULT_GARBAGE_INTERVAL = 600000;

	/**
	 * Default server listener port.
	 */
	public static final int DEFAULT_PORT = 1410;
	
	/** jesli true to nie wywolujemy metody start przy ustawianiu zmiennych w parserze **/
	public boolean ifGUI = false;

	/**
	 * Default path to plugins directory.
	 */
	public static final String DEFAULT_PLUGINS_PATH = "Plugins";

	/**
	 * Default path to registered users database file.
	 */
	public static final String DEFAULT_USERS_CSV = "users.csv";

	/**
	 * Default path to registered types database file.
	 */
	public static final String DEFAULT_TYPES_CSV = "types.csv";

	private static final String SHUT_DOWN_MESSAGE = "Server shut down successfully";
	private static final String START_MESSAGE = "VMD server successfully started.";
	
	private static IllegalArgumentException oneParam = new IllegalArgumentException("Ten prze\u0142\u0105cznik wymaga parametru");
	private static IllegalArgumentException noParams = new IllegalArgumentException("Ten prze\u0142\u0105cznik nie wymaga parametru");

	private Map<String, Command> cmdMap = initCommands();

	int sharedListenerType;
	int port;
	int connectionTimeout;
	
	long garbageInterval;

	String regUsersPath;
	String regTypesPath;
	String pluginsDirectoryPath;

	PrintStream psUser;
	PrintStream psError;
	PrintStream psInfo;

	private RegisteredUsers registeredUsers;
	private RegisteredTypes registeredTypes;
	private RmiManager rmiManager;
	private PluginManager pluginManager;
	private ServerGlobalState globalState;
	
	 

	public static void main(String[] argv)
	{
		// samodzielny przelacznik --help
		if (argv.length == 1 && argv[0].equals("--help"))
		{
			vmdServer.writeHelp();
			return;
		}
		// wartości domyślne dla opcji serwera
		vmdServer.port = DEFAULT_PORT;
		vmdServer.connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
		// 0 - listener per uzytkownik, 1 - listener globalny
		vmdServer.sharedListenerType = VmdLoggedUsersManager.USE_USER_SHARED_LISTENER;

		vmdServer.garbageInterval = DEFAULT_GARBAGE_INTERVAL;

		vmdServer.regTypesPath = DEFAULT_TYPES_CSV;
		vmdServer.regUsersPath = DEFAULT_USERS_CSV;
		vmdServer.pluginsDirectoryPath = DEFAULT_PLUGINS_PATH;

		vmdServer.psUser = System.out;
		vmdServer.psError = System.out;
		vmdServer.psInfo = System.out;

		// parsowanie parametrów
		for (String param : argv)
		{
			// "port=1410" gives two parts and runs the command with "1410". "port=" or "port"
			// gives one part and runs it with null, which most commands reject. "a=b=c" gives
			// three parts, so nothing runs and the parameter is reported as incorrect.
			String[] valParam = param.split("=");
			Command cmd = null;
			
				try
				{
				if (valParam.length == 2)
				{
					cmd = vmdServer.cmdMap.get(valParam[0]);
					if (cmd != null)
					{
						cmd.execute(valParam[1]);
						
					}
				}
				else if (valParam.length == 1)
				{
					cmd = vmdServer.cmdMap.get(param);
					if (cmd != null)
					{
						cmd.execute(null);
					}
					
				}
			}
			catch (Exception e)
			{
				// The first bad parameter ends the program before the server starts. Later
				// parameters are not processed.
				System.out.println("An error occured while processing parameter: '" + param + "':\n" + e.getMessage());
				return;
			}
			if (cmd == null)
			{
				System.out.println("Incorrect parameter: '" + param + "'.\nType --help for help.");
				return;
			}
		}
		// koniec parsowania
		
		 if(vmdServer.ifGUI == false)
		 {
			 vmdServer.start();
		 }
	}

	/**
	 * Creates dictionary of commands based on declared command class names
	 * 
	 * @return dictionary of commands
	 */

	private Map<String, Command> initCommands()
	{
		Map<String, Command> result = new HashMap<String, Command>();
		// getClasses returns public member classes only. Only those whose name contains "CmdSet"
		// are instantiated, so a new switch needs a public static nested class named that way. If
		// two commands share a name, the later one replaces the earlier.
		Class[] commands = this.getClass().getClasses();
		for (Class cmdClass : commands)
		{
			try
			{
				if (cmdClass.getName().indexOf("CmdSet") >= 0)
				{
					Command cmd = (Command) cmdClass.newInstance();
					result.put(cmd.getName(), cmd);
				}
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}

	private void writeHelp()
	{
		System.out.println("Available switches:");
		Collection<Command> cmdSet = this.cmdMap.values();
		for (Command cmd : cmdSet)
		{
			System.out.println(cmd.getName() + " - " + cmd.getDescription());
		}
	}

	/**
	 * Reads configuration data and checks for inconsistency between registered
	 * users and types, then sets up server modules and launches the server.
	 */
	public void start()
	{
		// reading configuration files
		try
		{
			// The users file is loaded before the types file. Both must be present before the
			// compatibility check runs.
			this.registeredUsers = new RegisteredUsers(new CsvUserIO(this.regUsersPath));

			this.registeredTypes = new RegisteredTypes(new CsvTypeIO(this.regTypesPath));

			this.checkUserTypesCompatibility();
		}
		catch (Exception e)
		{
			System.out.println("cannot load configuration: " + e.getMessage());
			// shutdown always exits, so a failed stage never reaches the next one. Codes 1 to 4
			// identify the stage that failed, and 5 marks a console read failure.
			shutdown(1);
		}

		// creating and configuring rmi manager
		try
		{
			this.rmiManager = new RmiManager(this.port, true, this.connectionTimeout);

			this.rmiManager.setUserCollectorInterval(this.garbageInterval);
		}
		catch (IOException e)
		{
			System.out.println("Cannot create socketfactory or start server");
			shutdown(2);
		}
		
		
		// creating loggers
		LogWriter logWriter = new VmdLogWriter(psUser, psError, psInfo);

		// creating plugin handle container
		try
		{
			// Plugins are loaded against the registered types, so the types must be read first.
			this.pluginManager = new PluginManager(this.pluginsDirectoryPath, this.registeredTypes, logWriter);
		}
		catch (IOException e)
		{
			System.out.println("cannot create pluginManager");
			shutdown(3);
		}	

		// creating global server state
		this.globalState = new ServerGlobalState(new VmdLoggedUsersManager(this.sharedListenerType), this.pluginManager
				.getPluginHandleContainer(), this.registeredTypes, this.registeredUsers, logWriter);

		// starting registry server
		try
		{
			this.rmiManager.startRegistryServer(new RemoteServerImpl(this.globalState,this.rmiManager));
		}
		catch (RemoteException e)
		{
			System.out.println("Cannot export RemoteServer");
			shutdown(4);
		}
		this.console();
	}

	/**
	 * Writes the start message, then shuts the server down on console input
	 * other than a carriage return.
	 */
	private void console()
	{
		this.globalState.logWriter.writeInfoLog(START_MESSAGE);
		try
		{
			while (System.in.read() != 13) // 13 - carriage return
			{
				this.shutdown(0);
			}
			return;
		}
		catch (IOException e)
		{
			this.globalState.logWriter.writeErrorLog(SHUT_DOWN_MESSAGE, LogWriter.ERROR_UNEXPECTED_EXCEPTION);
			this.shutdown(5);
		}
	}

	/**
	 * Verifies if user types defined in csv files are registered.
	 * @throws Exception when user defines illegal user type.
	 */
	private void checkUserTypesCompatibility() throws Exception
	{
		// An empty user list passes. The first user whose type is not registered aborts startup
		// with that user's login in the message.
		UserData[] users = this.registeredUsers.getRegisteredUsers();
		Set<String> types = this.registeredTypes.getTypeNamesSet();
		for (UserData user : users)
		{
			if (types.contains(user.getType()) == false)
				throw new Exception("Undefined user type for user: " + user.getLogin());
		}
	}

	/**
	 * Stops the registry server, writes appropriate server log message,
	 * closes log streams and exits.
	 * @param statusCode - return code to system.
	 */
	public void shutdown(int statusCode)
	{
		// shutting down registry
		if (this.rmiManager != null)
			this.rmiManager.stopRegistryServer();

		// log status
		if (this.globalState != null)
		{
			if (statusCode == 0)
			{
				this.globalState.logWriter.writeInfoLog(SHUT_DOWN_MESSAGE);
			}
			else
			{
				this.globalState.logWriter.writeInfoLog("Server shut down, error code: " + statusCode);
			}
		}
		// closing streams, if necessary
		if (this.psUser != System.out)
			this.psUser.close();
		if (this.psError != System.out)
			this.psError.close();
		if (this.psInfo != System.out)
			this.psInfo.close();
		System.exit(statusCode);
	}
	
	public static class CmdSetPort implements Command
	{
			public void execute(String param) throws Exception
			{
				if (param == null)
					throw oneParam;
				vmdServer.port = Integer.parseInt(param);
			}

			public String getName()
			{
				return "port";
			}

			public String getDescription()
			{
				return "ustawia port serwera, np. port=1410";
			}
	}
	
	public static class CmdSetGarbageInterval implements Command
	{
			public void execute(String param) throws Exception
			{
				if (param == null)
					throw oneParam;
				// The field is a long, but the value is parsed as an int. Values beyond the int
				// range are rejected with a NumberFormatException.
				vmdServer.garbageInterval = Integer.parseInt(param);
			}

			public String getName()
			{
				return "gc";
			}

			public String getDescription()
			{
				return "ustawia interwal user garbage collectora(ms), np. gc=6000";
			}
	}
	
	public static class CmdSetConnectionTimeout implements Command
	{
			public void execute(String param) throws Exception
			{
				if (param == null)
					throw oneParam;
				vmdServer.connectionTimeout = Integer.parseInt(param);
			}

			public String getName()
			{
				return "ct";
			}

			public String getDescription()
			{
				return "ustawia timeout dla proby polaczenia pasywnego(ms),np. ct=2000";
			}
	}
	
	public static class CmdSetSharedListenerType implements Command
	{
			/**
			 * Only "global" (1) and "user" (0) are accepted.
			 */
			private static IllegalArgumentException notAllowed = new IllegalArgumentException("Allowed values: user/global");

			public void execute(String param) throws Exception
			{
				if (param == null)
					throw oneParam;
				if (param.equals("global"))
				{
					vmdServer.sharedListenerType = VmdLoggedUsersManager.USE_GLOBAL_SHARED_LISTENER;
				}
				else if (param.equals("user"))
				{
					vmdServer.sharedListenerType = VmdLoggedUsersManager.USE_USER_SHARED_LISTENER;
				}
				else
				{
					throw notAllowed;
				}
			}

			public String getName()
			{
				return "shl";
			}

			public String getDescription()
			{
				return "ustawia rodzaj wspoldzielonego listenera (global/user), np. shl=user";
			}
	}
	
	public static class CmdSetInterfaceType implements Command
	{
			public void execute(String param) throws Exception
			{
				// Takes no value: "gui" alone runs this, while "gui=x" is rejected.
				if (param != null)
					throw noParams;
				
				GUIServer gui = new GUIServer(vmdServer.cmdMap,vmdServer);
				gui.newFrame();
				// Set after the window opens, so main sees it once the parameter loop ends and
				// skips starting the server.
				vmdServer.ifGUI = true;
				
			}

			public String getName()
			{
				return "gui";
			}

			public String getDescription()
			{
				return "wskazuje na uruchomienie graficznego edytora parametr\u00f3w serwera";
			}
	}
	
	public static class CmdSetRegTypesPath implements Command
	{
			public void execute(String param) throws Exception
			{
				if (param == null)
					throw oneParam;
				vmdServer.regTypesPath = param;
			}

			public String getName()
			{
				return "tpath";
			}

			public String getDescription()
			{
				return "ustawia sciezke do pliku zarejestrowanych typow, np. tpath=types.csv";
			}
	}
	
	public static class CmdSetRegUsersPath implements Command
	{
			public void execute(String param) throws Exception
			{
				if (param == null)
					throw oneParam;
				vmdServer.regUsersPath = param;
			}

			public String getName()
			{
				return "upath";
			}

			public String getDescription()
			{
				return "ustawia sciezke do pliku zarejestrowanych uzytkownikow, np. upath=users.csv";
			}
	}
	
	public static class CmdSetPluginDirPath implements Command
	{
			public void execute(String param) throws Exception
			{
				if (param == null)
					throw oneParam;
				vmdServer.pluginsDirectoryPath = param;
			}

			public String getName()
			{
				return "plugins";
			}

			public String getDescription()
			{
				return "ustawia katalog pluginow, np. plugins=/etc/Plugins";
			}
	}
	
	public static class CmdSetUserLog implements Command
	{
			public void execute(String param) throws Exception
			{
				if (param == null)
					throw oneParam;
				// The file is opened in append mode, so existing log content is kept.
				vmdServer.psUser = new PrintStream(new FileOutputStream(param, true));
			}

			public String getName()
			{
				return "ulog";
			}

			public String getDescription()
			{
				return "ustawia plik logu uzytkownikow, np. ulog=user.log";
			}
	}
	
	public static class CmdSetErrorLog implements Command
	{
			public void execute(String param) throws Exception
			{
				if (param == null)
					throw oneParam;
				vmdServer.psError = new PrintStream(new FileOutputStream(param, true));
			}

			public String getName()
			{
				return "elog";
			}

			public String getDescription()
			{
				return "ustawia plik logu bledow, np. elog=error.log";
			}
	}
	
	public static class CmdSetInfoLog implements Command
	{
			public void execute(String param) throws Exception
			{
				if (param == null)
					throw oneParam;
				vmdServer.psInfo = new PrintStream(new FileOutputStream(param, true));
			}
	
			public String getName()
			{
				return "ilog";
			}
	
			public String getDescription()
			{
				return "ustawia plik logu info, np. ilog=info.log";
			}
	}

	/**
	 * Interface for classes that implements behaviour of command line
	 * parameters. Should be present in code one class implementing this
	 * interface per single parameter (all implementing classes are searched
	 * while the VMDserver instance is created)
	 * 
	 */

	public interface Command
	{
	
		/**
		 * Executes specific operation defined by implementation of this method.
		 * For example... Creating VMDserver builds a map of all classes
		 * that implements this interface. At the startup of program, client
		 * specifies a command line parameter, let's say "port=122". Then, the
		 * before-mentioned map is searched for a command whose name is
		 * "port". Then, this implementation is executed,
		 * parameter is being verified and finally e.g. stored value in VMDserver
		 * 
		 * @param param - String to be handled
		 * @throws Exception if parameter specified by the user is inconsistent with the
		 *             implementation
		 */
		void execute(String param) throws Exception;
	
		/**
		 * Returns command name
		 * 
		 * @return command name
		 */
		String getName();
	
		/**
		 * Returns command description
		 * 
		 * @return command description
		 */
		String getDescription();
	}

	
}
