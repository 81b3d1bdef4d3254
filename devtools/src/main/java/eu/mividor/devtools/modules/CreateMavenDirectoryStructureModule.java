/*
 * Creates the standard Maven source layout under the working directory: src/main and src/test,
 * each holding java and resources. It uses only java.io.File, with one mkdir per level.
 */
package eu.mividor.devtools.modules;

import eu.mividor.devtools.MavenMessageHandler;
import eu.mividor.devtools.Module;
import eu.mividor.utils.CmdLine;

import java.io.File;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * This module creates a maven directory structure
 */
public class CreateMavenDirectoryStructureModule implements Module {
  @NotNull
  @NonNls
  private static final String SRC = "src";
  @NotNull
  @NonNls
  private static final String MAIN = "main";
  @NotNull
  @NonNls
  private static final String JAVA = "java";
  @NotNull
  @NonNls
  private static final String RESOURCES = "resources";
  @NotNull
  @NonNls
  private static final String TEST = "test";


  /**
   * The module needs no collaborators, so the constructor takes no arguments and has no injection.
   */
  public CreateMavenDirectoryStructureModule() {
  }

  public void process(@NotNull CmdLine cmdLine) throws Exception {
    cmdLine.out(MavenMessageHandler.get("creating.dir.structure"));

    File currentDir = new File(".");

    //create the directories
    File src = new File(currentDir, SRC);
    // Plain mkdir creates one level only, so each parent is made before its children; the results
    // are ignored, so folders that already exist are left as they are.
    src.mkdir();
    File main = new File(src, MAIN);
    main.mkdir();
    new File(main, JAVA).mkdir();
    new File(main, RESOURCES).mkdir();

    File test = new File(src, TEST);
    test.mkdir();
    new File(test, JAVA).mkdir();
    new File(test, RESOURCES).mkdir();
  }

  @NotNull
  public String getDescription() {
    return MavenMessageHandler.get("module.create.dir.structure");
  }
}
