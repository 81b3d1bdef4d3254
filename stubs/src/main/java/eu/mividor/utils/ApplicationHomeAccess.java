package eu.mividor.utils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the maker's library eu.mividor.utils: the folder that holds the application's files.
 */
public interface ApplicationHomeAccess {
  @NotNull
  File getApplicationHome();
}
