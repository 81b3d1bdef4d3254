/*
 * Registers the current directory as a new Subversion project and makes it a working copy of that
 * project's trunk. After prompting for an import name and repository URL, it refuses a directory
 * that already has .svn. It then imports an empty skeleton of name/trunk, branches and tags built
 * in a temporary directory. Next it checks out name/trunk into a fresh temporary directory and
 * copies that checkout's .svn folder into the current directory. The directory's own files are not
 * imported; only the .svn metadata is added. Both temporary directories are deleted in finally
 * blocks.
 */
package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.DirectorySupport;
import eu.mividor.devtools.Module;
import eu.mividor.devtools.ModuleFailedException;
import eu.mividor.devtools.SubversionMessageHandler;
import eu.mividor.devtools.SubversionSupport;
import eu.mividor.utils.CmdLine;
import eu.mividor.utils.io.FileCopyManager;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Imports this directory into the subversion repository
 */
public class SubversionImportModule implements Module {
  @NotNull
  private final SubversionSupport subversionSupport;

  @Inject
  public SubversionImportModule(@NotNull SubversionSupport subversionSupport) {
    this.subversionSupport = subversionSupport;
  }

  @Override
  @NotNull
  public String getDescription() {
    return SubversionMessageHandler.get("module.subversion.import");
  }

  @Override
  public void process(@NotNull CmdLine cmdLine) throws IOException, ModuleFailedException {
    cmdLine.out(SubversionMessageHandler.get("import.directory.into.subversion"));


    File current = new File(".");
    String importName = cmdLine.read(SubversionMessageHandler.get("select.import.name"), subversionSupport.guessImportName(current));

    String repositoryUrl = cmdLine.read(SubversionMessageHandler.get("wich.repository.shall.be.used"), subversionSupport.getRepositoryUrls(), null);
    subversionSupport.addRepositoryUrl(repositoryUrl);

    File svnDir = new File(current, ".svn");

    // Checked after the prompts but before anything is created, so an existing working copy is
    // never overwritten.
    if (svnDir.exists()) {
      throw new IllegalStateException(current.getCanonicalPath() + " is still in svn");
    }

    cmdLine.warning(SubversionMessageHandler.get("importing.directory.subversion"));
    cmdLine.out(SubversionMessageHandler.get("import.name"));
    cmdLine.success('\t' + importName);
    cmdLine.out(SubversionMessageHandler.get("repository.url"));
    cmdLine.success('\t' + repositoryUrl);
    cmdLine.pause(5);

    // The first temporary directory must be deleted in finally, because createTmpDir reuses one
    // fixed name and throws if it still exists when the checkout step calls it again.
    File tmpDir = createTmpDir();

    try {
      File proj = new File(tmpDir, importName);
      proj.mkdir();
      File trunk = new File(proj, "trunk");
      trunk.mkdir();
      new File(proj, "branches").mkdir();
      new File(proj, "tags").mkdir();

      cmdLine.out(SubversionMessageHandler.get("importing.project"));

      Process process = Runtime.getRuntime().exec(subversionSupport.getSubversionBin() + " import . " + repositoryUrl + " --message 'Initial'", null, tmpDir);
      cmdLine.out(process);
      try {
        // A non-zero exit code from svn becomes a ModuleFailedException carrying that code; an
        // interrupt while waiting is rethrown unchecked.
        int answer = process.waitFor();
        if (answer != 0) {
          throw new ModuleFailedException(answer);
        }
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    } finally {
      FileCopyManager.deleteForced(tmpDir);
    }

    tmpDir = createTmpDir();

    try {
      cmdLine.out(SubversionMessageHandler.get("checking.out.project"));
      // For repository URL U and import name foo this checks out U/foo/trunk into tmpDir/foo,
      // which is where checkedOut points below.
      Process process = Runtime.getRuntime().exec(subversionSupport.getSubversionBin() + " checkout " + repositoryUrl + "/" + importName + "/trunk " + importName, null, tmpDir);
      cmdLine.out(process);
      try {
        int answer = process.waitFor();
        if (answer != 0) {
          throw new ModuleFailedException(answer);
        }
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }


      File checkedOut = new File(tmpDir, importName);
      File checkedOutSvnDir = new File(checkedOut, ".svn");

      svnDir.mkdir();
      FileCopyManager.copy(checkedOutSvnDir, svnDir);
    } finally {
      FileCopyManager.deleteForced(tmpDir);
    }

    cmdLine.success(SubversionMessageHandler.get("module.processed.successfully"));
  }

  /**
   * Always the same path, tmpDir under DirectorySupport's temp directory; a leftover from an
   * earlier run makes this throw IllegalStateException until it is removed.
   */
  protected File createTmpDir() {
    File tmpDir = new File(DirectorySupport.getTempDir(), "tmpDir");

    if (tmpDir.exists()) {
      throw new IllegalStateException("Uups. File still exists " + tmpDir.getAbsolutePath());
    }
    tmpDir.mkdir();
    return tmpDir;
  }


}
