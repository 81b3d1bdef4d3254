/*
 * Assembles the project in the working directory with one Maven assembly:assembly run using the
 * jar-with-dependencies descriptor. A POM check comes first. The command runs through
 * ProcessWrapper, with the extra arguments from CommandLineContext appended. A success message is
 * printed once runCommand returns.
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
 * This module assembles a project
 */
public class AssemblyModule implements Module {
  @NotNull
  private final CommandLineContext commandLineContext;
  @NotNull
  private final MavenSupport mavenSupport;

  @Inject
  public AssemblyModule(@NotNull MavenSupport mavenSupport, @NotNull CommandLineContext commandLineContext) {
    this.mavenSupport = mavenSupport;
    this.commandLineContext = commandLineContext;
  }

  @NotNull
  public String getDescription() {
    return MavenMessageHandler.get("module.assembly.project");
  }

  public void process(@NotNull CmdLine cmdLine) throws IOException, ModuleFailedException {
    cmdLine.out(MavenMessageHandler.get("assembly.project"));
    mavenSupport.ensurePomExists(new File("."));

    cmdLine.warning(MavenMessageHandler.get("assembling.project"));
    // The descriptor is fixed to jar-with-dependencies, and any further options come from the
    // context's arguments at the end of the command.
    String command = mavenSupport.getMavenBin() + " assembly:assembly -DdescriptorId=jar-with-dependencies " + commandLineContext.getCmdLineArgs();
    ProcessWrapper.runCommand(cmdLine, command);

    cmdLine.success(MavenMessageHandler.get("module.processed.successfully"));
  }
}
