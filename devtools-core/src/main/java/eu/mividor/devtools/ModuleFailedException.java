package eu.mividor.devtools;

/**
 * Carries the nonzero exit code of a failed external command.
 */
public class ModuleFailedException extends Exception {
  private final int returnType;

  public ModuleFailedException( int returnType ) {
    this.returnType = returnType;
  }


  public int getReturnType() {
    return returnType;
  }
}
