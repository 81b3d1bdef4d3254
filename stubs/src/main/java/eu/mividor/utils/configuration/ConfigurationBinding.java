package eu.mividor.utils.configuration;

import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the maker's library eu.mividor.utils: keeps a value model and a stored setting
 * together.
 */
public class ConfigurationBinding {
  private ConfigurationBinding() {
  }

  /**
   * The value model gets the resolved value; each later change of it is stored.
   */
  public static void bind( @NotNull final ConfigurationAccess<?> configurationAccess, @NotNull ValueModel valueModel ) {
    valueModel.setValue( configurationAccess.resolve() );
    valueModel.addValueChangeListener( new PropertyChangeListener() {
      @Override
      public void propertyChange( PropertyChangeEvent evt ) {
        configurationAccess.store( evt.getNewValue() );
      }
    } );
  }
}
