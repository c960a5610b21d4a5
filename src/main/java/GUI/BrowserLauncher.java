package GUI;

import java.io.IOException;

/**
 * <p>Title: BrowserLauncher</p>
 *
 * <p>Description: opens a web address with the system's opener</p>
 */
public class BrowserLauncher
{
  /**
   * Hands the url, as given, to the system's opener without waiting for it; throws when the
   * opener can't be started.
   */
  public static void openURL(String url) throws IOException
  {
    String os = System.getProperty("os.name").toLowerCase();
    String[] cmd;
    if (os.startsWith("windows"))
    {
      cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
    }
    else if (os.startsWith("mac"))
    {
      cmd = new String[] {"open", url};
    }
    else
    {
      cmd = new String[] {"xdg-open", url};
    }
    Runtime.getRuntime().exec(cmd);
  }
}
