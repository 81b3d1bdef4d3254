/*
 * Deploys jar files to a remote Maven repository in a loop with no break or return, so process
 * ends only when a call inside it throws. Each round prompts for the jar, group id, artifact id,
 * version, repository id and repository URL. It prints them as a summary, pauses, then builds a
 * deploy:deploy-file command line and hands it to ProcessWrapper. The group id, version,
 * repository id and URL entered in one round are kept in fields and offered as defaults in the
 * next. The artifact id is instead suggested afresh from the jar's name by
 * InstallFileToRepository.suggestArtifactId.
 */
package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.CommandLineContext;
import eu.mividor.devtools.FileTools;
import eu.mividor.devtools.MavenMessageHandler;
import eu.mividor.devtools.MavenSupport;
import eu.mividor.devtools.Module;
import eu.mividor.devtools.ProcessWrapper;
import eu.mividor.utils.CmdLine;

import java.io.File;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Installs a file to a remote repository
 */
public class InstallFileToRemoteRepository implements Module {
  /**
   * Defaults for the next round's prompts; they are empty until the first entry and overwritten
   * every round, so they live only as long as this instance.
   */
  @NonNls
  private String lastGroupId = "";
  @NonNls
  private String lastVersion = "";
  @NonNls
  private String lastRepositoryId = "";
  @NonNls
  private String lastRepositoryUrl = "";
  @NotNull
  private final CommandLineContext commandLineContext;
  @NotNull
  private final MavenSupport mavenSupport;

  @Inject
  public InstallFileToRemoteRepository(@NotNull MavenSupport mavenSupport, @NotNull CommandLineContext commandLineContext) {
    this.mavenSupport = mavenSupport;
    this.commandLineContext = commandLineContext;
  }

  @Override
  @NotNull
  public String getDescription() {
    return MavenMessageHandler.get("module.install.file.to.remote");
  }

  @Override
  public void process(@NotNull CmdLine cmdLine) throws Exception {
    while (true) {
      cmdLine.out(MavenMessageHandler.get("install.file.remote"));

      File jarToImport = FileTools.readFile(cmdLine, MavenMessageHandler.get("select.jar.file"), "jar");

      String groupId = cmdLine.read(MavenMessageHandler.get("select.group.id"), lastGroupId);
      lastGroupId = groupId;

      // The artifact id is not remembered: for a jar named foo.jar the suggestion is foo, whatever
      // was typed in the previous round.
      String suggestedArtifactId = InstallFileToRepository.suggestArtifactId(jarToImport.getName());
      String artifactId = cmdLine.read(MavenMessageHandler.get("select.artifact.id"), suggestedArtifactId);

      String version = cmdLine.read(MavenMessageHandler.get("select.version"), lastVersion);
      lastVersion = version;

      String repositoryId = cmdLine.read(MavenMessageHandler.get("select.repository.id"), lastRepositoryId);
      lastRepositoryId = repositoryId;
      String repositoryUrl = cmdLine.read(MavenMessageHandler.get("select.repository.url"), lastRepositoryUrl);
      lastRepositoryUrl = repositoryUrl;


      cmdLine.warning(MavenMessageHandler.get("install.file.remote"));
      cmdLine.success('\t' + jarToImport.getCanonicalPath());
      cmdLine.out(MavenMessageHandler.get("with.groupId"));
      cmdLine.success('\t' + groupId);
      cmdLine.out(MavenMessageHandler.get("with.artifactId"));
      cmdLine.success('\t' + artifactId);
      cmdLine.out(MavenMessageHandler.get("with.version"));
      cmdLine.success('\t' + version);

      cmdLine.out(MavenMessageHandler.get("to.repository"));
      cmdLine.success('\t' + repositoryId + ": " + repositoryUrl);

      // Pauses after the summary so the values can be read before the deploy command is started.
      cmdLine.pause(2);


      //deploy the file to the remote repository
      String command =
        mavenSupport.getMavenBin() + " deploy:deploy-file " +
        "-DgeneratePom=true " +
        "-Dpackaging=jar " +
        "-Dfile=" + jarToImport.getName() + " " +
        " -DgroupId=" + groupId +
        " -DartifactId=" + artifactId +
        " -Dversion=" + version + " " +
        commandLineContext.getCmdLineArgs() + " " +
        "-DrepositoryId=" + repositoryId + " " +
        "-Durl=" + repositoryUrl;

      // Extra arguments from commandLineContext sit before the repository id and URL in the
      // command; the success message below is reached only if runCommand returns normally.
      ProcessWrapper.runCommand(cmdLine, command);

      cmdLine.success(MavenMessageHandler.get("module.processed.successfully"));
    }
  }
}
