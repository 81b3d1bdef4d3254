/*
 * Runs the devtools Subversion jobs 11 to 17 end to end against a real repository. Each test gets
 * a fresh repository in a JUnit temporary folder and feeds the job number and its answers to
 * DevToolsRun as console input lines. The result is then checked with the svn client itself, not
 * only from the tool's output. setUp must run first, because exec, checkout and every test rely on
 * root and repositoryUrl.
 */
package eu.mividor.devtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 11 to 17 against a repository made with svnadmin, through Debian's svn.
 */
class SubversionJobsTest {
  /**
   * Each test gets a new folder, so repositories, working copies and the svnserve pid file never
   * carry over between tests.
   */
  @TempDir
  Path base;
  private DevToolsRun devTools;
  private Path root;
  private String repositoryUrl;

  @BeforeEach
  void setUp() throws Exception {
    devTools = new DevToolsRun( base );
    root = DevToolsRun.mkdirs( base, "root" );
    devTools.configure( root, "mvn", "svn" );
    exec( base, "svnadmin", "create", "repository" );
    repositoryUrl = "file://" + base.resolve( "repository" );
  }

  /**
   * Runs a command in dir and returns its output, failing on a non-zero exit.
   */
  private static String exec( Path dir, String... command ) throws IOException, InterruptedException {
    // Merging the error output into the output means only one stream has to be read. The child
    // then cannot block on a full error pipe, and svn's error text appears in the assertion
    // message.
    Process process = new ProcessBuilder( command ).directory( dir.toFile() ).redirectErrorStream( true ).start();
    // All output is read before waitFor. Waiting first could hang if the command writes more than
    // the pipe buffer holds.
    String output = new String( process.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
    assertEquals( 0, process.waitFor(), output );
    return output;
  }

  private Path checkout( String name ) throws Exception {
    // The checkout runs in root, so the working copy lands at root/name.
    exec( root, "svn", "checkout", repositoryUrl, name );
    return root.resolve( name );
  }

  @Test
  void importMakesThisFolderAWorkingCopyOfTheNewTrunk() throws Exception {
    Path dir = DevToolsRun.mkdirs( root, "com/acme/app" );
    Files.writeString( dir.resolve( "Main.java" ), "" );

    String output = devTools.run( dir, "11\n\n" + repositoryUrl + "\n" );

    assertTrue( output.contains( "Import name [com.acme.app]" ), output );
    assertEquals( repositoryUrl + "/com.acme.app/trunk", exec( dir, "svn", "info", "--show-item", "url" ).trim() );
    assertEquals( "branches/\ntags/\ntrunk/\n", exec( dir, "svn", "list", repositoryUrl + "/com.acme.app" ) );
    // Main.java is listed with "?" (unversioned). So the folder became a working copy of the empty
    // trunk without its files being added or committed.
    assertTrue( exec( dir, "svn", "status" ).contains( "?       Main.java" ) );
  }

  @Test
  void failingImportEndsInModuleFailedAndLeavesNoWorkingCopy() throws Exception {
    Path dir = DevToolsRun.mkdirs( root, "com/acme/app" );

    // base/missing was never created, so the svn step fails with exit code 1. No .svn folder may
    // remain afterwards.
    String output = devTools.run( dir, "11\n\nfile://" + base.resolve( "missing" ) + "\n" );

    assertTrue( output.contains( "Module failed with return code 1" ), output );
    assertFalse( Files.exists( dir.resolve( ".svn" ) ) );
  }

  @Test
  void importRefusesAWorkingCopy() throws Exception {
    Path dir = checkout( "wc" );

    String output = devTools.run( dir, "11\nwc\n" + repositoryUrl + "\n" );

    assertTrue( output.contains( "is still in svn" ), output );
    // An empty repository listing proves that nothing was imported from the existing working copy.
    assertEquals( "", exec( dir, "svn", "list", repositoryUrl ) );
  }

  @Test
  void listRepositoryEntriesAndOfferTheUrlAtTheNextStart() throws Exception {
    exec( base, "svn", "mkdir", "-m", "dirs", repositoryUrl + "/alpha", repositoryUrl + "/beta" );
    int port;
    // Port 0 lets the system pick a free port. The socket is closed again so that svnserve can
    // bind to that port.
    try ( ServerSocket socket = new ServerSocket( 0 ) ) {
      port = socket.getLocalPort();
    }
    Path pidFile = base.resolve( "svnserve.pid" );
    // With -d, svnserve runs in the background, so exec returns once it is started. With -r base,
    // the URL path /repository maps to base/repository.
    exec( base, "svnserve", "-d", "-r", base.toString(), "--listen-host", "127.0.0.1", "--listen-port", String.valueOf( port ), "--pid-file", pidFile.toString() );
    try {
      String url = "svn://127.0.0.1:" + port + "/repository";
      String first = devTools.run( root, "12\n" + url + "\n" );
      String second = devTools.run( root, "12\n1\n" );
      String local = devTools.run( root, "12\n" + repositoryUrl + "\n" );

      for ( String output : new String[]{first, second, local} ) {
        assertTrue( output.contains( "alpha\t\t(dir)" ) && output.contains( "beta\t\t(dir)" ), output );
      }
      assertTrue( second.contains( "  1) " + url ), second );
    } finally {
      // The daemon is stopped even when an assertion fails; otherwise svnserve would outlive the
      // test.
      ProcessHandle.of( Long.parseLong( Files.readString( pidFile ).trim() ) ).ifPresent( ProcessHandle::destroy );
    }
  }

  @Test
  void switchRelocatesAndRemembersTheNewUrl() throws Exception {
    Path first = checkout( "first" );
    Path second = checkout( "second" );
    // A plain copy keeps the repository UUID, which svn needs before it will relocate a working
    // copy onto the copy.
    exec( base, "cp", "-r", "repository", "moved" );
    String movedUrl = "file://" + base.resolve( "moved" );

    devTools.run( first, "13\n" + movedUrl + "\n" );
    // The second run gets no URL answer. Both working copies must still end up on the moved
    // repository, with no "New url for" question, so the mapping stored by the first run was
    // reused.
    String output = devTools.run( second, "13\n" );

    assertFalse( output.contains( "New url for" ), output );
    for ( Path dir : new Path[]{first, second} ) {
      assertEquals( movedUrl, exec( dir, "svn", "info", "--show-item", "repos-root-url" ).trim() );
    }
  }

  @Test
  void addExternalsDefinitionKeepsTheLinesAlreadySet() throws Exception {
    Path dir = checkout( "wc" );
    exec( dir, "svn", "propset", "svn:externals", "old " + repositoryUrl + "/old", "." );

    devTools.run( dir, "14\nlib\n" + repositoryUrl + "\nshared/lib\n" );

    // Trimming and adding one newline evens out the trailing blank lines that propget prints.
    assertEquals( "old " + repositoryUrl + "/old\nlib " + repositoryUrl + "/shared/lib\n", exec( dir, "svn", "propget", "svn:externals", "." ).trim() + "\n" );
  }

  @Test
  void ignoreFileOffersOnlyUnversionedNotIgnoredEntries() throws Exception {
    Path dir = checkout( "wc" );
    // kept.txt is versioned and old.log is already ignored, so new.tmp is the only candidate and
    // must be proposal 1.
    Files.writeString( dir.resolve( "kept.txt" ), "" );
    exec( dir, "svn", "add", "kept.txt" );
    exec( dir, "svn", "commit", "-m", "kept" );
    exec( dir, "svn", "propset", "svn:ignore", "old.log", "." );
    Files.writeString( dir.resolve( "old.log" ), "" );
    Files.writeString( dir.resolve( "new.tmp" ), "" );

    String output = devTools.run( dir, "16\n1\n" );

    assertTrue( output.contains( "  1) new.tmp" ), output );
    assertFalse( output.contains( ") kept.txt" ) || output.contains( ") old.log" ) || output.contains( ") .svn" ), output );
    assertEquals( "old.log\nnew.tmp\n", exec( dir, "svn", "propget", "svn:ignore", "." ).trim() + "\n" );
  }

  @Test
  void editExternalsAndIgnoreRunPropeditWithTheUsersEditor() throws Exception {
    Path dir = checkout( "wc" );
    // The script appends "line <path>" to the file whose path it receives as its first argument,
    // so any property it edits ends up starting with "line ".
    String editor = DevToolsRun.script( base.resolve( "editor" ), "echo \"line $1\" >> \"$1\"" );

    // SVN_EDITOR is given only to this run's environment. Jobs 15 and 17 must each hand the user's
    // editor to svn, one for svn:externals and one for svn:ignore.
    devTools.run( dir, Map.of( "SVN_EDITOR", editor ), "15\n" );
    devTools.run( dir, Map.of( "SVN_EDITOR", editor ), "17\n" );

    assertTrue( exec( dir, "svn", "propget", "svn:externals", "." ).startsWith( "line " ) );
    assertTrue( exec( dir, "svn", "propget", "svn:ignore", "." ).startsWith( "line " ) );
  }
}
