package eu.mividor.devtools;

import eu.mividor.utils.CmdLine;
import eu.mividor.utils.Renderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Module {
  @NotNull
  String getDescription();

  /**
   * Will be called to process the module
   *
   * @param cmdLine the cmd line
   */
  void process( @NotNull CmdLine cmdLine ) throws Exception;

  /**
   * Renders a module by its description, for selection lists; the context is ignored.
   */
  class ModuleStringPresenter implements Renderer<Module, Object> {
    @Override
    @NotNull
    public String render( @NotNull Module object, @Nullable Object context ) {
      return object.getDescription();
    }
  }
}
