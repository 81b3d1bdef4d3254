/*
 * Creates one Guice injector from the application, command-line, configuration, directory,
 * Subversion, Maven and DevTools modules, and serves CommandLineContext, CmdLine and ModuleManager
 * from it. Subclasses can replace the application or command-line bindings by overriding the two
 * protected factory methods.
 */
package eu.mividor.devtools.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Provider;

import eu.mividor.devtools.CommandLineContext;
import eu.mividor.devtools.DependencyInjectionIntegration;
import eu.mividor.devtools.ModuleManager;
import eu.mividor.devtools.config.ConfigurationModule;
import eu.mividor.devtools.config.DirectoriesModule;
import eu.mividor.utils.ApplicationHomeAccess;
import eu.mividor.utils.ApplicationName;
import eu.mividor.utils.CmdLine;
import eu.mividor.utils.DefaultApplicationHomeAccess;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class GuiceIntegration implements DependencyInjectionIntegration {
  protected final Injector injector;

  public GuiceIntegration() {
    // Both factory methods run inside this constructor, before any subclass field initializers, so
    // an override must not rely on subclass fields. Provider instances are injected during
    // createInjector, so values they depend on, such as the Maven and Subversion binary paths, are
    // resolved while the injector is built.
    injector = Guice.createInjector(getApplicationModule(), getCmdLineModule(),
            new ConfigurationModule(),
            new DirectoriesModule(),
            new SubversionModule(),
            new MavenModule(),
            new DevToolsModule());
  }

  @NotNull
  protected Module getApplicationModule() {
    return new AbstractModule() {
      @Override
      protected void configure() {
        bindConstant().annotatedWith(ApplicationName.class).to("devtools");

        // This binding has no scope, so each injection point gets its own
        // DefaultApplicationHomeAccess; an IOException from its constructor is rethrown unchecked.
        bind(ApplicationHomeAccess.class).toProvider(new Provider<ApplicationHomeAccess>() {
          @Inject
          @ApplicationName
          String applicationName;

          @Override
          public ApplicationHomeAccess get() {
            try {
              return new DefaultApplicationHomeAccess(applicationName);
            } catch (IOException e) {
              throw new RuntimeException(e);
            }
          }
        });
      }
    };
  }

  @NotNull
  protected Module getCmdLineModule() {
    return new CmdLineModule();
  }

  @Override
  @NotNull
  public CommandLineContext getCommandLineContext() {
    return injector.getInstance(CommandLineContext.class);
  }

  @Override
  @NotNull
  public CmdLine getCmdLine() {
    return injector.getInstance(CmdLine.class);
  }

  @Override
  @NotNull
  public ModuleManager getModuleManager() {
    return injector.getInstance(ModuleManager.class);
  }
}
