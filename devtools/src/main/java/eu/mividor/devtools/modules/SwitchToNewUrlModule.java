/*
 * Relocates the Subversion working copy in the current directory to a new repository root URL. It
 * reads the working copy's root URL through SVNKit and asks SubversionSupport for the new URL
 * mapped to it. If no mapping exists, it prompts for one and stores both the URL and the
 * old-to-new mapping. It then prints the change, pauses and runs svn switch --relocate through
 * ProcessWrapper; the SVNKit client manager is disposed in finally.
 */
package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.Module;
import eu.mividor.devtools.OldUrlNotFoundException;
import eu.mividor.devtools.ProcessWrapper;
import eu.mividor.devtools.SubversionMessageHandler;
import eu.mividor.devtools.SubversionSupport;
import eu.mividor.utils.CmdLine;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

/**
 * Switches the root url to the specified new url
 */
public class SwitchToNewUrlModule implements Module {
  @NotNull
  private final SubversionSupport subversionSupport;

  @Inject
  public SwitchToNewUrlModule(@NotNull SubversionSupport subversionSupport) {
    this.subversionSupport = subversionSupport;
  }

  @Override
  @NotNull
  public String getDescription() {
    return SubversionMessageHandler.get("module.switch.repository");
  }

  @Override
  public void process(@NotNull CmdLine cmdLine) throws Exception {
    SVNClientManager manager = SVNClientManager.newInstance();
    try {
      File current = new File(".");
      SVNWCClient client = manager.getWCClient();

      // SVNRevision.WORKING reads the local working copy's info; a null result stops the module
      // before any URL is chosen.
      SVNInfo info = client.doInfo(current.getCanonicalFile(), SVNRevision.WORKING);
      if (info == null) {
        throw new IllegalStateException("No info found for " + current.getCanonicalPath());
      }

      // The repository root, not the current directory's own URL, is what gets relocated.
      SVNURL actualUrl = info.getRepositoryRootURL();


      String newUrl;


      try {
        newUrl = subversionSupport.getCorrespondingNewUrl(actualUrl);
      } catch (OldUrlNotFoundException ignore) {
        // Storing the mapping lets getCorrespondingNewUrl answer for this root next time without
        // prompting.
        newUrl = cmdLine.read(SubversionMessageHandler.get("enter.new.url.for", actualUrl.toString()), "");
        subversionSupport.addRepositoryUrl(newUrl);
        subversionSupport.addOldRepositoryUrl(actualUrl.toString(), newUrl);
      }


      cmdLine.out(SubversionMessageHandler.get("module.switch.relocating", actualUrl, newUrl));
      cmdLine.pause(5);
      String command = subversionSupport.getSubversionBin() + " switch --relocate " + actualUrl +  " " + newUrl;
      cmdLine.out("---> " + command);
      ProcessWrapper.runCommand(cmdLine, command);


      cmdLine.success(SubversionMessageHandler.get("module.processed.successfully"));
    } finally {
      manager.dispose();
    }
  }
}
