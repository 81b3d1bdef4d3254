/*
 * Holds a private copy of command-line arguments and can join them into one space-separated
 * string; the constructor, setter and getter each clone the array, so a caller's array and this
 * object's never share elements.
 */
package eu.mividor.devtools;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CommandLineContext {
    @NotNull
    @NonNls
    private String[] args = new String[0];

    public CommandLineContext() {
    }

    public CommandLineContext(@NotNull @NonNls String... args) {
        this.args = args.clone();
    }

    public void setArgs(@NotNull String[] args) {
        this.args = args.clone();
    }

    @NotNull
    @NonNls
    public String[] getArgs() {
        return args.clone();
    }

    @NotNull
    @NonNls
    public String getCmdLineArgs() {
        StringBuilder builder = new StringBuilder();
        for (String arg : args) {
            builder.append(arg);
            builder.append(' ');
        }
        // The trim drops the separator appended after the last argument: for {"a","b"} the builder
        // holds "a b " and the result is "a b".
        return builder.toString().trim();
    }
}
