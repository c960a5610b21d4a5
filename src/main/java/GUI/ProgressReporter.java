/*
 * Callbacks a worker uses to report progress, aborts and messages.
 */
package GUI;

public interface ProgressReporter
{

  public void reportProgress();

  public void setAborted(boolean aborted);

  public void reportMsg(int type, String msg);

}
