package eu.mividor.utils.configuration;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.SubsetConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the maker's library eu.mividor.utils: holds the application's configuration and
 * saves each change to its file as it happens.
 */
public class ConfigurationManager {
  @NotNull
  private final XMLConfiguration configuration;

  public ConfigurationManager( @NotNull XMLConfiguration configuration ) {
    this.configuration = configuration;
    configuration.setAutoSave( true );
  }

  @NotNull
  public Configuration getConfiguration() {
    return configuration;
  }

  /**
   * The part of the configuration below the class's simple name; changes to it reach the file.
   */
  @NotNull
  public Configuration getModuleConfiguration( @NotNull Class<?> moduleClass ) {
    return new SubsetConfiguration( configuration, moduleClass.getSimpleName(), "." );
  }
}
