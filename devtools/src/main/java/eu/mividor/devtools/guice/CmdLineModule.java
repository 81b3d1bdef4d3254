package eu.mividor.devtools.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

import eu.mividor.devtools.CommandLineContext;
import eu.mividor.devtools.config.CmdDefaultValueProvider;
import eu.mividor.utils.CmdLine;
import eu.mividor.utils.DefaultCmdLine;
import eu.mividor.utils.configuration.DefaultValueProvider;

public class CmdLineModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(CmdLine.class).to(DefaultCmdLine.class).in(Scopes.SINGLETON);
    // Both singletons, so the default-value provider shares the one CmdLine everyone else
    // receives.
    bind(DefaultValueProvider.class).to(CmdDefaultValueProvider.class).in(Scopes.SINGLETON);
    // One context for all, so the modules get the arguments that DevTools sets on it.
    bind(CommandLineContext.class).in(Scopes.SINGLETON);
  }
}
