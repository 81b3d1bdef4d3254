/*
 * Most tests drive the Maven modules through a separate DevTools JVM with scripted answers, then
 * check what a fake maven.bin printed: its working folder and its arguments. Each such assertion
 * pins the exact command and folder a module used. setUp stores a configuration, so no settings
 * are prompted, and makes com/acme/app below the root the current folder.
 */
package eu.mividor.devtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.mividor.utils.DefaultCmdLine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Jobs 1 to 10 (job 9 is run by DevToolsTest). maven.bin is a script that prints its folder and
 * its arguments, so the output shows the command a module built.
 */
class MavenJobsTest {
  @TempDir
  Path base;
  private DevToolsRun devTools;
  private Path root;
  private Path dir;

  @BeforeEach
  void setUp() throws Exception {
    devTools = new DevToolsRun( base );
    root = DevToolsRun.mkdirs( base, "root" );
    dir = DevToolsRun.mkdirs( root, "com/acme/app" );
    // The script prints "in <folder>: <args>", and its path becomes maven.bin, while
    // subversion.bin stays svn.
    devTools.configure( root, DevToolsRun.script( base.resolve( "mvn" ), "echo \"in $(pwd): $*\"" ), "svn" );
  }

  private void writePom( Path folder ) throws Exception {
    Files.writeString( folder.resolve( "pom.xml" ), "<project/>" );
  }

  @Test
  void createMavenProjectInTheGroupFolderWithTheGroupIdFromTheCurrentFolder() throws Exception {
    // The answers are module 1, a second choice of 1, an empty line that accepts the offered group
    // id, then web as artifact id; -o is appended to the Maven arguments.
    String output = devTools.run( dir, "1\n1\n\nweb\n", "-o" );

    // Below the project root the default group id is the sub path with dots, so com/acme/app gives
    // com.acme.app.
    assertTrue( output.contains( "Group id [com.acme.app]" ), output );
    assertTrue( output.contains( "in " + dir + ": archetype:create -DarchetypeGroupId=org.apache.maven.archetypes"
      + " -DarchetypeArtifactId=maven-archetype-quickstart -DgroupId=com.acme.app -DartifactId=web -o" ), output );
    assertTrue( output.contains( "Module processed successfully" ), output );
  }

  @Test
  void createMavenProjectInTheProjectRootItselfOffersNoGroupId() throws Exception {
    // The group folder has to exist, since the project id is asked again until it does, as the
    // last test shows.
    DevToolsRun.mkdirs( root, "org/x" );

    String output = devTools.run( root, "1\n1\norg.x\nweb\n" );

    // In the root itself the sub path is empty, so no default is shown and the archetype runs
    // inside root/org/x.
    assertTrue( output.contains( "Group id: " ), output );
    assertTrue( output.contains( "in " + root.resolve( "org/x" ) + ": archetype:create" ), output );
  }

  /**
   * Module 6 runs install and then assembly:attached, so it has two rows; module 4 expects -o
   * twice, its own and the passed one.
   */
  @ParameterizedTest
  @CsvSource( {
    "2, idea:idea -DdownloadSources=true -DdownloadJavadoc=true -o",
    "3, install -DperformRelease=true -o",
    "4, install -Dmaven.test.skip=true -o -o",
    "5, assembly:assembly -DdescriptorId=jar-with-dependencies -o",
    "6, install -o",
    "6, assembly:attached -DdescriptorId=jar-with-dependencies -o"} )
  void pomModulesRunTheirMavenCommandHere( String module, String command ) throws Exception {
    writePom( dir );

    String output = devTools.run( dir, module + "\n", "-o" );

    assertTrue( output.contains( "in " + dir + ": " + command + "\n" ), output );
    assertTrue( output.contains( "Module processed successfully" ), output );
  }

  @Test
  void installFileRoundsRememberGroupIdAndVersionAndSuggestTheArtifactId() throws Exception {
    Files.writeString( dir.resolve( "alpha.jar" ), "" );
    Files.writeString( dir.resolve( "beta-2.jar" ), "" );

    // Round one is choice 1, group org.x, empty to take the suggested artifact id, version 1.0;
    // round two is choice 2, then empty lines keeping the group, version and suggested artifact
    // id.
    String output = devTools.run( dir, "7\n1\norg.x\n\n1.0\n2\n\n\n\n", "-o" );

    for ( String artifact : new String[]{"alpha", "beta-2"} ) {
      assertTrue( output.contains( ": install:install-file -DgeneratePom=true -Dpackaging=jar -Dfile=" + artifact + ".jar"
        + " -DgroupId=org.x -DartifactId=" + artifact.split( "\\." )[0] + " -Dversion=1.0 -o\n" ), output );
    }
  }

  @Test
  void installFileToRemoteRepository() throws Exception {
    Files.writeString( dir.resolve( "alpha.jar" ), "" );

    String output = devTools.run( dir, "8\n1\norg.x\n\n1.0\nrepo\nfile:///r\n", "-o" );

    // The passed -o comes before the repository id and url that the module adds.
    assertTrue( output.contains( ": deploy:deploy-file -DgeneratePom=true -Dpackaging=jar -Dfile=alpha.jar -DgroupId=org.x"
      + " -DartifactId=alpha -Dversion=1.0 -o -DrepositoryId=repo -Durl=file:///r\n" ), output );
  }

  @Test
  void addEmptySiteDescriptorHereAndInEachChildWithAPom() throws Exception {
    writePom( dir );
    Path child = DevToolsRun.mkdirs( dir, "child" );
    writePom( child );
    DevToolsRun.mkdirs( dir, "plain" );

    devTools.run( dir, "10\n" );

    // Without a site_default.xml in the home folder, each folder with a pom gets the bundled
    // modules/site_empty.xml.
    String bundled = new String( getClass().getResourceAsStream( "modules/site_empty.xml" ).readAllBytes() );
    for ( Path folder : new Path[]{dir, child} ) {
      assertEquals( bundled, Files.readString( folder.resolve( "src/site/site.xml" ) ) );
      for ( String sub : new String[]{"resources", "apt", "xdoc"} ) {
        assertTrue( Files.isDirectory( folder.resolve( "src/site/" + sub ) ), folder + " " + sub );
      }
    }
    assertFalse( Files.exists( dir.resolve( "plain/src" ) ) );
  }

  @Test
  void siteDescriptorIsKeptWhereItExistsAndTakenFromTheHomeFolder() throws Exception {
    writePom( dir );
    Files.writeString( DevToolsRun.mkdirs( dir, "src/site" ).resolve( "site.xml" ), "<mine/>" );
    Path child = DevToolsRun.mkdirs( dir, "child" );
    writePom( child );
    Files.writeString( devTools.home.resolve( ".devtools/site_default.xml" ), "<default/>" );

    String output = devTools.run( dir, "10\n" );

    assertTrue( output.contains( "site.xml already exists in" ), output );
    assertEquals( "<mine/>", Files.readString( dir.resolve( "src/site/site.xml" ) ) );
    // An existing site.xml is left alone, while the child takes the home folder's default instead
    // of the bundled one.
    assertEquals( "<default/>", Files.readString( child.resolve( "src/site/site.xml" ) ) );
  }

  @Test
  void pomModulesStopBeforeMavenWithoutAPom() throws Exception {
    for ( String module : new String[]{"2", "3", "4", "5", "6", "10"} ) {
      String output = devTools.run( dir, module + "\n" );

      assertTrue( output.contains( "No pom.xml found in directory" ), output );
      assertFalse( output.contains( "in " + dir + ":" ), output );
    }
  }

  @Test
  void failingCommandEndsInModuleFailedWithItsCode() throws Exception {
    // configure overwrites configuration.xml, so this run uses a maven.bin that exits with 3.
    devTools.configure( root, DevToolsRun.script( base.resolve( "failing" ), "exit 3" ), "svn" );
    writePom( dir );

    String output = devTools.run( dir, "3\n" );

    // DevTools catches the resulting ModuleFailedException and prints its return code.
    assertTrue( output.contains( "Module failed with return code 3" ), output );
    assertFalse( output.contains( "Module processed successfully" ), output );
  }

  @Test
  void projectIdIsAskedAgainUntilItsGroupFolderExists() throws Exception {
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // com.none has no folder under root, so it is refused; com.acme exists because setUp created
    // com/acme/app.
    System.setIn( new ByteArrayInputStream( "com.none\ncom.acme\n".getBytes() ) );
    System.setOut( new PrintStream( printed, true ) );
    // The streams are swapped before DefaultCmdLine is built and restored in finally, so later
    // tests keep the real console.
    try {
      MavenSupport mavenSupport = new MavenSupport( new DirectorySupport( root.toFile() ), "mvn" );
      assertEquals( "com.acme", mavenSupport.readProjectId( new DefaultCmdLine() ) );
    } finally {
      System.setIn( in );
      System.setOut( out );
    }
    assertTrue( printed.toString().contains( "No such group folder: " + root.resolve( "com/none" ) ), printed.toString() );
  }
}
