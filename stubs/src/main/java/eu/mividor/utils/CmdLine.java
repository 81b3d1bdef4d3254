package eu.mividor.utils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the maker's library eu.mividor.utils: the console the modules talk through.
 * Messages given with arguments fill their {0}-style placeholders. Reading throws once the input
 * has ended.
 */
public interface CmdLine {
  void out( @NotNull String message );

  void out( @NotNull String message, @NotNull Object... arguments );

  /**
   * Passes the output and the error output of the process to the console until both end.
   */
  void out( @NotNull Process process );

  void outNl();

  void success( @NotNull String message );

  void warning( @NotNull String message );

  void warning( @NotNull String message, @NotNull Object... arguments );

  void error( @NotNull String message );

  @NotNull
  String read( @NotNull String message );

  /**
   * An empty answer takes the default value, if there is one.
   */
  @NotNull
  String read( @NotNull String message, @Nullable String defaultValue );

  @NotNull
  String read( @NotNull String message, @NotNull List<String> proposals );

  /**
   * A proposal is picked by its number, or a new value is typed; an empty answer takes the default.
   */
  @NotNull
  String read( @NotNull String message, @NotNull List<String> proposals, @Nullable String defaultValue );

  /**
   * Lists the proposals numbered and asks until the answer is one of the numbers.
   */
  @NotNull
  <T> T readSelection( @NotNull String message, @NotNull List<? extends T> proposals, @NotNull Renderer<? super T, Object> renderer );

  void pause( int seconds );
}
