/*
 * Drives a FreeSecurityGUI window as a user would, through its private controls read by reflection
 * and its handlers queued on the Swing event thread. Each run fills the fields, queues a handler
 * with invokeLater so the test thread stays free, then polls the showing windows for the
 * JOptionPane or JFileChooser that appears and answers it. go() ties a run together: it returns
 * the first message, then waits for the status label to read "ready" and fails if another dialog
 * shows meanwhile. Files live under a TemporaryFolder, and every window is disposed after each
 * test so no dialog carries over.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the window as a user would; the dialogs that reportMsg opens are read and closed by
 * answer().
 */
public class FreeSecurityGUITest
{
  /**
   * 300 copies of a 37-character line give 11,100 bytes of very repetitive text, so compression
   * must shrink it well below that length while a stored copy stays above it.
   */
  private static final String TEXT = "plain text that must not be readable\n".repeat(300);

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void closeWindows() throws Exception
  {
    // invokeAndWait blocks until disposal has run on the event thread, so later searches over
    // Window.getWindows() skip these windows because they no longer show.
    SwingUtilities.invokeAndWait(() ->
    {
      for (Window w : Window.getWindows())
      {
        w.dispose();
      }
    });
  }

  @Test
  public void startShowsTheWindowReadyToEncrypt() throws Exception
  {
    // The cast to Object passes the empty array as the single String[] argument instead of
    // spreading it as varargs.
    Class.forName("FreeSecurity").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    FreeSecurityGUI gui = null;
    // Picks a showing FreeSecurityGUI among all frames, so the window must already be showing when
    // main returns.
    for (Frame f : Frame.getFrames())
    {
      if (f instanceof FreeSecurityGUI && f.isShowing())
      {
        gui = (FreeSecurityGUI) f;
      }
    }
    assertEquals("FreeSecurity 1.0", gui.getTitle());
    assertEquals("Encrypt", control(gui, "jComboBox1", JComboBox.class).getSelectedItem());
    assertTrue(control(gui, "checkUseCompr", JCheckBox.class).isSelected());
  }

  @Test
  public void encryptsAFileCompressedAndDecryptsItBack() throws Exception
  {
    File plain = write(new File(tmp.newFolder("in"), "secret.txt"), TEXT);
    File out = tmp.newFolder("out"), back = tmp.newFolder("back");
    FreeSecurityGUI gui = new FreeSecurityGUI();
    // The message names the source and destination on separate lines; what follows "finished in "
    // varies and is not compared.
    assertTrue(go(gui, plain.getPath(), out.getPath(), "pass word", "pass word").startsWith(
        "Encryption of " + plain.getPath() + "\nto " + out.getPath() + "\nfinished in "));
    byte[] enc = Files.readAllBytes(new File(out, "secret.txt.enc").toPath());
    // ISO-8859-1 maps each byte to one char, so any byte sequence decodes and a plaintext run
    // would show up as a substring.
    assertFalse(new String(enc, StandardCharsets.ISO_8859_1).contains("plain text"));
    // With compression on, the output must be smaller than the 11,100-byte input.
    assertTrue("compressed", enc.length < TEXT.length());
    assertEquals(0, control(gui, "jProgressBar1", JProgressBar.class).getValue());

    select(gui, "Decrypt");
    String enced = new File(out, "secret.txt.enc").getPath();
    // In Decrypt mode only the first password counts, so the confirmation is left empty; the
    // restored file drops the .enc suffix.
    assertTrue(go(gui, enced, back.getPath(), "pass word", "").startsWith("Decryption of " + enced));
    assertEquals(TEXT, read(new File(back, "secret.txt")));
  }

  @Test
  public void encryptsAFolderStoredAndDecryptsTheTree() throws Exception
  {
    // the folder sits in a folder of the same name, which must not show up in the tree
    File tree = tmp.newFolder("tree", "tree", "sub").getParentFile();
    // getParentFile yields the inner tree, so a.txt and sub/b.txt go into it and the outer folder
    // must not appear in the restored paths.
    write(new File(tree, "a.txt"), TEXT);
    write(new File(tree, "sub/b.txt"), "second file");
    File out = tmp.newFolder("out"), back = tmp.newFolder("back");
    FreeSecurityGUI gui = new FreeSecurityGUI();
    JCheckBox compression = control(gui, "checkUseCompr", JCheckBox.class);
    // Compression off, so the folder is stored and the output exceeds a.txt alone.
    SwingUtilities.invokeAndWait(() -> compression.setSelected(false));
    assertTrue(go(gui, tree.getPath(), out.getPath(), "pw", "pw").startsWith("Encryption of "));
    File enc = new File(out, "tree.enc");
    assertTrue("stored", enc.length() > TEXT.length());

    select(gui, "Decrypt");
    assertTrue(go(gui, enc.getPath(), back.getPath(), "pw", "").startsWith("Decryption of "));
    // The folder's own name is kept as the top-level entry: back/tree/a.txt, not
    // back/tree/tree/a.txt.
    assertEquals(TEXT, read(new File(back, "tree/a.txt")));
    assertEquals("second file", read(new File(back, "tree/sub/b.txt")));
  }

  @Test
  public void aWrongPasswordAbortsTheDecryption() throws Exception
  {
    File plain = write(new File(tmp.newFolder("in"), "secret.txt"), TEXT);
    File out = tmp.newFolder("out"), back = tmp.newFolder("back");
    FreeSecurityGUI gui = new FreeSecurityGUI();
    go(gui, plain.getPath(), out.getPath(), "right", "right");
    select(gui, "Decrypt");
    String enc = new File(out, "secret.txt.enc").getPath();
    // Because go() still waits for "ready", the failed run must return the window to its idle
    // state; the retry with the right password then succeeds in the same window.
    assertTrue(go(gui, enc, back.getPath(), "wrong", "").startsWith("An error has occured while handling the files"));
    assertTrue(go(gui, enc, back.getPath(), "right", "").startsWith("Decryption of "));
    assertEquals(TEXT, read(new File(back, "secret.txt")));
  }

  @Test
  public void aFolderThatCannotBeZippedAbortsTheEncryption() throws Exception
  {
    File dir = tmp.newFolder("linked");
    // The link points at a file that does not exist, so reading it fails while the folder is
    // packed.
    Files.createSymbolicLink(new File(dir, "dangling").toPath(), new File(dir, "missing").toPath());
    String message = go(new FreeSecurityGUI(), dir.getPath(), tmp.newFolder("out").getPath(), "pw", "pw");
    assertTrue(message, message.startsWith("There was an error handling the file you supplied"));
    assertTrue(message, message.endsWith("All operations aborted."));
  }

  @Test
  public void checksBeforeARunStartNoWorker() throws Exception
  {
    File plain = write(tmp.newFile("a.txt"), "a"), out = tmp.newFolder("out");
    String missing = new File(tmp.getRoot(), "missing.txt").getPath();
    FreeSecurityGUI gui = new FreeSecurityGUI();
    assertEquals("The file you entered (" + missing + ")\n doesn't exist or cannot be read",
                 go(gui, missing, out.getPath(), "pw", "pw"));
    // An empty destination is shown as "(none)".
    assertTrue(go(gui, plain.getPath(), "", "pw", "pw").startsWith("The destination directory you entered (none)"));
    assertEquals("You have to enter a password", go(gui, plain.getPath(), out.getPath(), "", ""));
    assertEquals("The passwords you entered don't match", go(gui, plain.getPath(), out.getPath(), "pw", "wp"));
    // The output folder is still empty, so none of the four runs wrote anything.
    assertEquals(0, out.list().length);
  }

  @Test
  public void decryptModeHidesConfirmationAndCompression() throws Exception
  {
    FreeSecurityGUI gui = new FreeSecurityGUI();
    JPasswordField confirm = control(gui, "jPasswordField2", JPasswordField.class);
    JCheckBox compression = control(gui, "checkUseCompr", JCheckBox.class);
    JButton go = control(gui, "botaoGo", JButton.class);
    select(gui, "Decrypt");
    assertFalse(confirm.isVisible());
    assertFalse(compression.isVisible());
    assertEquals("Decrypt the file", go.getText());
    select(gui, "Encrypt");
    assertTrue(confirm.isVisible());
    assertTrue(compression.isVisible());
    assertEquals("Encrypt the file", go.getText());
  }

  @Test
  public void browseFillsThePaths() throws Exception
  {
    File plain = write(new File(tmp.newFolder("in"), "a.txt"), "a"), out = tmp.newFolder("out");
    FreeSecurityGUI gui = new FreeSecurityGUI();
    // Queued rather than awaited because the handler opens a modal chooser; it is called directly
    // with a null event.
    SwingUtilities.invokeLater(() -> gui.botaoBrowse_mouseClicked(null));
    choose(plain);
    assertEquals(plain.getAbsolutePath(), control(gui, "textTargetFile", JTextField.class).getText());
    // Picking a file also fills the output directory with that file's parent.
    assertEquals(plain.getParent(), control(gui, "textOutputDir", JTextField.class).getText());
    SwingUtilities.invokeLater(() -> gui.botaoBrowse2_mouseClicked(null));
    choose(out);
    // A second Browse replaces the output directory with the chosen folder.
    assertEquals(out.getPath(), control(gui, "textOutputDir", JTextField.class).getText());
  }

  @Test
  public void onlineHelpHandsTheSiteToTheSystemOpener() throws Exception
  {
    File log = new File(System.getenv("XDG_OPEN_LOG"));
    // Deleted first so an entry from an earlier run cannot satisfy the wait.
    log.delete();
    JMenuItem help = new FreeSecurityGUI().getJMenuBar().getMenu(0).getItem(0);
    SwingUtilities.invokeLater(help::doClick);
    // Polls up to 100 × 100 ms = 10 s, since openURL starts the opener without waiting for it.
    for (int i = 0; i < 100 && log.length() == 0; i++)
    {
      Thread.sleep(100);
    }
    assertEquals("http://www.project-site.example/freesecurity/\n", read(log));
  }

  @Test
  public void aboutShowsThePicture() throws Exception
  {
    JMenuItem about = new FreeSecurityGUI().getJMenuBar().getMenu(0).getItem(1);
    // invokeAndWait lets the click finish on the event thread before the frames are searched.
    SwingUtilities.invokeAndWait(about::doClick);
    JFrame frame = null;
    for (Frame f : Frame.getFrames())
    {
      if (f.isShowing() && f.getTitle().equals("About FreeSecurity"))
      {
        frame = (JFrame) f;
      }
    }
    // The frame's first content component must be a JLabel whose icon is 300 × 200 pixels.
    javax.swing.Icon icon = ((JLabel) frame.getContentPane().getComponent(0)).getIcon();
    assertEquals(300, icon.getIconWidth());
    assertEquals(200, icon.getIconHeight());
  }

  // the window's private control of that name
  private static <T> T control(FreeSecurityGUI gui, String name, Class<T> type) throws Exception
  {
    // getDeclaredField finds only fields declared in FreeSecurityGUI itself; type.cast throws
    // ClassCastException when the field holds another type.
    java.lang.reflect.Field f = FreeSecurityGUI.class.getDeclaredField(name);
    f.setAccessible(true);
    return type.cast(f.get(gui));
  }

  private static void select(FreeSecurityGUI gui, String operation) throws Exception
  {
    JComboBox box = control(gui, "jComboBox1", JComboBox.class);
    // Set on the event thread and awaited, so listeners on the box run before the test goes on.
    SwingUtilities.invokeAndWait(() -> box.setSelectedItem(operation));
  }

  // fills the fields, presses Go and returns the message the run ends with, once the window is
  // ready again
  private static String go(FreeSecurityGUI gui, String target, String outputDir, String password,
                           String confirmation) throws Exception
  {
    control(gui, "textTargetFile", JTextField.class).setText(target);
    control(gui, "textOutputDir", JTextField.class).setText(outputDir);
    control(gui, "jPasswordField1", JPasswordField.class).setText(password);
    control(gui, "jPasswordField2", JPasswordField.class).setText(confirmation);
    // Queued so the handler's modal dialog blocks the event thread, not the test thread that must
    // answer it.
    SwingUtilities.invokeLater(() -> gui.botaoGo_mouseClicked(null));
    String message = answer();
    JLabel status = control(gui, "errorReporter", JLabel.class);
    // Waits up to 300 × 100 ms = 30 s; the assertion below reports a run that never became ready.
    for (int i = 0; i < 300 && !status.getText().equals("ready"); i++)
    {
      if (showing(JOptionPane.class) != null)
      {
        fail("a second message: " + answer());
      }
      Thread.sleep(100);
    }
    assertEquals("ready", status.getText());
    return message;
  }

  // reads the message of the showing dialog and presses its OK
  private static String answer() throws Exception
  {
    JOptionPane pane = await(JOptionPane.class);
    // The first button in the pane must be OK, as in a plain message dialog.
    JButton ok = find(JButton.class, pane);
    assertEquals("OK", ok.getText());
    SwingUtilities.invokeAndWait(ok::doClick);
    // The message is read after closing, as pressing OK does not clear it.
    return (String) pane.getMessage();
  }

  private static void choose(File file) throws Exception
  {
    JFileChooser chooser = await(JFileChooser.class);
    SwingUtilities.invokeAndWait(() ->
    {
      chooser.setSelectedFile(file);
      // approveSelection closes the chooser with the file set just before as the approved choice.
      chooser.approveSelection();
    });
    // lets the Browse handler finish with the chosen file
    SwingUtilities.invokeAndWait(() -> {});
  }

  private static <T extends Component> T await(Class<T> type) throws Exception
  {
    // 300 tries × 100 ms give up after about 30 s.
    for (int i = 0; i < 300; i++)
    {
      T found = showing(type);
      if (found != null)
      {
        return found;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }

  private static <T extends Component> T showing(Class<T> type)
  {
    for (Window w : Window.getWindows())
    {
      // Only showing windows are searched, so disposed or hidden ones are skipped.
      T found = w.isShowing() ? find(type, w) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  private static <T extends Component> T find(Class<T> type, Component c)
  {
    // Depth-first, so the first match in component order wins.
    if (type.isInstance(c))
    {
      return type.cast(c);
    }
    for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
    {
      T found = find(type, child);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  private static File write(File f, String text) throws Exception
  {
    // Written as UTF-8, the same charset read() decodes with, so texts compare exactly.
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  private static String read(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }
}
