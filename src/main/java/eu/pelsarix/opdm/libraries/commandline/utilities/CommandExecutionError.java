/*
 * Checked exception that wraps a cause and prefixes its message with context.
 */
package eu.pelsarix.opdm.libraries.commandline.utilities;

public class CommandExecutionError extends Exception {
    
    public CommandExecutionError(Exception e) {
        super("Command execution error. Reason: " + e.getMessage(),e);
    }
}
