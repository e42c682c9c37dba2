package com.zalmevel.publishkit.api.entry;

/**
 * Stand-in for the platform's server node entry.
 */
public class ServerNode {
}
