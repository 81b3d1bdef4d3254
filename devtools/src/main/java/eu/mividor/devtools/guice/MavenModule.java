/*
 * Supplies the Maven side of the injector: a Maven module configuration from ConfigurationManager,
 * the Maven binary path read from it under maven.bin, six named Archetype singletons, and a
 * singleton MavenSupport that receives the directory support, the binary path and every Archetype
 * binding. The bind methods may run in any order inside configure, because Guice resolves
 * dependencies only after all bindings are collected.
 */
package eu.mividor.devtools.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Binding;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;

import eu.mividor.devtools.DirectorySupport;
import eu.mividor.devtools.MavenBin;
import eu.mividor.devtools.MavenConfiguration;
import eu.mividor.devtools.MavenSupport;
import eu.mividor.utils.configuration.ConfigurationAccess;
import eu.mividor.utils.configuration.ConfigurationManager;
import eu.mividor.utils.configuration.DefaultValueProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.jetbrains.annotations.NotNull;

public class MavenModule extends AbstractModule {
  @Override
  protected void configure() {
    bindConfiguration();
    bindMavenBin();
    bindMavenSupport();
    bindArchetypes();
  }

  private void bindArchetypes() {
    // Each archetype needs its own name, since two bindings with the same type and annotation make
    // injector creation fail; the first four use the three-argument constructor, and the last two
    // also pass a fixed version string.
    bind(MavenSupport.Archetype.class).annotatedWith(Names.named("maven.archetype.0")).toProvider(new Provider<MavenSupport.Archetype>() {
      @Override
      public MavenSupport.Archetype get() {
        return new MavenSupport.Archetype("org.apache.maven.archetypes", "maven-archetype-quickstart", "archetype.default.application");
      }
    }).in(Scopes.SINGLETON);

    bind(MavenSupport.Archetype.class).annotatedWith(Names.named("maven.archetype.1")).toProvider(new Provider<MavenSupport.Archetype>() {
      @Override
      public MavenSupport.Archetype get() {
        return new MavenSupport.Archetype("org.apache.maven.archetypes", "maven-archetype-archetype", "archetype.archetype");
      }
    }).in(Scopes.SINGLETON);

    bind(MavenSupport.Archetype.class).annotatedWith(Names.named("maven.archetype.2")).toProvider(new Provider<MavenSupport.Archetype>() {
      @Override
      public MavenSupport.Archetype get() {
        return new MavenSupport.Archetype("org.apache.maven.archetypes", "maven-archetype-site", "archetype.site");
      }
    }).in(Scopes.SINGLETON);

    bind(MavenSupport.Archetype.class).annotatedWith(Names.named("maven.archetype.3")).toProvider(new Provider<MavenSupport.Archetype>() {
      @Override
      public MavenSupport.Archetype get() {
        return new MavenSupport.Archetype("org.apache.maven.archetypes", "maven-archetype-webapp", "archetype.web.application");
      }
    }).in(Scopes.SINGLETON);

    bind(MavenSupport.Archetype.class).annotatedWith(Names.named("maven.archetype.4")).toProvider(new Provider<MavenSupport.Archetype>() {
      @Override
      public MavenSupport.Archetype get() {
        return new MavenSupport.Archetype("org.springframework.richclient", "archetype.spring.rcp", "archetype.spring.rcp", "0.3.0-SNAPSHOT");
      }
    }).in(Scopes.SINGLETON);

    bind(MavenSupport.Archetype.class).annotatedWith(Names.named("maven.archetype.5")).toProvider(new Provider<MavenSupport.Archetype>() {
      @Override
      public MavenSupport.Archetype get() {
        return new MavenSupport.Archetype("eu.mividor.maven", "archetype-spring-rcp-jide", "archetype.spring.rcp.jide", "1.0-SNAPSHOT");
      }
    }).in(Scopes.SINGLETON);
  }

  private void bindMavenSupport() {
    bind(MavenSupport.class).toProvider(new Provider<MavenSupport>() {
      @Inject
      DirectorySupport directorySupport;

      @Inject
      @MavenBin
      String mavenBin;

      // The injector itself is injected so that get can look up the archetype bindings by type.
      @Inject
      Injector injector;

      @Override
      public MavenSupport get() {
        // mavenBin was filled when this provider instance was injected at injector creation, and
        // the singleton MavenSupport keeps that value.
        MavenSupport mavenSupport = new MavenSupport(directorySupport, mavenBin);

        //Archetype
        List<MavenSupport.Archetype> archetypes = new ArrayList<MavenSupport.Archetype>();
        // findBindingsByType returns every explicit binding of Archetype regardless of its
        // annotation, so a new named binding in bindArchetypes joins the list with no change here;
        // each instance comes through its binding's provider, which keeps the singleton scope.
        List<Binding<MavenSupport.Archetype>> bindings = injector.findBindingsByType(TypeLiteral.get(MavenSupport.Archetype.class));

        for (Binding<MavenSupport.Archetype> binding : bindings) {
          archetypes.add(binding.getProvider().get());
        }

        mavenSupport.setArchetypes(archetypes);

        return mavenSupport;
      }
    }).in(Scopes.SINGLETON);
  }

  private void bindMavenBin() {
    // Unscoped, so every injection point for @MavenBin String resolves maven.bin again through
    // ConfigurationAccess, with the injected DefaultValueProvider handed along for that key.
    bind(String.class).annotatedWith(MavenBin.class).toProvider(new Provider<String>() {
      @Inject
      DefaultValueProvider defaultValueProvider;

      @MavenConfiguration
      @Inject
      Configuration configuration;

      @Override
      public String get() {
        ConfigurationAccess<String> access = new ConfigurationAccess<String>(configuration, String.class, "maven.bin", defaultValueProvider);
        return access.resolve();
      }
    });
  }

  private void bindConfiguration() {
    // Singleton, so the Maven module configuration is fetched from ConfigurationManager once,
    // keyed by the MavenSupport class, and shared by the binary lookup and anything else injecting
    // @MavenConfiguration.
    bind(Configuration.class).annotatedWith(MavenConfiguration.class).toProvider(new Provider<Configuration>() {
      @Inject
      ConfigurationManager configurationManager;

      @Override
      @NotNull
      public Configuration get() {
        return configurationManager.getModuleConfiguration(MavenSupport.class);
      }
    }).in(Scopes.SINGLETON);
  }
}
