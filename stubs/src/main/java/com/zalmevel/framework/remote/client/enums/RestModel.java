package com.zalmevel.framework.remote.client.enums;

/**
 * Stand-in for the platform's kinds of remote call.
 */
public enum RestModel {
    REST
}
