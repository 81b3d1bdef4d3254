package eu.mividor.utils;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the maker's library eu.mividor.utils: the application home is the folder
 * ".name" in the user's home, made when missing.
 */
public class DefaultApplicationHomeAccess implements ApplicationHomeAccess {
  @NotNull
  private final File applicationHome;

  public DefaultApplicationHomeAccess( @NotNull @NonNls String applicationName ) throws IOException {
    applicationHome = new File( System.getProperty( "user.home" ), "." + applicationName );
    if ( !applicationHome.isDirectory() && !applicationHome.mkdirs() ) {
      throw new IOException( "Could not create " + applicationHome.getAbsolutePath() );
    }
  }

  @Override
  @NotNull
  public File getApplicationHome() {
    return applicationHome;
  }
}
