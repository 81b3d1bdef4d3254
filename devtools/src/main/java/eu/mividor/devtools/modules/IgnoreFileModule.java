/*
 * Adds one entry of the working directory to its svn:ignore property through SVNKit. It reads the
 * current property, lists its lines and keeps them in a set. It then lets the user pick from the
 * directory's children, leaving out .svn, entries Subversion already knows and names already
 * ignored. After a pause it writes back the old value plus the chosen name. The manager and the
 * set are captured by the anonymous filter, so both must stay effectively final. The manager is
 * disposed in finally.
 */
package eu.mividor.devtools.modules;

import eu.mividor.devtools.FileTools;
import eu.mividor.devtools.Module;
import eu.mividor.devtools.SubversionMessageHandler;
import eu.mividor.utils.CmdLine;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNPropertyHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Adds a file of the current directory to the svn:ignore property
 */
public class IgnoreFileModule implements Module {
  @NotNull
  public String getDescription() {
    return SubversionMessageHandler.get("module.ignore.file");
  }

  public void process(@NotNull CmdLine cmdLine) throws Exception {
    cmdLine.out(SubversionMessageHandler.get("module.edit.ignore"));

    SVNClientManager manager = SVNClientManager.newInstance();
    try {
      File currentDir = new File(".");

      //get current property value
      String propertyValue;
      // The WORKING revision returns the local value, so ignore entries that are not yet committed
      // are kept.
      SVNPropertyData property = manager.getWCClient().doGetProperty(currentDir, "svn:ignore", SVNRevision.WORKING, SVNRevision.WORKING);

      Set<String> ignored = new HashSet<String>();
      if (property != null) {
        propertyValue = property.getValue().getString();
        cmdLine.out(SubversionMessageHandler.get("current.ignore"));
        // Trimming first keeps a trailing newline from producing an empty entry: "target\n*.log\n"
        // gives "target" and "*.log".
        String[] lines = propertyValue.trim().split("\n");
        for (String line : lines) {
          cmdLine.out(SubversionMessageHandler.get("ignored.file", line));
        }
        // The set is matched against exact names, so a pattern such as "*.log" does not hide a
        // file like "build.log".
        ignored.addAll(Arrays.asList(lines));
      } else {
        cmdLine.out(SubversionMessageHandler.get("no.current.ignored"));
        propertyValue = "";
      }

      cmdLine.outNl();

      // The filter runs before the prompt, so only entries that pass it are offered.
      File fileToIgnore = FileTools.readFile(cmdLine, SubversionMessageHandler.get("select.file.to.ignore"), currentDir.listFiles(new FileFilter() {
        public boolean accept(File pathname) {
          if (pathname.getName().equals(".svn")) {
            return false;
          }

          try {
            // A non-null info means Subversion already tracks the entry, so it is left out.
            SVNInfo info = manager.getWCClient().doInfo(pathname, SVNRevision.HEAD);
            if (info != null) {
              //The file is already registered...
              return false;
            }

            return !ignored.contains(pathname.getName());
          } catch (SVNException ignore) {
            // SVNKit fails the info lookup of an unversioned file, so it is offered unless ignored.
            return !ignored.contains(pathname.getName());
          }
        }
      }));

      cmdLine.out(SubversionMessageHandler.get("will.ignore.file", fileToIgnore.getAbsolutePath()));
      cmdLine.pause(3);

      // With no previous value the joined text starts with a newline, which the trim in the next
      // call strips before one trailing newline is added.
      String newPropertyValue = propertyValue.trim() + "\n" + fileToIgnore.getName();

      // The second false flag keeps the change non-recursive, so only the working directory's
      // property is set.
      manager.getWCClient().doSetProperty(currentDir, "svn:ignore", SVNPropertyValue.create(newPropertyValue.trim() + "\n"), false, false, new ISVNPropertyHandler() {
        @Override
        public void handleProperty(File path, SVNPropertyData property) throws SVNException {
          debug(path.getAbsolutePath(), property.getName(), property.getValue().getString());
        }

        @Override
        public void handleProperty(SVNURL url, SVNPropertyData property) throws SVNException {
          debug(url.getURIEncodedPath(), property.getName(), property.getValue().getString());
        }

        // A working-copy property set produces no revision-property callbacks, so this one does
        // nothing.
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
