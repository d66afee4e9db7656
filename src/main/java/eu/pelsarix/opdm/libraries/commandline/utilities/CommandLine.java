package eu.pelsarix.opdm.libraries.commandline.utilities;

/**
 * Contract for a command line tool: run it with string arguments, or print its usage or help.
 */
public interface CommandLine {
     /**
     * Tries to execute the command line tool with the provided String parameters .
     * @param args
     * @throws CommandExecutionError in case of generic execution errors.
     * @throws InvalidCommandArguments in case of invalid arguments.
     */
    public void execute(String ... args) throws InvalidCommandArguments, CommandExecutionError;
    /**
     * Prints the usage of the CommandLine command to the console.
     */
    public void usage();
    /**
     * Prints the help of the CommandLine command to the console.
     */
    public void help();
}
