package eu.mividor.devtools;

import eu.mividor.utils.CmdLine;
import eu.mividor.utils.Renderer;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Simple File-utility class
 */
public class FileTools {
  /**
   * Holds static methods only and is not meant to be instantiated.
   */
  private FileTools() {
  }

  /**
   * Reads a file from the current directory
   *
   * @param cmdLine the cmdLine
   * @return the file
   */
  @NotNull
  public static File readFile( @NotNull CmdLine cmdLine, @NotNull String description ) throws IOException {
    return readFile( cmdLine, description, new File( "." ).listFiles() );
  }

  /**
   * Reads a file from the current directory
   *
   * @param cmdLine  the cmdLine
   * @param suffix the filter suffix
   * @return the file
   */
  @NotNull
  public static File readFile( @NotNull CmdLine cmdLine, @NotNull String description, @NonNls @NotNull final String suffix ) throws IOException {
    return readFile( cmdLine, description, new File( "." ).listFiles( new FilenameFilter() {
      public boolean accept( File dir, String name ) {
        // Matches on the end of the name only. A suffix without a dot, such as "xml", also accepts
        // "fooxml". Directories with a matching name are offered too.
        return name.endsWith( suffix );
      }
    } ) );
  }

  /**
   * Reads a file out of proposals
   *
   * @param cmdLine the cmdLine
   * @return the file
   */
  @NotNull
  public static File readFile( @NotNull CmdLine cmdLine, @NotNull String description, @Nullable File[] proposals ) throws IOException {
    // Files are shown by name only, without their directory.
    return cmdLine.readSelection( description, Arrays.asList( proposals ), new Renderer<File, Object>() {
      @NotNull
      public String render( @NotNull File object, @Nullable Object context ) {
        return object.getName();
      }
    } );
  }
}
