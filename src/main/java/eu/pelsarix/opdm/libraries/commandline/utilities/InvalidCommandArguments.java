/*
 * Checked exception whose message names the rejected command argument after a fixed prefix.
 */
package eu.pelsarix.opdm.libraries.commandline.utilities;

public class InvalidCommandArguments extends Exception {
    
    public InvalidCommandArguments(String argument) {
        super("Invalid command argument: " + argument);
    }
}
