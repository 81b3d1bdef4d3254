/*
 * Adds non-null getters on top of the base accessors for directory, Maven and Subversion support
 * objects, a Subversion Commons Configuration and a ConfigurationManager.
 */
package eu.mividor.devtools;

import eu.mividor.utils.configuration.ConfigurationManager;

import org.apache.commons.configuration.Configuration;
import org.jetbrains.annotations.NotNull;

public interface TestDependencyInjectionIntegration extends DependencyInjectionIntegration
{
  @NotNull
  DirectorySupport getDirectorySupport();

  @NotNull
  MavenSupport getMavenSupport();

  @NotNull
  SubversionSupport getSubversionSupport();

  @NotNull
  Configuration getSubversionConfiguration();

  @NotNull
  ConfigurationManager getConfigurationManager();
}
