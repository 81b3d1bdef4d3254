/*
 * Supplies the Subversion side of the injector: a Subversion module configuration from
 * ConfigurationManager, the Subversion binary path read from it under subversion.bin, and a
 * singleton SubversionSupport whose repositoryUrls and oldRepositoryUrls bean properties are
 * connected to entries of that configuration.
 */
package eu.mividor.devtools.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Scopes;
import com.jgoodies.binding.beans.BeanAdapter;

import eu.mividor.devtools.DirectorySupport;
import eu.mividor.devtools.SubversionBin;
import eu.mividor.devtools.SubversionConfiguration;
import eu.mividor.devtools.SubversionSupport;
import eu.mividor.utils.configuration.ConfigurationAccess;
import eu.mividor.utils.configuration.ConfigurationBinding;
import eu.mividor.utils.configuration.ConfigurationManager;
import eu.mividor.utils.configuration.DefaultValueProvider;
import eu.mividor.utils.configuration.EmptyDefaultValueProvider;

import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.jetbrains.annotations.NotNull;

public class SubversionModule extends AbstractModule {
  @Override
  protected void configure() {
    bindConfiguration();
    bindSubversionBin();
    bindSubversionSupport();
  }

  private void bindSubversionSupport() {
    bind(SubversionSupport.class).toProvider(new Provider<SubversionSupport>() {
      @Inject
      @SubversionBin
      String subversionBin;

      @Inject
      DirectorySupport directorySupport;

      @Inject
      DefaultValueProvider defaultValueProvider;

      @Inject
      @SubversionConfiguration
      Configuration configuration;

      @Override
      @NotNull
      public SubversionSupport get() {
        SubversionSupport subversionSupport = new SubversionSupport(directorySupport, subversionBin);

        // The true flag makes the JGoodies BeanAdapter observe the bean's property changes; the
        // names passed to getValueModel must match SubversionSupport's bean properties, so
        // renaming either side breaks the link.
        BeanAdapter<SubversionSupport> beanAdapter = new BeanAdapter<SubversionSupport>(subversionSupport, true);

        {
          // Both keys use EmptyDefaultValueProvider.INSTANCE instead of the injected
          // defaultValueProvider, and the surrounding braces give each pair its own scope so the
          // configurationAccess name can be reused.
          ConfigurationAccess<List> configurationAccess = new ConfigurationAccess<List>(configuration, List.class, "repositoryUrls", EmptyDefaultValueProvider.INSTANCE);
          ConfigurationBinding.bind(configurationAccess, beanAdapter.getValueModel("repositoryUrls"));
        }

        {
          ConfigurationAccess<Map> configurationAccess = new ConfigurationAccess<Map>(configuration, Map.class, "oldRepositoryUrls", EmptyDefaultValueProvider.INSTANCE);
          ConfigurationBinding.bind(configurationAccess, beanAdapter.getValueModel("oldRepositoryUrls"));
        }

        return subversionSupport;
      }
    }).in(Scopes.SINGLETON);
  }

  private void bindSubversionBin() {
    // Unscoped like the Maven binary, so each injection point resolves subversion.bin from the
    // Subversion configuration again.
    bind(String.class).annotatedWith(SubversionBin.class).toProvider(new Provider<String>() {
      @Inject
      DefaultValueProvider defaultValueProvider;

      @SubversionConfiguration
      @Inject
      Configuration configuration;

      @Override
      public String get() {
        ConfigurationAccess<String> access = new ConfigurationAccess<String>(configuration, String.class, "subversion.bin", defaultValueProvider);
        return access.resolve();
      }
    });
  }

  private void bindConfiguration() {
    // Singleton, so the configuration fetched for the SubversionSupport class is shared by the
    // binary lookup and the SubversionSupport provider.
    bind(Configuration.class).annotatedWith(SubversionConfiguration.class).toProvider(new Provider<Configuration>() {
      @Inject
      ConfigurationManager configurationManager;

      @Override
      @NotNull
      public Configuration get() {
        return configurationManager.getModuleConfiguration(SubversionSupport.class);
      }
    }).in(Scopes.SINGLETON);
  }
}
