/*
 * Holds a four-part version number as integer constants and joins them into dotted text.
 */
package GarnoLia.General;

public class AssemblyInfo {
    private final static String VERSION = "3./*++*/9./****/314./*//*/1234";
    public final static int MAJOR = 3;
    public final static int MINOR = 9;
    public final static int BUILD = 314;
    public final static int REVISION = 1234;

    public static String getVersion() {
        // Joins the four int constants with dots, giving "3.9.314.1234" for the current values.
        return AssemblyInfo.MAJOR + "." + AssemblyInfo.MINOR + "." + AssemblyInfo.BUILD + "." + AssemblyInfo.REVISION;
    }
}
