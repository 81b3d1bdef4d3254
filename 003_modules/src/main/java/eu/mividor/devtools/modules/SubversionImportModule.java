package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.DirectorySupport;
import eu.mividor.devtools.Module;
import eu.mividor.devtools.SubversionMessageHandler;
import eu.mividor.devtools.SubversionSupport;
import eu.mividor.utils.CmdLine;
import eu.mividor.utils.io.FileCopyManager;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Turns the current directory into a working copy without moving its files. It imports an empty
 * trunk/branches/tags skeleton, checks out the empty trunk, and copies that checkout's .svn
 * metadata into the current directory.
 */
public class SubversionImportModule implements Module {
  @NotNull
  private final SubversionSupport subversionSupport;

  @Inject
  public SubversionImportModule( @NotNull SubversionSupport subversionSupport ) {
    this.subversionSupport = subversionSupport;
  }

  @NotNull
  public String getDescription() {
    return SubversionMessageHandler.get( "module.subversion.import" );
  }

  public void process( @NotNull CmdLine cmdLine ) throws IOException {
    cmdLine.out( SubversionMessageHandler.get( "import.directory.into.subversion" ) );

    File current = new File( "." );
    String importName = cmdLine.read( SubversionMessageHandler.get( "select.import.name" ), subversionSupport.guessImportName( current ) );

    //Select the repos url
    String repositoryUrl = cmdLine.read( SubversionMessageHandler.get( "wich.repository.shall.be.used" ), subversionSupport.getRepositoryUrls(), null );
    subversionSupport.addRepositoryUrl( repositoryUrl );

    //Check whether the current directory is in svn
    File svnDir = new File( current, ".svn" );
    // Refuse directories that already have .svn metadata, since the copy below would overwrite it.
    if ( svnDir.exists() ) {
      throw new IllegalStateException( current.getCanonicalPath() + " is still in svn" );
    }

    cmdLine.warning( SubversionMessageHandler.get( "importing.directory.subversion" ) );
    cmdLine.out( SubversionMessageHandler.get( "import.name" ) );
    cmdLine.success( '\t' + importName );
    cmdLine.out( SubversionMessageHandler.get( "repository.url" ) );
    cmdLine.success( '\t' + repositoryUrl );


    // Gives the user a few seconds to abort before the repository is changed.
    cmdLine.pause( 5 );

    File tmpDir = createTmpDir();
    File proj = new File( tmpDir, importName );
    proj.mkdir();
    File trunk = new File( proj, "trunk" );
    trunk.mkdir();

    new File( proj, "branches" ).mkdir();
    new File( proj, "tags" ).mkdir();

    cmdLine.out( SubversionMessageHandler.get( "importing.project" ) );
    // Run inside tmpDir, "import ." places the skeleton at repositoryUrl/importName/trunk. The
    // checkout below depends on that path.
    Process process = Runtime.getRuntime().exec( subversionSupport.getSubversionBin() + " import . " + repositoryUrl + " --message 'Initial'", null, tmpDir );
    cmdLine.out( process );

    //Wait for the process to finish
    try {
      process.waitFor();
    } catch ( InterruptedException e ) {
      throw new RuntimeException( e );
    }

    //Cleanup
    FileCopyManager.deleteForced( tmpDir );

    // The first tmpDir must be deleted before this call, because createTmpDir fails if the
    // directory exists.
    tmpDir = createTmpDir();
    cmdLine.out( SubversionMessageHandler.get( "checking.out.project" ) );
    Process checkoutProcess = Runtime.getRuntime().exec( subversionSupport.getSubversionBin() + " checkout " + repositoryUrl + "/" + importName + "/trunk " + importName, null, tmpDir );
    cmdLine.out( checkoutProcess );

    //Wait for the process to finish
    try {
      checkoutProcess.waitFor();
    } catch ( InterruptedException e ) {
      throw new RuntimeException( e );
    }

    //Copy Files
    File checkedOut = new File( tmpDir, importName );
    File checkedOutSvnDir = new File( checkedOut, ".svn" );
    File dstDir = new File( current, ".svn" );
    dstDir.mkdir();

    // Only metadata is copied, so the existing files stay in place.
    FileCopyManager.copy( checkedOutSvnDir, dstDir );

    //Cleanup
    FileCopyManager.deleteForced( tmpDir );

    cmdLine.success( SubversionMessageHandler.get( "module.processed.successfully" ) );

  }

  /**
   * Uses one fixed directory name, so a directory left by an interrupted run blocks every later
   * run until it is removed.
   */
  protected File createTmpDir() {
    File tmpDir = new File( DirectorySupport.getTempDir(), "tmpDir" );
    if ( tmpDir.exists() ) {
      throw new IllegalStateException( "Uups. File still exists " + tmpDir.getAbsolutePath() );
    }
    tmpDir.mkdir();
    return tmpDir;
  }
}
