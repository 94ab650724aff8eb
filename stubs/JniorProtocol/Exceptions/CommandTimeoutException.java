/*
 * Stand-in for the device's protocol library (package JniorProtocol): an exception of its session.
 */
package JniorProtocol.Exceptions;

/**
 * The device did not answer a command in time.
 */
public class CommandTimeoutException extends Exception
{
}
