/*
 * Generates IntelliJ IDEA project files for the Maven project in the working directory. It checks
 * for a POM, then runs the idea:idea goal through ProcessWrapper with sources and javadoc
 * downloads turned on and the context's extra arguments appended. A success message is printed
 * when the command returns.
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
 * This module creates an idea project from the current one
 */
public class CreateIdeaProjectModule implements Module {
  @NotNull
  private final CommandLineContext commandLineContext;
  @NotNull
  private final MavenSupport mavenSupport;

  @Inject
  public CreateIdeaProjectModule(@NotNull MavenSupport mavenSupport, @NotNull CommandLineContext commandLineContext) {
    this.mavenSupport = mavenSupport;
    this.commandLineContext = commandLineContext;
  }

  @NotNull
  public String getDescription() {
    return MavenMessageHandler.get("module.create.idea.project");
  }

  public void process(@NotNull CmdLine cmdLine) throws IOException, ModuleFailedException {
    cmdLine.out(MavenMessageHandler.get("create.idea.project"));
    mavenSupport.ensurePomExists(new File("."));

    cmdLine.warning(MavenMessageHandler.get("creating.idea.project"));
    cmdLine.out(MavenMessageHandler.get("with.projectId"));
    // downloadSources and downloadJavadoc make Maven fetch source and javadoc archives of the
    // dependencies so the generated project can attach them.
    ProcessWrapper.runCommand(cmdLine, mavenSupport.getMavenBin() + " idea:idea -DdownloadSources=true -DdownloadJavadoc=true " + commandLineContext.getCmdLineArgs());
    cmdLine.success(MavenMessageHandler.get("module.processed.successfully"));
  }
}
