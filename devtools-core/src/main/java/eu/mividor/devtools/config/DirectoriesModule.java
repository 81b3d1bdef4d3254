/*
 * Binds the @ProjectRoot File to a singleton whose path is the value resolved for project.root, so
 * the lookup happens at most once per injector.
 */
package eu.mividor.devtools.config;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Scopes;

import eu.mividor.devtools.ProjectRoot;
import eu.mividor.utils.configuration.ConfigurationAccess;
import eu.mividor.utils.configuration.ConfigurationManager;
import eu.mividor.utils.configuration.DefaultValueProvider;

import java.io.File;

public class DirectoriesModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(File.class).annotatedWith(ProjectRoot.class).toProvider(new Provider<File>() {
      @Inject
      DefaultValueProvider defaultValueProvider;

      @Inject
      ConfigurationManager configurationManager;

      @Override
      public File get() {
        // The key is read from the root configuration of ConfigurationManager, not from a module
        // configuration, and the injected DefaultValueProvider is handed to ConfigurationAccess
        // together with the key.
        ConfigurationAccess<String> access = new ConfigurationAccess<String>(configurationManager.getConfiguration(), String.class, "project.root", defaultValueProvider);
        return new File(access.resolve());
      }
    }).in(Scopes.SINGLETON);
  }
}
