package solrimex.clientKernel.io;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import solrimex.clientKernel.io.fsChangeListenerClasses.RegisteredListenersListElem;
import solrimex.clientKernel.utils.CommonVariablesContainer;
import solrimex.projectbase.common.FsChangeListener;
import solrimex.projectbase.io.FileDescriptor;
import solrimex.projectbase.io.FsChangeDescriptor;
import solrimex.projectbase.io.LocalFsChangeListener;
import solrimex.projectbase.io.RemoteFile;

/**
*  *** Klasa konfiguracyjna ***
*  Służy do yżeby zebrać pod jednego listenera wszystkie
*  wszystkie zakładki klienta aby nie zużywać niepotrzebnie
*  bandwidth'u przy komunikacji serwer-klient
* 
*  Jej instancja u klienta nasłuchuje powiadomień od servera
*  o zmianach w interesujacych cie katalogu/katalogach/plikach
* 
*   Speawia, że jeśli ma być przekazana informacja o przeniesieniu/usunięciu
*   to zostaje wysłana dodatkowa informacja o zmianie w katalogu nadrzędnym
*   do interesującego pliku
*  
*/
public class FsChangeListenerServer implements FsChangeListener {


    private static final long serialVersionUID = -2004662961257233974L;
    public void fsChangeNotify(FsChangeDescriptor fsDescriptor)
            throws RemoteException {
        String path;
        //ponieważ rename i move podają tylko inforamcje o pliku starym, przekazanym przez
        //przez żródło, musimy nieco powykręcać w celu uzyskania zmienionego pliku
        if (fsDescriptor.getChangeType() != FsChangeDescriptor.FILE_RENAME &&
        fsDescriptor.getChangeType() != FsChangeDescriptor.FILE_DELETE) {
            path = fsDescriptor.getChangeInfo().getPath();
            if (path.length() == 0 || path.charAt(path.length()-1) != '/') {
                path = path.concat("/");
            }
            path = path + fsDescriptor.getChangeInfo().getName();
        }
        else {
            path = fsDescriptor.getSource();
        }
        //teraz w zależności od tego czy istnieje zarejestrowany listener tego katalogu,
        //powiadomić go czy nie i w zależności od tego czy jesteśmy zainteresowani tym typem
        //zmiany
        synchronized (registeredListings) {
            ArrayList<RegisteredListenersListElem> tempElemList = registeredListings.get(path);
            if (tempElemList != null) {
                for (RegisteredListenersListElem le : tempElemList) {
                    if (le.typeListen(fsDescriptor.getChangeType())) {
                        le.getListener().fsChangeNotify(fsDescriptor);
                    }
                }
            }
        }
    	//wyliczyć ścieżkę i powiadomić listener katalogu nadrzędnego
        if (fsDescriptor.getChangeType() == FsChangeDescriptor.FILE_CREATE ||
                fsDescriptor.getChangeType() == FsChangeDescriptor.FILE_DELETE) {
            FsChangeDescriptor newDesc = new FsChangeDescriptor(FsChangeDescriptor.FILE_REFRESH);
            FileDescriptor fd;
            try {
                //tworzymy kolejny obiekt klienta plikowego * zniszczyc go po tym
            	RemoteFile rf = CommonVariablesContainer.rff.newRemoteFile(path);
                String parent;
                try {
                    parent = rf.getParent();
                } finally {
                    rf.disposeFileHandle();
                }
                rf = CommonVariablesContainer.rff.newRemoteFile(parent);
                fd = rf.getDescriptor();
                rf.disposeFileHandle();
            }
            catch (RemoteException e) { 
                return ;
            }
            catch (SecurityException e) {
                return;
            }
            catch (IOException e) {
            	return;
            }
            
            newDesc.setChangeInfo(fd);
            fsChangeNotify(newDesc);
        }
    }
    //struktura, do której wpadają nasze zainteresowania co do zmian
    //ze strony serwerowej
    private Map <String,ArrayList<RegisteredListenersListElem>> registeredListings =
    Collections.synchronizedMap(new HashMap<String,ArrayList<RegisteredListenersListElem>>());
    //struktura pomocnicza przy zdejmowaniu
    //jak i czy w ogóle nasłuchujemy.
    private Map <LocalFsChangeListener,ArrayList<String>> registeredListeners = 
        Collections.synchronizedMap(new HashMap <LocalFsChangeListener,ArrayList<String>>());
    
    

    
    /**
    *  Zarejestrowanie powiadomienia o zmianach w katalogu/katalogach/plikach o nazwie startOfName
    * 
    *  @param lfsl - lokalny listener uzywany w zakładce
    *  @param startOfName - nazwa ktoro nas interesuje
    *  @param changeType - interesujący nas typ zmian
    * 
    */
    public void registerLocalListener(LocalFsChangeListener lfsl,
            String startOfName,int... changeType) {
    	synchronized (registeredListings) {
    		synchronized (registeredListeners) {
	    		//wstawienie odniesień do listenerów
    			RegisteredListenersListElem newElem;
    			ArrayList<RegisteredListenersListElem> tempList;
	            //wstawienie odniesień do obiektu oraz typu szukanego listenera
	            newElem= new RegisteredListenersListElem(lfsl,changeType);
	            if ((tempList = registeredListings.get(startOfName)) != null) {
	                int index;
	                if ((index = tempList.indexOf(newElem)) >= 0) {
                        //oznacza, że zarejestrowany element już jest
                        tempList.get(index).addNewTypes(changeType);
	                }
	                else {
	                	tempList.add(newElem);
	                }
	            }
	            else {
	                tempList = new ArrayList<RegisteredListenersListElem>();
	                tempList.add(newElem);
                    registeredListings.put(startOfName,tempList);
	            }    		
    		}
            //wstawienie odniesień do typu (zakres)
            ArrayList<String> tempPathList;
            if ((tempPathList = registeredListeners.get(lfsl)) != null) {
                //jesli false oznacza że wyszukiwanie powiodło się z ujemnym wynikiem więc 
                //wstawiamy
                if (tempPathList.indexOf(startOfName) == -1) {
                    tempPathList.add(startOfName);
                }
            }
            else {
                tempPathList = new ArrayList<String>();
                tempPathList.add(startOfName);
                registeredListeners.put(lfsl,tempPathList);
            }
    	}
    }
    

    /**
     * Usunięcie listenera lokalnego ze wszystkich katalogów które obserwuje
     * 
     * @param lfscl - lokalny listener powiadamiany przy zmianach
     */
    public void unregisterLocalListener(LocalFsChangeListener lfscl) {
        //ekstrakcja danych do tabelki z która mozna normalnie operowac
    	Object[] pathTable = new Object[0];
    	synchronized (registeredListeners) {
    		ArrayList<String> paths = registeredListeners.get(lfscl);
        //jesli żaden
            if (paths == null) {
                return;
            }
    		pathTable = paths.toArray();
    	}
        //przeszukujemy całość i kasujemy, po kolei
        for (Object s : pathTable) {
            unregisterLocalListener(lfscl,(String)s,-1);
        }
    }

    
    /**
     * Usunięcie listenera lokalnego dla potrzeb katalogów startującego o startOfName
     * @param lfscl - lokalny listener używany
     * @param startOfName - typ nazwy dla którego ma zostać usunięty
     */
    public void unregisterLocalListener(LocalFsChangeListener lfscl, String startOfName) {
        unregisterLocalListener(lfscl,startOfName,-1);
    }
    
    /**
     * Usunięcie listenera lokalnego dla potrzeb katalogów startującego o startOfName
     * Z tym że musi być przy tym spełnione ograniczenie mówiące, jeśli typy zmian dla listenera
     * z -1 musi istnieć jakiś element opisujący typ zmian inny niż ten który chcę usunąć 
     * (czyli dla [ 1 , 2 ] usunięcie 1, listenera nie wtedy usuwa)
     * @param lfscl - listener do usunięcia
     * @param startOfName - typ nazwy dla którego ma zostać usunięty
     * @param changeTypes - przedział zmian
     */    
    public void unregisterLocalListener(LocalFsChangeListener lfscl,
            String startOfName,int... changeTypes) {
    	synchronized (registeredListings) {
            ArrayList<RegisteredListenersListElem> tempRListenersList;
    		//znalezienie listy listenerów rejestrowanych
            if ((tempRListenersList = registeredListings.get(startOfName)) != null) {
                RegisteredListenersListElem tempElem =
                    new RegisteredListenersListElem(lfscl,0);
                //czy listener jest zarejestrowany w tym katalogu
                if (tempRListenersList.contains(tempElem)) {
                	//znalezienie rejestratora w tej liście
                    int index = tempRListenersList.indexOf(tempElem);
                    if (tempRListenersList.get(index).constraintListening(changeTypes) == 0) {
                        tempRListenersList.remove(index);
                        //jesli za tym ustawieniem nie pozostał juz żaden
                        //usuwamy konfiguracje całkowicie
                        if (tempRListenersList.size() == 0) {
                            registeredListings.remove(startOfName);
                        }
                        synchronized (registeredListeners) {
                            registeredListeners.get(lfscl).remove(startOfName);
                            //i jesli to był ostatni zakres to podobnie
                            if (registeredListeners.get(lfscl).size() == 0) {
                                registeredListeners.remove(lfscl);
                            }
                        }		
                    }
                }
            } 
    	}
    }
}
