package eu.mividor.utils.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the maker's library eu.mividor.utils: copies and deletes files and folders.
 */
public class FileCopyManager {
  private FileCopyManager() {
  }

  /**
   * Deletes the file, or the folder with all it holds.
   */
  public static void deleteForced( @NotNull File file ) throws IOException {
    FileUtils.forceDelete( file );
  }

  /**
   * Copies the folder with all it holds into the folder to.
   */
  public static void copy( @NotNull File from, @NotNull File to ) throws IOException {
    FileUtils.copyDirectory( from, to );
  }
}
