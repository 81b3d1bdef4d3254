/*
 * Opens the svn:externals property of the working directory in Subversion's own editor by running
 * the configured svn binary with propedit. The process is handed to CmdLine before waiting, then
 * the module waits for it to end and reports success.
 */
package eu.mividor.devtools.modules;

import com.google.inject.Inject;

import eu.mividor.devtools.Module;
import eu.mividor.devtools.SubversionMessageHandler;
import eu.mividor.devtools.SubversionSupport;
import eu.mividor.utils.CmdLine;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the external definitions of the current directory
 */
public class EditExternalsDefinition implements Module {
  @NotNull
  private final SubversionSupport subversionSupport;

  @Inject
  public EditExternalsDefinition(@NotNull SubversionSupport subversionSupport) {
    this.subversionSupport = subversionSupport;
  }

  @NotNull
  public String getDescription() {
    return SubversionMessageHandler.get("module.edit.external.definition");
  }

  public void process(@NotNull CmdLine cmdLine) throws Exception {
    cmdLine.out(SubversionMessageHandler.get("module.edit.external.definition"));

    // Runtime.exec splits this single string on whitespace into the program and its arguments.
    Process process = Runtime.getRuntime().exec(subversionSupport.getSubversionBin() + " propedit svn:externals .");
    cmdLine.out(process);
    // The exit code is not checked, so success is printed even if propedit fails.
    process.waitFor();

    cmdLine.success(SubversionMessageHandler.get("module.processed.successfully"));
  }
}
