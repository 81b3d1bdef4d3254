package eu.mividor.utils.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the maker's library eu.mividor.utils: reads and stores one String, List or Map
 * setting. A Map is kept as a list of "key value" entries under the key.
 */
public class ConfigurationAccess<T> {
  @NonNls
  private static final String ENTRY = ".entry";

  @NotNull
  private final Configuration configuration;
  @NotNull
  private final Class<T> type;
  @NotNull
  @NonNls
  private final String key;
  @NotNull
  private final DefaultValueProvider defaultValueProvider;

  public ConfigurationAccess( @NotNull Configuration configuration, @NotNull Class<T> type, @NotNull @NonNls String key, @NotNull DefaultValueProvider defaultValueProvider ) {
    this.configuration = configuration;
    this.type = type;
    this.key = key;
    this.defaultValueProvider = defaultValueProvider;
  }

  /**
   * Returns the stored value, or else asks the default value provider and stores its answer.
   */
  @NotNull
  public T resolve() {
    if ( type.equals( Map.class ) ) {
      if ( configuration.containsKey( key + ENTRY ) ) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for ( Object entry : configuration.getList( key + ENTRY ) ) {
          String[] parts = entry.toString().split( " ", 2 );
          map.put( parts[0], parts[1] );
        }
        return type.cast( map );
      }
    } else if ( configuration.containsKey( key ) ) {
      return type.cast( type.equals( List.class ) ? configuration.getList( key ) : configuration.getString( key ) );
    }

    T value = defaultValueProvider.getDefaultValue( key, type );
    store( value );
    return value;
  }

  public void store( @Nullable Object value ) {
    if ( value instanceof Map ) {
      List<String> entries = new ArrayList<String>();
      for ( Map.Entry<?, ?> entry : ( ( Map<?, ?> ) value ).entrySet() ) {
        entries.add( entry.getKey() + " " + entry.getValue() );
      }
      configuration.setProperty( key + ENTRY, entries );
    } else {
      configuration.setProperty( key, value );
    }
  }
}
