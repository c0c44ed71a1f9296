/* Stand-in for a sample listener of the Prosys OPC UA SDK (not served by any registry here): plain, it reacts to nothing. */
package com.prosysopc.ua.samples.server;

public class MyEventManagerListener {
}
