/*
 * Answers questions about files relative to an injected project root directory, and also gives the
 * user home and temp directories. getProjectRoot checks that the root exists and is a directory on
 * every call. isInProjectRoot and getProjectSubPath build on that check and compare canonical
 * paths, so symbolic links and ".." segments are resolved before comparing. The Guice singleton
 * scope gives one instance per injector.
 */
package eu.mividor.devtools;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

@Singleton
public class DirectorySupport {
  @NotNull
  protected final File projectRoot;

  @Inject
  public DirectorySupport( @ProjectRoot @NotNull File projectRoot ) {
    this.projectRoot = projectRoot;
  }

  @NotNull
  public File getProjectRoot() {
    // The checks run on each call, so a root that is removed after injection fails here and not at
    // construction.
    if ( !projectRoot.exists() ) {
      throw new IllegalStateException( "ProjectRoot does not exist: " + projectRoot.getAbsolutePath() );
    }
    if ( !projectRoot.isDirectory() ) {
      throw new IllegalStateException( "ProjectRoot is not a directory: " + projectRoot.getAbsolutePath() );
    }
    return projectRoot;
  }

  public boolean isInProjectRoot( @NotNull File file ) throws IOException {
    String filePath = file.getCanonicalPath();
    String rootPath = getProjectRoot().getCanonicalPath();
    //match whole path segments only, so sibling directories sharing a name prefix are excluded
    String rootPrefix = rootPath.endsWith( File.separator ) ? rootPath : rootPath + File.separator;
    // With root /a/b the prefix is /a/b/, so /a/b and /a/b/c match while /a/bc does not.
    return filePath.equals( rootPath ) || filePath.startsWith( rootPrefix );
  }

  @NotNull
  String getProjectRootPath() {
    // Unlike getProjectRoot, this skips the existence checks and returns the absolute rather than
    // the canonical path.
    return projectRoot.getAbsolutePath();
  }

  /**
   * Returns the path relative to the root, without a leading separator. Root /a/b and file
   * /a/b/c/d give "c/d"; the root itself gives "".
   */
  @NotNull
  public String getProjectSubPath( @NotNull File current ) throws IOException {
    if ( !isInProjectRoot( current ) ) {
      throw new IllegalArgumentException( "Is not in project path: " + current.getCanonicalPath() );
    }
    String currentPath = current.getCanonicalPath();
    String projectRootPath = getProjectRoot().getCanonicalPath();
    if ( currentPath.equals( projectRootPath ) ) {
      return "";
    }

    // The +1 skips the separator that follows the root inside the file's path.
    return currentPath.substring( projectRootPath.length() + 1, currentPath.length() );
  }

  @NotNull
  public static File getHomeDir() {
    // Built from the JVM system property without any existence check.
    return new File( System.getProperty( "user.home" ) );
  }

  @NotNull
  public static File getTempDir() {
    return new File( System.getProperty( "java.io.tmpdir" ) );
  }
}
