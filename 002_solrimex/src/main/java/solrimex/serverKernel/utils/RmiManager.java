package solrimex.serverKernel.utils;

import java.io.IOException;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.common.RemoteServer;
import solrimex.projectbase.rmi.registry.LocateRegistry;
import solrimex.projectbase.rmi.registry.RegistryImpl;
import solrimex.projectbase.rmi.socketfactory.ServerTwoWaySocketFactory;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.usr.UserGarbageCollector;

/**
 * Klasa pozwala na kontrolę nad ruchem RMI (eksport i wycofanie eksportu obiektów).
 * <p>Zamiast łączyć model 1 do 1, tj. jeden obiekt zaprezentowany zdalnie po jednym
 * udostępnieniu, menedżer zlicza eksporty agentów: obiekt jest wycofywany
 * dopiero po wycofaniu ostatniego eksportu.</p>
 *
 */
public class RmiManager
{
	/**
	 * Rejestr zdalny instancji serwera.
	 */
	private RegistryImpl registry = null;

	/**
	 * Interfejs zdalny serwera wystawiony przez startRegistryServer.
	 */
	private RemoteServer remoteServer = null;
	
	/**
	 * Mapa przechowująca mapowanie obiekt -&gt; liczba eksportów.
	 * <ul>
	 * <li>możliwość cichego usunięcia jednego z eksportów obiektu;</li>
	 * <li>wielokrotna prezentacja tego obiektu jest dozwolona;</li>
	 * </ul>
	 */
	private Map<RemoteAgent, Integer> registeredAgentMap = new HashMap<>();

	/**
	 * Zbiór obiektów reprezentujących zalogowanych użytkowników.
	 */
	private Set<UserImpl> registeredUserSet = new HashSet<>();
	
	/**
	 * Reprezentuje obiekt wykrywający nieaktywnych uzytkowników.
	 */
	private UserGarbageCollector userGbC = null;
	
	/**
	 * Port RMI uzywany przy eksporcie obiektow.
	 */
	private int port;
	
	/**
	 * Interwał samokontroli uzytkowników (millis).
	 */
	private long gbcInterval;
	
	
	
	/**
	 * Konstruktor. 
	 *
	 * @param port port do eksportu,
	 * @param useUserGbC ustawia tryb używania kolektora martwych użytkowników (patrz #userGbC).
	 *@param connectionTimeout socket connection timeout
	 */
	public RmiManager(int port, boolean useUserGbC, int connectionTimeout) 
			throws IOException {
		RMISocketFactory.setSocketFactory
				(new ServerTwoWaySocketFactory(connectionTimeout));
				
		this.port = port;
		if(useUserGbC) {
			userGbC = new UserGarbageCollector();
			userGbC.setUserSet(registeredUserSet);
		}
	}

	
	/**
	 * Zwraca interwał samokontroli użytkowników.
	 * 
	 * @return interwał wykrywacza martwych użytkowników (millis),
	 */
	public long getUserCollectorInterval() {
		return gbcInterval;
	} // getUserCollectorInterval()
	
	
	/**
	 * Ustawia interwał samokontroli użytkowników.
	 * Nie ma efektu, jeśli kolektor nie jest używany.
	 * 
	 * @param interval wartość interwału (millis)
	 */
	public void setUserCollectorInterval(long interval) {
		if(userGbC != null) {
			userGbC.setInterval(interval);
			gbcInterval = interval;
		}
	} // setUserCollectorInterval(long)
	
	
	
	/**
	 * Uruchamia rejestr zdalny na podanym porcie oraz wystawia zdalny interfejs główny.
	 * 
	 * @param remoteServer interfejs zdalny serwera.
	 */
	public void startRegistryServer(RemoteServer remoteServer)
			throws RemoteException {
		registry = 
				(RegistryImpl) LocateRegistry.createRegistry(port);
		
		try {
			UnicastRemoteObject.exportObject(remoteServer, port);
		} catch(RemoteException re) {
			UnicastRemoteObject.unexportObject(registry, true);
			registry = null;
			throw re;
		}
		this.remoteServer = remoteServer;
		
		registry.registerRemoteServer(remoteServer);
		
		if(userGbC != null)
			userGbC.enable();
	}
	
	
	/**
	 * Zatrzymuje rejestr zdalny, wymuszajac wymeldowanie
	 * wszystkich zdalnie zalogowanych uzytkowników.
	 */
	public boolean stopRegistryServer() {
		if(registry == null)
			return false;
		try {
			if(userGbC != null)
				userGbC.disable();

			synchronized (registeredUserSet) {
				UserImpl[] tmpUsrCopy = registeredUserSet.toArray(new UserImpl[0]);

				for (UserImpl user : tmpUsrCopy)
					user.kickUser();

				UnicastRemoteObject.unexportObject(remoteServer, true);
				return UnicastRemoteObject.unexportObject(registry, true);
			}
		} catch(NoSuchObjectException e) {
			return false;
		}
	} // stopRegistryServer()

	
	/**
	 * Udostępnia obiekt zdalny.
	 * <p>Sposób obsługiwania tej ścieżki eksportu jest analogiczny jak 
	 * {@link UnicastRemoteObject#exportObject(Remote, int)} ale dla obiektów {@link RemoteAgent}
	 * dodatkowo zlicza eksporty, co umozliwia równoległe prezentowanie jednego obiektu.</p>
	 * 
	 * @param object obiekt do eksportu
	 */
	public void exportObject(Remote object) throws RemoteException {
		if (object instanceof RemoteAgent) {
			synchronized (registeredAgentMap) {

				Integer existing = registeredAgentMap.get(object);

				if (existing == null) {
					existing = 1;
					UnicastRemoteObject.exportObject(object, port);
					registeredAgentMap.put((RemoteAgent) object, existing);

				} else {
					existing = existing + 1;
					registeredAgentMap.put((RemoteAgent) object, existing);
				} // if-else
			} // synch
		} // if RemoteAgent
		else if (object instanceof UserImpl) {
			synchronized (registeredUserSet) {
				UnicastRemoteObject.exportObject(object, port);
				registeredUserSet.add((UserImpl) object);
			} // sych
		} // if UserImpl
		else {
			UnicastRemoteObject.exportObject(object, port);
		}
	} // exportObject(Remote)
	

	/**
	 * Usuwa eksport obiektu.
	 * 
	 * @param object obiekt do usunięcia eksportu
	 * @param ifForce usuwa eksport bezwzględnie jeśli true
	 * @return true, jeśli operacja zakończona sukcesem, w przeciwnym przypadku false
	 */
	public boolean unexportObject(Remote object, boolean ifForce)
			throws NoSuchObjectException {
		if (object instanceof RemoteAgent) {
			synchronized (registeredAgentMap) {
				Integer existing = registeredAgentMap.get(object);
				if (existing == null)
					return false;

				if (existing > 1) // decrement
				{
					existing = existing - 1;
					registeredAgentMap.put((RemoteAgent) object, existing);
					return true;
				}

				boolean result = UnicastRemoteObject.unexportObject(object,
						ifForce);
				if (result)
					registeredAgentMap.remove(object);

				return result;
			}
		} else if (object instanceof UserImpl) {
			synchronized (registeredUserSet) {
				boolean result = UnicastRemoteObject.unexportObject(object,
						ifForce);
				if (result)
					registeredUserSet.remove(object);

				return result;
			}
		} else
			return UnicastRemoteObject.unexportObject(object, ifForce);
	} // boolean unexportObject(Remote, boolean)
	
}
