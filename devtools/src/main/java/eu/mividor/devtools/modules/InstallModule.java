/*
 * Runs a Maven install with -DperformRelease=true for the project in the process's current
 * directory, once per call. It first has MavenSupport ensure a POM exists there, prints a short
 * notice, then runs the command through ProcessWrapper and reports success.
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
 * Installs the project by invoking mvn install
 */
public class InstallModule implements Module {
  @NotNull
  private final CommandLineContext commandLineContext;
  @NotNull
  private final MavenSupport mavenSupport;

  @Inject
  public InstallModule(@NotNull MavenSupport mavenSupport, @NotNull CommandLineContext commandLineContext) {
    this.mavenSupport = mavenSupport;
    this.commandLineContext = commandLineContext;
  }

  @Override
  @NotNull
  public String getDescription() {
    return MavenMessageHandler.get("module.install.project");
  }

  @Override
  public void process(@NotNull CmdLine cmdLine) throws IOException, ModuleFailedException {
    cmdLine.out(MavenMessageHandler.get("install.project"));

    // Called before the command is built, so whatever ensurePomExists does about a missing POM
    // happens before Maven is started; the relative path is the JVM working directory.
    mavenSupport.ensurePomExists(new File("."));

    cmdLine.warning(MavenMessageHandler.get("install.project"));
    cmdLine.out(MavenMessageHandler.get("with.projectId"));

    // Extra arguments from commandLineContext go after the fixed install flags.
    String command = mavenSupport.getMavenBin() + " install -DperformRelease=true " + commandLineContext.getCmdLineArgs();

    ProcessWrapper.runCommand(cmdLine, command);


    cmdLine.success(MavenMessageHandler.get("module.processed.successfully"));
  }
}
