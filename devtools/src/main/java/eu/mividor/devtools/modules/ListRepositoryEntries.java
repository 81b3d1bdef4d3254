/*
 * Lists the top-level entries of a Subversion repository chosen by the user. The URL is picked
 * from the URLs SubversionSupport already knows and then recorded there. An SVNKit session opened
 * on it uses SubversionSupport's authentication manager, reads the root directory at the latest
 * revision, and prints each entry's relative path and kind.
 */
package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.Module;
import eu.mividor.devtools.SubversionMessageHandler;
import eu.mividor.devtools.SubversionSupport;
import eu.mividor.utils.CmdLine;

import java.io.IOException;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * Lists all entries of the repository
 */
public class ListRepositoryEntries implements Module {
  @NotNull
  private final SubversionSupport subversionSupport;

  @Inject
  public ListRepositoryEntries(@NotNull SubversionSupport subversionSupport) {
    this.subversionSupport = subversionSupport;
  }

  @Override
  @NotNull
  public String getDescription() {
    return SubversionMessageHandler.get("module.list.repository.entries");
  }

  @Override
  public void process(@NotNull CmdLine cmdLine) throws IOException, SVNException {
    cmdLine.out(SubversionMessageHandler.get("module.list.repository.entries"));
    // Offers the known repository URLs as choices with no default; the answer is added back so it
    // is offered again next time.
    String repositoryUrl = cmdLine.read(SubversionMessageHandler.get("wich.repository.shall.be.used"), subversionSupport.getRepositoryUrls(), null);
    subversionSupport.addRepositoryUrl(repositoryUrl);

    cmdLine.warning(SubversionMessageHandler.get("listing.repository.entries"));
    cmdLine.out(SubversionMessageHandler.get("repository"));
    cmdLine.success('\t' + repositoryUrl);

    SVNURL svnurl = SVNURL.parseURIDecoded(repositoryUrl);
    SVNRepository repository = SVNRepositoryFactory.create(svnurl);
    // The session is closed in finally, so it is released even when authentication or the
    // directory read fails.
    try {
      repository.setAuthenticationManager(subversionSupport.getAuthenticationManager());


      // Passing null for the entry collection makes SVNKit return a new collection; the empty path
      // means the URL itself, and only direct children are listed.
      Collection<SVNDirEntry> dirEntries = repository.getDir("", repository.getLatestRevision(), null, (Collection) null);
      for (SVNDirEntry entry : dirEntries) {
        cmdLine.out(entry.getRelativePath() + "\t\t(" + entry.getKind() + ")");
      }
    } finally {
      repository.closeSession();
    }
  }
}
