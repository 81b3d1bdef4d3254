/*
 * Installs a jar file into the local Maven repository in a loop that has no break or return, so
 * process ends only when a call inside it throws. Each round prompts for the jar, group id,
 * artifact id and version, echoes them, pauses, and runs an install:install-file command through
 * ProcessWrapper. Group id and version are carried to the next round as prompt defaults. The
 * artifact id is proposed from the file name by suggestArtifactId, which the remote-deploy module
 * in this package also calls.
 */
package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.CommandLineContext;
import eu.mividor.devtools.FileTools;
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
 * Installs the selected file to a maven local repository
 */
public class InstallFileToRepository implements Module {
  /**
   * Defaults for the group id and version prompts; they start empty and are replaced by each
   * round's answers.
   */
  private String lastGroupId = "";
  private String lastVersion = "";
  @NotNull
  private final CommandLineContext commandLineContext;
  @NotNull
  private final MavenSupport mavenSupport;

  @Inject
  public InstallFileToRepository(@NotNull MavenSupport mavenSupport, @NotNull CommandLineContext commandLineContext) {
    this.mavenSupport = mavenSupport;
    this.commandLineContext = commandLineContext;
  }

  @Override
  @NotNull
  public String getDescription() {
    return MavenMessageHandler.get("module.install.file");
  }

  @Override
  public void process(@NotNull CmdLine cmdLine) throws IOException, ModuleFailedException {
    while (true) {
      cmdLine.out(MavenMessageHandler.get("install.file"));

      File jarToImport = FileTools.readFile(cmdLine, MavenMessageHandler.get("select.jar.file"), "jar");

      String groupId = cmdLine.read(MavenMessageHandler.get("select.group.id"), lastGroupId);
      lastGroupId = groupId;

      String suggestedArtifactId = suggestArtifactId(jarToImport.getName());
      String artifactId = cmdLine.read(MavenMessageHandler.get("select.artifact.id"), suggestedArtifactId);


      String version = cmdLine.read(MavenMessageHandler.get("select.version"), lastVersion);
      lastVersion = version;


      cmdLine.warning(MavenMessageHandler.get("install.file"));
      cmdLine.success('\t' + jarToImport.getCanonicalPath());
      cmdLine.out(MavenMessageHandler.get("with.groupId"));
      cmdLine.success('\t' + groupId);
      cmdLine.out(MavenMessageHandler.get("with.artifactId"));
      cmdLine.success('\t' + artifactId);
      cmdLine.out(MavenMessageHandler.get("with.version"));
      cmdLine.success('\t' + version);

      cmdLine.pause(2);


      // Unlike the remote variant, no repository id or URL is given, and the command ends with the
      // extra arguments from commandLineContext.
      String command =
        mavenSupport.getMavenBin() + " install:install-file " +
        "-DgeneratePom=true " +
        "-Dpackaging=jar " +
        "-Dfile=" + jarToImport.getName() + " " +
        " -DgroupId=" + groupId +
        " -DartifactId=" + artifactId +
        " -Dversion=" + version + " " +
        commandLineContext.getCmdLineArgs();


      ProcessWrapper.runCommand(cmdLine, command);

      cmdLine.success(MavenMessageHandler.get("module.processed.successfully"));
    }
  }

  /**
   * Returns the text before the first dot of the file name: commons-io-1.4.jar gives commons-io-1,
   * a name without a dot comes back whole, and one starting with a dot such as .lib.jar gives an
   * empty string.
   */
  @NotNull
  protected static String suggestArtifactId(@NotNull String fileName) {
    return fileName.split("\\.")[0];
  }
}
