package solrimex.serverKernel.usr;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import solrimex.serverKernel.impl.UserImpl;

/**
 * <p>Obiekt odpowiedzialny za wykrywanie nieodpowiadajacych klientow.</p> 
 * W zdefiniowanych interwalach przeglada zbior zarejestrowanych logowan i wyrzuca 
 * uzytkownikow, ktorych znacznik czasu jest starszy niz ustalony interwal.
 * 
 */
public class UserGarbageCollector {

	/**
	 * Interwal, ktorego przeplyw oznacza, ze uzytkownik zostal wyeliminowany z rejestru jako martwy.
	 */
	private long interval;
	
	/**
	 * Timer obslugujacy zadanie kontroli nad aktualnymi uzytkownikami.
	 */
	private Timer timer = null;
	
	/**
	 * Obiekt uzywany jako semafor potrzebny do wykluczania podczas zmiany 
	 * stanu GC.
	 */
	private Object timerMutex = new Object();
	
	/**
	 * Zbior aktualnych uzytkownikow przechowywany przez menadzer systemowy.
	 */
	private Set<UserImpl> registeredUserSet = null;
	
	/**
	 * Procedura zdefiniowana jako zadanie do wykonywania przez timer.
	 */
	private TimerTask gcTask = new TimerTask() {

		@Override
		public void run() {
			synchronized (timerMutex) 
			{
				if(timer == null) // skasowanie w trakcie czekania na mutex
					return;
				
				synchronized (registeredUserSet) {
					long newStamp = System.currentTimeMillis();
					
					UserImpl[] tmpUsrCopy = registeredUserSet.toArray(new UserImpl[0]);
					
					for(UserImpl user : tmpUsrCopy)
					{
						long diff = newStamp - user.getTimeStamp(); 
						if(diff > interval)
							user.kickUser();
					}
				}// sync reg users
			}// sync timer mutex
			
		}// run method
		
	};// TimerTask object
	
	/**
	 * Metoda sluzaca do definiowania listy uzytkownikow nadzorowanych przez GbC obiekt.
	 * Lista taka musi byc niezmiennym obiektem wskaznikowym, zapewnionym przez klienta rejestru (serwera).
	 */
	public void setUserSet(Set<UserImpl> registeredUserSet) {
		synchronized (timerMutex) 
		{
			boolean ifEnabled = (timer != null);
			disable();
			this.registeredUserSet = registeredUserSet;
			if(ifEnabled)
				enable();
		}// synch
	}
	
	
	/**
	 * Wylacznie Garbage Collectora, wstrzymujace wykrywanie martwych uzytkownikow.
	 */
	public void disable() {
		synchronized (timerMutex)
		{
			if(timer != null)
			{
				timer.cancel();
				timer = null;
			}
		}// synch
	}
	
	
	/**
	 * Wznawia dzialanie Garbage Colectora.
	 */
	public void enable() {
		synchronized (timerMutex) 
		{
			if(registeredUserSet == null)
				return;
			if(interval == 0)
			{
				disable();
				return;
			}
			// a running timer is stopped first, so only one ever runs the task
			disable();
			timer = new Timer(true);
			// nowe opakowanie zadania, bo TimerTask nie moze byc zaplanowany ponownie
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					gcTask.run();
				}
			}, interval, interval);
		}// synch
	}

	
	/**
	 * Definiuje parametr dzialania Garbage Colectora (czas w milisekundach co ile bedzie sprawdzal zycie uzytkownika).
	 * <p> UWAGA:</br>
	 * Jesli uzywany jest kolektor smieci, zdecydowanie zaleca sie
	 * zdefiniowanie jego interwalu oczyszczania.</p>
	 */
	public void setInterval(long interval)
	{
		synchronized (timerMutex) 
		{
			boolean ifEnabled = (timer != null);
			disable();
			this.interval = interval;
			if(ifEnabled)
				enable();
		}// synch
	}
}// class
