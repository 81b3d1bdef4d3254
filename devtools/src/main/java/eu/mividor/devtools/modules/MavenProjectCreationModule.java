/*
 * Creates a new Maven project from an archetype chosen by the user. MavenSupport supplies the
 * prompts for archetype, group id and artifact id, and the directory derived from the group id.
 * This module prints a summary, pauses, builds an archetype:create command and runs it through
 * ProcessWrapper in that directory.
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
 * Creates projects using maven
 */
public class MavenProjectCreationModule implements Module {
  @NotNull
  private final MavenSupport mavenSupport;
  @NotNull
  private final CommandLineContext commandLineContext;

  @Inject
  public MavenProjectCreationModule(@NotNull MavenSupport mavenSupport, @NotNull CommandLineContext commandLineContext) {
    this.mavenSupport = mavenSupport;
    this.commandLineContext = commandLineContext;
  }

  @Override
  @NotNull
  public String getDescription() {
    return MavenMessageHandler.get("module.create.maven");
  }

  @Override
  public void process(@NotNull CmdLine cmdLine) throws IOException, ModuleFailedException {
    cmdLine.out(MavenMessageHandler.get("create.maven.project"));

    // Read first because its group id, artifact id and optional version feed the command's
    // archetype flags.
    MavenSupport.Archetype archetype = mavenSupport.readArchetype(cmdLine);

    String groupId = mavenSupport.readGroupId(cmdLine);
    String artifactId = mavenSupport.readArtifactId(cmdLine);

    cmdLine.warning(MavenMessageHandler.get("creating.project"));
    cmdLine.out(MavenMessageHandler.get("creating.archetype"));
    cmdLine.success('\t' + archetype.getDescriptionKey());
    cmdLine.out(MavenMessageHandler.get("creating.groupId"));
    cmdLine.success('\t' + groupId);
    cmdLine.out(MavenMessageHandler.get("creating.artifactId"));
    cmdLine.success('\t' + artifactId);
    cmdLine.pause(3);

    // The project is generated inside this directory, since it is passed as the working directory
    // of the Maven process below.
    File workingDir = mavenSupport.getDirectory(groupId);

    // The archetype version flag is added only when the archetype has one: version 1.0 yields
    // -DarchetypeVersion=1.0, while null leaves the command without the flag.
    String versionString = "";
    if (archetype.getVersion() != null) {
      versionString = " -DarchetypeVersion=" + archetype.getVersion();
    }

    String command = mavenSupport.getMavenBin() + " archetype:create" +
      " -DarchetypeGroupId=" + archetype.getGroupId() +
      " -DarchetypeArtifactId=" + archetype.getArtifactId() +
      " -DgroupId=" + groupId +
      " -DartifactId=" + artifactId +
      versionString +
      " " + commandLineContext.getCmdLineArgs();

    ProcessWrapper.runCommand(cmdLine, command, workingDir);

    cmdLine.success(MavenMessageHandler.get("module.processed.successfully"));
  }
}
