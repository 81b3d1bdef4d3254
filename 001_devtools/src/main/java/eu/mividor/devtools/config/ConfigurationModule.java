package eu.mividor.devtools.config;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Scopes;

import eu.mividor.utils.ApplicationHomeAccess;
import eu.mividor.utils.configuration.ConfigurationManager;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.jetbrains.annotations.NonNls;

/**
 * Reads configuration.xml from the application home directory.
 */
public class ConfigurationModule extends AbstractModule {
  @NonNls
  public static final String CONFIGURATION_XML = "configuration.xml";

  protected void configure() {
    bind( ConfigurationManager.class ).toProvider( new Provider<ConfigurationManager>() {
      @Inject
      ApplicationHomeAccess applicationHomeAccess;

      @Override
      public ConfigurationManager get() {
        try {
          return new ConfigurationManager( new XMLConfiguration( new File( applicationHomeAccess.getApplicationHome(), CONFIGURATION_XML ) ) );
        } catch ( ConfigurationException e ) {
          throw new RuntimeException( e );
        }
      }
    } ).in( Scopes.SINGLETON );
  }
}
