package eu.mividor.devtools;

import com.jgoodies.binding.beans.Model;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * This class supports subversion. The known repository urls are bean properties, so changes to
 * them can be observed and stored.
 */
public class SubversionSupport extends Model {
  @NonNls
  @NotNull
  public static final String PROPERTYNAME_REPOSITORY_URLS = "repositoryUrls";

  @NonNls
  @NotNull
  public static final String PROPERTYNAME_OLD_REPOSITORY_URLS = "oldRepositoryUrls";

  @NotNull
  private final DirectorySupport directorySupport;
  @NotNull
  @NonNls
  private final String subversionBin;
  @NotNull
  private List<String> repositoryUrls = new ArrayList<String>();
  /**
   * Maps old repository urls to the new urls they were switched to.
   */
  @NotNull
  private Map<String, String> oldRepositoryUrls = new HashMap<String, String>();

  public SubversionSupport( @NotNull DirectorySupport directorySupport, @NotNull @NonNls String subversionBin ) {
    this.directorySupport = directorySupport;
    this.subversionBin = subversionBin;

    // svn:// and svn+ssh://, http:// and https://, and file:// repositories
    SVNRepositoryFactoryImpl.setup();
    DAVRepositoryFactory.setup();
    FSRepositoryFactory.setup();
  }

  @NotNull
  @NonNls
  public String getSubversionBin() {
    return subversionBin;
  }

  @NotNull
  public List<String> getRepositoryUrls() {
    return repositoryUrls;
  }

  public void setRepositoryUrls( @NotNull List<String> repositoryUrls ) {
    List<String> oldValue = this.repositoryUrls;
    this.repositoryUrls = repositoryUrls;
    firePropertyChange( PROPERTYNAME_REPOSITORY_URLS, oldValue, repositoryUrls );
  }

  @NotNull
  public Map<String, String> getOldRepositoryUrls() {
    return oldRepositoryUrls;
  }

  public void setOldRepositoryUrls( @NotNull Map<String, String> oldRepositoryUrls ) {
    Map<String, String> oldValue = this.oldRepositoryUrls;
    this.oldRepositoryUrls = oldRepositoryUrls;
    firePropertyChange( PROPERTYNAME_OLD_REPOSITORY_URLS, oldValue, oldRepositoryUrls );
  }

  /**
   * A url not yet known is added; the list is set anew, so the change is fired.
   */
  public void addRepositoryUrl( @NotNull String repositoryUrl ) {
    if ( !repositoryUrls.contains( repositoryUrl ) ) {
      List<String> urls = new ArrayList<String>( repositoryUrls );
      urls.add( repositoryUrl );
      setRepositoryUrls( urls );
    }
  }

  public void addOldRepositoryUrl( @NotNull String oldUrl, @NotNull String newUrl ) {
    if ( !oldRepositoryUrls.containsKey( oldUrl ) ) {
      Map<String, String> urls = new HashMap<String, String>( oldRepositoryUrls );
      urls.put( oldUrl, newUrl );
      setOldRepositoryUrls( urls );
    }
  }

  @NotNull
  public String getCorrespondingNewUrl( @NotNull SVNURL oldUrl ) throws OldUrlNotFoundException {
    String newUrl = oldRepositoryUrls.get( oldUrl.toString() );
    if ( newUrl == null ) {
      throw new OldUrlNotFoundException( oldUrl.toString() );
    }
    return newUrl;
  }

  /**
   * Guesses the import name: the path below the project root with its separators turned into
   * dots, or the directory's own name outside the project root.
   */
  @NotNull
  public String guessImportName( @NotNull File dir ) throws IOException {
    if ( directorySupport.isInProjectRoot( dir ) ) {
      return directorySupport.getProjectSubPath( dir ).replace( '/', '.' );
    }
    return dir.getCanonicalFile().getName();
  }

  @NotNull
  public ISVNAuthenticationManager getAuthenticationManager() {
    return SVNWCUtil.createDefaultAuthenticationManager();
  }
}
