package eu.mividor.devtools;

/**
 * Checked exception that carries the numeric return code of a failed module; it sets no message or
 * cause.
 */
public class ModuleFailedException extends Exception {
  private final int returnCode;

  public ModuleFailedException( int returnCode ) {
    this.returnCode = returnCode;
  }


  public int getReturnCode() {
    return returnCode;
  }
}
