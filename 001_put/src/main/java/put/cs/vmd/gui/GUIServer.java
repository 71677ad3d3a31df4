/*
 * Swing window that edits the server's start-up settings and then launches the server. The
 * constructor only stores the command map and the server; newFrame must be called next to build
 * and show the window. The window has two cards: a settings form prefilled with the VMDserver
 * defaults, and a panel with a single shutdown button. Pressing Start passes each field's text to
 * the command of the same setting, looked up by name, and then runs the server on a new thread.
 */
package put.cs.vmd.gui;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import put.cs.vmd.server.VMDserver;
import put.cs.vmd.server.VMDserver.Command;

public class GUIServer
{
	private static final int HEIGHT = 300;
	private static final int WIDTH = 600;
	
	
	VMDserver vmdServer;
	
	JButton start = new JButton("Start");
	JPanel cards = new JPanel();
	CardLayout cardLayout = new CardLayout();
	
	JTextField portText = new JTextField(new Integer(VMDserver.DEFAULT_PORT).toString());
    /**
     * The text "console" is a marker: buttonListener skips the log command when a field still
     * holds it, so that log keeps its current stream.
     */
    JTextField infoText = new JTextField("console");
    JTextField errorText = new JTextField("console");
    JTextField userText = new JTextField("console");
    JTextField userPathText = new JTextField(VMDserver.DEFAULT_USERS_CSV);
    JTextField pluginText = new JTextField(VMDserver.DEFAULT_PLUGINS_PATH);
    JTextField typeText = new JTextField(VMDserver.DEFAULT_TYPES_CSV);
    JTextField timeText = new JTextField(new Integer(VMDserver.DEFAULT_CONNECTION_TIMEOUT).toString());
    JTextField garbageText = new JTextField(new Integer(VMDserver.DEFAULT_GARBAGE_INTERVAL).toString());
    
    
   JButton noWork = new JButton("Wy\u0142\u0105czenie serwera");
    
    
    /**
     * Keyed by command name ("port", "ilog", "gc" and so on). A name absent from the map gives a
     * null command, and the resulting exception is caught and printed like any other failure.
     */
    Map<String, Command> commands;
    JFrame frame;
	
	
	/**
	 * Both listeners are attached here, so the buttons do nothing until this method runs.
	 */
	public void newFrame()
	{
		frame = new JFrame("VMDServer");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container contentPane = frame.getContentPane();
		contentPane.add(cards);
		frame.setSize(WIDTH, HEIGHT);
		// setLocation centres the window using its current size, so it must come after setSize.
		setLocation();
		cards.setLayout(cardLayout);
		cards.add(getInitializePanel(), "INITIALIZE");
		cards.add(getWorkingPanel(), "WORKING");
		cardLayout.show(cards, "INITIALIZE");
		start.addActionListener(buttonListener);
		
		noWork.addActionListener(noWorkListener);
		frame.setResizable(false);
		frame.setVisible(true);
	}
	
	private void setLocation()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1920x1080 screen, a 600x300 frame is placed at (660, 390).
		frame.setLocation((screenSize.width - frame.getSize().width) / 2, (screenSize.height - frame.getSize().height) / 2);
	}
	
	private JPanel getInitializePanel()
	{
		JPanel panel = new JPanel();	
		// Ten rows by two columns give 20 cells. The nine label/field pairs fill 18 of them, Start
		// takes the 19th, and the last cell stays empty.
		GridLayout gridLayout = new GridLayout(10,2);
		panel.setLayout( gridLayout );

		
		
		JLabel portLabel = new JLabel("  numer portu us\u0142ugi :");
		JLabel infoLabel = new JLabel("  scie\u017cka pliku logu informacyjnego :");
		JLabel errorLabel = new JLabel("  scie\u017cka pliku logu o b\u0142\u0119dach  :");
		JLabel userLabel = new JLabel("  scie\u017cka pliku logu u\u017cytkownik\u00f3w :");
		JLabel pluginLabel = new JLabel("  scie\u017cka katalogu plugin\u00f3w :");
		JLabel userPathLabel = new JLabel("  scie\u017cka do pliku uzytkownik\u00f3w :");
		JLabel typePathLabel = new JLabel("  scie\u017cka do pliku typ\u00f3w:");
		JLabel timeLabel = new JLabel("  timeout pr\u00f3by \u0142\u0105czenia pasywnego(ms) :");
		
		
		JLabel garbageLabel = new JLabel("  interwa\u0142 user garbage collectora(ms) :");
	
				
		
		panel.add(portLabel);
		panel.add(portText);
		panel.add(infoLabel);
		panel.add(infoText);
		panel.add(errorLabel);
		panel.add(errorText);
		panel.add(userLabel);
		panel.add(userText);
		panel.add(userPathLabel);
		panel.add(userPathText);
		panel.add(typePathLabel);
		panel.add(typeText);
		panel.add(pluginLabel);
		panel.add(pluginText);
		panel.add(timeLabel);
		panel.add(timeText);
		panel.add(garbageLabel);
		panel.add(garbageText);
		
		
		panel.add(start);
		return panel;
	}
	
	private JPanel getWorkingPanel()
	{
		JPanel panel = new JPanel();
		panel.add(noWork);
		return panel;
	}
	
	/**
	 * VMDserver.shutdown closes any file log streams, writes the shutdown log if the server state
	 * exists, and exits with status 0.
	 */
	ActionListener noWorkListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{	
			
			vmdServer.shutdown(0);
			
			System.exit(0);
		}
	};
	
	ActionListener buttonListener = new ActionListener()
	{
		
		public void actionPerformed(ActionEvent event)
		{
			// The window is shrunk to 70 pixels high to fit the single shutdown button, then
			// centred again for the new size.
			frame.setSize(WIDTH, 70);
			setLocation();
			cardLayout.show(cards, "WORKING");
			Command command = commands.get("ilog");
			// The log fields are compared with "console" exactly, case-sensitive. Any other text,
			// including an empty field, is passed on as a file path.
			if(infoText.getText().equals("console") == false)
			{
				try {
					command.execute(infoText.getText());
					
				} 
				catch (Exception e) 
				{
		
					System.out.print("blad z plikiem logu operacji\n");
		
				}
			}
			command = commands.get("elog");
			if(errorText.getText().equals("console") == false)
			{
				try {
					command.execute(errorText.getText());
				} 
				catch (Exception e) 
				{
		
					System.out.print("blad z plikiem logo bledow\n");
						
				}	
			}
			command = commands.get("ulog");
			if(userText.getText().equals("console") == false)
			{
				try {
					command.execute(userText.getText());
					
				} catch (Exception e) 
				{
					System.out.print("blad z plikiem logu uzytkownikow\n");
				}			
			
			}
			// From here on every value is applied without a check. A failure only prints a message
			// and processing goes on, so the setting keeps its previous value. For example, port
			// "abc" fails to parse and the port stays unchanged.
			command = commands.get("port");
			
			try
			{
				command.execute(portText.getText());
			} 
			catch (Exception e) 
			{
				System.out.print("blad z ustawieniem numeru portu");
			}
			
			command = commands.get("plugins");
			
			try 
			{
				command.execute(pluginText.getText());
			}
			catch(Exception e)
			{
				System.out.print("blad z plikiem pluginow");
			}
			
			command = commands.get("upath");
			
			try
			{
				command.execute(userPathText.getText());
			} 
			catch (Exception e) 
			{
				System.out.print("blad ze sciazka zarejestrowanych uzytkownikow");
			}
			
			command = commands.get("tpath");
			
			try
			{
				command.execute(typeText.getText());
			} 
			catch (Exception e) 
			{
				System.out.print("blad ze sciazka zarejestrowanych typow");
			}
			
			
			command = commands.get("ct");
			
			try
			{
				command.execute(timeText.getText());
			} 
			catch (Exception e) 
			{
				System.out.print("blad z ustawieniem czasu proby dla polaczenia");
			}
			
			command = commands.get("gc");
	
			try
			{
				command.execute(garbageText.getText());
			} 
			catch (Exception e) 
			{
				System.out.print("blad z ustawieniem czasu proby dla garbage collectora");
			}	
			
			
				
			// VMDserver.start ends in its console loop, which blocks on System.in. A separate
			// thread keeps the Swing event thread free, so the shutdown button still responds.
			new Thread() 
			{
				public void run()
				{
					vmdServer.start();
				}
			}.start();
			
		}
	};
	
	/**
	 * Nothing is built here; the window appears only after newFrame.
	 */
	public GUIServer(Map<String, Command> commands, VMDserver vmdServer)
	{
		this.commands = commands;
		this.vmdServer = vmdServer;
	}
	
	
}
