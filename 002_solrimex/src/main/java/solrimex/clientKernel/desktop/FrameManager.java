package solrimex.clientKernel.desktop;

import javax.swing.JMenuBar;
import javax.swing.event.InternalFrameListener;

public interface FrameManager {
	
	/**
	 * Ustawienie miejsca, w którym ma pojawić się okno pluginu
	 * @param x - współrzędna x
	 * @param y - współrzędna y
	 */
	void setPosition(int x,int y);
	
	/**
	 * Ustawienie rozmiaru okna pluginu
	 * @param x - szerokość
	 * @param y - wysokość
	 */
	void setSize(int x, int y);
	
	/**
	 * Ustawienie menu
	 * @param menuBar - menu klienckie
	 */
	void setMenu(JMenuBar menuBar);
	
	/**
	 * Ustawienie tytułu okna
	 * @param title - tytuł okna
	 */
	void setFrameTitle(String title);
	
	/**
	 * Uczynienie pluginu widocznym
	 */
	void showFrame();
	
	/**
	 * zminimalizowanie okna pluginu
	 */
	void minimize();
	
	/**
	 * zmaksymalizowanie okna pluginu
	 */
	void maximize();
	
	/**
	 * ustawienie pluginu na cały ekran
	 */
	void fullscreen();
	
	/**
	 * podpięcie listenera pod plugin
	 * @param listener
	 */
	void addInternalFrameListener(InternalFrameListener listener);

}
