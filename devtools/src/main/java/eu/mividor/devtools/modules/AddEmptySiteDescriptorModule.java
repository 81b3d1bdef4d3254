/*
 * Writes a site descriptor into the working directory and into each immediate subdirectory that
 * MavenSupport reports as having a POM. process drives the walk, and createEmptySiteXml handles
 * one directory. getSiteResource picks the template: a site_default.xml in the application home
 * wins over the bundled site_empty.xml resource. A directory that already has a descriptor is only
 * reported. A new descriptor is followed by resources, apt and xdoc folders under the site
 * directory.
 */
package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.MavenMessageHandler;
import eu.mividor.devtools.MavenSupport;
import eu.mividor.devtools.Module;
import eu.mividor.utils.ApplicationHomeAccess;
import eu.mividor.utils.CmdLine;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Adds an empty site descriptor to the current directory and to all module directories
 */
public class AddEmptySiteDescriptorModule implements Module {
  @NotNull
  private final MavenSupport mavenSupport;
  @NotNull
  private final ApplicationHomeAccess applicationHomeAccess;
  @NotNull
  @NonNls
  private static final String SITE_EMPTY_XML = "site_empty.xml";

  @NotNull
  @NonNls
  private static final String SITE_DEFAULT_XML = "site_default.xml";

  @Inject
  public AddEmptySiteDescriptorModule(@NotNull MavenSupport mavenSupport, @NotNull ApplicationHomeAccess applicationHomeAccess) {
    this.mavenSupport = mavenSupport;
    this.applicationHomeAccess = applicationHomeAccess;
  }

  @Override
  @NotNull
  public String getDescription() {
    return MavenMessageHandler.get("module.add.empty.site.descriptor");
  }

  @Override
  public void process(@NotNull CmdLine cmdLine) throws Exception {
    cmdLine.out(MavenMessageHandler.get("creating.empty.site.descriptor"));

    File currentDir = new File(".");

    //Creates the site in the parent project
    createEmptySiteXml(cmdLine, currentDir);

    //create site.xml in all modules
    for (File childDir : currentDir.listFiles((FileFilter) DirectoryFileFilter.DIRECTORY)) {
      // Only direct children of the working directory are checked, so a module nested two levels
      // down gets no descriptor.
      if (mavenSupport.doesPomExist(childDir)) {
        createEmptySiteXml(cmdLine, childDir);
      }
    }

    cmdLine.success(MavenMessageHandler.get("module.processed.successfully"));
  }

  private void createEmptySiteXml(@NotNull CmdLine cmdLine, @NotNull File currentDir) throws IOException {
    File siteXml = mavenSupport.getSiteXml(currentDir);
    // An existing descriptor is never overwritten, so running the module twice only prints
    // warnings on the second run.
    if (siteXml.exists()) {
      cmdLine.warning(MavenMessageHandler.get("site.xml.still.exists", currentDir.getAbsolutePath()));
    } else {
      // FileUtils.copyURLToFile creates missing parent directories of the target and overwrites
      // the file's content with the template.
      FileUtils.copyURLToFile(getSiteResource(), siteXml);

      cmdLine.warning(MavenMessageHandler.get("create.site.xml", currentDir.getAbsolutePath()));

      //Create the site subdirectories
      File siteDir = mavenSupport.getSiteDir(currentDir);
      // The mkdir results are ignored, so a folder that already exists is not an error.
      new File(siteDir, "resources").mkdir();
      new File(siteDir, "apt").mkdir();
      new File(siteDir, "xdoc").mkdir();
    }
  }

  @NotNull
  private URL getSiteResource() throws MalformedURLException {
    // The application home is checked on every call, so each directory in one run gets the same
    // template unless the file appears or disappears in between.
    File defaultSite = new File(applicationHomeAccess.getApplicationHome(), SITE_DEFAULT_XML);
    if (defaultSite.exists()) {
      return defaultSite.toURI().toURL();
    }

    // The name is relative, so the resource is looked up next to this class in its package on the
    // classpath.
    return getClass().getResource(SITE_EMPTY_XML);
  }
}
