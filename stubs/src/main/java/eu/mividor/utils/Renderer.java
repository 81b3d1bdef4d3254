package eu.mividor.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the maker's library eu.mividor.utils: turns an object into the text shown for it.
 */
public interface Renderer<T, C> {
  @NotNull
  String render( @NotNull T object, @Nullable C context );
}
