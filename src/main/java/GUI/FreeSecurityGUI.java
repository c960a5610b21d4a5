/*
 * Builds a fixed-layout Swing window that collects an operation (encrypt or decrypt), a source
 * file or directory, an output directory, a password and a compression flag, then hands them to a
 * TorvaTecThread that uses the shared worker. Listener callbacks keep the fields operation,
 * filename, outputDir and compression in step with the controls. botaoGo_mouseClicked validates
 * those values, calls blockGUI and starts the thread. The frame itself is passed to the worker and
 * to each thread, and it offers reportProgress, setAborted, reportMsg and unblockGUI. unblockGUI
 * restores the controls, clears the inputs and shows the elapsed time unless aborted was set.
 */
package GUI;

import TorvaTec.TorvaTecThread;
import TorvaTec.TorvaTec_2;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * <p>Title: FreeSecurity GUI</p>
 *
 * <p>Description: GUI class</p>
 */
public class FreeSecurityGUI extends JFrame implements ActionListener, ItemListener, ProgressReporter
{
  // The serial UID
  private static final long serialVersionUID = 42L;

  /**
   * One worker, built with this frame as its reporter, is shared by every TorvaTecThread that
   * botaoGo_mouseClicked starts.
   */
  private TorvaTec_2 cWorker = new TorvaTec_2(this);

  private JMenuBar jMenuBar1;
  private JLabel JLabel1 = new JLabel();
  /**
   * The order matters: opcoes[0] is the startup operation, and the selected string is compared
   * with the literals "Encrypt" and "Decrypt" elsewhere, so a renamed entry would make every
   * equals("Encrypt") test fail and send that choice down the Decrypt path.
   */
  private String[] opcoes =
    {
    "Encrypt", "Decrypt"};
  private JComboBox jComboBox1 = new JComboBox(opcoes);
  private JCheckBox checkUseCompr = new JCheckBox();
  private JLabel labelSelectFile = new JLabel();
  private JTextField textTargetFile = new JTextField();
  private JLabel labelFilePath = new JLabel();
  private JButton botaoBrowse = new JButton();
  private JPasswordField jPasswordField1 = new JPasswordField();
  private JPasswordField jPasswordField2 = new JPasswordField();
  private JLabel labelPasswd1 = new JLabel();
  private JLabel labelPasswd2 = new JLabel();
  private JLabel labelPasswd3 = new JLabel();
  private JButton botaoGo = new JButton();
  /**
   * The range is 0 to 5; reportProgress stops at the maximum and unblockGUI resets the bar to 0,
   * so five progress calls fill the bar for one run.
   */
  private JProgressBar jProgressBar1 = new JProgressBar(0, 5);
  private JLabel labelStatus = new JLabel();
  private JLabel errorReporter = new JLabel();
  private JLabel labelOutputDir = new JLabel();
  private JLabel labelPath2 = new JLabel();
  private JTextField textOutputDir = new JTextField();
  private JButton botaoBrowse2 = new JButton();

  // GUI's operating variables
  private String operation = opcoes[0]; // at startup the default operation is Encrypt
  /**
   * These hold the paths of the current run. botaoGo_mouseClicked reloads both from the text
   * fields, so typed edits override what the browse dialogs stored, and unblockGUI empties both
   * after it has built its report.
   */
  private String filename = "";
  private String outputDir = "";
  /**
   * Mirrors checkUseCompr, which starts selected; it is forced to false while Decrypt is chosen
   * and re-read from the box when Encrypt is chosen again.
   */
  private boolean compression = true;
  /**
   * Set through setAborted; while true, unblockGUI skips the success dialog, and it then resets
   * the flag to false for the next run.
   */
  private boolean aborted = false;
  /**
   * Set by blockGUI when a run starts; unblockGUI subtracts it from the current time to report the
   * duration.
   */
  private long startTime;

  public FreeSecurityGUI()
  {
    // Exceptions from init are only printed, so a failure leaves a partly built frame and the user
    // is not told.
    try
    {
      init();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void init() throws Exception
  {
    pack();
    this.setTitle("FreeSecurity 1.0");
    // With no layout manager, every control is placed by the absolute setBounds rectangles below
    // and the frame size is fixed to match, so moving one control means adjusting its neighbours
    // by hand.
    getContentPane().setLayout(null);
    // Closing disposes this frame instead of calling System.exit, so the JVM ends only once no
    // other window or non-daemon thread keeps it alive.
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    this.setSize(375, 510);
    this.setLocationRelativeTo(null);
    this.setResizable(false);

    JLabel1.setToolTipText("Select, on the box below, the operation you want to perform");
    JLabel1.setText("1. Select the operation to be performed: ");
    JLabel1.setBounds(new Rectangle(9, 15, 253, 25));
    jComboBox1.setToolTipText("Select Encrypt or Decrypt, according to what you want to do");
    jComboBox1.setBounds(new Rectangle(45, 49, 98, 24));
    jComboBox1.setEditable(false);
    // Combo changes and both Help menu items all go to this frame's actionPerformed.
    jComboBox1.addActionListener(this);
    checkUseCompr.setToolTipText(
        "<html>Put a check if you want the encrypted file to be compressed <br> Compressing the file will take a bit longer but it will result in a smaller encrypted file</html>");
    checkUseCompr.setSelected(true); // by default compression is on
    checkUseCompr.setText("Use file compression");
    checkUseCompr.setBounds(new Rectangle(163, 52, 207, 16));
    // itemStateChanged keeps the compression field in step with this box.
    checkUseCompr.addItemListener(this);
    labelSelectFile.setText("2. Select the file (or directory) to encrypt: ");
    labelSelectFile.setBounds(new Rectangle(9, 96, 252, 18));

    jMenuBar1 = new JMenuBar();
    JMenu menu = new JMenu("Help");
    JMenuItem item1 = new JMenuItem("Online Help", KeyEvent.VK_F1);
    item1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    item1.addActionListener(this);
    JMenuItem item2 = new JMenuItem("About FreeSecurity", KeyEvent.VK_F2);

    item2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
    item2.addActionListener(this);

    jProgressBar1.setBounds(new Rectangle(8, 435, 353, 18));
    jProgressBar1.setValue(0);
    labelStatus.setText("Status: ");
    labelStatus.setBounds(new Rectangle(8, 414, 142, 20));
    // status vai mostrar a operacao atual - ready, encrypting, decrypting
    errorReporter.setText("ready");
    errorReporter.setBounds(new Rectangle(53, 414, 324, 20));

    labelOutputDir.setToolTipText(
        "<html>Select the directory where the resulting file should be put. <br>The default is the same directory of the original file</html>");
    labelOutputDir.setText("3. Select the directory for the encrypted file:");
    labelOutputDir.setBounds(new Rectangle(9, 173, 433, 22));
    labelPath2.setText("Path:");
    labelPath2.setBounds(new Rectangle(47, 207, 41, 17));
    textOutputDir.setToolTipText(
        "<html>Select the directory where the resulting file should be put. <br>The default is the same directory of the original file</html>");
    textOutputDir.setBounds(new Rectangle(80, 205, 199, 20));
    botaoBrowse2.setToolTipText("Click to browse for the destination directory");
    botaoBrowse2.setText("Browse");
    botaoBrowse2.setBounds(new Rectangle(284, 205, 78, 21));
    botaoBrowse2.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        botaoBrowse2_mouseClicked(e);
      }
    });

    menu.add(item1);
    menu.add(item2);
    jMenuBar1.add(menu);
    textTargetFile.setToolTipText("Enter the file's path here, or press Browse to look for it");
    textTargetFile.setBounds(new Rectangle(80, 129, 199, 20));
    labelFilePath.setText("Path: ");
    labelFilePath.setBounds(new Rectangle(47, 131, 43, 16));
    botaoBrowse.setToolTipText("Click to browse for the file");
    botaoBrowse.setText("Browse");
    botaoBrowse.setBounds(new Rectangle(284, 128, 78, 21));
    botaoBrowse.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        botaoBrowse_mouseClicked(e);
      }
    });
    jPasswordField1.setBounds(new Rectangle(164, 284, 114, 20));
    jPasswordField1.setToolTipText("Enter your password here");
    jPasswordField2.setBounds(new Rectangle(164, 317, 114, 20));
    jPasswordField2.setToolTipText("Confirm your password here");
    labelPasswd1.setText("4. Enter the password to use:");
    labelPasswd1.setBounds(new Rectangle(9, 254, 230, 17));
    labelPasswd1.setToolTipText("Enter the password to be used for the file");
    labelPasswd2.setText("Enter password:");
    labelPasswd2.setBounds(new Rectangle(46, 286, 97, 17));
    labelPasswd3.setText("Re-enter password:");
    labelPasswd3.setBounds(new Rectangle(46, 316, 121, 20));
    botaoGo.setText("Encrypt the file");
    botaoGo.setBounds(new Rectangle(9, 369, 121, 23));
    botaoGo.setToolTipText("Press here to " + operation.toLowerCase() + " the file");
    botaoGo.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        botaoGo_mouseClicked(e);
      }
    });

    getContentPane().add(JLabel1, null);
    getContentPane().add(jComboBox1, null);
    getContentPane().add(checkUseCompr, null);
    getContentPane().add(labelSelectFile, null);
    getContentPane().add(labelFilePath, null);
    getContentPane().add(textTargetFile, null);
    getContentPane().add(botaoBrowse, null);
    getContentPane().add(labelOutputDir, null);
    getContentPane().add(labelPath2, null);
    getContentPane().add(textOutputDir, null);
    getContentPane().add(botaoBrowse2, null);
    getContentPane().add(labelPasswd1, null);
    getContentPane().add(labelPasswd2, null);
    getContentPane().add(labelPasswd3, null);
    getContentPane().add(jPasswordField2, null);
    getContentPane().add(jPasswordField1, null);
    getContentPane().add(botaoGo, null);
    getContentPane().add(labelStatus, null);
    getContentPane().add(jProgressBar1, null);
    getContentPane().add(errorReporter, null);

    setJMenuBar(jMenuBar1);
    // The frame is shown at the end of construction, so creating the object is enough to display
    // the window.
    setVisible(true);
  }

  /*-------------------
   BEGIN ActionListener methods
   --------------------*/
  public void actionPerformed(ActionEvent ev)
  {
    Object source = ev.getSource();
    // Dispatch uses the exact runtime class name, so only plain JMenuItem and JComboBox sources
    // match, and a subclass of either would be ignored.
    String str = source.getClass().toString();

    if (str.equals("class javax.swing.JMenuItem"))
    {
      JMenuItem item = (JMenuItem) source;
      // Menu items are told apart by their visible text, so changing a label in init also breaks
      // the match here.
      if (item.getText().equals("Online Help"))
      {
        try
        {
          BrowserLauncher.openURL("http://www.project-site.example/freesecurity/");
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
          // A launch failure is shown in a dialog instead of propagating out of the event handler.
          reportMsg(JOptionPane.ERROR_MESSAGE,
                    "Your web browser couldn't be launched.\n" +
                    "Please open the browser manually and visit\n" +
                    "http://www.project-site.example/freesecurity");
        }
      }
      if (item.getText().equals("About FreeSecurity"))
      {
        showAbout();
      }
    } /* else if a operacao escolhida for alterada */
    else if (str.equals("class javax.swing.JComboBox"))
    {
      JComboBox box = (JComboBox) source;
      // The selection becomes the operation that botaoGo_mouseClicked later branches on.
      operation = (String) box.getSelectedItem();
      // disable and enable components, according to the chosen operation
      if (operation.equals("Encrypt"))
      {
        checkUseCompr.setVisible(true);
        checkUseCompr.setEnabled(true);
        // The box is read again because an earlier switch to Decrypt forced compression to false.
        compression = checkUseCompr.isSelected();
        jPasswordField2.setEnabled(true);
        labelPasswd3.setVisible(true);
        jPasswordField2.setVisible(true);
        labelSelectFile.setText("2. Select the file (or directory) to encrypt");
        botaoGo.setText("Encrypt the file");
        this.setSize(375, 510);
        // These are the encrypt-mode positions that init sets.
        botaoGo.setBounds(new Rectangle(9, 369, 121, 23));
        labelStatus.setBounds(new Rectangle(8, 414, 142, 20));
        jProgressBar1.setBounds(new Rectangle(8, 435, 353, 18));
        errorReporter.setBounds(new Rectangle(53, 414, 324, 20));
      }
      else
      {
        labelSelectFile.setText("2. Select the file to decrypt");
        checkUseCompr.setVisible(false);
        checkUseCompr.setEnabled(false);
        jPasswordField2.setEnabled(false);
        labelPasswd3.setVisible(false);
        jPasswordField2.setVisible(false);
        // change the size of the frame
        setSize(375, 470);
        botaoGo.setBounds(new Rectangle(9, 329, 121, 23));
        labelStatus.setBounds(new Rectangle(8, 374, 142, 20));
        jProgressBar1.setBounds(new Rectangle(8, 395, 353, 18));
        errorReporter.setBounds(new Rectangle(53, 374, 324, 20));
        compression = false;
        botaoGo.setText("Decrypt the file");
      }
      // The verb is built from the operation: "Encrypt" gives "encrypted" and "Decrypt" gives
      // "decrypted".
      labelOutputDir.setText("3. Select the directory for the " + operation.toLowerCase() + "ed file(s):");
    }

  }

  /*---------------
   BEGIN ItemListener methods
   ---------------*/
  public void itemStateChanged(ItemEvent ev)
  {
    // Only checkUseCompr registers this listener, so any change other than deselection means the
    // box is now checked.
    if (ev.getStateChange() == ItemEvent.DESELECTED)
    {
      // compression is OFF
      compression = false;
    }
    else
      compression = true;
  }

  /*
   BEGIN button/menuItem action listeners methods
   */
  /* ---------------------------------------------------- -
   * Parte encarregada de procurar o arquivo e /ou diretorio
   * use file fileOpenPane.getSelectedFile().isDirectory() to determine if the
   *selected entry is a folder or not
   ------------------------------------------------------*/
  final void botaoBrowse_mouseClicked(MouseEvent e)
  {
    // por default, vai comecar em home
    String homedir = System.getProperty("user.home");
    JFileChooser fileOpenPane = new JFileChooser(homedir);
    fileOpenPane.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    fileOpenPane.setMultiSelectionEnabled(false);
    int result = fileOpenPane.showOpenDialog(this);
    if (result == JFileChooser.APPROVE_OPTION)
    {
      textTargetFile.setText(fileOpenPane.getSelectedFile().getAbsolutePath());
      filename = textTargetFile.getText();
      // The parent directory of the chosen entry becomes the default output directory, so results
      // go beside the source unless step 3 changes it.
      outputDir = fileOpenPane.getSelectedFile().getParent();
      textOutputDir.setText(outputDir);
    }
  }

  final void botaoBrowse2_mouseClicked(MouseEvent e)
  {
    String homedir = System.getProperty("user.home");
    JFileChooser fileOpenPane = new JFileChooser(homedir);
    // Only directories can be picked here, and the choice replaces the default set by the file
    // browse.
    fileOpenPane.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int result = fileOpenPane.showOpenDialog(this);
    if (result == JFileChooser.APPROVE_OPTION)
    {
      textOutputDir.setText(fileOpenPane.getSelectedFile().getPath());
      outputDir = textOutputDir.getText();
    }

  }

  /**
   * Disables the controls of the interface, and sets the cursor to
   * 'wait' icon. GUI should be disabled when encrypting/decripting
   */
  private void blockGUI()
  {
    // This runs before the worker thread starts, so the inputs can't change during a run; it also
    // records startTime for the elapsed-time report.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    botaoBrowse.setEnabled(false);
    botaoBrowse2.setEnabled(false);
    botaoGo.setEnabled(false);
    checkUseCompr.setEnabled(false);
    jComboBox1.setEnabled(false);
    jMenuBar1.setEnabled(false);
    jPasswordField1.setEnabled(false);
    jPasswordField2.setEnabled(false);
    textOutputDir.setEnabled(false);
    textTargetFile.setEnabled(false);
    this.startTime = System.currentTimeMillis();
  }

  /**
   * Enable all the UI components of the interface,
   * and sets the cursor back to DEFAULT (or ARROW) icon
   */
  public void unblockGUI()
  {
    // Both password fields and both paths are cleared, so the next run starts from empty input.
    jPasswordField1.setText("");
    jPasswordField2.setText("");
    errorReporter.setText("done");
    textTargetFile.setText("");
    textOutputDir.setText("");
    // only report if nothing went wrong
    if (!aborted)
    {
      // The noun is built by appending "ion" to the operation, so "Encrypt" gives "Encryption of".
      // Elapsed milliseconds times .001 gives seconds, so 2500 ms prints as 2.5.
      reportMsg(JOptionPane.INFORMATION_MESSAGE,
                new StringBuffer().append(operation).append("ion of ").append(filename).append("\nto ").append(outputDir).
                append("\nfinished in ").append( (float) ( (System.currentTimeMillis() - startTime) * .001)).append(
          " seconds").toString());
    }
    // These are cleared only after the message above has used them.
    filename = "";
    outputDir = "";
    // reset progress bar
    jProgressBar1.setValue(0);
    // enable the other components
    botaoBrowse.setEnabled(true);
    botaoBrowse2.setEnabled(true);
    botaoGo.setEnabled(true);
    checkUseCompr.setEnabled(true);
    jComboBox1.setEnabled(true);
    jMenuBar1.setEnabled(true);
    jPasswordField1.setEnabled(true);
    jPasswordField2.setEnabled(true);
    textOutputDir.setEnabled(true);
    textTargetFile.setEnabled(true);
    // The flag is reset so that an abort suppresses the report only for the run that set it.
    aborted = false;
    errorReporter.setText("ready");
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void setAborted(boolean b)
  {
    // Part of ProgressReporter; setting it to true before unblockGUI runs suppresses the success
    // dialog.
    aborted = b;
  }

  final void botaoGo_mouseClicked(MouseEvent e)
  {
    this.errorReporter.setText("verifying");
    String password = "";
    // Paths come from the text fields, so typed paths are accepted as well as browsed ones.
    filename = textTargetFile.getText();
    outputDir = textOutputDir.getText();
    File target = new File(filename);
    File dest = new File(outputDir);
    // verify the selected file and directory
    if (target.exists() && target.canRead())
    {
      if (dest.exists() && dest.canWrite() && dest.isDirectory())
      {
        char[] passChars, passChars2;
        // getPassword returns a new char array, which is overwritten with '0' characters once the
        // password has been copied out.
        if ( (passChars = jPasswordField1.getPassword()).length > 0)
        {
          passChars2 = jPasswordField2.getPassword();
          // Decrypt skips the comparison because the confirmation field is hidden and disabled in
          // that mode.
          if (Arrays.equals(passChars, passChars2) || operation.equals("Decrypt"))
          {
            Arrays.fill(passChars2, '0');
            password = new String(passChars);
          }
          else
          {
            reportMsg(JOptionPane.ERROR_MESSAGE, "The passwords you entered don't match");
            this.errorReporter.setText("ready");
            return;
          }
          // After zeroing, the password is turned into bytes with the platform's default charset,
          // and those bytes are what the thread receives.
          Arrays.fill(passChars, '0');
          // use the password for the crypt operation
          byte passwd[] = password.getBytes();
          // clears variables
          passChars = null;
          passChars2 = null;
          password = null;
          System.gc();
          // determine what to do - encrypt or decrypt?
          if (operation.equals("Encrypt"))
          {
            try
            {
              this.errorReporter.setText("encrypting...");
              // blockGUI runs before the thread starts, so the controls are locked and startTime
              // is set before any progress arrives.
              blockGUI();
              // Each run gets a new thread built on the one shared cWorker and this frame; the
              // source and the output directory are passed as File objects.
              TorvaTecThread cwt = new TorvaTecThread(this.cWorker, this);
              // compression holds the checkbox state at the moment of the click.
              cwt.setModeEncrypt(passwd, target, new File(outputDir), compression);
              cwt.start();
            }
            catch (Exception ex)
            {
              ex.printStackTrace();
              reportMsg(JOptionPane.ERROR_MESSAGE,
                        new StringBuffer()
                        .append("An error has occured (")
                        .append(ex.getMessage())
                        .append(").").toString());
            }
          }
          else
            try
          {
            this.errorReporter.setText("decrypting...");
            blockGUI();
            TorvaTecThread cwt = new TorvaTecThread(this.cWorker, this);
            // Decryption takes no compression flag.
            cwt.setModeDecrypt(passwd, target, new File(outputDir));
            cwt.start();
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
            reportMsg(JOptionPane.ERROR_MESSAGE,
                      new StringBuffer().append("An error has occured:\n").append(ex.getMessage()).toString());
          }
        }
        else
        {
          reportMsg(JOptionPane.ERROR_MESSAGE, "You have to enter a password");
          this.errorReporter.setText("ready");
        }
      }
      else
      {
        // nao eh um diretorio configuravel
        String dir = "none";
        // An empty path field is reported as "none" instead of as the resolved absolute path of
        // the empty name.
        if (this.outputDir.length() != 0)
        {
          dir = dest.getAbsolutePath();
        }
        reportMsg(JOptionPane.ERROR_MESSAGE,
                  new StringBuffer()
                  .append("The destination directory you entered (")
                  .append(dir)
                  .append(")\n cannot be written to (check your permissions), doesn't exist or isn't a directory")
                  .toString());
        this.errorReporter.setText("ready");
      }
    }
    else
    {
      String file = "none";
      // As with the directory, an empty field is shown as "none".
      if (this.filename.length() != 0)
      {
        file = this.filename;
      }
      reportMsg(JOptionPane.ERROR_MESSAGE,
                new StringBuffer()
                .append("The file you entered (")
                .append(file)
                .append(")\n doesn't exist or cannot be read")
                .toString());
      this.errorReporter.setText("ready");
    }

  }

  /**
   * Simplifies the method for showing a message (error, information, etc)
   * to the user
   * @param messageType 0 for an error, 1 for information, anything else for an aborting error
   * @param message the text to show
   */
  public void reportMsg(int messageType, String message)
  {
    Object[] possibleValues =
        { "OK"};
    // Every dialog has a null parent, so it appears centred on the screen instead of over the
    // frame, and each offers a single OK button.
    if (messageType == JOptionPane.ERROR_MESSAGE)
    {
      JOptionPane.showOptionDialog(null, message, "Error",
                                   JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                                   null, possibleValues, possibleValues[0]);
    }
    else if (messageType == JOptionPane.INFORMATION_MESSAGE)
    {
      JOptionPane.showOptionDialog(null, message, "Information",
                                   JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                   null, possibleValues, possibleValues[0]);
    }
    else
    {
      // Any type code other than the two above gets the log-file and abort notice appended before
      // it is shown.
      String message2 = message + "\n";
      message2 = message2 +
          "The error's details are located in the \"error.log\" file, in FreeCrypt's directory";
      message2 = message2 +
          "You can report this error on FreeCrypt's website, using the form to send the contents of the file";
      JOptionPane.showOptionDialog(null, message2 + "\n\nAll operations aborted.",
                                   "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                                   null, possibleValues, possibleValues[0]);

    }
  }

  /**
   * Increases the progress bar by a single step, without going past
   * its maximum of 5 steps
   */
  public void reportProgress()
  {
    int newValue;
    newValue = this.jProgressBar1.getValue() + 1;
    // This keeps the value within the bar's range: at 5 the next call computes 6 and leaves the
    // bar unchanged.
    if (newValue <= this.jProgressBar1.getMaximum())
    {
      this.jProgressBar1.setValue(newValue);
    }
  }

  // shows the About window
  private void showAbout()
  {
    JFrame about = new JFrame("About FreeSecurity");
    about.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    // The image is loaded relative to this class, so about.gif must sit in the GUI package on the
    // classpath.
    about.getContentPane().add(new JLabel(new ImageIcon(this.getClass().getResource("about.gif"))));
    about.setLocationRelativeTo(null);
    about.setResizable(false);
    // pack sizes the window to the image, and each call opens a new, separate window.
    about.pack();
    about.setVisible(true);
  }
} // end of class FreeSecurityGUI
