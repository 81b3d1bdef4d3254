package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.Module;
import eu.mividor.devtools.OldUrlNotFoundException;
import eu.mividor.devtools.ProcessWrapper;
import eu.mividor.devtools.SubversionMessageHandler;
import eu.mividor.devtools.SubversionSupport;
import eu.mividor.utils.CmdLine;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

/**
 * Relocates the working copy in the current directory from its repository root to a new URL.
 */
public class SwitchToNewUrlModule implements Module {
  @NotNull
  private final SubversionSupport subversionSupport;

  @Inject
  public SwitchToNewUrlModule( @NotNull SubversionSupport subversionSupport ) {
    this.subversionSupport = subversionSupport;
  }

  @NotNull
  public String getDescription() {
    return SubversionMessageHandler.get( "module.switch.repository" );
  }

  public void process( @NotNull CmdLine cmdLine ) throws Exception {
    SVNClientManager manager = SVNClientManager.newInstance();

    File current = new File( "." );
    SVNWCClient client = manager.getWCClient();
    SVNInfo info = client.doInfo( current.getCanonicalFile(), SVNRevision.WORKING );

    if ( info == null ) {
      throw new IllegalStateException( "No info found for " + current.getCanonicalPath() );
    }

    // The root URL, not the directory's own URL, is replaced, so the whole prefix is rewritten.
    SVNURL actualUrl = info.getRepositoryRootURL();

    String newUrl;
    try {
      newUrl = subversionSupport.getCorrespondingNewUrl( actualUrl );
    } catch ( OldUrlNotFoundException ignore ) {
      newUrl = cmdLine.read( SubversionMessageHandler.get( "enter.new.url.for", actualUrl.toString() ), "" );

      subversionSupport.addRepositoryUrl( newUrl );
      subversionSupport.addOldRepositoryUrl( actualUrl.toString(), newUrl );
    }

    cmdLine.out( SubversionMessageHandler.get( "module.switch.relocating", actualUrl, newUrl ) );

    // Last chance to abort before relocating.
    cmdLine.pause( 5 );

    String command = subversionSupport.getSubversionBin() + " switch --relocate " + actualUrl + " " + newUrl;
    cmdLine.out( "---> " + command );
    ProcessWrapper.runCommand( cmdLine, command );

    cmdLine.success( SubversionMessageHandler.get( "module.processed.successfully" ) );
  }
}
