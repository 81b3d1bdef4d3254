/*
 * Declares the shared accessors for a command-line context, the parsed CmdLine and the
 * ModuleManager, each promised non-null.
 */
package eu.mividor.devtools;

import eu.mividor.utils.CmdLine;

import org.jetbrains.annotations.NotNull;

public interface DependencyInjectionIntegration
{
  @NotNull
  CommandLineContext getCommandLineContext();

  @NotNull
  CmdLine getCmdLine();

  @NotNull
  ModuleManager getModuleManager();
}
