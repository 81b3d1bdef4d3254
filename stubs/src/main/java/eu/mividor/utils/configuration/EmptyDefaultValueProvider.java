package eu.mividor.utils.configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the maker's library eu.mividor.utils: answers an empty String, List or Map.
 */
public class EmptyDefaultValueProvider implements DefaultValueProvider {
  @NotNull
  public static final EmptyDefaultValueProvider INSTANCE = new EmptyDefaultValueProvider();

  private EmptyDefaultValueProvider() {
  }

  @Override
  @NotNull
  public <T> T getDefaultValue( @NotNull @NonNls String key, @NotNull Class<T> type ) {
    if ( type.equals( List.class ) ) {
      return type.cast( new ArrayList<Object>() );
    }
    if ( type.equals( Map.class ) ) {
      return type.cast( new HashMap<Object, Object>() );
    }
    return type.cast( "" );
  }
}
