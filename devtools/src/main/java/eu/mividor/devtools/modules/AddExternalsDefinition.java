/*
 * Appends one svn:externals entry to the working directory through SVNKit, after asking the user
 * for its parts. It first reads and lists the current property. It then prompts for a local
 * directory, a repository URL (offering SubversionSupport's known URLs) and a path inside it, and
 * joins the last two into the external URL. After a pause it writes back the old value plus the
 * new "directory url" line. The client manager is disposed in the finally block whether the steps
 * succeed or throw.
 */
package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.Module;
import eu.mividor.devtools.SubversionMessageHandler;
import eu.mividor.devtools.SubversionSupport;
import eu.mividor.utils.CmdLine;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNPropertyHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Adds an external definition
 */
public class AddExternalsDefinition implements Module {
  @NotNull
  private final SubversionSupport subversionSupport;

  @Inject
  public AddExternalsDefinition(@NotNull SubversionSupport subversionSupport) {
    this.subversionSupport = subversionSupport;
  }

  @NotNull
  public String getDescription() {
    return SubversionMessageHandler.get("module.add.external.definition");
  }

  public void process(@NotNull final CmdLine cmdLine) throws Exception {
    cmdLine.out(SubversionMessageHandler.get("module.add.external.definition"));
    SVNClientManager manager = SVNClientManager.newInstance();
    try {
      File currentDir = new File(".");

      //get current property value
      String propertyValue;
      // Reading the WORKING revision returns the local value, so uncommitted edits to the property
      // are kept when the new line is appended.
      SVNPropertyData property = manager.getWCClient().doGetProperty(currentDir, "svn:externals", SVNRevision.WORKING, SVNRevision.WORKING);

      if (property != null) {
        propertyValue = property.getValue().getString();
        cmdLine.out(SubversionMessageHandler.get("current.external.definitions"));
        String[] lines = propertyValue.split("\n");
        for (String line : lines) {
          String[] parts = line.split(" ");
          if (parts.length == 2) {
            cmdLine.out(SubversionMessageHandler.get("external.definition", parts[0].trim(), parts[1].trim()));
          }
        }
      } else {
        cmdLine.out(SubversionMessageHandler.get("no.current.external.definitions"));
        propertyValue = "";
      }

      cmdLine.outNl();
      cmdLine.out(SubversionMessageHandler.get("adding.external.definition"));

      String directory = cmdLine.read(SubversionMessageHandler.get("enter.directory"));
      cmdLine.outNl();
      String repository = cmdLine.read(SubversionMessageHandler.get("enter.svn.url"), subversionSupport.getRepositoryUrls());
      String path = cmdLine.read(SubversionMessageHandler.get("enter.path", repository));

      if (!path.startsWith("/")) {
        path = "/" + path;
      }

      String url = repository + path;

      cmdLine.outNl();
      cmdLine.out(SubversionMessageHandler.get("will.add.external.definition.directory.url"), directory, url);
      // The summary stays on screen through this pause before the property is written.
      cmdLine.pause(3);

      String newPropertyValue = propertyValue.trim() + "\n" + directory + " " + url;

      // The second false flag sets the property non-recursively, so only the working directory
      // itself changes; the handler echoes each property it sets.
      manager.getWCClient().doSetProperty(currentDir, "svn:externals", SVNPropertyValue.create(newPropertyValue.trim() + "\n"), false, false, new ISVNPropertyHandler() {
        @Override
        public void handleProperty(File path, SVNPropertyData property) throws SVNException {
          debug(path.getAbsolutePath(), property.getName(), property.getValue().getString());
        }

        @Override
        public void handleProperty(SVNURL url, SVNPropertyData property) throws SVNException {
          debug(url.getURIEncodedPath(), property.getName(), property.getValue().getString());
        }

        // Revision properties are not touched by a working-copy set, so nothing is reported here.
        @Override
        public void handleProperty(long revision, SVNPropertyData property) throws SVNException {
        }

        public void debug(@NotNull String path, @NotNull String name, @NotNull String value) {
          cmdLine.out(SubversionMessageHandler.get("setting.property.path", path, name, value));
        }
      });
    } finally {
      manager.dispose();
    }
  }
}
