/*
 * Stand-in for the device's protocol library (package JniorProtocol): an exception of its session.
 */
package JniorProtocol.Exceptions;

/**
 * A command was sent before the session was connected.
 */
public class NotYetConnectedException extends Exception
{
}
