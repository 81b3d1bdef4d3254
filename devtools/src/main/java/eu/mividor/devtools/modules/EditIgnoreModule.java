/*
 * Opens the svn:ignore property of the working directory in Subversion's editor by running the
 * configured svn binary with propedit. The process is passed to CmdLine before the module waits
 * for it to finish and prints success.
 */
package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.Module;
import eu.mividor.devtools.SubversionMessageHandler;
import eu.mividor.devtools.SubversionSupport;
import eu.mividor.utils.CmdLine;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the ignore property of the current directory
 */
public class EditIgnoreModule implements Module
{
  @NotNull
  private final SubversionSupport subversionSupport;

  @Inject
  public EditIgnoreModule( @NotNull SubversionSupport subversionSupport )
  {
    this.subversionSupport = subversionSupport;
  }

  @NotNull
  public String getDescription()
  {
    return SubversionMessageHandler.get( "module.edit.ignore" );
  }

  public void process( @NotNull CmdLine cmdLine ) throws Exception
  {
    cmdLine.out( SubversionMessageHandler.get( "module.edit.ignore" ) );

    // Runtime.exec splits this command string on whitespace into program and arguments.
    Process process = Runtime.getRuntime().exec( subversionSupport.getSubversionBin() + " propedit svn:ignore ." );
    cmdLine.out( process );
    // The exit code from waitFor is discarded, so the success message does not depend on it.
    process.waitFor();

    cmdLine.success( SubversionMessageHandler.get( "module.processed.successfully" ) );
  }
}
