package eu.mividor.devtools;

import eu.mividor.utils.CmdLine;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProcessWrapper {
  private ProcessWrapper() {
  }

  public static void runCommand( @NotNull CmdLine cmdLine, @NotNull @NonNls String command, @Nullable File workingDir ) throws IOException, ModuleFailedException {
    cmdLine.warning( CoreMessageHandler.get( "executing.command" ), command );

    // exec splits the command on whitespace without quoting. A null environment inherits this
    // process's environment; a null workingDir uses the current directory.
    Process process = Runtime.getRuntime().exec( command, null, workingDir );
    cmdLine.out( process );

    try {
      // Blocks until the command exits; any nonzero exit code becomes a ModuleFailedException.
      int answer = process.waitFor();
      if ( answer != 0 ){
        throw new ModuleFailedException( answer );
      }
    } catch ( InterruptedException e ) {
      // Interruption is rethrown unchecked.
      throw new RuntimeException( e );
    }

  }

  public static void runCommand( @NotNull CmdLine cmdLine, @NonNls @NotNull String command ) throws IOException, ModuleFailedException {
    runCommand( cmdLine, command, null );
  }
}
