/*
 * Binds ConfigurationManager to one instance per injector, built from an XMLConfiguration on
 * configuration.xml inside the directory given by ApplicationHomeAccess.
 */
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

public class ConfigurationModule extends AbstractModule {
  @NonNls
  public static final String CONFIGURATION_XML = "configuration.xml";

  @Override
  protected void configure() {
    bind(ConfigurationManager.class).toProvider(new Provider<ConfigurationManager>() {
      @Inject
      ApplicationHomeAccess applicationHomeAccess;

      @Override
      public ConfigurationManager get() {
        try {
          // Provider.get cannot throw checked exceptions, so a ConfigurationException from
          // XMLConfiguration is rethrown wrapped in a RuntimeException and reaches whoever
          // requested the manager.
          return new ConfigurationManager(new XMLConfiguration(new File(applicationHomeAccess.getApplicationHome(), CONFIGURATION_XML)));
        } catch (ConfigurationException e) {
          throw new RuntimeException(e);
        }
      }    
    }).in(Scopes.SINGLETON);
  }
}
