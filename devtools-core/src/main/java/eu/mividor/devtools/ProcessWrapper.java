/*
 * Runs an external command, hands the started process to the CmdLine for output, then waits for it
 * to end. A nonzero exit code is thrown as ModuleFailedException.
 */
package eu.mividor.devtools;

import eu.mividor.utils.CmdLine;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps a process
 */
public class ProcessWrapper {
  private ProcessWrapper() {
  }

  public static void runCommand( @NotNull CmdLine cmdLine, @NotNull @NonNls String command, @Nullable File workingDir ) throws IOException, ModuleFailedException {
    cmdLine.warning( CoreMessageHandler.get( "executing.command" ), command );
    // Runtime.exec splits the command at whitespace. A null environment inherits this JVM's
    // variables, and a null workingDir uses the current directory.
    Process process = Runtime.getRuntime().exec( command, null, workingDir );
    cmdLine.out( process );
    try {
      int answer = process.waitFor();

      // Only exit code zero counts as success. An exit code of 2, for example, becomes
      // ModuleFailedException(2).
      if ( answer != 0 ) {
        throw new ModuleFailedException( answer );
      }
    } catch ( InterruptedException e ) {
      throw new RuntimeException( e );
    }
  }

  public static void runCommand( @NotNull CmdLine cmdLine, @NonNls @NotNull String command ) throws IOException, ModuleFailedException {
    runCommand( cmdLine, command, null );
  }

}
