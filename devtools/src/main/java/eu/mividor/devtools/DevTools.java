package eu.mividor.devtools;

import eu.mividor.devtools.guice.GuiceIntegration;
import eu.mividor.utils.CmdLine;

import org.jetbrains.annotations.NotNull;

/**
 * This is the starter class
 */
public class DevTools {
  private CmdLine cmdLine;
  private ModuleManager moduleManager;

  /**
   * Main - this is the main entry point
   *
   * @param args the arguments
   */
  public static void main( String[] args ) throws Exception {
    new DevTools().run( args );
  }

  /**
   * Executed the tool
   *
   * @param args the command line arguments
   */
  protected void run( String[] args ) throws Exception {
    // get the cmdline and module manager
    DependencyInjectionIntegration integration = new GuiceIntegration();
    // The arguments go to the command line context before the command line and module manager are
    // fetched from the integration.
    integration.getCommandLineContext().setArgs( args );
    cmdLine = integration.getCmdLine();
    moduleManager = integration.getModuleManager();

    cmdLine.out( MessageHandler.get( "welcome" ) );
    cmdLine.out( MessageHandler.get( "sponsored" ) );
    cmdLine.outNl();

    // activate a module
    Module module = activateModule();

    processModule( module );
  }

  @NotNull
  private Module activateModule() {
    // The user picks one of the modules the manager knows. The result is treated as non-null and
    // is reported as activated before it runs.
    Module module = cmdLine.readSelection( MessageHandler.get( "select.module" ), moduleManager.getModules(), new Module.ModuleStringPresenter() );
    cmdLine.success( MessageHandler.get( "module.activated", module.getDescription() ) );
    return module;
  }

  private void processModule( @NotNull Module module ) throws Exception {
    cmdLine.out( MessageHandler.get( "starting.module.0", module.getDescription() ) );
    cmdLine.outNl();

    //Start the module
    try {
      // Only ModuleFailedException is caught here and reported with its return code. Any other
      // exception propagates out of run and main.
      module.process( cmdLine );
    } catch ( ModuleFailedException e ) {
      cmdLine.error( MessageHandler.get( "module.failed", e.getReturnCode() ) );
    }
  }
}
