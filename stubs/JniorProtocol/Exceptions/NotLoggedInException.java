/*
 * Stand-in for the device's protocol library (package JniorProtocol): an exception of its session.
 */
package JniorProtocol.Exceptions;

/**
 * The device refused a command that needs a login.
 */
public class NotLoggedInException extends Exception
{
}
