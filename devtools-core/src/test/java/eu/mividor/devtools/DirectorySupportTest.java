/*
 * Checks how DirectorySupport decides whether a folder lies in the project root and how it builds
 * the slash-separated sub path below it, and that a root folder which does not exist is refused.
 */
package eu.mividor.devtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project root rules that the group id and import name defaults rest on.
 */
class DirectorySupportTest {
  @TempDir
  Path base;

  @Test
  void onlyTheRootAndWhatLiesBelowItAreInTheProjectRoot() throws Exception {
    File root = base.resolve( "root" ).toFile();
    File dir = new File( root, "com/acme" );
    assertTrue( dir.mkdirs() );
    assertTrue( new File( base.toFile(), "root2" ).mkdir() );
    DirectorySupport directorySupport = new DirectorySupport( root );

    assertTrue( directorySupport.isInProjectRoot( root ) );
    // A path that reaches the root only through .. still counts as inside it.
    assertTrue( directorySupport.isInProjectRoot( new File( dir, "../.." ) ) );
    // root2 starts with the root's name, so this catches membership decided by a plain string
    // prefix.
    assertFalse( directorySupport.isInProjectRoot( new File( base.toFile(), "root2" ) ) );
    assertFalse( directorySupport.isInProjectRoot( base.toFile() ) );
    // The sub path uses forward slashes and is empty for the root itself, while the parent folder
    // throws instead.
    assertEquals( "com/acme", directorySupport.getProjectSubPath( dir ) );
    assertEquals( "", directorySupport.getProjectSubPath( root ) );
    assertThrows( IllegalArgumentException.class, () -> directorySupport.getProjectSubPath( base.toFile() ) );
  }

  @Test
  void aMissingProjectRootIsRefused() {
    DirectorySupport directorySupport = new DirectorySupport( base.resolve( "missing" ).toFile() );

    assertThrows( IllegalStateException.class, directorySupport::getProjectRoot );
  }
}
