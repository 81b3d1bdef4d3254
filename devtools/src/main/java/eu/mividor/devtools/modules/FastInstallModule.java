/*
 * Installs the project in the working directory into the local Maven repository without tests and
 * without network access. It checks for a POM, runs a single install command through
 * ProcessWrapper with the context's extra arguments appended, and prints success once the command
 * returns.
 */
package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.CommandLineContext;
import eu.mividor.devtools.MavenMessageHandler;
import eu.mividor.devtools.MavenSupport;
import eu.mividor.devtools.Module;
import eu.mividor.devtools.ModuleFailedException;
import eu.mividor.devtools.ProcessWrapper;
import eu.mividor.utils.CmdLine;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * This module installs a project into the local maven repository omitting the tests
 */
public class FastInstallModule implements Module
{
  @NotNull
  private final MavenSupport mavenSupport;
  @NotNull
  private final CommandLineContext commandLineContext;

  @Inject
  public FastInstallModule( @NotNull MavenSupport mavenSupport, @NotNull CommandLineContext commandLineContext )
  {
    this.mavenSupport = mavenSupport;
    this.commandLineContext = commandLineContext;
  }

  @NotNull

  public String getDescription()
  {
    return MavenMessageHandler.get( "module.fast.install.project" );
  }

  public void process( @NotNull CmdLine cmdLine ) throws IOException, ModuleFailedException
  {
    cmdLine.out( MavenMessageHandler.get( "install.project" ) );
    mavenSupport.ensurePomExists( new File( "." ) );

    cmdLine.warning( MavenMessageHandler.get( "install.project" ) );
    // maven.test.skip=true skips compiling and running tests, and -o runs Maven offline, so every
    // dependency must already be in the local repository.
    String command = mavenSupport.getMavenBin() + " install -Dmaven.test.skip=true -o " + commandLineContext.getCmdLineArgs();
    ProcessWrapper.runCommand( cmdLine, command );

    cmdLine.success( MavenMessageHandler.get( "module.processed.successfully" ) );
  }
}
