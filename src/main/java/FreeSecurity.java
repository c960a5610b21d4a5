/*
 * Sets the Metal look and feel, builds the main window, and ends the whole program when that
 * window is closed.
 */
import GUI.FreeSecurityGUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.UIManager;

// start point of the application
public class FreeSecurity {
	
	public static void main (String[] args) throws Exception {

		UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		// Both settings are made before the window is constructed, so it is built with them.
		FreeSecurityGUI.setDefaultLookAndFeelDecorated(true);
		FreeSecurityGUI f = new FreeSecurityGUI();

		f.addWindowListener (new WindowAdapter() {

			public void windowClosing (WindowEvent e) {

				System.exit (0);
			}
		});
		
	}

}
