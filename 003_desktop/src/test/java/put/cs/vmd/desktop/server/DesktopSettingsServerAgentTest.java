/*
 * Checks that the getState snapshot of a default DesktopSettingsServerAgent can be written with
 * Java serialization; any IOException fails the test.
 */
package put.cs.vmd.desktop.server;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;

import junit.framework.TestCase;

public class DesktopSettingsServerAgentTest extends TestCase {
    public void testGetState() {
        DesktopSettingsServerAgent dssa = new DesktopSettingsServerAgent();
        try {
            // Written to plik.obj in the working directory.
            FileOutputStream fos = new FileOutputStream("plik.obj");
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(dssa.getState());
            oos.close();
        } catch (NotSerializableException e) {
            e.printStackTrace();
            fail();
            // nasz obiekt nie implementuje interfejsu Serializable
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fail();
        } catch (IOException e) {
            e.printStackTrace();
            fail();
        }

        System.out.println("chujek");
    }
}
