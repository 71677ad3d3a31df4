/*
 * Runs the desktop client: it makes sure a local plugin directory exists, asks for a server
 * address and connects over RMI through a two-way socket factory, logs in, and then starts a
 * keep-alive and a file-change callback. After that it lists the server's plugins, builds the
 * desktop plugin first and gives it every other descriptor plus a listener through which the
 * desktop creates plugins on demand and shuts the client down. The call order matters: `server`
 * must be set before login, and `user` must be set before any plugin is downloaded or paired with
 * its server agent. `localPlugins` records downloaded jars, which may be deleted on exit.
 * `plugins` holds the live instances, each disposed on exit.
 */
package put.cs.vmd.client;

import java.awt.GridLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import solrimex.clientKernel.desktop.VmdDesktopInterface;
import solrimex.clientKernel.desktop.VmdDesktopListener;
import solrimex.clientKernel.io.FsChangeListenerServer;
import solrimex.clientKernel.plugins.ClientPlugin;
import solrimex.clientKernel.plugins.ClientPluginLoader;
import solrimex.clientKernel.utils.CommonVariablesContainer;
import solrimex.clientKernel.utils.ConnectionSustainer;
import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.common.RemoteServer;
import solrimex.projectbase.common.User;
import solrimex.projectbase.plugins.PluginDescriptor;
import solrimex.projectbase.rmi.registry.LocateRegistry;
import solrimex.projectbase.rmi.registry.Registry;
import solrimex.projectbase.rmi.socketfactory.ClientTwoWaySocketFactory;
import solrimex.projectbase.utils.ClassPathLoader;

public class VMDClient{

	/**
	 * Relative directory resolved against the working directory; the trailing separator lets a
	 * name be appended directly, e.g. "plugins/" + "VmdDesktop" + ".jar" on Unix.
	 */
	private static final String pluginJarDirectory = 
	new StringBuilder("plugins").append(System.getProperty("file.separator")).toString();
	
	Registry vmdRegistry;
	RemoteServer server;
	User user;



	/**
	 * Filled in main from the server listing through `Arrays.asList`, so the list is fixed-size.
	 */
	List<PluginDescriptor> availablePlugins;
	//lista przetworzonych pluginów
	List<PluginDescriptor> localPlugins = new ArrayList<PluginDescriptor>();
	//lista powyżej to lista usuwalnych plików
	List<ClientPlugin> plugins = Collections.synchronizedList(new ArrayList<ClientPlugin>());

	//podtrzymywacz połączeń
	ConnectionSustainer cs;

	
	/**
	 * main requires an equal descriptor in the server listing, removes it from the shared list of
	 * offered plugins, and instantiates it first.
	 */
	private static final PluginDescriptor VmdDesktopDescriptor = new PluginDescriptor("demo","","VmdDesktop",
			"put.cs.vmd.desktop.client.VmdDesktop","put.cs.vmd.desktop.server.VmdDesktopPlugin",true,
			"put.cs.vmd.desktop.server.VmdDesktopBuilder");
	
	
	/**
	 * Exits the process before any connection if the directory cannot be created or a plain file
	 * occupies its path.
	 */
	public VMDClient() {
		
		File pluginDirectory = new File(pluginJarDirectory);
		if (!pluginDirectory.exists()) {
			if (!pluginDirectory.mkdir()) {
				System.out.println("Nie udalo sie utworzyc katalogu pluginow");
				System.exit(0);
			}
		} else {
			if (pluginDirectory.isFile()) {
				System.out.println("Plik: " + pluginDirectory.getAbsolutePath() + " blokuje utworzenie katalogu tymczasowego");
				System.exit(0);
			}
		}
		
	}
	
	/**
	 * Downloads the jar at most once per descriptor and loads the client class. For a remote
	 * plugin it exports its own agent and pairs it with the server's agent, then initialises and
	 * registers the plugin. Failures surface as `IllegalStateException`.
	 */
	private ClientPlugin createClientPluginInstance(PluginDescriptor descriptor) {
		// a failed download is not marked local, so the next start downloads it again
		if (!localPlugins.contains(descriptor) && downloadPluginJar(descriptor))
		{
			localPlugins.add(descriptor);
		}
		ClientPlugin plugin= ClientPluginLoader.createPlugin(descriptor.clientPackagePath);
		if (descriptor.isRemote) {
			RemoteAgent ownAgent=plugin.getOwnAgent();
			try {
				// Port 0 lets RMI pick an anonymous port for the exported agent.
				UnicastRemoteObject.exportObject(ownAgent, 0);
			} catch (RemoteException e) {
				System.out.println("nie udał sie exportObject");
				throw new IllegalStateException(e);
			}
			// without its remote agent the plugin is neither initialised nor registered
			try {
				RemoteAgent ra=user.getRemotePluginAgent(descriptor.clientPackagePath,ownAgent);
				plugin.setForeignAgent(ra);
			} catch (RemoteException | IllegalStateException e) {
				try {
					// Forced unexport, so the agent stops taking calls before the failure is
					// rethrown; an agent that is already unexported is ignored.
					UnicastRemoteObject.unexportObject(ownAgent, true);
				} catch (NoSuchObjectException ignore) {
				}
				throw new IllegalStateException(e);
			}
		}
		// Called only after the foreign agent is set, so a remote plugin starts already paired.
		plugin.initInstance();
		synchronized (plugins) {
			plugins.add(plugin);
		}
		return plugin;
	}

	/**
	 * ściąga plugin zawarty w deskryptorze i wpakowuje go do katalogu tymczasowego
	 * @param descriptor
	 * @return whether the jar was written and added to the class path
	 */
	private boolean downloadPluginJar(PluginDescriptor descriptor) {
		FileOutputStream file = null;
		boolean written = false;
		String path = new StringBuilder(pluginJarDirectory).append(descriptor.name).append(".jar").toString();
		// The canonical path must stay inside the plugin directory; a name such as "../x" resolves
		// outside, and the method returns false without writing anything.
		if (!isInPluginDirectory(path)) {
			System.out.println("Niepoprawna nazwa pluginu: " + descriptor.name);
			return false;
		}
		try {
			file = new FileOutputStream(path);
			// The whole jar arrives from the server as one byte array and is written in a single
			// call.
			file.write(user.downloadClientPlugin(descriptor.clientPackagePath));
			written = true;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (file != null) {
					file.close();
				}
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}
		}
		// A jar is added to the class path only after a complete write; otherwise false keeps the
		// descriptor out of `localPlugins`.
		if (!written) {
			return false;
		}
		try {
			ClassPathLoader.addFile(path);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * sprawdza czy plik o podanej ścieżce leży w katalogu pluginów
	 * @param path
	 */
	private static boolean isInPluginDirectory(String path) {
		try {
			// Appending the separator stops sibling prefixes from matching, e.g.
			// "/app/plugins2/x.jar" would otherwise pass as starting with "/app/plugins".
			String base = new File(pluginJarDirectory).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be made canonical counts as outside the directory.
			return false;
		}
	}
	
	/**
	 * loguje użytkownika na serwerze i uruchamia usługę plikową
	 */
	private void loginOnServer() {

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2,2));
		
		panel.add(new JLabel("login: "));
		JTextField login = new JTextField("demo");
		panel.add(login);
		
		panel.add(new JLabel("hasło: "));
		JPasswordField pass = new JPasswordField("PASSWORD");
		panel.add(pass);
		
		// With null options the dialog shows standard OK/Cancel buttons and returns `OK_OPTION`,
		// `CANCEL_OPTION` or `CLOSED_OPTION`.
		int answer = JOptionPane.showOptionDialog(null, panel, "Łączenie...", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		
		// cancel, or a dialog closed by its window button
		if (answer != JOptionPane.OK_OPTION) {
			System.exit(0);
		}
		if (answer == JOptionPane.OK_OPTION) {
			user = getUser(login.getText(),new String(pass.getPassword()));
			if (user == null) {
				System.out.println("logowanie nie powiodlo sie");
				System.exit(0);
			}

			//jesli login zakończony powodzeniem to podtrzymuję połączenie co 4 sekundy
			cs = new ConnectionSustainer();
			// The keep-alive starts only after a non-null login and pings every 4000 ms; `exit`
			// disables it.
			cs.setUser(user);
			cs.setInterval(4000);
			cs.enable();

			//nastepnie startuję usługę plikową
			try {
				CommonVariablesContainer.rff = user.getUserFileSystem();
				CommonVariablesContainer.fsListener = new FsChangeListenerServer();
				// The listener is exported before it is handed to the server so that callbacks can
				// reach it. A failure here is only printed, and the client carries on without file
				// services.
				UnicastRemoteObject.exportObject(CommonVariablesContainer.fsListener);
				user.setFsChangeListener(CommonVariablesContainer.fsListener);
				if (CommonVariablesContainer.rff == null) {
					throw new RemoteException();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				System.out.println("Nie udalo sie pobranie zdalnej fabryki plików");
			}
			
			
		}
	}

	
	
	private RemoteServer getRemoteServer(String adress,int port){
		RemoteServer server =null;
		ClientTwoWaySocketFactory fac=null;

		fac=new ClientTwoWaySocketFactory();
		
		try {
			// The socket factory is process-wide; setting it a second time in the same JVM throws
			// `SocketException`, which is handled here like a failed signalling channel.
			RMISocketFactory.setSocketFactory(fac);
			fac.establishSignallingChannel(adress,port);
		} catch (IOException e1) {
			System.out.println("Cannot establish sygnalling");
			return null;
		}
		
		try {
			// The registry lookup uses the same factory as the signalling channel.
			vmdRegistry=LocateRegistry.getRegistry(adress,port,fac);
		} catch (RemoteException e) {
			System.out.println("Cannot get remote registry");
			return null;
		}
		
		try {
			server=(RemoteServer)vmdRegistry.getRemoteServer();
		} catch (RemoteException e) {
			System.out.println("Cannot get remoteServer from registry");
			return null;
		} catch (NotBoundException e) {
			System.out.println("Remote Server is not bound");
			return null;
		}

		// Null on any failure, which makes `connectToServer` exit.
		return server;
	}
	
	/**
	 * Returns null when the call fails or the server returns no user; `loginOnServer` then exits.
	 */
	private User getUser(String login,String pass){
		User user=null;
		
		try {
			user=server.login(login,pass);
		} catch (RemoteException e) {
			System.out.println("Cannot get user from server:"+e.getMessage());
		}
		
		return user;
	}

	protected void connectToServer() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2,2));
		
		panel.add(new JLabel("adres: "));
		JTextField adres = new JTextField("localhost");
		panel.add(adres);
		
		panel.add(new JLabel("port: "));
		JTextField port = new JTextField("1410");
		panel.add(port);
		
		int answer = JOptionPane.showOptionDialog(null, panel, "Łączenie...", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		
		// A dialog closed by its window button matches neither branch and leaves `server` null. A
		// port such as "abc" does the same through `NumberFormatException`. Both cases end at the
		// exit below.
		if (answer == JOptionPane.CANCEL_OPTION) {
			System.exit(0);
		}
		if (answer == JOptionPane.OK_OPTION) {
			try {
				server = getRemoteServer(adres.getText(), Integer.parseInt(port.getText()));
			} catch (NumberFormatException e) {
				System.out.println("Niepoprawny numer portu: " + port.getText());
			}
		}
		if (server == null) {
			System.exit(0);
		}
	}

	/**
	 * Order: optionally delete downloaded jars, dispose every plugin, stop the keep-alive, log
	 * out, terminate. `cs` and `user` are non-null here because login exits without them.
	 */
	private void exit() {
		//przed wyjściem pytam czy usunąć pliki z katalogu tymczasowego
		int answer = JOptionPane.showOptionDialog(null, "Czy usunąć lokalne pliki?", "Koniec pracy", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		// `YES_OPTION` and `OK_OPTION` are both 0, so the OK button confirms deletion.
		if (answer == JOptionPane.YES_OPTION) {
			for (PluginDescriptor plugin : localPlugins) {
				String path = new StringBuilder(pluginJarDirectory).append(plugin.name).append(".jar").toString();
				// The same containment check guards deletion; the result of `delete` is ignored.
				if (isInPluginDirectory(path)) {
					File file = new File(path);
					file.delete();
				}
			}
		}
		synchronized (plugins) {
			for (ClientPlugin plugin : plugins) {
				plugin.disposePlugin();
			}
		}
		try {
			cs.disable();
			user.logout();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
	
	/**
	 * The order is required: connect sets `server`, login sets `user`, and only then can plugins
	 * be listed and downloaded.
	 */
	public static void main(String[] args) {
		
		VMDClient client=new VMDClient();
		client.connectToServer();
		client.loginOnServer();
		
		//listuje dostępne pluginy
		try {
			client.availablePlugins = Arrays.asList(client.user.listClientPlugins());
			CommonVariablesContainer.availablePlugins.addAll(client.availablePlugins);
			// The desktop is removed from the shared list so it is not offered as an ordinary
			// plugin.
			CommonVariablesContainer.availablePlugins.remove(VmdDesktopDescriptor);
		} catch (RemoteException e1) {
			System.out.println("nie powiodło się pobranie listy pluginów");
			e1.printStackTrace();
			client.exit();
		}

		// `exit` calls `System.exit`, so the code below runs only when the desktop is listed.
		if (!client.availablePlugins.contains(VmdDesktopDescriptor)) {
			client.exit();
		}
		
		//tworzymy buildera VMDesktopa i przydzielamy mu listenera
		VmdDesktopInterface plugin = null;
		try {
			// The desktop's client class must implement `VmdDesktopInterface`; a
			// `ClassCastException` is caught together with the `IllegalStateException` from plugin
			// creation.
			plugin = (VmdDesktopInterface) client.createClientPluginInstance(VmdDesktopDescriptor);
		} catch (RuntimeException e) {
			System.out.println("nie powiodło się uruchomienie pulpitu");
			e.printStackTrace();
			client.exit();
		}
		// Each non-desktop descriptor becomes an icon on the desktop.
		for (PluginDescriptor descr : client.availablePlugins) {
			if (!( descr.equals(VmdDesktopDescriptor) ) ) {
				System.out.println(descr.name);
				plugin.addPlugin(descr);
			}
		}
		// Hands control to the desktop: closing it runs `exit`, and opening a plugin goes through
		// `createClientPluginInstance`.
		plugin.setVmdDesktopListener(new VmdDesktopListener() {

			public void closeDesktop() {
				client.exit();
			}

			public ClientPlugin preparePluginJar(PluginDescriptor descriptor) {
				return client.createClientPluginInstance(descriptor);
			}});
		
		
	}

}
