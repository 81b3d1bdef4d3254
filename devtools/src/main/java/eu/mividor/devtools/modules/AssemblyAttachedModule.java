/*
 * Builds the project in the working directory with two Maven runs after checking that a POM is
 * there. The first run is install. The second is assembly:attached with the jar-with-dependencies
 * descriptor. Both run through ProcessWrapper with the extra arguments held by CommandLineContext
 * appended. The success message comes only after both commands have returned without throwing.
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
 * This module installs a project and creates an attached assembly
 */
public class AssemblyAttachedModule implements Module {
  @NotNull
  private final CommandLineContext commandLineContext;
  @NotNull
  private final MavenSupport mavenSupport;

  @Inject
  public AssemblyAttachedModule(@NotNull MavenSupport mavenSupport, @NotNull CommandLineContext commandLineContext) {
    this.mavenSupport = mavenSupport;
    this.commandLineContext = commandLineContext;
  }

  @NotNull
  public String getDescription() {
    return MavenMessageHandler.get("module.assembly.attached.project");
  }

  public void process(@NotNull CmdLine cmdLine) throws IOException, ModuleFailedException {
    cmdLine.out(MavenMessageHandler.get("assembly.attached.project"));
    // The POM check comes before any Maven process is started.
    mavenSupport.ensurePomExists(new File("."));

    cmdLine.warning(MavenMessageHandler.get("assembly.attached.project"));
    // The user's extra arguments go last, after the goal, so they apply to this run.
    String command = mavenSupport.getMavenBin() + " install " + commandLineContext.getCmdLineArgs();
    ProcessWrapper.runCommand(cmdLine, command);

    // The attached assembly is a separate, later Maven run, so the install above has already
    // finished when it starts.
    String attachedCommand = mavenSupport.getMavenBin() + " assembly:attached -DdescriptorId=jar-with-dependencies " + commandLineContext.getCmdLineArgs();
    ProcessWrapper.runCommand(cmdLine, attachedCommand);

    cmdLine.success(MavenMessageHandler.get("module.processed.successfully"));
  }
}
