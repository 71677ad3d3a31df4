package solrimex.serverKernel.utils;

import java.security.MessageDigest;

/**
 * Klasa udostepniajaca metode statyczna do wyliczania skrotu hasla uzytkownika.
 *
 */
public class Encoder {

	/**
	 * Wylicza skrot MD5 podanego tekstu w postaci szesnastkowej.
	 * @param input haslo, dla ktorego wyliczany jest skrot.
	 * @return MD5 skrot hasla albo null w razie bledu
	 */
	public static String hashPassword(String input)
	{
		MessageDigest md = null;
		StringBuffer out = new StringBuffer(32);

		try{
			md = MessageDigest.getInstance("MD5");
		}catch(Exception e)
		{
			return null;
		}

		byte[] inputBytes = input.getBytes();
		byte[] outputBytes = md.digest(inputBytes);

		for(int i=0; i<outputBytes.length; i++)
		{
			String hex = Integer.toHexString(outputBytes[i] & 0x00FF);
			if(hex.length() == 1)
				hex = "0" + hex;
			out.append(hex);
		}
		return out.toString();
	} // hashPassword()
	
	/**
	 * Metoda testujaca.
	 */
	public static void main(String[] argv)
	{
		System.out.println(hashPassword("haslo"));
	} // main(String[])
	
} // Encoder
