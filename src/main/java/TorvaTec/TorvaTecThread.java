package TorvaTec;

import GUI.FreeSecurityGUI;

import java.io.File;

import javax.swing.JOptionPane;

// runs the crypt operations outside the eventqueue/gui thread.
// it will carry out a decrypt or encrypt by invoking the appropriate
// TorvaTec_2 object method

public class TorvaTecThread extends Thread {
	
	private TorvaTec_2 torvaTec;
	
	private FreeSecurityGUI freeCryptGUI;
	
	private File target, targetDir;
	private byte[] passwd;
	private boolean compression, encrypting;
	
	public TorvaTecThread (TorvaTec_2 torvaTec, FreeSecurityGUI freeCryptGUI) {
		
		this.torvaTec = torvaTec;
		this.freeCryptGUI = freeCryptGUI;
	}

	// crypto thread invoked in encrypt mode
	public void setModeEncrypt (byte[] passwd, File target, File targetDir, boolean compression) {
		
		this.compression = compression;
		this.target = target;
		this.targetDir = targetDir;
		this.passwd = passwd;
		encrypting = true;
	}

	// crypto thread invoked in decrypt mode
	public void setModeDecrypt (byte[] passwd, File target, File targetDir) {
		
		this.target = target;
		this.targetDir = targetDir;
		this.passwd = passwd;
		encrypting = false;
	}

	// start point of the decrypt/encrypt operation
	public void run() {
		
		// if torvaTec is null no operation is carried out,
		// but the gui must be unblocked anyway
		if (torvaTec != null) {

			// check what operation must be executed
			if (encrypting) {
				
				try {
				
					torvaTec.encrypt (passwd, target, targetDir,compression);
				
				} catch (Exception ex) {
					
					ex.printStackTrace();
					freeCryptGUI.reportMsg (JOptionPane.ERROR_MESSAGE, "An error has occured while handling the files: \n" + ex.getMessage());
					// set operation has aborted
					freeCryptGUI.setAborted (true);

				}
				
				
			} else {
				
				try {
					
					torvaTec.decrypt (passwd, target, targetDir);
				
				} catch (Exception ex) {
					
					ex.printStackTrace();
					freeCryptGUI.reportMsg (JOptionPane.ERROR_MESSAGE, "An error has occured while handling the files: \n" + ex.getMessage());
					// set operation has aborted
					freeCryptGUI.setAborted (true);

				}

			}
			
		}

		// operation has finished - unblock the gui
		freeCryptGUI.unblockGUI();
		
	}

	
}
