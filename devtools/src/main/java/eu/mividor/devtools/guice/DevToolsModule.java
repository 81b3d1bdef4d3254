/*
 * Builds the single ModuleManager of the application: Guice fills one field per module class on
 * the provider instance, and get creates a ModuleManager and registers all seventeen of them with
 * addModule. Because the binding is a singleton, every request for ModuleManager receives the same
 * registered set.
 */
package eu.mividor.devtools.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Scopes;

import eu.mividor.devtools.ModuleManager;
import eu.mividor.devtools.modules.AddEmptySiteDescriptorModule;
import eu.mividor.devtools.modules.AddExternalsDefinition;
import eu.mividor.devtools.modules.AssemblyAttachedModule;
import eu.mividor.devtools.modules.AssemblyModule;
import eu.mividor.devtools.modules.CreateIdeaProjectModule;
import eu.mividor.devtools.modules.CreateMavenDirectoryStructureModule;
import eu.mividor.devtools.modules.EditExternalsDefinition;
import eu.mividor.devtools.modules.EditIgnoreModule;
import eu.mividor.devtools.modules.FastInstallModule;
import eu.mividor.devtools.modules.IgnoreFileModule;
import eu.mividor.devtools.modules.InstallFileToRemoteRepository;
import eu.mividor.devtools.modules.InstallFileToRepository;
import eu.mividor.devtools.modules.InstallModule;
import eu.mividor.devtools.modules.ListRepositoryEntries;
import eu.mividor.devtools.modules.MavenProjectCreationModule;
import eu.mividor.devtools.modules.SubversionImportModule;
import eu.mividor.devtools.modules.SwitchToNewUrlModule;

public class DevToolsModule extends AbstractModule {
  @Override
  protected void configure() {
    // Provider instances passed to toProvider have their fields injected while the injector is
    // created, so every module class here must be injectable at that point; a new module needs
    // both a field and an addModule call, since a field alone is injected but never registered.
    bind(ModuleManager.class).toProvider(new Provider<ModuleManager>() {
      @Inject
      AddEmptySiteDescriptorModule addEmptySiteDescriptorModule;

      @Inject
      MavenProjectCreationModule mavenProjectCreationModule;

      @Inject
      CreateIdeaProjectModule createIdeaProjectModule;

      @Inject
      InstallModule installModule;

      @Inject
      FastInstallModule fastInstallModule;

      @Inject
      AssemblyModule assemblyModule;

      @Inject
      AssemblyAttachedModule assemblyAttachedModule;

      @Inject
      InstallFileToRepository installFileToRepository;

      @Inject
      InstallFileToRemoteRepository installFileToRemoteRepository;

      @Inject
      CreateMavenDirectoryStructureModule createMavenDirectoryStructureModule;

      @Inject
      SubversionImportModule subversionImportModule;

      @Inject
      ListRepositoryEntries listRepositoryEntries;

      @Inject
      SwitchToNewUrlModule switchToNewUrlModule;

      @Inject
      AddExternalsDefinition addExternalsDefinition;

      @Inject
      EditExternalsDefinition editExternalsDefinition;

      @Inject
      IgnoreFileModule ignoreFileModule;

      @Inject
      EditIgnoreModule editIgnoreModule;

      @Override
      public ModuleManager get() {
        // Registration order follows the addModule calls, not the field order:
        // addEmptySiteDescriptorModule is declared first but added tenth, after
        // createMavenDirectoryStructureModule.
        ModuleManager moduleManager = new ModuleManager();

        moduleManager.addModule(mavenProjectCreationModule);
        moduleManager.addModule(createIdeaProjectModule);
        moduleManager.addModule(installModule);
        moduleManager.addModule(fastInstallModule);
        moduleManager.addModule(assemblyModule);
        moduleManager.addModule(assemblyAttachedModule);
        moduleManager.addModule(installFileToRepository);
        moduleManager.addModule(installFileToRemoteRepository);
        moduleManager.addModule(createMavenDirectoryStructureModule);
        moduleManager.addModule(addEmptySiteDescriptorModule);
        moduleManager.addModule(subversionImportModule);
        moduleManager.addModule(listRepositoryEntries);
        moduleManager.addModule(switchToNewUrlModule);
        moduleManager.addModule(addExternalsDefinition);
        moduleManager.addModule(editExternalsDefinition);
        moduleManager.addModule(ignoreFileModule);
        moduleManager.addModule(editIgnoreModule);

        // Thanks to the singleton scope, get runs once per injector, so the list of modules is
        // fixed after the first request.
        return moduleManager;
      }
    }).in(Scopes.SINGLETON);
  }
}
