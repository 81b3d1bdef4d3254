package eu.mividor.utils.configuration;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the maker's library eu.mividor.utils: supplies a value for a setting that is not
 * stored yet.
 */
public interface DefaultValueProvider {
  @NotNull
  <T> T getDefaultValue( @NotNull @NonNls String key, @NotNull Class<T> type );
}
