/*
 * Runs DevTools twice in a fresh JVM against a temporary home folder. The first run must prompt
 * for the three settings, run module 9 and store the answers in configuration.xml. The second run
 * must find them and prompt for nothing.
 */
package eu.mividor.devtools;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 0, the start and its settings, and job 9, which it runs.
 */
class DevToolsTest {
  @TempDir
  Path base;

  @Test
  void firstStartAsksTheSettingsAndKeepsThem() throws Exception {
    DevToolsRun devTools = new DevToolsRun( base );
    Path root = DevToolsRun.mkdirs( base, "root" );
    Path dir = DevToolsRun.mkdirs( root, "com/acme/app" );

    // Answers are read in order: the project root, then svn and echo, which the configuration
    // checks below show land as subversion.bin and maven.bin, then 9 to pick the module.
    String first = devTools.run( dir, root + "\nsvn\necho\n9\n" );

    assertTrue( first.contains( "Please enter a value for project.root" ), first );
    assertTrue( first.contains( "Please enter a value for maven.bin" ), first );
    assertTrue( first.contains( "Please enter a value for subversion.bin" ), first );
    assertTrue( first.contains( "Welcome to devtools" ), first );
    assertTrue( first.contains( "17) Edit ignore" ), first );
    assertTrue( first.contains( "Module activated: Create Maven directory structure" ), first );
    // Module 9 creates the four standard source folders under the current folder.
    for ( String folder : new String[]{"src/main/java", "src/main/resources", "src/test/java", "src/test/resources"} ) {
      assertTrue( Files.isDirectory( dir.resolve( folder ) ), folder );
    }
    String configuration = devTools.configuration();
    assertTrue( configuration.contains( "<root>" + root + "</root>" ), configuration );
    assertTrue( configuration.contains( "<maven>" ) && configuration.contains( "<bin>echo</bin>" ), configuration );
    assertTrue( configuration.contains( "<subversion>" ) && configuration.contains( "<bin>svn</bin>" ), configuration );

    // Only the module number is supplied, since the stored settings must be reused.
    String second = devTools.run( dir, "9\n" );
    assertFalse( second.contains( "Please enter a value" ), second );
    assertTrue( second.contains( "Creating Maven directory structure" ), second );
    assertTrue( devTools.configuration().contains( "<root>" + root + "</root>" ), devTools.configuration() );
  }
}
