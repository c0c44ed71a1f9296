/*
 * Parses command-line flags into static fields, then builds a ClientMain from the description
 * folder and starts it against the discovery URL. parseCmdLineArgs must run first, because it
 * alone sets those fields. A help request or a bad flag prints usage and returns early. A run
 * without -desc exits before any client is made.
 */
package opcua.client;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class main {
    /**
     * Used as is when -d is absent; otherwise replaced by a URL built from the given host, with
     * port 4840 fixed in both cases.
     */
    protected static String discoveryServerUrl = "opc.tcp://localhost:4840";//default
    private static boolean isSetPathToDescription = false;
    private static String folderNameDescriptionFiles = "";

    public static void main(String[] args) throws Exception {
        PropertyConfigurator.configure("log.properties");
        // The levels are set after configure, so they override whatever the properties file sets
        // for the root logger and the two library loggers.
        Logger.getRootLogger().setLevel(Level.OFF);
        Logger.getLogger("org.opcfoundation.ua").setLevel(Level.OFF);
        Logger.getLogger("com.prosysopc.ua").setLevel(Level.OFF);

        // parse command line arguments
        try {
            // A false return means help was asked for. A thrown IllegalArgumentException means bad
            // or missing flags, an ArrayIndexOutOfBoundsException a flag without its value. All
            // paths print usage and stop.
            if(!parseCmdLineArgs(args)) {
                usage();
                return;
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException iaE) {
            System.out.println("Invalid cmd line argument: "+iaE.getMessage());
            usage();
            return;
        }

        // Only -desc sets this flag, so without it no client is created and the process exits with
        // status 0.
        if(!isSetPathToDescription){
            System.out.println("Please set path to system describtion files. Start with 'sudo java -jar clientRPI.jar -?' for more information.");
            System.exit(0);
        }

        ClientMain client = new ClientMain(folderNameDescriptionFiles);
        client.start(discoveryServerUrl);

        System.exit(0);
    }

    protected static boolean parseCmdLineArgs(String[] args) throws IllegalArgumentException {
        int i=0;
        if(args.length==0) {
            throw new IllegalArgumentException();
        }
        if(!args[0].startsWith("-")) {
            throw new IllegalArgumentException();
        }

        while (args.length>i && (args[i].startsWith("-") || args[i].startsWith("/"))) {
            if(args[i].equals("-d")) {
                // ++i takes the next argument as the value even if it starts with "-"; if -d is
                // last, the index runs past the array and main catches the exception.
                discoveryServerUrl="opc.tcp://"+args[++i]+":4840";
            } else if (args[i].equals("-?") || args[i].equals("-h") || args[i].equals("-help")) {
                // Returns at once, so flags after the help flag are never applied.
                return false;
            } else if (args[i].equals("-desc")) {
                folderNameDescriptionFiles=args[++i];
                isSetPathToDescription = true;
            } else
                throw new IllegalArgumentException(args[i]);

            //go on
            i++;
        }
        return true;
    }

    protected static void usage() {
        System.out.println("Usage: sudo java -jar clientRPI.jar");
        System.out.println("   -d 'url'     Define the DiscoveryServerUrl to register the application to");
        System.out.println("   -desc 'folder name'         Set folder name of system descriptions for the use case scenario. The files have to be availabe from the 'System' folder that has to be located in the same directory as the programm file.");
        System.out.println("   -?; -h; -help         Show this help text");
        System.out.println("");
    }
}
