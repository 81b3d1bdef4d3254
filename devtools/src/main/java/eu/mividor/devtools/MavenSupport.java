package eu.mividor.devtools;

import com.google.inject.Inject;

import eu.mividor.utils.CmdLine;
import eu.mividor.utils.Renderer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class supports maven
 */
public class MavenSupport {
  @NonNls
  @NotNull
  public static final String SRC_DIR_NAME = "src";

  @NonNls
  @NotNull
  public static final String RESOURCES_DIR_NAME = "resources";

  @NonNls
  @NotNull
  public static final String SITE_DIR_NAME = "site";

  @NonNls
  @NotNull
  public static final String SITE_XML_NAME = "site.xml";

  @NonNls
  @NotNull
  public static final String GROUP_ID = "groupId";

  @NonNls
  @NotNull
  public static final String ARTIFACT_ID = "artifactId";

  @NonNls
  @NotNull
  public static final String VERSION = "version";

  @NonNls
  @NotNull
  private static final String POM_XML = "pom.xml";

  @NotNull
  private final DirectorySupport directorySupport;
  @NotNull
  private final List<Archetype> archetypes = new ArrayList<Archetype>();
  @NotNull
  @NonNls
  private final String mavenBin;

  /**
   * Guice injects both values. The maven binary is the string bound with the MavenBin annotation.
   */
  @Inject
  public MavenSupport( @NotNull DirectorySupport directorySupport, @MavenBin @NotNull String mavenBin ) {
    this.directorySupport = directorySupport;
    this.mavenBin = mavenBin;
  }

  @NotNull
  public File getDirectory( @NotNull String groupId ) throws FileNotFoundException {
    File projectRoot = directorySupport.getProjectRoot();

    // The group id is split at literal dots. For example, "eu.mividor.devtools" resolves to
    // root/eu/mividor/devtools.
    String[] parts = groupId.split( "\\." );
    // Starting from the absolute path makes the returned directory absolute.
    File runner = new File( projectRoot.getAbsolutePath() );

    for ( String part : parts ) {
      runner = new File( runner, part );
      // Each level is checked in turn. A missing level throws FileNotFoundException naming that
      // level. A level that is a plain file throws IllegalStateException instead.
      if ( !runner.exists() ) {
        throw new FileNotFoundException( runner.getAbsolutePath() );
      }

      if ( !runner.isDirectory() ) {
        throw new IllegalStateException( "Is not a directory: " + runner.getAbsolutePath() );
      }
    }

    return runner;
  }

  /**
   * The group path is checked first. The artifact id is then appended as one directory and checked
   * the same way.
   */
  public File getDirectory( @NotNull String groupId, @NotNull String artifactId ) throws FileNotFoundException {
    File groupDir = getDirectory( groupId );
    File projectDir = new File( groupDir, artifactId );
    if ( !projectDir.exists() ) {
      throw new FileNotFoundException( projectDir.getAbsolutePath() );
    }

    if ( !projectDir.isDirectory() ) {
      throw new IllegalStateException( "Is not a directory: " + projectDir.getAbsolutePath() );
    }

    return projectDir;
  }

  /**
   * Reads the archetype
   *
   * @param cmdLine the cmdLine
   * @return the selected archetype
   */
  @NotNull
  public Archetype readArchetype( @NotNull CmdLine cmdLine ) throws IOException{
    return cmdLine.readSelection( MavenMessageHandler.get( "select.archetype" ), archetypes, new ArchetypePresenter() );
  }

  /**
   * Reads the artifact id
   *
   * @param cmdLine the cmdLine
   * @return the selected artifact id
   */
  @NotNull
  public String readArtifactId( @NotNull CmdLine cmdLine ) throws IOException{
    return cmdLine.read( MavenMessageHandler.get( "select.artifact.id" ) );
  }

  /**
   * Reads the version
   *
   * @param cmdLine the cmdLine
   * @return the selected version
   */
  @NotNull
  public String readVersion( @NotNull CmdLine cmdLine ) throws IOException{
    return cmdLine.read( MavenMessageHandler.get( "select.version" ) );
  }

  /**
   * Reads an artifact id
   *
   * @param cmdLine           the cmdlie
   * @param useLastAsArtifact if true, the last element will be used
   * @return the artifact id
   */
  public String readArtifactId( @NotNull CmdLine cmdLine, boolean useLastAsArtifact ) throws IOException {
    if ( useLastAsArtifact ) {
      File current = new File( "." );

      // Outside the project root there is no default, so null is passed as the default value.
      String defaultValue = null;
      if ( directorySupport.isInProjectRoot( current ) ) {
        String subPath = directorySupport.getProjectSubPath( current );
        // The sub path uses '/', so for example "eu/mividor/devtools" becomes
        // "eu.mividor.devtools". The default artifact id is then "devtools", the part after the
        // last dot. A sub path without a separator throws IllegalStateException.
        defaultValue = subPath.replace( '/', '.' );

        if ( defaultValue.indexOf( '.' ) < 0 ) {
          throw new IllegalStateException( "Uuups, no point found " + defaultValue );
        }

        int lastIndex = defaultValue.lastIndexOf( '.' );
        defaultValue = defaultValue.substring( lastIndex + 1, defaultValue.length() );
      }

      return cmdLine.read( MavenMessageHandler.get( "select.artifact.id" ), defaultValue );
    } else {
      return readArtifactId( cmdLine );
    }
  }

  /**
   * Reads the group id
   *
   * @param cmdLine the cmdline
   * @return the group id
   */
  @NotNull
  public String readGroupId( @NotNull CmdLine cmdLine ) throws IOException{
    return readGroupId( cmdLine, false );
  }

  /**
   * Reads a group id without any checks
   *
   * @param cmdLine the cmdline
   * @return the group id
   */
  @NotNull
  public String readGroupIdUnverified( @NotNull CmdLine cmdLine ) throws IOException{
    // Uses the project id prompt but does not check that the value exists as a directory.
    return readGroupId( cmdLine, false, MavenMessageHandler.get( "select.project.id" ), false );
  }

  /**
   * Reads the project id
   *
   * @param cmdLine the cmdline
   * @return the project id
   */
  @NotNull
  public String readProjectId( @NotNull CmdLine cmdLine ) throws IOException{
    // Same prompt as the unverified variant, but it asks again until the value names an existing
    // directory.
    return readGroupId( cmdLine, false, MavenMessageHandler.get( "select.project.id" ), true );
  }

  /**
   * Reads the group id
   *
   * @param cmdLine           the cmdLine
   * @param useLastAsArtifact if true, the last element will not be used
   * @return the group id
   */
  @NotNull
  public String readGroupId( @NotNull CmdLine cmdLine, boolean useLastAsArtifact ) throws IOException{
    // When the flag is true, the last element is dropped from the default. For example,
    // "eu.mividor.devtools" is offered as "eu.mividor".
    return readGroupId( cmdLine, useLastAsArtifact, MavenMessageHandler.get( "select.group.id" ), false );
  }

  /**
   * Reads the Group-Id
   *
   * @param cmdLine            the cmdLine
   * @param lastElementIsArtefact shall the last element be used as artifact name?
   * @param message            the message
   * @param verify             whether the group id has to exist as directory
   * @return the read Group-Id
   */
  @NotNull
  protected String readGroupId( @NotNull CmdLine cmdLine, boolean lastElementIsArtefact, @NotNull String message, boolean verify ) throws IOException{
    File current = new File( "." );

    String defaultValue = null;
    if ( directorySupport.isInProjectRoot( current ) ) {
      String subPath = directorySupport.getProjectSubPath( current );
      defaultValue = subPath.replace( '/', '.' );

      // The default comes from the current directory's path below the project root, with '/'
      // turned into dots.
      if ( lastElementIsArtefact ) {
        if ( defaultValue.indexOf( '.' ) < 0 ) {
          throw new IllegalStateException( "Uuups, no point found " + defaultValue );
        }

        int lastIndex = defaultValue.lastIndexOf( '.' );
        defaultValue = defaultValue.substring( 0, lastIndex );
      }
    }

    if ( !verify ) {
      return cmdLine.read( message, defaultValue );
    }

    // Asks again until the value resolves via getDirectory. A missing directory gives a warning
    // and another prompt with the same default. A level that is a plain file throws
    // IllegalStateException out of this method.
    while ( true ) {
      String value = cmdLine.read( message, defaultValue );

      try {
        getDirectory( value );
        return value;
      } catch ( FileNotFoundException e ) {
        cmdLine.warning( MavenMessageHandler.get( "invalid.groupid.file", e.getMessage() ) );
      }
    }
  }

  /**
   * Sets the known archetypes
   *
   * @param archetypes the archetypes
   */
  public void setArchetypes( @NotNull List<? extends Archetype> archetypes ) {
    // The elements are copied into this list, so later changes to the given list have no effect
    // here.
    this.archetypes.clear();
    this.archetypes.addAll( archetypes );
  }

  @NotNull
  public List<? extends Archetype> getArchetypes() {
    // This is a read-only view that still reflects archetypes added later.
    return Collections.unmodifiableList( archetypes );
  }

  public void addArchetype( @NotNull Archetype archetype ) {
    archetypes.add( archetype );
  }

  /**
   * Ensure pom exists
   *
   * @param currentDir the current dir
   */
  public void ensurePomExists( @NotNull File currentDir ) {
    if ( !doesPomExist( currentDir ) ) {
      throw new IllegalStateException( "No pom.xml found in directory " + currentDir.getAbsolutePath() );
    }
  }

  public boolean doesPomExist( @NotNull File currentDir ) {
    // The filter accepts only the exact, case-sensitive name pom.xml, so the count is 0 or 1.
    return currentDir.listFiles( POM_FILENAME_FILTER ).length == 1;
  }

  @NotNull
  @NonNls
  public String getMavenBin() {
    return mavenBin;
  }

  /**
   * Returns the source dir of this project
   *
   * @param projectDir the project dir
   * @return the source dir
   */
  @NotNull
  public File getSourceDir( @NotNull File projectDir ) {
    // A pom.xml must exist in the project directory, otherwise IllegalStateException. The src
    // directory is created when missing.
    ensurePomExists( projectDir );

    File srcDir = new File( projectDir, SRC_DIR_NAME );
    if ( !srcDir.exists() ) {
      srcDir.mkdir();
    }

    return srcDir;
  }

  /**
   * Returns the site dir
   *
   * @param projectDir the project
   * @return the site dir
   */
  @NotNull
  public File getSiteDir( @NotNull File projectDir ) {
    // Goes through getSourceDir, so the pom check and the creation of src happen before site is
    // created.
    File siteDir = new File( getSourceDir( projectDir ), SITE_DIR_NAME );
    if ( !siteDir.exists() ) {
      siteDir.mkdir();
    }

    return siteDir;
  }

  @NotNull
  public File getSiteXml( @NotNull File projectDir ) {
    // Only the site directory is created. The returned site.xml file may not exist.
    return new File( getSiteDir( projectDir ), SITE_XML_NAME );
  }

  /**
   * A simple archetype class
   */
  public static class Archetype {
    private final String descriptionKey;
    private final String groupId;
    private final String artifactId;
    private final String version;

    public Archetype( @NonNls @NotNull String groupId, @NonNls @NotNull String artifactId, @NonNls @NotNull  String descriptionKey ) {
      // Without a version argument, getVersion returns null.
      this( groupId, artifactId, descriptionKey, null );
    }

    public Archetype( @NonNls @NotNull String groupId, @NonNls @NotNull  String artifactId, @NonNls @NotNull String descriptionKey, @Nullable @NonNls String version ) {
      this.version = version;
      this.groupId = groupId;
      this.artifactId = artifactId;
      this.descriptionKey = descriptionKey;
    }

    @NotNull
    @NonNls
    public String getDescriptionKey() {
      return descriptionKey;
    }

    @Nullable
    public String getVersion() {
      return version;
    }

    @NotNull
    public String getGroupId() {
      return groupId;
    }

    @NotNull
    public String getArtifactId() {
      return artifactId;
    }

    @NonNls
    public String toString() {
      return "Archetype: " + descriptionKey;
    }
  }

  /**
   * Renders the archetype
   */
  public static class ArchetypePresenter implements Renderer<Archetype, Object> {
    @NotNull
    public String render( @NotNull Archetype object, @Nullable Object context ) {
      // Renders, for example, " (Description)\tgroup:artifact". The description is looked up by
      // its key.
      return " (" + MavenMessageHandler.get( object.getDescriptionKey() ) + ')' + "\t" + object.getGroupId() + ':' + object.getArtifactId();
    }
  }

  @NotNull
  private static final FilenameFilter POM_FILENAME_FILTER = new FilenameFilter() {
    public boolean accept( File dir, String name ) {
      return name.equals( POM_XML );
    }
  };
}
